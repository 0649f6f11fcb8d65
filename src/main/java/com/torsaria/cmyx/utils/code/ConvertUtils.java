package com.torsaria.cmyx.utils.code;

/**
 * The app's unit conversions; hands on to utilcode's ConvertUtils.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    public static int dp2px(final float dpValue) {
        return com.blankj.utilcode.util.ConvertUtils.dp2px(dpValue);
    }
}
