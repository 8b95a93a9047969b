// Stand-in for Bugtags (com.bugtags.library), a bug-reporting service that no registry serves and that is not
// rebuilt: the activity hooks the app calls do nothing.
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public final class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}
