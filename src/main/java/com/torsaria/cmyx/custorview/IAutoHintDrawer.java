package com.torsaria.cmyx.custorview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws the change from one hint text to the next as AnimationProgress goes from 0 to 1. The
 * Canvas and Paint belong to the caller.
 */
public  interface IAutoHintDrawer {
  
    /**
     * draw an animation effect, when text change
     * @param bound hint text bound
     * @param currentXFirst first hint text left X position
     * @param currentXSecond second hint text left X position
     * @param baseY hint text baseline Y position
     * @param AnimationProgress 0 --> 1
     * @param tFirst first hint text
     * @param tSecond second hint text
     * @param c canvas
     * @param paint paint
     */
   void draw(Rect bound, float currentXFirst,float currentXSecond, float baseY, float AnimationProgress, String tFirst, String tSecond, Canvas c, Paint paint);
}
