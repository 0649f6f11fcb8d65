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

    public static void showShort(final int resId) {
        com.blankj.utilcode.util.ToastUtils.showShort(resId);
    }

    /** Background colour of the toasts that follow. */
    public static void setBgColor(final int color) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setBgColor(color);
    }

    /** Text colour of the toasts that follow. */
    public static void setMsgColor(final int color) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setTextColor(color);
    }

    /** Position of the toasts that follow. */
    public static void setGravity(final int gravity, final int xOffset, final int yOffset) {
        com.blankj.utilcode.util.ToastUtils.getDefaultMaker().setGravity(gravity, xOffset, yOffset);
    }

    /** A short toast of the format filled with the arguments. */
    public static void showShort(final String format, final Object... args) {
        com.blankj.utilcode.util.ToastUtils.showShort(format, args);
    }
}
