package com.torsaria.cmyx.utils;

import android.view.View;

/**
 * A click listener that takes one tap per second: OnMoreClick runs for an accepted tap,
 * OnMoreErrorClick for a tap that comes too soon after it.
 */
public abstract class NoMoreClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            OnMoreClick(v);
        } else {
            OnMoreErrorClick();
        }
    }

    protected abstract void OnMoreClick(View v);

    protected abstract void OnMoreErrorClick();
}
