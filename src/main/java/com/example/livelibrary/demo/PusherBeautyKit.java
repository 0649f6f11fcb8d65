/*
 * Adapts IBeautyKit to a TXLivePusher. It keeps the last style, smoothing, whitening and ruddiness
 * values and resends all four through setBeautyFilter whenever any one of them changes. Because
 * the pusher call takes the four together, each of these setters stores its own value first and
 * then calls apply, so values set earlier are sent again rather than lost.
 */
package com.example.livelibrary.demo;

import android.graphics.Bitmap;

import com.example.livelibrary.IBeautyKit;
import com.tencent.rtmp.TXLivePusher;

/**
 * Hands the beauty panel's style, smoothing, whitening and ruddiness levels to the pusher's beauty
 * filter; the pusher has no setting for the other effects, so they change nothing.
 */
public class PusherBeautyKit implements IBeautyKit {
    /**
     * May be null. The setters still store their values, but apply then sends nothing.
     */
    private final TXLivePusher pusher;
    /**
     * The four cached values start at 0, so the first call sends zeros for the ones not yet set.
     * For example, setWhitenessLevel(5) alone sends (0, 0, 5, 0).
     */
    private int style;
    private int beautyLevel;
    private int whitenessLevel;
    private int ruddyLevel;

    public PusherBeautyKit(TXLivePusher pusher) {
        this.pusher = pusher;
    }

    /**
     * Sends the whole set every time, in the order style, beauty, whiteness, ruddy.
     */
    private void apply() {
        if (pusher != null) pusher.setBeautyFilter(style, beautyLevel, whitenessLevel, ruddyLevel);
    }

    @Override
    public void setFilterStrength(float strength) {
    }

    @Override
    public void setBeautyLevel(int beautyLevel) {
        // The value is stored before apply; the other way round, apply would send the previous
        // value.
        this.beautyLevel = beautyLevel;
        apply();
    }

    @Override
    public void setFilter(Bitmap image, int index) {
    }

    @Override
    public void setBeautyStyle(int style) {
        this.style = style;
        apply();
    }

    @Override
    public void setGreenScreenFile(String file) {
    }

    @Override
    public void setMotionTmpl(String tmplName) {
    }

    @Override
    public void setMotionMute(boolean motionMute) {
    }

    @Override
    public void setWhitenessLevel(int whitenessLevel) {
        this.whitenessLevel = whitenessLevel;
        apply();
    }

    @Override
    public void setEyeScaleLevel(int eyeScaleLevel) {
    }

    @Override
    public void setFaceSlimLevel(int faceSlimLevel) {
    }

    @Override
    public void setFaceVLevel(int faceVLevel) {
    }

    @Override
    public void setFaceShortLevel(int faceShortLevel) {
    }

    @Override
    public void setEyeAngleLevel(int eyeAngleLevel) {
    }

    @Override
    public void setMouthShapeLevel(int mouthShapeLevel) {
    }

    @Override
    public void setNoseWingLevel(int noseWingLevel) {
    }

    @Override
    public void setNosePositionLevel(int nosePositionLevel) {
    }

    @Override
    public void setLipsThicknessLevel(int lipsThicknessLevel) {
    }

    @Override
    public void setFaceBeautyLevel(int faceBeautyLevel) {
    }

    @Override
    public void setEyeLightenLevel(int eyeLightenLevel) {
    }

    @Override
    public void setToothWhitenLevel(int toothWhitenLevel) {
    }

    @Override
    public void setWrinkleRemoveLevel(int wrinkleRemoveLevel) {
    }

    @Override
    public void setPounchRemoveLevel(int pounchRemoveLevel) {
    }

    @Override
    public void setSmileLinesRemoveLevel(int smileLinesRemoveLevel) {
    }

    @Override
    public void setForeheadLevel(int foreheadLevel) {
    }

    @Override
    public void setEyeDistanceLevel(int eyeDistanceLevel) {
    }

    @Override
    public void setChinLevel(int chinLevel) {
    }

    @Override
    public void setNoseSlimLevel(int noseSlimLevel) {
    }

    @Override
    public void setRuddyLevel(int ruddyLevel) {
        this.ruddyLevel = ruddyLevel;
        apply();
    }
}
