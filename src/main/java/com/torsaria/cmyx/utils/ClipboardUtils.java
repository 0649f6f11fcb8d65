package com.torsaria.cmyx.utils;

/**
 * The app's clipboard helper; hands on to utilcode's ClipboardUtils.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(final CharSequence text) {
        com.blankj.utilcode.util.ClipboardUtils.copyText(text);
    }

    public static CharSequence getText() {
        return com.blankj.utilcode.util.ClipboardUtils.getText();
    }
}
