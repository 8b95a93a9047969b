// Stand-in for ShadowLayout (com.lijiankun24.shadowlayout), which no registry serves: the app only shows, hides and
// clicks it, so it is a plain FrameLayout (drawn without a shadow), inflatable from XML.
package com.lijiankun24.shadowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
