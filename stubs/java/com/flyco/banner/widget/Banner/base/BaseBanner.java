// Stand-in for FlycoBanner 2.0.x (com.flyco.banner): not served by the Maven registry. A banner: a ViewPager
// of one page per source item (made by onCreateItemView), a bar along the bottom holding the indicator view
// (made by onCreateIndicator), page taps reported to OnItemClickL, and auto scroll every 5 s once
// startScroll() is called (back to the first page after the last one, unless isLoopEnable() says no).
// Setters return the subclass (T) so calls chain.
package com.flyco.banner.widget.Banner.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls with a fixed 5 s period on a main-thread Handler and has no title bar, pauseScroll,
 * setDelay or setPeriod, all of which the library's banner offers.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private static final long SCROLL_DELAY_MS = 5000;

    private final ViewPager mViewPager;
    /** The bottom bar; it holds the indicator view. */
    private final LinearLayout mLlBottomBar;
    protected List<E> mDatas = new ArrayList<>();
    private int mCurrentPosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoScroll;
    private OnItemClickL onItemClickL;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            int next = mCurrentPosition + 1;
            if (next >= mDatas.size()) {
                if (!isLoopEnable()) {
                    return;
                }
                next = 0;
            }
            mViewPager.setCurrentItem(next, true);
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }
        });

        mLlBottomBar = new LinearLayout(context);
        mLlBottomBar.setOrientation(LinearLayout.HORIZONTAL);
        mLlBottomBar.setGravity(Gravity.CENTER);
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLlBottomBar, barParams);
    }

    /** The view of the page at position. */
    public abstract View onCreateItemView(int position);

    /** The indicator view put in the bottom bar; made when the source is set. */
    public abstract View onCreateIndicator();

    /** Shows position as the current page on the indicator. */
    public abstract void setCurrentIndicator(int position);

    /** Called when a page becomes the current one (the first page when the source is set). */
    protected void onPageSelected(int position) {
    }

    /** Whether auto scroll goes back to the first page after the last one. */
    protected boolean isLoopEnable() {
        return true;
    }

    /** Sets the items (one page each), rebuilds the pages and the indicator, and shows the first page. */
    public T setSource(List<E> list) {
        mDatas = list == null ? new ArrayList<E>() : list;
        mViewPager.setAdapter(new InnerAdapter());
        mLlBottomBar.removeAllViews();
        mLlBottomBar.addView(onCreateIndicator());
        selectPage(0);
        return self();
    }

    /** Sets the page turn effect; the class needs a public no-argument constructor. */
    public T setTransformerClass(Class<? extends ViewPager.PageTransformer> transformerClass) {
        try {
            mViewPager.setPageTransformer(true, transformerClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + transformerClass, e);
        }
        return self();
    }

    /** Padding of the bottom bar, in dp. */
    public T barPadding(float left, float top, float right, float bottom) {
        mLlBottomBar.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        return self();
    }

    /** Turns to the next page every 5 s; a page turned by hand restarts the wait. */
    public void startScroll() {
        autoScroll = true;
        scheduleScroll();
    }

    public void setOnItemClickL(OnItemClickL onItemClickL) {
        this.onItemClickL = onItemClickL;
    }

    protected int dp2px(float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics()));
    }

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    private void selectPage(int position) {
        mCurrentPosition = position;
        if (!mDatas.isEmpty()) {
            setCurrentIndicator(position);
            onPageSelected(position);
        }
        scheduleScroll();
    }

    private void scheduleScroll() {
        handler.removeCallbacks(scrollTask);
        if (autoScroll && mDatas.size() > 1) {
            handler.postDelayed(scrollTask, SCROLL_DELAY_MS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private class InnerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = onCreateItemView(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickL != null) {
                        onItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
