/*
 * Binds home-page rows where each item is itself a list of entries: the first fills a large top
 * card, and the second and third fill a left and a right card in a bottom strip. The list's size
 * decides whether the strip and the right card are shown. Images load through GlideUtils from
 * BASE_URL plus each entry's image path. Each card's click passes that entry's type id and detail
 * page to the listener set through setOnItemClickLister.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lijiankun24.shadowlayout.ShadowLayout;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.BaseAdapter;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.RecycleViewHolder;
import com.ralbelio.ajjzr.data.HomeHotBean;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.ajjzr.utils.ViewSetUtils;

import java.util.List;

public class HomeContentAdapter extends BaseAdapter {

    public HomeContentAdapter(Context context) {
        super(context);
    }

    /**
     * It must be set before any card is tapped, because the click handlers call it without a null
     * check.
     */
    public OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClickListener(String typeId, String url);
    }

    public void setOnItemClickLister(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void getView(RecycleViewHolder holder, Object list, int position) {
        TextView tvIcon = holder.getView(R.id.tv_icon);
        RelativeLayout relTop = holder.getView(R.id.rel_top);
        RelativeLayout relLeft = holder.getView(R.id.rel_left);
        ShadowLayout shadowRight = holder.getView(R.id.ShadowLayout_right);

        ImageView imgTop = holder.getView(R.id.img_top);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        TextView tvPrice = holder.getView(R.id.tv_price);

        ImageView imgLeft = holder.getView(R.id.img_left);
        ImageView imgRight = holder.getView(R.id.img_right);
        TextView tvLeftTitle = holder.getView(R.id.tv_left_title);
        TextView tvLeftContent = holder.getView(R.id.tv_left_content);
        TextView tvLeftPrice = holder.getView(R.id.tv_left_price);

        TextView tvRightTitle = holder.getView(R.id.tv_right_title);
        TextView tvRightContent = holder.getView(R.id.tv_right_content);
        TextView tvRightPrice = holder.getView(R.id.tv_right_price);


        LinearLayout linBottom = holder.getView(R.id.lin_bottom);
        // Items are stored raw, so each one must be a List of RowsBean, and an empty list fails at
        // the get(0) calls below.
        final List<HomeHotBean.RowsBean> rowsBean = (List<HomeHotBean.RowsBean>) list;
        GlideUtils.intoDefault(context, Comments.BASE_URL + rowsBean.get(0).getImgLongUrl(), imgTop);
        tvTitle.setText(rowsBean.get(0).getPicText());
        tvContent.setText(rowsBean.get(0).getServedNum());
        ViewSetUtils.setWideOrThin(tvPrice,1.0F);
        ViewSetUtils.setWideOrThin(tvIcon,1.0F);
        // The top price is shown bare, while the two lower cards prefix theirs with a yen sign.
        tvPrice.setText(String.valueOf(rowsBean.get(0).getPrice()));

        // Size picks the layout: with 1 entry the bottom strip is hidden, with 2 it is shown with
        // the right card INVISIBLE, which still takes its layout space, and with 3 or more both
        // cards show. Entries past index 2 are never read.
        if (rowsBean.size() == 1) {
            linBottom.setVisibility(View.GONE);
        } else if (rowsBean.size() == 2) {
            linBottom.setVisibility(View.VISIBLE);
            shadowRight.setVisibility(View.INVISIBLE);
        } else {
            linBottom.setVisibility(View.VISIBLE);
            shadowRight.setVisibility(View.VISIBLE);
        }

        // This is guarded by size, so a one-entry list never reads index 1.
        if (rowsBean.size() > 1) {
            GlideUtils.intoDefault(context, Comments.BASE_URL + rowsBean.get(1).getFirstSquareImg(), imgLeft);
            tvLeftTitle.setText(rowsBean.get(1).getPicText());
            tvLeftContent.setText(rowsBean.get(1).getServedNum());
            tvLeftPrice.setText("￥ " + String.valueOf(rowsBean.get(1).getPrice()));
        }

        if (rowsBean.size() > 2) {
            GlideUtils.intoDefault(context, Comments.BASE_URL + rowsBean.get(2).getFirstSquareImg(), imgRight);
            tvRightTitle.setText(rowsBean.get(2).getPicText());
            tvRightContent.setText(rowsBean.get(2).getServedNum());
            tvRightPrice.setText("￥ " + String.valueOf(rowsBean.get(2).getPrice()));
        }

        // Listeners are reattached on every bind, each closing over this item's list, so a
        // recycled holder reports the entries it currently shows.
        relTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClickListener(rowsBean.get(0).getTypeId(), rowsBean.get(0).getDetPage());
            }
        });

        relLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClickListener(rowsBean.get(1).getTypeId(), rowsBean.get(1).getDetPage());
            }
        });

        // For two-entry lists this card is INVISIBLE, and an invisible view does not receive taps.
        shadowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClickListener(rowsBean.get(2).getTypeId(), rowsBean.get(2).getDetPage());
            }
        });

    }

    @Override
    public int getContentView() {

        // This layout must contain every id looked up in getView.
        return R.layout.item_home_content;
    }

}
