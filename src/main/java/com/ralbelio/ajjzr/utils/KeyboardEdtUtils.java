/*
 * Moves a root view up while the soft keyboard covers a given view, by reacting to every global
 * layout pass and scrolling the root. It resets the root to the top once the keyboard is gone.
 */
package com.ralbelio.ajjzr.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时上移布局，使输入框不被遮挡
 */
public class KeyboardEdtUtils {

    /**
     * @param root         要上移的根布局
     * @param scrollToView 需要露出的控件，为 null 时只在键盘收起时复位
     */
    public static void controlKeyboardLayout(final View root, final View scrollToView) {
        //每个根布局只保留一个监听（记在根布局的 tag 上），重复调用时替换
        if (root.getTag() instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            root.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) root.getTag());
        }
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int rootHeight = root.getRootView().getHeight();
                // The visible frame's bottom rises when the keyboard opens. A gap larger than a
                // quarter of the root height counts as a keyboard: a root 1920 high with a bottom
                // of 1100 gives 820, which is more than 480.
                int keyboardHeight = rootHeight - rect.bottom;
                if (keyboardHeight > rootHeight / 4 && scrollToView != null) {
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // This is how far the view's bottom reaches below the visible area: a top of
                    // 1000 plus a height of 200 minus a bottom of 1100 gives 100. It is added to
                    // the current scroll because the window location already includes that scroll.
                    int scrollHeight = location[1] + scrollToView.getHeight() - rect.bottom;
                    if (scrollHeight > 0) {
                        root.scrollTo(0, root.getScrollY() + scrollHeight);
                    }
                } else if (keyboardHeight <= rootHeight / 4) {
                    root.scrollTo(0, 0);
                }
            }
        };
        root.setTag(listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
