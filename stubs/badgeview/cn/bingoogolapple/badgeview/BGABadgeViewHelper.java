// Stand-in for BGABadgeView's BGABadgeViewHelper (not served by the registry): the badge's look,
// and whether it can be dragged away.
package cn.bingoogolapple.badgeview;

import android.graphics.Color;
import android.view.View;

public class BGABadgeViewHelper {
    private final View badgeView;
    int textSizePx;
    int textColor = Color.WHITE;
    int bgColor = Color.RED;
    int paddingPx;
    boolean draggable;

    BGABadgeViewHelper(View badgeView) {
        this.badgeView = badgeView;
        textSizePx = sp(10);
        paddingPx = dp(4);
    }

    public void setBadgeTextSizeSp(int sp) {
        textSizePx = sp(sp);
        badgeView.invalidate();
    }

    public void setBadgeTextColorInt(int color) {
        textColor = color;
        badgeView.invalidate();
    }

    public void setBadgeBgColorInt(int color) {
        bgColor = color;
        badgeView.invalidate();
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setBadgePaddingDp(int dp) {
        paddingPx = dp(dp);
        badgeView.invalidate();
    }

    private int sp(int sp) {
        return (int) (sp * badgeView.getResources().getDisplayMetrics().scaledDensity);
    }

    private int dp(int dp) {
        return (int) (dp * badgeView.getResources().getDisplayMetrics().density);
    }
}
