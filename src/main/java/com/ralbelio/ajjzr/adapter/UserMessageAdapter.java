/*
 * Shows items as selectable labels in the same row layout as PerfectMessageAdapter, highlighting
 * the row at selectedPosition. Both a tap and setSelectedPosition move the highlight, but only a
 * tap reports the position to the onClickAge listener.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.BaseAdapter;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.RecycleViewHolder;

public class UserMessageAdapter extends BaseAdapter {

    public UserMessageAdapter(Context context) {
        super(context);
    }

    /**
     * It must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    public onClickAge ageClickListener;
    private int selectedPosition = 0;  // 选中的位置

    public interface onClickAge {
        void onAgeClick(int position);
    }

    public void setOnClickAge(onClickAge ageClickListener) {
        this.ageClickListener = ageClickListener;
    }



    /**
     * Moves the highlight without calling onAgeClick. The old row is refreshed before the field is
     * overwritten, and the new row after.
     */
    public void setSelectedPosition(int selectedPosition){
        // Without this first notification, the old row keeps its selected look until it is rebound
        // for some other reason.
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition=selectedPosition;
        notifyItemChanged(this.selectedPosition);
    }

    @Override
    public void getView(RecycleViewHolder holder, Object o, final int position) {
        TextView textItem = holder.getView(R.id.tv_age);
        textItem.setText(String.valueOf(o));
        // position is captured at bind time, and each rebind attaches a new handler holding the
        // row's current position.
        textItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                ageClickListener.onAgeClick(position);
            }
        });

        // Only this comparison decides the look, so every rebind repaints from the field. For
        // example, with 2 selected, row 2 gets shape_red_buttom_bg, white text and full alpha, and
        // every other row gets the gray background at 0.8 alpha.
        if (position == selectedPosition) {
            textItem.setBackgroundResource(R.drawable.shape_red_buttom_bg);
            textItem.setTextColor(context.getResources().getColor(R.color.white));
            textItem.setAlpha(1.0F);
        } else {
            textItem.setBackgroundResource(R.drawable.shape_gray_buttom_bg);
            textItem.setTextColor(context.getResources().getColor(R.color.ed_hidnt_color));
            textItem.setAlpha(0.8F);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.item_perfect_message;
    }


}
