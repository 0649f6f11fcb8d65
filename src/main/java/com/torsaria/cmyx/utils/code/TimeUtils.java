package com.torsaria.cmyx.utils.code;

/**
 * The app's time helpers; hands on to utilcode's TimeUtils.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long getNowMills() {
        return com.blankj.utilcode.util.TimeUtils.getNowMills();
    }

    public static String millis2String(final long millis, final String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }
}
