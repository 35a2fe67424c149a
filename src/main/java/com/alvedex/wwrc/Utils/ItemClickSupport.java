/*
 * Gives a RecyclerView row-level click and long-click callbacks that carry the adapter position.
 * The instance tags itself onto the RecyclerView, so addTo hands back the same one on repeat
 * calls. A child-attach listener puts the two shared view listeners on each row as it is attached,
 * and they look up the row's holder to report its position. The row listeners read the callback
 * fields on every click, so listeners can be swapped at any time without touching the rows.
 */
package com.alvedex.wwrc.Utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvedex.wwrc.R;

/**
 * Click and long-click listeners for the rows of a RecyclerView, attached once per list.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed or before layout catches up with an adapter change; it is passed on as
                // is.
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                return mOnItemLongClickListener.onItemLongClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
            // With no listener the long press is not consumed and falls through to the view's
            // other handling.
            return false;
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Set on every attach, not only when a row is created, so recycled rows and rows that
            // existed before this support was added get them too.
            view.setOnClickListener(mOnClickListener);
            view.setOnLongClickListener(mOnLongClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The tag is what addTo checks; without it a second instance would add a second attach
        // listener to the same list.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        return support != null ? support : new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }
}
