/*
 * A horizontal bottom tab bar that builds one equal-width TabView per TabEntity and keeps a
 * ViewPager in step with the chosen tab. The pager must be attached with attachViewPager before
 * initTabLayout, which throws otherwise. initTabLayout then rebuilds the children and gives the
 * starting tab its selected icon and red text. Tapping a tab records its index in
 * mCurrentPosition, reports it to the listener, then switches the pager page without animation,
 * unless the index is 2 or 3 while LoginUtils reports no login. Tab styling after a tap is only
 * redone through setmCurrentPosition.
 */
package com.ralbelio.ajjzr.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.LoginUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单底部导航栏
 */
public class BottomNavigationWrapper extends LinearLayout {

    /**
     * Holds a single listener, so a later addTabSelectListener replaces it. It is told of every
     * tap, including taps that then skip the page switch.
     */
    private ITabSelectedListener tabSelectedListener;
    //当前被选中的tab位置
    private int mCurrentPosition = -1;
    /**
     * Kept so setmCurrentPosition can restyle each child with its entity's icons; entity indexes
     * line up one to one with the child views.
     */
    private List<TabEntity> tabEntities;
    private ViewPager attachedViewPager;

    public BottomNavigationWrapper(Context context) {
        this(context, null);
    }

    public BottomNavigationWrapper(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationWrapper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Tabs sit side by side, and each gets width 0 and weight 1 in initTabLayout, so they
        // share the bar's width evenly.
        setOrientation(HORIZONTAL);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BottomNavigationWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(HORIZONTAL);
    }

    /**
     * 获取ViewPager 与BottomNavigationViewWrapper绑定
     */
    public void attachViewPager(ViewPager attachedViewPager) {
        this.attachedViewPager = attachedViewPager;

    }

    /**
     * Starts with the tab at index 0 selected.
     */
    public void initTabLayout(List<TabEntity> tabEntities) {
        initTabLayout(tabEntities,0);
    }

    public void initTabLayout(List<TabEntity> tabEntities, int firstSelectPosition){
        // The pager is needed below, both in each tap handler and to show the starting page.
        if (attachedViewPager == null) {
            throw new UnsupportedOperationException("初始化前必须首先设置viewPager --- 调用attachViewPager()");
        }
        this.tabEntities = tabEntities;
        // A null or empty list becomes an empty list, so the loop adds no tabs, the bar is left
        // with no children and the pager is not moved.
        if (this.tabEntities == null || this.tabEntities.size() <= 0) {
            this.tabEntities = new ArrayList<>();
        }
        this.mCurrentPosition = firstSelectPosition;
        // Calling again replaces all old tabs rather than appending to them.
        removeAllViews();
        for (int i = 0; i < this.tabEntities.size(); i++) {
            TabEntity tabEntity = this.tabEntities.get(i);
            TabView tabView = new TabView(getContext());
            // Example: with three entities and firstSelectPosition 1, tab 1 gets its selected
            // drawable and red_new text, while tabs 0 and 2 get normal drawables and bar_false. An
            // index outside the list leaves every tab in its normal look.
            if (mCurrentPosition == i) {
                tabView.setIcon(tabEntity.getSelectedDrawable());
                tabView.setTabNameColorRes(R.color.red_new);
            } else {
                tabView.setIcon(tabEntity.getNormalDrawable());
                tabView.setTabNameColorRes(R.color.bar_false);
            }
            tabView.setTabName(tabEntity.getTabName());
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is found by scanning the live children for the tapped view, so it
                    // matches the current layout after the bar is rebuilt.
                    int childCount = getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if (v== getChildAt(i)){
                            mCurrentPosition = i;
                            if (tabSelectedListener != null) {
                                tabSelectedListener.select(mCurrentPosition);
                            }
                            // Positions 2 and 3 need a login. When LoginUtils says there is none,
                            // the listener has already been told and mCurrentPosition holds the
                            // tapped index, but the page stays where it was.
                            if ((mCurrentPosition==2||mCurrentPosition==3)&&LoginUtils.getInstance().isNotLogin()){
                                return;
                            }
                        }
                    }
                    // Jumps straight to the page with no smooth scroll.
                    attachedViewPager.setCurrentItem(mCurrentPosition, false);
                }
            });
            tabView.setGravity(Gravity.CENTER);
            addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            // Runs on each pass of the loop, moving the pager to the starting position once tabs
            // exist.
            attachedViewPager.setCurrentItem(mCurrentPosition, false);
        }
    }

    /**
     * 设置当前位置
     */
    public void setmCurrentPosition(int mCurrentPosition) {
        this.mCurrentPosition = mCurrentPosition;
        // Needs initTabLayout to have run first, since tabEntities is null before that. It throws
        // when the child count no longer matches the entities, and by then mCurrentPosition is
        // already updated.
        if (tabEntities.size() != getChildCount()) {
            throw new UnsupportedOperationException("底部菜单数量不匹配");
        }
        // Restyles every tab, not just the old and the new one, so no earlier selection stays
        // highlighted.
        for (int i = 0; i < tabEntities.size(); i++) {
            TabEntity tabEntity = tabEntities.get(i);
            TabView childAt = (TabView) getChildAt(i);
            if (mCurrentPosition == i) {
                childAt.setIcon(tabEntity.getSelectedDrawable());
                childAt.setTabNameColorRes(R.color.red_new);
            } else {
                childAt.setIcon(tabEntity.getNormalDrawable());
                childAt.setTabNameColorRes(R.color.bar_false);
            }
        }
    }

    public void addTabSelectListener(ITabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public interface ITabSelectedListener {
        void select(int position);
    }

    /**
     * Plain holder for one tab's label and its two drawable resource ids: the normal one shows
     * when the tab is unselected, the selected one when it is chosen.
     */
    public static final class TabEntity{
        private String tabName;
        @DrawableRes
        private int normalDrawable;
        @DrawableRes
        private int selectedDrawable;

        public String getTabName() {
            return tabName;
        }

        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getNormalDrawable() {
            return normalDrawable;
        }

        public void setNormalDrawable(int normalDrawable) {
            this.normalDrawable = normalDrawable;
        }

        public int getSelectedDrawable() {
            return selectedDrawable;
        }

        public void setSelectedDrawable(int selectedDrawable) {
            this.selectedDrawable = selectedDrawable;
        }
    }
}
