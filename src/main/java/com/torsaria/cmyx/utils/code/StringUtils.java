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

    public static boolean isTrimEmpty(final String s) {
        return com.blankj.utilcode.util.StringUtils.isTrimEmpty(s);
    }

    public static boolean isSpace(final String s) {
        return com.blankj.utilcode.util.StringUtils.isSpace(s);
    }

    /** Strips any of the characters of stripChars from both ends of str (commons-lang's strip). */
    public static String strip(final String str, final String stripChars) {
        return org.apache.commons.lang.StringUtils.strip(str, stripChars);
    }
}
