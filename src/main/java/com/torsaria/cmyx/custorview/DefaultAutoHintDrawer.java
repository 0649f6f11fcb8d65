/*
 * Swaps hint texts: as progress goes from 0 to 1, the first slides up one font height and fades
 * out while the second rises into place and fades in.
 */
package com.torsaria.cmyx.custorview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public  class DefaultAutoHintDrawer implements IAutoHintDrawer {

    @Override
    public void draw(Rect bound, float currentXFirst, float currentXSecond, float baseY, float AnimationProgress, String tFirst, String tSecond, Canvas c, Paint paint) {
        float fontHeight = bound.bottom - bound.top;
        // With a 20-pixel bound at progress 0.25, the offset is 5, so the first text sits 5 above
        // baseY at 75% alpha and the second 15 below it at 25%.
        float offsetY = AnimationProgress * fontHeight;
        int alpha = paint.getAlpha();
        paint.setAlpha((int) (alpha * (1 - AnimationProgress)));
        c.drawText(tFirst, 0, tFirst.length(), currentXFirst, baseY - offsetY, paint);
        paint.setAlpha((int) (alpha * AnimationProgress));
        c.drawText(tSecond, 0, tSecond.length(), currentXSecond, fontHeight + baseY - offsetY, paint);
        // Restores the caller's alpha on the shared paint.
        paint.setAlpha(alpha);
    }

}
