/*
 * Static pattern checks for the app, each passing its input straight to the same-named method of
 * utilcode's RegexUtils and returning that result unchanged; the class holds no state.
 */
package com.torsaria.cmyx.utils.code;

/**
 * The app's pattern checks; hands on to utilcode's RegexUtils.
 */
public final class RegexUtils {

    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private RegexUtils() {
    }

    public static boolean isMobileExact(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isMobileExact(input);
    }

    public static boolean isMatch(final String regex, final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isMatch(regex, input);
    }

    public static boolean isZh(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isZh(input);
    }

    public static boolean isIDCard18Exact(final CharSequence input) {
        return com.blankj.utilcode.util.RegexUtils.isIDCard18Exact(input);
    }
}
