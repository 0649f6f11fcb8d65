package com.torsaria.cmyx.utils.code;

/**
 * The app's size conversions; hands on to utilcode's SizeUtils.
 */
public final class SizeUtils {

    private SizeUtils() {
    }

    public static int dp2px(final float dpValue) {
        return com.blankj.utilcode.util.SizeUtils.dp2px(dpValue);
    }
}
