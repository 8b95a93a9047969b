/*
 * A ViewPager whose touch paging stays off until setScrollable(true) is called; pages still change
 * through setCurrentItem.
 */
package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可设置是否可以滑动的ViewPager
 */
public class NoSlidingViewPager extends ViewPager {

    private boolean slide = false;

    public NoSlidingViewPager(@NonNull Context context) {
        super(context);
    }

    public NoSlidingViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean b){
        slide = b;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (slide){
            return super.onInterceptTouchEvent(ev);
        }
        // With sliding off, this and onTouchEvent both return false. The pager then neither steals
        // touches from its pages nor handles a drag itself, so its children still receive taps.
        return slide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (slide){
            return super.onTouchEvent(ev);
        }
        return slide;
    }
}
