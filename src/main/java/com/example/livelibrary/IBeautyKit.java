/*
 * Declares the settings a beauty panel can push to a renderer. Most take an int level; filter
 * strength is a float, a filter is a bitmap with an index, and the green screen and motion
 * template are named by strings. BeautyPanel calls only setBeautyLevel, setWhitenessLevel and
 * setRuddyLevel.
 */
package com.example.livelibrary;

import android.graphics.Bitmap;

/**
 * The beauty settings a beauty panel hands to whatever renders the camera picture.
 */
public interface IBeautyKit {
    void setFilterStrength(float strength);

    /**
     * BeautyPanel sends 0 to 9 here, and the same range to setWhitenessLevel and setRuddyLevel.
     */
    void setBeautyLevel(int beautyLevel);

    void setFilter(Bitmap image, int index);

    void setBeautyStyle(int style);

    void setGreenScreenFile(String file);

    void setMotionTmpl(String tmplName);

    void setMotionMute(boolean motionMute);

    void setWhitenessLevel(int whitenessLevel);

    void setEyeScaleLevel(int eyeScaleLevel);

    void setFaceSlimLevel(int faceSlimLevel);

    void setFaceVLevel(int faceVLevel);

    void setFaceShortLevel(int faceShortLevel);

    void setEyeAngleLevel(int eyeAngleLevel);

    void setMouthShapeLevel(int mouthShapeLevel);

    void setNoseWingLevel(int noseWingLevel);

    void setNosePositionLevel(int nosePositionLevel);

    void setLipsThicknessLevel(int lipsThicknessLevel);

    void setFaceBeautyLevel(int faceBeautyLevel);

    void setEyeLightenLevel(int eyeLightenLevel);

    void setToothWhitenLevel(int toothWhitenLevel);

    void setWrinkleRemoveLevel(int wrinkleRemoveLevel);

    void setPounchRemoveLevel(int pounchRemoveLevel);

    void setSmileLinesRemoveLevel(int smileLinesRemoveLevel);

    void setForeheadLevel(int foreheadLevel);

    void setEyeDistanceLevel(int eyeDistanceLevel);

    void setChinLevel(int chinLevel);

    void setNoseSlimLevel(int noseSlimLevel);

    void setRuddyLevel(int ruddyLevel);
}
