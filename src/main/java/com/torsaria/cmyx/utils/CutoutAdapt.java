/*
 * Declares one hook, taking an Activity, for notch-screen adaptation.
 */
package com.torsaria.cmyx.utils;

import android.app.Activity;

/**
 * Intro：刘海屏适配
 */
public interface CutoutAdapt {

    void onActivityStarted(Activity activity);
}
