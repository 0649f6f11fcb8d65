/*
 * Static keyboard calls passed straight to the library. The one adaptation is the app's own
 * listener interface, which the register method wraps, so callers never import the library's
 * listener type.
 */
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

    public static void showSoftInput(final View view) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    public static void registerSoftInputChangedListener(final Activity activity, final OnSoftInputChangedListener listener) {
        // The method reference turns the app's listener into the library's interface. The height
        // passed is the library's value, unchanged.
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(activity, listener::onSoftInputChanged);
    }

    /**
     * A single-method interface, so a lambda or method reference can stand for it at call sites.
     */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    public static void showSoftInput(final Activity activity) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(activity);
    }
}
