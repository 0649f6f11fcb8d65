/*
 * Log calls at info, debug, error and warn levels. Each passes its varargs array on as one array,
 * so the library sees the same contents in the same order.
 */
package com.torsaria.cmyx.utils.code;

/**
 * The app's log; hands on to utilcode's LogUtils.
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void i(final Object... contents) {
        com.blankj.utilcode.util.LogUtils.i(contents);
    }

    public static void d(final Object... contents) {
        com.blankj.utilcode.util.LogUtils.d(contents);
    }

    public static void e(final Object... contents) {
        com.blankj.utilcode.util.LogUtils.e(contents);
    }

    public static void w(final Object... contents) {
        com.blankj.utilcode.util.LogUtils.w(contents);
    }
}
