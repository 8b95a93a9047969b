/*
 * Binds grid cells from HomeIndexBean items. Each cell shows an image loaded from BASE_URL plus
 * the item's image path, and the item's type name. Tapping the cell sends that item's type id to
 * the listener set through setOnItemClickLister.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.BaseAdapter;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.RecycleViewHolder;
import com.ralbelio.ajjzr.data.HomeIndexBean;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.GlideUtils;
import com.ralbelio.ajjzr.utils.ViewSetUtils;

public class HomeTopAdapter extends BaseAdapter {

    public HomeTopAdapter(Context context) {
        super(context);
    }

    /**
     * It must be set before any cell is tapped, because the click handler calls it without a null
     * check.
     */
    public OnItemClick onItemClick;

    public interface OnItemClick {
        void onItemClickListener(String typeId);
    }

    public void setOnItemClickLister(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public void getView(RecycleViewHolder holder, Object o, int position) {
        LinearLayout linLayout = holder.getView(R.id.lin_grid_item);
        ImageView imageView = holder.getView(R.id.image);
        TextView textView = holder.getView(R.id.text);
        // Items are stored raw, so every element passed to setData must be a HomeIndexBean, or
        // this cast throws.
        final HomeIndexBean dataBeans = (HomeIndexBean) o;
        GlideUtils.intoDefault(context, Comments.BASE_URL + dataBeans.getImgUrl(), imageView);
        ViewSetUtils.setWideOrThin(textView, 0.5F);
        textView.setText(dataBeans.getTypeName());
        // The handler is replaced on each bind, so a recycled cell reports the bean it currently
        // shows.
        linLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick.onItemClickListener(dataBeans.getTypeId());
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.item_home_top;
    }


}
