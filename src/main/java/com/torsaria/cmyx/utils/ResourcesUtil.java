/*
 * Static shortcuts that read a colour, a drawable, a string or the Resources object through the
 * context passed in.
 */
package com.torsaria.cmyx.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Reads the app's resources for a context.
 */
public class ResourcesUtil {

    /**
     * ContextCompat picks the theme-aware call on newer Android and the older call before it, so
     * callers need no version check.
     */
    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }
}
