/*
 * Turns an AppBarLayout's offset callbacks into state changes. Each offset maps to expanded,
 * collapsed or in between, and subclasses hear onStateChanged only when that state differs from
 * the last one reported.
 */
package com.torsaria.cmyx.widght;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports an AppBarLayout's state (fully expanded, fully collapsed, between) each time it
 * changes, not on every offset.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    /**
     * Starting at IDLE means an initial in-between offset reports nothing, while the first fully
     * expanded or fully collapsed offset does.
     */
    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
