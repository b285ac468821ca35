/*
 * Base adapter for chat lists whose view holders keep a weak link back to the adapter that last
 * bound them. A holder can reach its adapter this way without keeping the adapter alive.
 */
package com.calbenex.trackuniton.widgets.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class BaseChatItemAdapter<VH extends BaseChatItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses that override this must call super, or getAdapter on their holders returns
        // null.
        holder.setAdapter(this);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private WeakReference<? extends RecyclerView.Adapter> mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public RecyclerView.Adapter getAdapter() {
            return mAdapter != null ? mAdapter.get() : null;
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            mAdapter = new WeakReference<>(adapter);
        }
    }
}
