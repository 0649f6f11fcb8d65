package com.torsaria.cmyx.utils.commonutilLlbrary;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package facts.
 */
public class AppUtils {

    /** The version name of the app, as the version field and the about page show it. */
    public static String packageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
