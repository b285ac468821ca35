/*
 * Backs a RecyclerView with a caller-owned list, optionally showing one header row before the data
 * rows. getItemCount and getItemViewType decide which rows exist and what type each has.
 * onCreateViewHolder inflates the header, divider or item layout for that type, and
 * onBindViewHolder passes each row to a bind listener. The mutation methods change the shared list
 * and then call notifyDataSetChanged. If an OnItemViewTypeListener is added, it takes over row
 * typing and switches off the built-in header offset, so every row maps one-to-one onto a data
 * index.
 */
package com.calbenex.trackunitlib.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

public class CalbenexAdapter<T> extends RecyclerView.Adapter<CalbenexAdapter.CalbenexViewHolder<T>> {

    /**
     * These type values come from getItemViewType and are checked in onCreateViewHolder and
     * onBindViewHolder. Any other value a type listener returns is inflated with the item layout
     * but is not bound.
     */
    public static final int TYPE_HEADER = 0;

    public static final int TYPE_ITEM = 1;

    public static final int TYPE_DIVIDER = 2;

    /**
     * A value greater than zero turns on the header row. It stays 0 when a constructor without a
     * header id is used.
     */
    private int headerViewHolderLayout;

    /**
     * This layout is only used for rows that the type listener reports as TYPE_DIVIDER, so it must
     * be set before such rows are created. Divider rows are inflated but never bound.
     */
    private int dividerViewHolderLayout;

    private int itemViewHolderLayout;

    /**
     * The list is stored by reference, so add, remove, prepend and clear change the caller's list
     * as well.
     */
    private List<T> data;

    /**
     * This array is handed unchanged to every item bind. It is null until setParams is called.
     */
    private Object[] params;

    private OnItemViewTypeListener<T> onItemViewTypeListener;

    private OnHeaderBindViewHolderListener onHeaderBindViewHolderListener;

    private OnItemBindViewHolderListener<T> onItemBindViewHolderListener;

    /**
     * Layout ids that a constructor does not take stay 0, which the header checks read as "no
     * header".
     */
    public CalbenexAdapter(List<T> data, int itemViewHolderLayout) {
        this.data = data;
        this.itemViewHolderLayout = itemViewHolderLayout;
    }

    public CalbenexAdapter(List<T> data, int headerViewHolderLayout, int itemViewHolderLayout) {
        this.data = data;
        this.headerViewHolderLayout = headerViewHolderLayout;
        this.itemViewHolderLayout = itemViewHolderLayout;
    }

    public CalbenexAdapter(List<T> data, int itemViewHolderLayout, OnItemBindViewHolderListener<T> onItemBindViewHolderListener) {
        this.data = data;
        this.itemViewHolderLayout = itemViewHolderLayout;
        this.onItemBindViewHolderListener = onItemBindViewHolderListener;
    }

    public CalbenexAdapter(List<T> data, int headerViewHolderLayout, int itemViewHolderLayout, OnItemBindViewHolderListener<T> onItemBindViewHolderListener, OnHeaderBindViewHolderListener onHeaderBindViewHolderListener) {
        this.data = data;
        this.headerViewHolderLayout = headerViewHolderLayout;
        this.itemViewHolderLayout = itemViewHolderLayout;
        this.onItemBindViewHolderListener = onItemBindViewHolderListener;
        this.onHeaderBindViewHolderListener = onHeaderBindViewHolderListener;
    }

    public CalbenexAdapter(List<T> data, int headerViewHolderLayout, int itemViewHolderLayout, OnItemBindViewHolderListener<T> onItemBindViewHolderListener) {
        this.data = data;
        this.headerViewHolderLayout = headerViewHolderLayout;
        this.itemViewHolderLayout = itemViewHolderLayout;
        this.onItemBindViewHolderListener = onItemBindViewHolderListener;
    }

    /**
     * Each mutation calls notifyDataSetChanged, so the whole list is rebound rather than just the
     * changed row being animated.
     */
    public void add(T t) {
        data.add(t);
        notifyDataSetChanged();
    }

    public void addAll(List<T> t) {
        data.addAll(t);
        notifyDataSetChanged();
    }

    public void addItemViewTypeListener(OnItemViewTypeListener<T> onItemViewTypeListener) {
        this.onItemViewTypeListener = onItemViewTypeListener;
    }

    public void clear() {
        clear(true);
    }

