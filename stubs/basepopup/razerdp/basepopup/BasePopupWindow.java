// Stand-in for razerdp's BasePopup 2.2.x BasePopupWindow (not served: the registry has only 3.x,
// which has no onCreateContentView). The subclass's content view is built in the constructor from
// onCreateContentView(); showing puts it in a window-sized android.widget.PopupWindow over a
// background, placed by the popup gravity (unanchored) or beside an anchor, with the show and
// dismiss animations the subclass gives. A dismiss with an animation closes the window once the
// animation's time has passed on the main looper.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private static final int DEFAULT_BACKGROUND = Color.parseColor("#8f000000");
    private static final int DEFAULT_DURATION = 300;

    private final Activity context;
    private final Context viewContext;
    private final View contentView;
    private final View background;
    private final PopupRoot root;
    private final Window window;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closer = this::closeWindow;

    private int popupGravity = Gravity.NO_GRAVITY;
    private int backgroundColor = DEFAULT_BACKGROUND;
    private int offsetX;
    private boolean popupFadeEnable = true;
    private boolean outSideDismiss = true;
    private boolean outSideTouchable;
    private boolean backPressEnable = true;
    private Animation showAnimation;
    private Animation dismissAnimation;
    private Rect anchor;
    private boolean dismissing;

    public BasePopupWindow(Context context) {
        this.context = findActivity(context);
        viewContext = this.context != null ? this.context : context;
        contentView = onCreateContentView();
        background = new View(viewContext);
        background.setBackground(new ColorDrawable(backgroundColor));
        root = new PopupRoot(viewContext);
        root.addView(background, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            root.addView(contentView, lp instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) lp
                    : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        window = new Window(root);
        setAdjustInputMethod(true);
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout keeping its root's layout_width, layout_height and margins. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(viewContext).inflate(layoutId, new FrameLayout(viewContext), false);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    public Activity getContext() {
        return context;
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void showPopupWindow() {
        show(null);
    }

    /** 2.2.x takes the int as an anchor view id; a value no view has (such as a Gravity constant) shows unanchored. */
    public void showPopupWindow(int anchorViewResid) {
        showPopupWindow(context.findViewById(anchorViewResid));
    }

    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            show(null);
            return;
        }
        int[] at = new int[2];
        anchorView.getLocationOnScreen(at);
        show(new Rect(at[0], at[1], at[0] + anchorView.getWidth(), at[1] + anchorView.getHeight()));
    }

    public void showPopupWindow(int x, int y) {
        show(new Rect(x, y, x, y));
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismissWithOutAnimate() {
        dismiss(false);
    }

    public int getPopupGravity() {
        return popupGravity;
    }

    public void setPopupGravity(int popupGravity) {
        this.popupGravity = popupGravity;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        background.setBackground(new ColorDrawable(color));
    }

    /** A drawable resource for the background; 0 leaves it clear. */
    public void setBackground(int drawableResId) {
        Drawable drawable = drawableResId == 0 ? null : viewContext.getDrawable(drawableResId);
        backgroundColor = Color.TRANSPARENT;
        background.setBackground(drawable);
    }

    /** The background always covers the whole window here, which is what false asks for. */
    public void setAlignBackground(boolean alignBackground) {
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setPopupFadeEnable(boolean popupFadeEnable) {
        this.popupFadeEnable = popupFadeEnable;
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    public boolean isOutSideTouchable() {
        return outSideTouchable;
    }

    /** Touches outside the content go on to the activity beneath. */
    public void setOutSideTouchable(boolean outSideTouchable) {
        this.outSideTouchable = outSideTouchable;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    /** The window resizes above the soft keyboard, keeping bottom and centred content in sight. */
    public void setAdjustInputMethod(boolean adjust) {
        window.setSoftInputMode(adjust ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** Keeps the given input in sight above the keyboard; the resizing window does it for every input. */
    public void setAdjustInputMode(int viewId, int flag) {
        // viewId and flag are ignored in this stub, unlike BasePopup, which keeps the given view
        // above the keyboard as the flag says. Here the call only turns resizing back on, undoing
        // an earlier setAdjustInputMethod(false).
        setAdjustInputMethod(true);
    }

    public void setShowAnimation(Animation showAnimation) {
        this.showAnimation = showAnimation;
    }

    public void setDismissAnimation(Animation dismissAnimation) {
        this.dismissAnimation = dismissAnimation;
    }

    /** Slides by fractions of the window height, e.g. 1 to 0 comes up from below. */
    public Animation getTranslateVerticalAnimation(float fromY, float toY, int durationMillis) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        animation.setDuration(durationMillis);
        return animation;
    }

    public Animation getTranslateVerticalAnimation(int start, int end, int durationMillis) {
        return getTranslateVerticalAnimation((float) start, (float) end, durationMillis);
    }

    public Animation getScaleAnimation(float fromX, float toX, float fromY, float toY,
                                       int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
        Animation animation = new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        animation.setDuration(DEFAULT_DURATION);
        return animation;
    }

    public Animation getDefaultScaleAnimation() {
        return getDefaultScaleAnimation(true);
    }

    public Animation getDefaultScaleAnimation(boolean in) {
        return in ? getScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                : getScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public Animation getDefaultAlphaAnimation() {
        return getDefaultAlphaAnimation(true);
    }

    public Animation getDefaultAlphaAnimation(boolean in) {
        Animation animation = in ? new AlphaAnimation(0, 1) : new AlphaAnimation(1, 0);
        animation.setDuration(DEFAULT_DURATION);
        return animation;
    }

    private void show(Rect anchorOnScreen) {
        if (window.isShowing() && !dismissing) {
            return;
        }
        handler.removeCallbacks(closer);
        dismissing = false;
        anchor = anchorOnScreen;
        if (!window.isShowing()) {
            window.showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        }
        root.requestLayout();
        Animation animation = showAnimation != null ? showAnimation : onCreateShowAnimation();
        if (animation != null && contentView != null) {
            contentView.startAnimation(animation);
        }
        if (popupFadeEnable) {
            background.startAnimation(fade(0, 1, animation));
        }
    }

    public void dismiss(boolean animate) {
        if (!window.isShowing() || dismissing) {
            return;
        }
        Animation animation = !animate ? null : dismissAnimation != null ? dismissAnimation : onCreateDismissAnimation();
        if (animation == null || contentView == null) {
            closeWindow();
            return;
        }
        dismissing = true;
        contentView.startAnimation(animation);
        if (popupFadeEnable) {
            background.startAnimation(fade(1, 0, animation));
        }
        handler.postDelayed(closer, animation.computeDurationHint());
    }

    private void closeWindow() {
        handler.removeCallbacks(closer);
        dismissing = false;
        if (contentView != null) {
            contentView.clearAnimation();
        }
        background.clearAnimation();
        window.close();
    }

    private static Animation fade(float from, float to, Animation with) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(with != null ? with.computeDurationHint() : DEFAULT_DURATION);
        animation.setFillAfter(true);
        return animation;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The window: back reaches it as PopupWindow.dismiss(), which the popup's own rules decide on. */
    private class Window extends PopupWindow {
        private boolean closing;

        Window(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        void close() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }

        @Override
        public void dismiss() {
            if (closing) {
                super.dismiss();
            } else if (backPressEnable) {
                BasePopupWindow.this.dismiss();
            }
        }
    }

    /** Background and content; places the content by gravity, or beside the anchor when there is one. */
    private class PopupRoot extends FrameLayout {
        private boolean passing;

        PopupRoot(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            if (contentView == null) {
                super.onLayout(changed, left, top, right, bottom);
                return;
            }
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            lp.gravity = popupGravity == Gravity.NO_GRAVITY ? Gravity.CENTER : popupGravity;
            super.onLayout(changed, left, top, right, bottom);
            int x = contentView.getLeft() + offsetX;
            int y = contentView.getTop();
            if (anchor != null) {
                int[] at = new int[2];
                getLocationOnScreen(at);
                Rect a = new Rect(anchor);
                a.offset(-at[0], -at[1]);
                int w = contentView.getMeasuredWidth();
                int h = contentView.getMeasuredHeight();
                int g = Gravity.getAbsoluteGravity(popupGravity, getLayoutDirection());
                switch (g & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.LEFT: x = a.left - w; break;
                    case Gravity.RIGHT: x = a.right; break;
                    case Gravity.CENTER_HORIZONTAL: x = a.centerX() - w / 2; break;
                    default: x = popupGravity == Gravity.NO_GRAVITY ? a.left : a.centerX() - w / 2;
                }
                switch (g & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.TOP: y = a.top - h; break;
                    case Gravity.BOTTOM: y = a.bottom; break;
                    case Gravity.CENTER_VERTICAL: y = a.centerY() - h / 2; break;
                    default: y = popupGravity == Gravity.NO_GRAVITY ? a.bottom : a.centerY() - h / 2;
                }
                x = Math.max(0, Math.min(x + offsetX, getWidth() - w));
                y = Math.max(0, Math.min(y, getHeight() - h));
            }
            contentView.layout(x, y, x + contentView.getMeasuredWidth(), y + contentView.getMeasuredHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Rect content = new Rect();
                if (contentView != null) {
                    contentView.getHitRect(content);
                }
                if (content.contains((int) event.getX(), (int) event.getY())) {
                    return true;
                }
                passing = outSideTouchable;
                if (outSideDismiss) {
                    dismiss();
                }
            }
            if (passing) {
                int[] at = new int[2];
                getLocationOnScreen(at);
                int[] decor = new int[2];
                context.getWindow().getDecorView().getLocationOnScreen(decor);
                MotionEvent copy = MotionEvent.obtain(event);
                copy.offsetLocation(at[0] - decor[0], at[1] - decor[1]);
                context.dispatchTouchEvent(copy);
                copy.recycle();
            }
            return true;
        }
    }
}
