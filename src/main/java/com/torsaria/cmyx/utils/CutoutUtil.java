package com.torsaria.cmyx.utils;

import android.os.Build;

/**
 * 刘海屏: whether the system can lay windows out into a display cutout (Android 9 and later).
 */
public class CutoutUtil {

    public static boolean allowDisplayToCutout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
