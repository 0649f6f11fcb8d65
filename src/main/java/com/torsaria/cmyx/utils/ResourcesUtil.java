package com.torsaria.cmyx.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Reads the app's resources for a context.
 */
public class ResourcesUtil {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
