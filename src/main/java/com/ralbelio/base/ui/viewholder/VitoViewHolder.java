/*
 * Holder that stores the position it is given before binding, for item code that needs its index,
 * and can set a click listener on the whole item view.
 */
package com.ralbelio.base.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for VitoRecycleAdapter: it is told its position, then binds the item.
 */
public abstract class VitoViewHolder<T> extends RecyclerView.ViewHolder {

    /**
     * Only as current as the last setPosition call; it does not follow later moves.
     */
    protected int position;

    public VitoViewHolder(View itemView) {
        super(itemView);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public abstract void bindView(T item);

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
