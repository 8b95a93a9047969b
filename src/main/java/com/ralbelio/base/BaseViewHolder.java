/*
 * Base holder that, when it is given a click listener, reports clicks on the whole item view by
 * the holder's current adapter position. Subclasses fill in their views in setData.
 */
package com.ralbelio.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder that binds one item with setData and reports clicks on its item view by adapter position.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, final BaseRecyclerViewAdapter.OnItemClickListener itemClickListener,
                          BaseRecyclerViewAdapter.OnItemLongClickListener itemLongClickListener) {
        super(itemView);
        if (itemClickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time so that a moved item reports its current position.
                    // NO_POSITION, which occurs during a removal or a pending update, is dropped.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        itemClickListener.itemClick(position);
                    }
                }
            });
        }
    }

    public abstract void setData(T data);
}
