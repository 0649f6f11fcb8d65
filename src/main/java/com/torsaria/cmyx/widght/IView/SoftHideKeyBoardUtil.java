/*
 * Hooks a global-layout listener on the first child of the activity's content frame. On each pass
 * where the visible height has changed, it compares that height with the root view's height. A gap
 * of more than a quarter of the root sets the child's layout height to the visible part, and a
 * smaller gap restores the height recorded on the first pass.
 */
package com.torsaria.cmyx.widght.IView;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Keeps a full-screen activity's content above the soft keyboard: when the visible area shrinks,
 * the content's height follows it.
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    private final int statusBarHeight;
    private int usableHeightPrevious;
    private int contentHeight;
    private boolean isfirst = true;

    public static void assistActivity(Activity activity) {
        new SoftHideKeyBoardUtil(activity, 0);
    }

    public static void assistActivity(Activity activity, int statusBarHeight) {
        new SoftHideKeyBoardUtil(activity, statusBarHeight);
    }

    private SoftHideKeyBoardUtil(Activity activity, int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
        // Needs setContentView done first: the content frame must already hold a child whose
        // params are FrameLayout.LayoutParams.
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (isfirst) {
                contentHeight = childOfContent.getHeight();
                isfirst = false;
            }
            possiblyResizeChildOfContent();
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top + statusBarHeight;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: with a root of 2000 px and a visible height of 1100, the gap of 900 exceeds
            // 500, so the child becomes 1100 px; a gap of 300 restores contentHeight.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = contentHeight;
            }
            childOfContent.requestLayout();
            // Only a changed height resizes, so the layout pass set off by requestLayout finds the
            // same height and stops here.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
