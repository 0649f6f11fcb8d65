package com.torsaria.cmyx.app.api;

import android.view.View;

/**
 * The app's list callbacks.
 */
public class Apis {
    /**
     * A tap on a view of a list row at the given position.
     */
    public interface OnItemClickEvent {
        void itemEvent(View view, int position);
    }
}
