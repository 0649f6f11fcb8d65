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

    /** The time given in milliseconds, formatted with the pattern (e.g. "yyyy年MM月dd日 HH:mm"). */
    public static String millis2String(final long millis, final String pattern) {
        return com.blankj.utilcode.util.TimeUtils.millis2String(millis, pattern);
    }

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getNowString() {
        return com.blankj.utilcode.util.TimeUtils.getNowString();
    }

    /** The time between two "yyyy-MM-dd HH:mm:ss" times, in the unit given in milliseconds (e.g. 60000). */
    public static long getTimeSpan(final String time1, final String time2, final int unit) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpan(time1, time2, unit);
    }
}
