/*
 * No-op RecyclerView adapter that reports zero items and creates no holders; subclasses override
 * all three methods to supply real rows.
 */
package com.ralbelio.ajjzr.adapter.BaseRecycle_adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecycleViewHolder> {
    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
