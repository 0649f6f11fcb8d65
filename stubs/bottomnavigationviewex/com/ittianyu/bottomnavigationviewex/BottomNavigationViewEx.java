// Stand-in for BottomNavigationViewEx (not served by the registry): material's BottomNavigationView
// with the switches the app turns, done through material's own label and shifting settings.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {
    private boolean textVisible = true;
    private boolean shiftingMode = true;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Material animates only the labels' change of size; without shifting or labels there is none. */
    public void enableAnimation(boolean enable) {
        if (!enable) {
            enableShiftingMode(false);
        }
    }

    public void enableShiftingMode(boolean enable) {
        shiftingMode = enable;
        updateLabels();
    }

    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    public void setTextVisibility(boolean visible) {
        textVisible = visible;
        updateLabels();
    }

    private void updateLabels() {
        setLabelVisibilityMode(!textVisible ? LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED
                : shiftingMode ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
