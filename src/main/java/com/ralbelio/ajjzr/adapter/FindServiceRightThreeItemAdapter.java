/*
 * Grid-cell adapter for one group of service types, driven by FindServiceRightAdapter. It binds
 * each ServiceTypeListBean's image, type name and served count into the layout the parent
 * supplies. When the parent passes a non-zero singleHeight, every image is forced to that height
 * so cells line up with the parent's single rows; a value of 0 leaves the layout's own height.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.FindServiceThreeBean;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;

import java.util.List;

/**
 * 添加服务右侧三级条目对应的adapter
 */
public class FindServiceRightThreeItemAdapter extends BaseQuickAdapter<FindServiceThreeBean.ServiceTypeListBean,BaseViewHolder> {


    private Context context;
    /**
     * Fixed at construction and taken from getHeight, so the value is in pixels; 0 means the
     * parent had not measured an image yet.
     */
    private int singleHeight;

    public FindServiceRightThreeItemAdapter(Context context, int layoutResId,
                                            @Nullable List<FindServiceThreeBean.ServiceTypeListBean> data,
                                            int singleHeight) {
        super(layoutResId, data);
        this.context=context;
        this.singleHeight=singleHeight;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FindServiceThreeBean.ServiceTypeListBean item) {

        ImageView img_left = helper.getView(R.id.img_left);
        TextView tv_left_title = helper.getView(R.id.tv_left_title);
        TextView tv_left_content = helper.getView(R.id.tv_left_content);

        // The image path is appended to Comments.BASE_URL to form the full address.
        GlideUtils.intoDefault(context,Comments.BASE_URL+item.getFindSquareImg(),img_left);

        Log.e("111", "convert: singleHeight==="+singleHeight);


        //图片高度与一级条目图片保持一致
        if (singleHeight!=0){
            ViewGroup.LayoutParams layoutParams = img_left.getLayoutParams();
            layoutParams.height=singleHeight;
            img_left.setLayoutParams(layoutParams);

        }

        tv_left_title.setText(item.getTypeName());
        tv_left_content.setText(item.getServedNum());


    }

}
