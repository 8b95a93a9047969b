/*
 * RecyclerView adapter meant for a city list, with three view-type codes: HEAD, WORD and CITY.
 * getItemCount returns 0, so RecyclerView never asks it to create or bind a row.
 */
package com.ralbelio.ajjzr.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

//自定义城市列表的Adapter
public class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private final int HEAD=0;
    private final int WORD=1;
    private final int CITY=2;


    @Override
    public int getItemViewType(int position) {
        // Every position reports HEAD; WORD and CITY are declared but never returned.
        return HEAD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
