/*
 * Implements IBeautyKit with an empty body for every method. Each beauty, filter, green-screen and
 * motion-template setting it receives is dropped, and no field keeps state between calls. The
 * setters can therefore be called in any order and any number of times, and each call has no
 * effect.
 */
package com.example.livelibrary.xin;

import android.graphics.Bitmap;

import com.example.livelibrary.IBeautyKit;

/**
 * Has no fields, so separate instances behave the same and need no shared setup.
 */
public class BeautyKit implements IBeautyKit {

    @Override
    public void setFilterStrength(float strength) {

    }

    @Override
    public void setBeautyLevel(int beautyLevel) {

    }

    /**
     * Neither the bitmap nor the index is read, so a null image or a negative index passes without
     * an exception.
     */
    @Override
    public void setFilter(Bitmap image, int index) {

    }

    @Override
    public void setBeautyStyle(int style) {

    }

    @Override
    public void setGreenScreenFile(String file) {

    }

    /**
     * The template name is not looked up or checked, and null is accepted.
     */
    @Override
    public void setMotionTmpl(String tmplName) {

    }

    @Override
    public void setMotionMute(boolean motionMute) {

    }

    @Override
    public void setWhitenessLevel(int whitenessLevel) {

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

    /**
     * As with every level setter here, no range is enforced, so negative or very large levels
     * return normally.
     */
    @Override
    public void setRuddyLevel(int ruddyLevel) {

    }
}
