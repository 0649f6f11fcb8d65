// Stand-in for bm-library's PhotoView Info (not served by the registry): where a PhotoView was on
// the screen.
package com.bm.library;

import android.graphics.RectF;

public class Info {
    final RectF rect;

    Info(RectF rect) {
        this.rect = rect;
    }
}
