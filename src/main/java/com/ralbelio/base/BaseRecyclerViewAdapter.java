/*
 * Binds a list to a RecyclerView. The item count comes from the list, each position's item goes to
 * its holder's setData, and the single click listener is passed to every holder the subclass
 * builds.
 */
package com.ralbelio.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list, whose holders report item clicks by adapter position.
 * Subclasses build holders in getViewHolder, handing on the listeners they get there.
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> dataList;
    /**
     * Read each time a holder is created, so a listener set afterwards reaches only holders
     * created after that.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void itemClick(int position);
    }

    /**
     * Long clicks: no page listens for them, so the adapter hands on none.
     */
    public interface OnItemLongClickListener {
    }

    /**
     * @param data kept by reference; null counts as empty
     */
    public BaseRecyclerViewAdapter(Context context, @Nullable List<T> data) {
        mContext = context;
        dataList = data;
    }

    public abstract VH getViewHolder(ViewGroup parent, int viewType, OnItemClickListener itemClickListener,
                                     OnItemLongClickListener itemLongClickListener);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType, itemClickListener, null);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Only called for positions below getItemCount, so a null list is never read here.
        holder.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items. Changes to the shared list appear only after a notify
        // call.
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getData() {
        // Returns the same list reference the adapter holds, so edits made through it change what
        // the adapter shows after a notify.
        return dataList;
    }

    /**
     * Set before the holders are created (before setAdapter).
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }
}
