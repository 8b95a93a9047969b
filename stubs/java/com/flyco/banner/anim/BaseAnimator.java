// Stand-in for FlycoBanner 2.0.x (com.flyco.banner): not served by the Maven registry. The base of the
// animations a BaseIndicatorBanner plays on the indicator of the page just selected.
package com.flyco.banner.anim;

import android.view.View;

public abstract class BaseAnimator {

    protected long duration = 200;

    /** Sets the view's start values and starts its animation (view.animate()). */
    protected abstract void setAnimation(View view);

    public void playOn(View view) {
        reset(view);
        setAnimation(view);
    }

    /** Stops any animation on view and puts it back to its resting state. */
    public static void reset(View view) {
        view.animate().cancel();
        view.setAlpha(1f);
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
    }
}