    /**
     * Passing false empties the list but leaves the displayed rows stale until the caller notifies
     * the adapter.
     */
    public void clear(boolean notifyDataSetChanged) {
        data.clear();
        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        // Example: with a header layout, 3 items and no type listener, the count is 4. With null
        // data it is 1 (the header only). Once a type listener is set, the extra header row is
        // dropped.
        if (headerViewHolderLayout > 0) {
            if (onItemViewTypeListener != null) {
                return data == null ? 0 : data.size();
            }
            return data == null ? 1 : data.size() + 1;
        }

        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (onItemViewTypeListener != null) {
            // The listener receives data.get(position) with no header shift, so any header row it
            // reports must itself be an element of the list.
            return onItemViewTypeListener.getItemViewType(position, data.get(position));
        }
        return headerViewHolderLayout > 0 && position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    public List<T> getItems() {
        return data;
    }

    @Override
    public void onBindViewHolder(CalbenexViewHolder<T> holder, int position) {

        // With a header row, data items are shifted by one
        int dataPosition = position;
        // Example: with a built-in header, adapter row 2 binds data.get(1), and row 0 is the
        // header, which never touches the list.
        if (onItemViewTypeListener == null && headerViewHolderLayout > 0) {
            dataPosition = position - 1;
        }

        if (holder.viewType == TYPE_HEADER) {
            if (onHeaderBindViewHolderListener != null) {
                onHeaderBindViewHolderListener.onBindViewHolder(holder, position);
            }
        } else if (holder.viewType == TYPE_ITEM) {
            if (onItemBindViewHolderListener != null) {
                // The bind listener takes precedence over the holder, and receives both the
                // adapter position and the params array.
                onItemBindViewHolderListener.onBindViewHolder(holder, data.get(dataPosition), position, params);
            } else {
                // For holders created by onCreateViewHolder here this method is empty, so without
                // a listener item rows stay as inflated.
                holder.onBindViewHolder(holder, data.get(dataPosition), position, params);
            }
        }
    }

    @Override
    public CalbenexViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Inflated against the RecyclerView without attaching, so the root layout params from
            // the XML apply, e.g. a match_parent row fills the list's width.
            return new CalbenexViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(headerViewHolderLayout, parent, false), viewType);
        } else if (viewType == TYPE_DIVIDER) {
            // The parent is passed with attachToRoot false, so the root layout params from the XML
            // apply here too.
            return new CalbenexViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(dividerViewHolderLayout, parent, false), viewType);
        } else {
            return new CalbenexViewHolder<T>(LayoutInflater.from(parent.getContext()).inflate(itemViewHolderLayout, parent, false), viewType);
        }
    }

    public void prepend(T t) {
        data.add(0, t);
        notifyDataSetChanged();
    }

    /**
     * The position is a data index, not an adapter position: with a built-in header, adapter row 3
     * is data index 2.
     */
    public void remove(int position) {
        remove(position, true);
    }

    public void remove(int position, boolean notifyDataSetChanged) {
        data.remove(position);

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void remove(T t) {
        remove(t, true);
    }

    public void remove(T t, boolean notifyDataSetChanged) {
        // List.remove(Object) removes the first element equal to t. If no element matches, the
        // list is unchanged but the adapter is still notified.
        data.remove(t);

        if (notifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    public void setDividerViewHolderLayout(int dividerViewHolderLayout) {
        this.dividerViewHolderLayout = dividerViewHolderLayout;
    }

    public void setParams(Object param) {
        // A single value is wrapped in a one-element array, so binders always read params[0].
        this.params = new Object[] { param };
    }

    public void setParams(Object[] param) {
        this.params = param;
    }

    /**
     * The holder keeps the row's view type, fixed when it is created, which onBindViewHolder uses
     * to choose the header or item branch. It also caches child views by resource id so binders
     * avoid repeated lookups.
     */
    public static class CalbenexViewHolder<T> extends RecyclerView.ViewHolder implements OnItemBindViewHolderListener<T> {

        private int viewType;

        private HashMap<Integer, ? extends View> views;

        /**
         * The adapter never reads or sets this flag. A binder can mark a recycled holder once its
         * views have been cached.
         */
        private boolean isViewHolderSet = false;

        public CalbenexViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            views = new HashMap<>();
        }

        public <T extends View> T getView(int resourceId) {
            // The cast is unchecked, so asking for the wrong view class fails at the caller's
            // assignment. An id that was never registered returns null.
            return (T) views.get(resourceId);
        }

        public boolean isViewHolderSet() {
            return isViewHolderSet;
        }

        @Override
        public void onBindViewHolder(CalbenexViewHolder holder, T item, int position, Object[] params) {

        }

        public void setView(int resourceId) {
            try {
                // findViewById returns null for an id missing from this row, and that null is
                // cached under the id.
                this.views.put(resourceId, itemView.findViewById(resourceId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setViewHolderSet() {
            isViewHolderSet = true;
        }

        public void setViews(int... resourceIds) {
            try {
                // An exception stops the loop, so the ids after the failing one are not cached.
                for (int resourceId : resourceIds) {
                    this.views.put(resourceId, itemView.findViewById(resourceId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public interface OnHeaderBindViewHolderListener {

        public void onBindViewHolder(CalbenexViewHolder holder, int position);

    }

    public interface OnItemBindViewHolderListener<T> {

        public void onBindViewHolder(CalbenexViewHolder holder, T item, int position, Object[] params);

    }

    /**
     * Setting this listener replaces the built-in header logic in getItemCount, getItemViewType
     * and onBindViewHolder.
     */
    public interface OnItemViewTypeListener<T> {

        public int getItemViewType(int position, T item);

    }

}
