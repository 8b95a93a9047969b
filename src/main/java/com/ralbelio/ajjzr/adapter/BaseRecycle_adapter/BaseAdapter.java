/*
 * Generic RecyclerView adapter base that inflates one layout per row and hands each row's holder,
 * item and position to the subclass's getView. The layout id is read from getContentView once, at
 * construction, and the rows come from whatever list setData last stored.
 */
package com.ralbelio.ajjzr.adapter.BaseRecycle_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerViewAdapter{

    private LayoutInflater inflater;//定义布局加载器
    public List<T> list;
    public Context context;
    private int layoutId;

    /**
     * getContentView runs here, inside the superclass constructor, so an override must not read
     * subclass fields, because they are not yet set.
     */
    public BaseAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);
        layoutId=getContentView();
    }

    /**
     * 设置列表数据
     */
    public void setData(List<T> list) {
        // The list reference itself is kept, and notifyDataSetChanged makes every visible row
        // rebind from it.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(layoutId,parent,false);
        return new RecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecycleViewHolder holder,  int position) {
        getView(holder,list.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called before setData.
        if (list!=null){
            return list.size();
        } else {
            return 0;
        }

    }

    public abstract void getView(RecycleViewHolder holder, T item, int position);

    public abstract int getContentView();
}
