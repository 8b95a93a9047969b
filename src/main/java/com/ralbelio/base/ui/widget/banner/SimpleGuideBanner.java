/*
 * Shows one full-screen image per resource id in a non-looping banner and adds a countdown button
 * to the last page's view. Reaching the last page posts a one-second tick on a main-thread
 * handler. Each tick lowers the seconds and posts itself again until zero, when finish reports the
 * end of the countdown. A tap on the button also calls finish, and the finished flag lets only the
 * first of the two events reach the listener.
 */
package com.ralbelio.base.ui.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

/**
 * 引导页：每页显示一张图片（数据为图片资源 id）。自动翻页到最后一页为止（不回到第一页）。
 * 最后一页有"立即进入"按钮并开始倒计时：点击按钮回调 onJumpClick，倒计时结束回调 onCountDownEnd，
 * 两者只回调一次。倒计时在第一次到达最后一页时开始，离开引导页（从窗口移除）时停止。
 */
public class SimpleGuideBanner extends BaseIndicatorBanner<Integer, SimpleGuideBanner> {

    /**
     * 最后一页的倒计时秒数
     */
    private static final int COUNT_DOWN_SECONDS = 5;

    public interface OnJumpClickL {
        void onJumpClick();

        void onCountDownEnd();
    }

    private OnJumpClickL onJumpClickL;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvJump;
    /**
     * Counts down from 5: the text shows 5s when the button is built, then 4s to 1s, and 0s just
     * before finish.
     */
    private int secondsLeft = COUNT_DOWN_SECONDS;
    /**
     * 已点击进入或倒计时已结束
     */
    private boolean finished;
    /**
     * 倒计时已开始
     */
    private boolean counting;

    /**
     * Runs on the main looper, so it can update the button text directly.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            updateJumpText();
            if (secondsLeft > 0) {
                // Posts itself again every second, so with 5 seconds the end comes about five
                // seconds after the last page is selected.
                handler.postDelayed(this, 1000);
            } else {
                finish(false);
            }
        }
    };

    public SimpleGuideBanner(Context context) {
        super(context);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleGuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnJumpClickL(OnJumpClickL onJumpClickL) {
        this.onJumpClickL = onJumpClickL;
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout page = new FrameLayout(getContext());
        ImageView ivGuide = new ImageView(getContext());
        ivGuide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Item data are drawable resource ids, set directly on the image.
        ivGuide.setImageResource(mDatas.get(position));
        page.addView(ivGuide, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the last page gets the button. If that page's view is built again, tvJump points to
        // the newest one.
        if (position == mDatas.size() - 1) {
            tvJump = new TextView(getContext());
            tvJump.setTextColor(Color.WHITE);
            tvJump.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tvJump.setPadding(dp2px(20), dp2px(8), dp2px(20), dp2px(8));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0x99000000);
            bg.setCornerRadius(dp2px(20));
            tvJump.setBackground(bg);
            tvJump.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(true);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = dp2px(60);
            page.addView(tvJump, lp);
            // Shows the current seconds, so a rebuilt button picks up the running count.
            updateJumpText();
        }
        return page;
    }

    @Override
    protected void onPageSelected(int position) {
        // counting never resets, so leaving the last page and coming back neither restarts nor
        // doubles the countdown.
        if (position == mDatas.size() - 1 && !counting) {
            counting = true;
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    protected boolean isLoopEnable() {
        // No wraparound, so the last page ends the guide.
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick, but counting stays true, so attaching again does not restart it.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void updateJumpText() {
        if (tvJump != null) {
            tvJump.setText("立即进入 " + secondsLeft + "s");
        }
    }

    private void finish(boolean clicked) {
        if (finished) {
            return;
        }
        finished = true;
        // Also stops the tick when a button tap ends the countdown early.
        handler.removeCallbacks(tick);
        if (onJumpClickL != null) {
            // clicked tells which event ended the guide. Without a listener, the guide only stops
            // counting.
            if (clicked) {
                onJumpClickL.onJumpClick();
            } else {
                onJumpClickL.onCountDownEnd();
            }
        }
    }
}
