package com.torsaria.cmyx.utils;

/**
 * Guards buttons against a second tap: a tap on the same button within a second of the last one
 * counted is a double tap.
 */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /** True when the button was tapped less than a second ago; the tap is then not counted. */
    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < DIFF) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
