/*
 * Photo-source chooser popup with take-photo, choose-from-album and cancel buttons, each of which
 * dismisses it. The first two call PicSelectorUtil with the held activity before dismissing. The
 * animation depends on how the popup is shown. showPopupWindow() always resets to a centered scale
 * in and out, while showPopupWindow(anchor) first builds translate animations from the current
 * gravity through initAnimate.
 */
package com.torsaria.cmyx.widght.popup;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.PicSelectorUtil;

import razerdp.basepopup.BasePopupWindow;

public class GravityPopup extends BasePopupWindow implements View.OnClickListener {
    private final AppCompatActivity mActivity;

    public GravityPopup(AppCompatActivity activity) {
        super(activity);
        mActivity = activity;
        setPopupFadeEnable(true);
        bindEvent();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDefaultScaleAnimation(false);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_gravity);
    }

    private void bindEvent() {
        findViewById(R.id.take_photo).setOnClickListener(this);
        findViewById(R.id.choose_from_mobile_album).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void showPopupWindow() {
        //默认构建一个居中显示渐变缩放动画
        setShowAnimation(getDefaultScaleAnimation());
        // Resetting here matters because an anchored show replaces both animations with
        // translations, and these would otherwise carry over into a later unanchored show.
        setDismissAnimation(getDefaultScaleAnimation(false));
        super.showPopupWindow();
    }

    @Override
    public void showPopupWindow(View anchor) {
        initAnimate();
        super.showPopupWindow(anchor);
    }

    private void initAnimate() {
        Animation ta;
        float startX = 0, endX = 0, startY = 0, endY = 0;

        int gravity = getPopupGravity();
        // Offsets are fractions of the parent's size, so 1 means one full parent width. Centered
        // or unset horizontal gravity matches no case and leaves X at 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
            case Gravity.LEFT:
                startX = 1;
                endX = 1;
                break;
            case Gravity.END:
            case Gravity.RIGHT:
                startX = -1;
                endX = -1;
                break;
        }
        // Example: gravity LEFT|BOTTOM gives a start of (1, -1), so the popup slides in from one
        // parent width to the right and one parent height up. The dismiss animation returns to
        // that same offset.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                startY = 1;
                endY = 1;
                break;
            case Gravity.BOTTOM:
                startY = -1;
                endY = -1;
                break;
        }
        //生成对应的动画
        ta = createTranslateAnimate(startX, 0, startY, 0);

        setShowAnimation(ta);
        setDismissAnimation(createTranslateAnimate(0, endX, 0, endY));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                PicSelectorUtil.justTakePhotoRadio(mActivity);
                dismiss();
                break;
            case R.id.choose_from_mobile_album:
                PicSelectorUtil.justAlbumRadio(mActivity);
                dismiss();

                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    public Animation createTranslateAnimate(float startX, float endX, float startY, float endY) {
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, startX,
                Animation.RELATIVE_TO_PARENT, endX,
                Animation.RELATIVE_TO_PARENT, startY,
                Animation.RELATIVE_TO_PARENT, endY);

        // A fixed 500 ms is used for both the anchored show and the anchored dismiss.
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

}
