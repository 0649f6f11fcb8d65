// Stand-in for bm-library's PhotoView (not served by the registry): an ImageView that, once
// enabled, zooms with a pinch (up to the max scale) and a double tap, and can animate from where
// another PhotoView was (its Info) to where it is.
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private boolean enabled;
    private int animaDuring = 340;
    private float maxScale = 2.5f;
    private float scale = 1f;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(scale * detector.getScaleFactor(), 0);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(scale > 1f ? 1f : maxScale, animaDuring);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    public void disenable() {
        enabled = false;
        zoom(1f, 0);
    }

    public void setAnimaDuring(int during) {
        animaDuring = during;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Holds only the view's screen bounds, unlike the library's Info, which also records the drawn
     * image rectangle and scale.
     */
    public Info getInfo() {
        int[] at = new int[2];
        getLocationOnScreen(at);
        return new Info(new RectF(at[0], at[1], at[0] + getWidth(), at[1] + getHeight()));
    }

    /** Starts at the given place and size and moves to this view's own. */
    public void animaFrom(Info info) {
        Info here = getInfo();
        if (here.rect.width() == 0 || here.rect.height() == 0) {
            return;
        }
        setPivotX(0);
        setPivotY(0);
        setTranslationX(info.rect.left - here.rect.left);
        setTranslationY(info.rect.top - here.rect.top);
        setScaleX(info.rect.width() / here.rect.width());
        setScaleY(info.rect.height() / here.rect.height());
        animate().translationX(0).translationY(0).scaleX(scale).scaleY(scale).setDuration(animaDuring).start();
    }

    private void zoom(float to, int duration) {
        scale = Math.max(1f, Math.min(to, maxScale));
        setPivotX(getWidth() / 2f);
        setPivotY(getHeight() / 2f);
        animate().scaleX(scale).scaleY(scale).setDuration(duration).start();
    }

    /**
     * Only pinch and double tap are handled here; unlike the library's view, a zoomed image cannot
     * be dragged or flung, and it scales about the view's centre, not between the fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
