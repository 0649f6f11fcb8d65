package com.torsaria.cmyx.utils.code;

import android.app.Activity;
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

    public static boolean finishToActivity(final Class<? extends Activity> clz, final boolean isIncludeSelf) {
        return com.blankj.utilcode.util.ActivityUtils.finishToActivity(clz, isIncludeSelf);
    }

    public static java.util.List<android.app.Activity> getActivityList() {
        return com.blankj.utilcode.util.ActivityUtils.getActivityList();
    }

    public static void finishActivity(final android.app.Activity activity) {
        com.blankj.utilcode.util.ActivityUtils.finishActivity(activity);
    }
}
