package com.torsaria.cmyx.utils.code;

/**
 * The app's colour helpers; hands on to utilcode's ColorUtils.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    public static int string2Int(final String colorString) {
        return com.blankj.utilcode.util.ColorUtils.string2Int(colorString);
    }

    public static int getColor(final int id) {
        return com.blankj.utilcode.util.ColorUtils.getColor(id);
    }
}
