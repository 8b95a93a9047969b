/*
 * Builds and shows a hint dialog from one of two layouts, filling in its icon, title and content
 * and wiring either one or two buttons. Both public methods go through show, which creates a new
 * Dialog on every call, so the shared instance keeps no state between dialogs. Every button first
 * dismisses its dialog through onClick and then reports its type to the caller's callback.
 */
package com.ralbelio.ajjzr.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;

/**
 * 提示弹窗：图标、标题、内容和一个或两个按钮。
 * 两个按钮时左边回调 0、右边回调 1；一个按钮时回调 2。点击后弹窗关闭。
 */
public class HintDialogUtils {

    private static HintDialogUtils instance;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized HintDialogUtils getinstance() {
        if (instance == null) {
            instance = new HintDialogUtils();
        }
        return instance;
    }

    public interface onBottonClick {
        void onBottonClickListener(int type);
    }

    /**
     * @param buttonCount 按钮个数（1 或 2）
     * @param leftText    左按钮文字，空时为“取消”
     * @param rightText   右按钮（单按钮时为唯一按钮）文字，空时为“确定”
     */
    public void showPopupWindow(Context context, @DrawableRes int icon, int buttonCount, String title, String content,
                                String leftText, String rightText, onBottonClick click) {
        show(context, R.layout.popup_hint, icon, buttonCount, title, content, leftText, rightText, click);
    }

    /**
     * 白色样式，参数同 showPopupWindow
     */
    public void showWhitePopupWindow(Context context, @DrawableRes int icon, int buttonCount, String title, String content,
                                     String leftText, String rightText, onBottonClick click) {
        show(context, R.layout.popup_hint_white, icon, buttonCount, title, content, leftText, rightText, click);
    }

    private void show(Context context, @LayoutRes int layout, @DrawableRes int icon, int buttonCount, String title,
                      String content, String leftText, String rightText, final onBottonClick click) {
        final Dialog dialog = new Dialog(context);
        // Requested before setContentView, because window features cannot be requested once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so layout_ attributes on the layout's root element are
        // ignored.
        View view = LayoutInflater.from(context).inflate(layout, null);
        ((ImageView) view.findViewById(R.id.img_hint_icon)).setImageResource(icon);
        ((TextView) view.findViewById(R.id.tv_hint_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_hint_content)).setText(content);
        TextView left = view.findViewById(R.id.btn_hint_left);
        TextView right = view.findViewById(R.id.btn_hint_right);
        TextView single = view.findViewById(R.id.btn_hint_single);
        // Any count other than 1, including 0 or 3, takes the two-button branch.
        if (buttonCount == 1) {
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
            single.setVisibility(View.VISIBLE);
            // The single button takes rightText, so a one-button caller passes its label there and
            // leftText is ignored.
            single.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
            single.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogUtils.this.onClick(dialog, click, 2);
                }
            });
        } else {
            single.setVisibility(View.GONE);
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
            left.setText(TextUtils.isEmpty(leftText) ? "取消" : leftText);
            right.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogUtils.this.onClick(dialog, click, 0);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HintDialogUtils.this.onClick(dialog, click, 1);
                }
            });
        }
        dialog.setContentView(view);
        // A transparent window background keeps the dialog's default frame from showing behind the
        // layout's own background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * Dismisses before calling back, so the callback may open another dialog; a null callback only
     * closes this one.
     */
    private void onClick(Dialog dialog, onBottonClick click, int type) {
        dialog.dismiss();
        if (click != null) {
            click.onBottonClickListener(type);
        }
    }
}
