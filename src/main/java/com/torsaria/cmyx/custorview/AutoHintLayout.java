/*
 * Draws a single line of hint text and, when asked, animates from the old hint to the new one.
 * setHint keeps the outgoing text in previous and, if animated, drives progress from 0 to 1 over
 * 500 ms. Each frame redraws the view, and onDraw hands both texts and the progress to the drawer.
 * Once progress reaches 1, only the current hint is drawn.
 */
package com.torsaria.cmyx.custorview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A search box hint that rolls from one text to the next (drawn by an IAutoHintDrawer).
 */
public class AutoHintLayout extends View {

    private final IAutoHintDrawer drawer = new DefaultAutoHintDrawer();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bound = new Rect();
    private String previous = "";
    private String hint = "";
    /**
     * A value of 1 means no roll is in progress.
     */
    private float progress = 1f;

    public AutoHintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF999999);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    /** Shows text; with animate the old hint rolls out and the new one in. */
    public void setHint(String text, boolean animate) {
        // The old text is saved before being replaced, because the drawer needs it for the
        // outgoing half of the roll.
        previous = hint;
        hint = text;
        if (!animate) {
            progress = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(500);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public String getHint() {
        return hint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Measuring one fixed glyph gives a steady height, so the baseline doesn't move with the
        // hint's own characters.
        paint.getTextBounds("搜", 0, 1, bound);
        // Centres the glyph vertically, since bound.top is negative above the baseline. For
        // example, a height of 100 with top -20 and bottom 2 gives 59, which puts the glyph from
        // 39 to 61, centred on 50.
        float baseY = (getHeight() - bound.top - bound.bottom) / 2f;
        if (progress < 1f) {
            drawer.draw(bound, getPaddingLeft(), getPaddingLeft(), baseY, progress, previous, hint, canvas, paint);
        } else {
            canvas.drawText(hint, getPaddingLeft(), baseY, paint);
        }
    }
}
