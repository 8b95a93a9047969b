/*
 * Row holder that caches child views by id, so repeated binds of the same row skip findViewById.
 */
package com.ralbelio.ajjzr.adapter.BaseRecycle_adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecycleViewHolder extends RecyclerView.ViewHolder{

    private View itemView;//列表的item的view
    private SparseArray<View> views;//用SparseArray集合来装载item上的控件

    public RecycleViewHolder(View itemView) {
        super(itemView);
        this. itemView=itemView;
        views = new SparseArray<View>();
    }

    /**
     *获得此Item值上的View控件
     */
    public <T extends View> T getView(int viewId) {

        // A lookup that finds nothing stores null, and a stored null reads back as a miss, so that
        // id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
