// Stand-in for daasuu's BubbleLayout (not served by the registry): a frame drawn as a rounded
// speech bubble with its arrow on the left, its content kept clear of the arrow.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Arrow size, corner radius and the white fill are fixed here and attrs is not read, unlike the
 * library, which takes them from bl_ attributes.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float arrowWidth;
    private final float arrowHeight;
    private final float cornersRadius;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        cornersRadius = 4 * density;
        paint.setColor(Color.WHITE);
        setWillNotDraw(false);
        setPadding(getPaddingLeft() + (int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path bubble = new Path();
        bubble.addRoundRect(new RectF(arrowWidth, 0, getWidth(), getHeight()), cornersRadius, cornersRadius, Path.Direction.CW);
        float middle = getHeight() / 2f;
        bubble.moveTo(arrowWidth, middle - arrowHeight / 2);
        bubble.lineTo(0, middle);
        bubble.lineTo(arrowWidth, middle + arrowHeight / 2);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
