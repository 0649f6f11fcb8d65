package com.torsaria.cmyx.utils.code;

import android.widget.TextView;

/**
 * The app's styled text builder; hands on to utilcode's SpanUtils.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static com.blankj.utilcode.util.SpanUtils with(final TextView textView) {
        return com.blankj.utilcode.util.SpanUtils.with(textView);
    }
}
