// Stand-in for BGABadgeView (not served by the registry): draws a round badge with its text in the
// view's top right corner; when draggable, dragging it well away clears it.
package cn.bingoogolapple.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BGABadgeView extends View {
    private final BGABadgeViewHelper helper = new BGABadgeViewHelper(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String badgeText;
    private float downX;
    private float downY;

    public BGABadgeView(Context context) {
        this(context, null);
    }

    public BGABadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showTextBadge(String badgeText) {
        this.badgeText = badgeText;
        invalidate();
    }

    public BGABadgeViewHelper getBadgeViewHelper() {
        return helper;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeText == null) {
            return;
        }
        paint.setTextSize(helper.textSizePx);
        float textWidth = paint.measureText(badgeText);
        float height = helper.textSizePx + 2 * helper.paddingPx;
        float width = Math.max(height, textWidth + 2 * helper.paddingPx);
        RectF badge = new RectF(getWidth() - width, 0, getWidth(), height);
        paint.setColor(helper.bgColor);
        canvas.drawRoundRect(badge, height / 2, height / 2, paint);
        paint.setColor(helper.textColor);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(badgeText, badge.centerX() - textWidth / 2, badge.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!helper.draggable || badgeText == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // In this stub the badge stays put while being dragged, unlike BGABadgeView, where
                // it follows the finger. Only the distance from press to release counts here, and
                // it clears the badge once it passes three times the view's larger side: a 20 by
                // 20 view clears past 60 px.
                if (Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > 3 * Math.max(getWidth(), getHeight())) {
                    showTextBadge(null);
                }
                return true;
        }
        return true;
    }
}
