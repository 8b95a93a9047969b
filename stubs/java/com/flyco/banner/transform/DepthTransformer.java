// Stand-in for FlycoBanner 2.0.x (com.flyco.banner): not served by the Maven registry. A "depth" page turn:
// the page on the left slides as usual, while the page on the right is held in place behind it, smaller and
// fainter the further it is from being current (so the next page rises from behind as the current one
// slides away). Meant for ViewPager.setPageTransformer(true, ...), which draws left pages on top.
package com.flyco.banner.transform;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        if (position <= -1f || position >= 1f) {
            page.setAlpha(0f);
        } else if (position <= 0f) {
            page.setAlpha(1f);
            page.setTranslationX(0f);
            page.setScaleX(1f);
            page.setScaleY(1f);
        } else {
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - position);
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
