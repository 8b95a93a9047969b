/*
 * Shows items as a list of selectable labels, with one highlighted at a time. A tap moves the
 * highlight and reports the tapped position to the onClickAge listener.
 */
package com.ralbelio.ajjzr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.BaseAdapter;
import com.ralbelio.ajjzr.adapter.BaseRecycle_adapter.RecycleViewHolder;

public class PerfectMessageAdapter extends BaseAdapter {

    public PerfectMessageAdapter(Context context) {
        super(context);
    }

    public onClickAge ageClickListener;
    /**
     * It starts at 0, so the first row is highlighted until a tap, and an empty list shows no
     * highlight.
     */
    private int selectedPosition = 0;  // 选中的位置

    public interface onClickAge {
        void onAgeClick(int position);
    }

    public void setOnClickAge(onClickAge ageClickListener) {
        this.ageClickListener = ageClickListener;
    }

    @Override
    public void getView(RecycleViewHolder holder, Object o, final int position) {
        TextView textItem = holder.getView(R.id.tv_age);
        // String.valueOf accepts any item type and shows a null item as the text null.
        textItem.setText(String.valueOf(o));
        textItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: with row 0 selected, a tap on row 3 refreshes row 0, sets the field to
                // 3, then refreshes row 3, so both rebind with the new selection. Tapping the
                // selected row refreshes it twice.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                // The listener must already be set, because it is called without a null check.
                ageClickListener.onAgeClick(position);
            }
        });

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
