package com.torsaria.cmyx.livemarketing.widght;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row with a view behind it (the first child, on the left) and the main view over it (the last
 * child): open slides the main view right by the width of the one behind and shows it, close
 * slides it back. Dragging only when not locked.
 */
public class SwipeRevealLayout extends FrameLayout {

    private boolean lockDrag;
    private boolean opened;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    public boolean isDragLocked() {
        return lockDrag;
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        opened = true;
        place(animation);
    }

    public void close(boolean animation) {
        opened = false;
        place(animation);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place(false);
    }

    private void place(boolean animation) {
        if (getChildCount() < 2) return;
        View secondary = getChildAt(0);
        View main = getChildAt(getChildCount() - 1);
        secondary.setVisibility(opened ? VISIBLE : INVISIBLE);
        float x = opened ? secondary.getWidth() : 0;
        if (animation && isLaidOut()) {
            main.animate().translationX(x).setDuration(200).start();
        } else {
            main.setTranslationX(x);
        }
    }
}
