package com.torsaria.cmyx.utils.code;

/**
 * The app's toasts; hands on to utilcode's ToastUtils.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void showShort(final CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showShort(text);
    }

    public static void showLong(final CharSequence text) {
        com.blankj.utilcode.util.ToastUtils.showLong(text);
    }
}
