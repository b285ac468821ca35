package com.calbenex.trackuniton.widgets.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat list: each row is a message view made by the chat views, shown in the order added.
 */
public class ChatItemAdapter<T> extends BaseChatItemAdapter<BaseChatItemAdapter.ViewHolder> {

    /**
     * Holds the message views themselves; each is moved into whichever container binds its
     * position.
     */
    private final List<View> views = new ArrayList<>();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(container);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ViewGroup container = (ViewGroup) holder.itemView;
        View view = views.get(position);
        // The container may still hold the view of its previous position, so it is emptied first
        // to keep one message per row.
        container.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException otherwise. The
        // view is therefore detached from any container that showed it before.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    public void addView(View view) {
        views.add(view);
        notifyItemInserted(views.size() - 1);
    }

    /**
     * Inserts at the index; without notify the caller tells the list of the change itself.
     */
    public void addView(int index, View view, boolean notify) {
        // An index outside 0 to size throws IndexOutOfBoundsException.
        views.add(index, view);
        if (notify) notifyItemInserted(index);
    }

    public void clear() {
        views.clear();
        // Every position is gone, so the whole list is notified.
        notifyDataSetChanged();
    }
}
