// Stand-in for FlycoBanner 2.0.x (com.flyco.banner): not served by the Maven registry. A BaseBanner whose
// indicator is a row of dots, one per page (size, gap and corner radius in dp), the current one drawn in the
// select colour and, if a select animation class is set, animated.
package com.flyco.banner.widget.Banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.banner.anim.BaseAnimator;
import com.flyco.banner.widget.Banner.base.BaseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Only corner-rectangle dots in two colours: the library's banner also takes drawable-resource
 * dots (setIndicatorStyle, setIndicatorSelectorRes) and an unselect animation.
 */
public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {

    private float indicatorWidth = 6;
    private float indicatorHeight = 6;
    private float indicatorGap = 8;
    private float indicatorCornerRadius = 3;
    private int selectColor = 0xFFFFFFFF;
    private int unselectColor = 0x88FFFFFF;
    private Class<? extends BaseAnimator> selectAnimClass;

    private final List<View> indicatorViews = new ArrayList<>();
    private int lastSelected = -1;

    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No XML attributes are read here, so the indicator settings come only from the setters,
     * unlike the library, which also reads them from layout attributes.
     */
    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Dot width in dp. The indicator settings apply to dots made after them (by setSource). */
    public T setIndicatorWidth(float width) {
        indicatorWidth = width;
        return self();
    }

    /** Dot height in dp. */
    public T setIndicatorHeight(float height) {
        indicatorHeight = height;
        return self();
    }

    /** Space between dots in dp. */
    public T setIndicatorGap(float gap) {
        indicatorGap = gap;
        return self();
    }

    /** Dot corner radius in dp. */
    public T setIndicatorCornerRadius(float radius) {
        indicatorCornerRadius = radius;
        return self();
    }

    public T setIndicatorSelectColor(int color) {
        selectColor = color;
        return self();
    }

    public T setIndicatorUnselectColor(int color) {
        unselectColor = color;
        return self();
    }

    /** The animation played on the dot of the page just selected; needs a public no-argument constructor. */
    public T setSelectAnimClass(Class<? extends BaseAnimator> animClass) {
        selectAnimClass = animClass;
        return self();
    }

    @Override
    public View onCreateIndicator() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        indicatorViews.clear();
        lastSelected = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(dp2px(indicatorWidth), dp2px(indicatorHeight));
            params.leftMargin = i == 0 ? 0 : dp2px(indicatorGap);
            row.addView(dot, params);
            dot.setBackground(dotDrawable(unselectColor));
            indicatorViews.add(dot);
        }
        return row;
    }

    @Override
    public void setCurrentIndicator(int position) {
        for (int i = 0; i < indicatorViews.size(); i++) {
            indicatorViews.get(i).setBackground(dotDrawable(i == position ? selectColor : unselectColor));
        }
        if (lastSelected >= 0 && lastSelected < indicatorViews.size() && lastSelected != position) {
            BaseAnimator.reset(indicatorViews.get(lastSelected));
        }
        if (selectAnimClass != null && position < indicatorViews.size()) {
            try {
                selectAnimClass.getDeclaredConstructor().newInstance().playOn(indicatorViews.get(position));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + selectAnimClass, e);
            }
        }
        lastSelected = position;
    }

    private GradientDrawable dotDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(indicatorCornerRadius * getResources().getDisplayMetrics().density);
        return drawable;
    }
}
