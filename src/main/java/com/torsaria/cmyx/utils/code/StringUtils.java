package com.torsaria.cmyx.utils.code;

/**
 * The app's string helpers; hands on to utilcode's StringUtils.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(final CharSequence s) {
        return com.blankj.utilcode.util.StringUtils.isEmpty(s);
    }
}
