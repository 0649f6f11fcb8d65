package com.torsaria.cmyx.utils.code;

import android.content.Context;

/**
 * The app's activity helpers; hands on to utilcode's ActivityUtils.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static boolean isActivityAlive(final Context context) {
        return com.blankj.utilcode.util.ActivityUtils.isActivityAlive(context);
    }
}
