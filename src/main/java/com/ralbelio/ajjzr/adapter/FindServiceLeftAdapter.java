/*
 * Left-hand category list for the find-service screen. Each row shows a HomeIndexBean's type name
 * and image, and the row at selectedPosition is drawn highlighted. Tapping a row's text redraws
 * the old and new selected rows, then reports the tapped position to the listener set through
 * setOnItemClickLister.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.BaseAdapter;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.RecycleViewHolder;
import com.ralbelio.ajjzr.data.HomeIndexBean;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.ajjzr.utils.ViewSetUtils;

/**
 * 添加服务左侧adapter
 */
public class FindServiceLeftAdapter extends BaseAdapter{


    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int selectedPosition = 0;

    public FindServiceLeftAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView() {
        return R.layout.item_findservice_left;
    }

    @Override
    public void getView(RecycleViewHolder holder, final Object obj, final int position) {
        ImageView img_left = holder.getView(R.id.img_left);
        ImageView img_triangle = holder.getView(R.id.img_triangle);
        View view1 = holder.getView(R.id.view1);
        View view2 = holder.getView(R.id.view2);
        TextView tv_left = holder.getView(R.id.tv_left);
        HomeIndexBean bean= (HomeIndexBean) obj;
        tv_left.setText(bean.getTypeName());
        GlideUtils.intoDefault(context, Comments.BASE_URL+bean.getFindImgUrl(),img_left);

        // The selected row shows its icon, triangle and both divider views and passes 1.0f to
        // setWideOrThin. Other rows hide them and pass 0.3f; the triangle is INVISIBLE rather than
        // GONE, so it keeps its space.
        if (selectedPosition==position){
            img_left.setVisibility(View.VISIBLE);
            img_triangle.setVisibility(View.VISIBLE);
            ViewSetUtils.setWideOrThin(tv_left,1.0f);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);

        }else {
            img_left.setVisibility(View.GONE);
            img_triangle.setVisibility(View.INVISIBLE);
            ViewSetUtils.setWideOrThin(tv_left,0.3f);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);

        }

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old position is notified before selectedPosition changes and the new one
                // after, so both rows rebind. For example, with row 2 selected, a tap on row 5
                // redraws row 2 without the highlight and row 5 with it.
                notifyItemChanged(selectedPosition);
                selectedPosition=position;
                notifyItemChanged(selectedPosition);

                // onItemClick has to be set before any tap. The position passed is the one
                // captured when this row was bound.
                onItemClick.onItemClickListener(position);

            }
        });


    }

    /**
     * 选中的点击事件
     */
    public interface OnItemClick {
        void onItemClickListener(int position);
    }

    /**
     * 设置监听器
     * @param onItemClick
     */
    public void setOnItemClickLister(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }
    public OnItemClick onItemClick;


    /**
     * 点击取消上一个条目，点击某一个刷新选中的条目
     * @param mSelectedPosition
     */
    public void setSelectedPosition(int mSelectedPosition) {
        // Uses the same two-notify sequence as the click handler but does not call the listener,
        // so selection can be moved from code.
        notifyItemChanged(selectedPosition);
        selectedPosition = mSelectedPosition;
        notifyItemChanged(selectedPosition);
    }
}
