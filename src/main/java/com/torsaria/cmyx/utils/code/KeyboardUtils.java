package com.torsaria.cmyx.utils.code;

import android.app.Activity;
import android.view.View;

/**
 * The app's soft keyboard helpers; hands on to utilcode's KeyboardUtils.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static boolean isSoftInputVisible(final Activity activity) {
        return com.blankj.utilcode.util.KeyboardUtils.isSoftInputVisible(activity);
    }

    public static void hideSoftInput(final Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(activity);
    }

    public static void hideSoftInput(final View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void clickBlankArea2HideSoftInput() {
        com.blankj.utilcode.util.KeyboardUtils.clickBlankArea2HideSoftInput();
    }
}
