/*
 * Starts and stops the device's vibrator through the system Vibrator service. In vibrate, repeat
 * is the index in pattern to loop from, or -1 to play the pattern once.
 */
package com.torsaria.cmyx.utils.notifi;

import android.content.Context;
import android.os.Vibrator;

/**
 * Vibrates for a new message, and stops it.
 */
public class VibrateUtil {

    public static void vibrate(Context context, long[] pattern, int repeat) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(pattern, repeat);
    }

    public static void virateCancle(Context context) {
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}
