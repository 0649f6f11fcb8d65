/*
 * Draws five ten-point stars, one per equal-width cell, and turns touch downs and moves into whole
 * ratings before passing the event on to View. Each star whose index is below starRating takes the
 * highlight colour, so a fraction lights the star it falls in.
 */
package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars: a tap or drag over the row sets the rating to the star touched (1 to 5).
 */
public class StarBarView extends View {
    private static final int STAR_COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    private float starRating;

    public StarBarView(Context context) {
        this(context, null);
    }

    public StarBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes View.onTouchEvent return true on down, so the view keeps getting
        // the move events of a drag.
        setClickable(true);
    }

    public float getStarRating() {
        return starRating;
    }

    public void setStarRating(float starRating) {
        // Example: 7 becomes 5 and -1 becomes 0, while 2.5 is kept and lights three stars.
        this.starRating = Math.max(0, Math.min(STAR_COUNT, starRating));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            float starWidth = (float) getWidth() / STAR_COUNT;
            // Example: width 500 gives 100 px cells, and a touch at x 230 gives ceil(2.3) = 3. x
            // is raised to 1 so the left edge gives 1, and drags past the right are clamped to 5.
            // Zero width, before layout, sets nothing.
            if (starWidth > 0) setStarRating((float) Math.ceil(Math.max(1, event.getX()) / starWidth));
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STAR_COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = (float) getWidth() / STAR_COUNT;
        float radius = Math.min(starWidth, getHeight()) * 0.45f;
        for (int i = 0; i < STAR_COUNT; i++) {
            paint.setColor(i < starRating ? Color.parseColor("#FFD0A147") : Color.parseColor("#FFDDDDDD"));
            float cx = starWidth * i + starWidth / 2, cy = getHeight() / 2f;
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Points alternate between the outer and inner radius, 36° apart, starting
                // straight up; y is subtracted because canvas y grows downward.
                double angle = Math.PI / 2 + p * Math.PI / 5;
                float r = p % 2 == 0 ? radius : radius * 0.4f;
                float x = cx + (float) (r * Math.cos(angle)), y = cy - (float) (r * Math.sin(angle));
                if (p == 0) star.moveTo(x, y); else star.lineTo(x, y);
            }
            star.close();
            canvas.drawPath(star, paint);
        }
    }
}
