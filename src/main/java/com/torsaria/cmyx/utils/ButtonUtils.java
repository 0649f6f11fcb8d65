package com.torsaria.cmyx.utils;

/**
 * Guards a button against a second tap that comes too soon after the first.
 */
public final class ButtonUtils {

    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    private ButtonUtils() {
    }

    /** True when the same button was tapped less than a second ago. */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
