/*
 * BaseQuickAdapter over FindServiceThreeBean items, inflating each row from the layout id passed
 * in. convert looks up each row's title TextView and nested RecyclerView but sets no content on
 * them.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.FindServiceThreeBean;

import java.util.List;

public class FindServiceRightThreeLevelAdapter extends BaseQuickAdapter<FindServiceThreeBean,BaseViewHolder> {

    private Context context;


    /**
     * The layout id is handed straight to BaseQuickAdapter, and that layout must contain
     * tv_service_title and recyclerView_item, because convert looks both up.
     */
    public FindServiceRightThreeLevelAdapter(Context context,
                                             int layoutResId,
                                             @Nullable List<FindServiceThreeBean> data) {
        super(layoutResId, data);
        this.context=context;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindServiceThreeBean item) {

        TextView tv_service_title = helper.getView(R.id.tv_service_title);
        RecyclerView recyclerView = helper.getView(R.id.recyclerView_item);



    }

}
