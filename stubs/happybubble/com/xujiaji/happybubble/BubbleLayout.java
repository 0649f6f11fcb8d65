// Stand-in for HappyBubble's BubbleLayout (not served by the registry): a frame drawn as a rounded
// bubble with its arrow pointing down, its content kept clear of the arrow.
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowHeight;
    private final float radius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    /**
     * Arrow size, radius and the white fill are fixed and attrs is not read here, unlike the
     * library, which takes them from layout attributes.
     */
    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowHeight = 8 * density;
        radius = 6 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom() + (int) arrowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float bottom = getHeight() - arrowHeight;
        Path bubble = new Path();
        bubble.addRoundRect(new RectF(0, 0, getWidth(), bottom), radius, radius, Path.Direction.CW);
        float middle = getWidth() / 2f;
        bubble.moveTo(middle - arrowHeight, bottom);
        bubble.lineTo(middle, getHeight());
        bubble.lineTo(middle + arrowHeight, bottom);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
