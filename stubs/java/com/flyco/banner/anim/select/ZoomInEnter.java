// Stand-in for FlycoBanner 2.0.x (com.flyco.banner): not served by the Maven registry. The selected indicator
// grows from nothing to its full size while fading in.
package com.flyco.banner.anim.select;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

public class ZoomInEnter extends BaseAnimator {

    @Override
    protected void setAnimation(View view) {
        view.setAlpha(0f);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(duration).start();
    }
}
