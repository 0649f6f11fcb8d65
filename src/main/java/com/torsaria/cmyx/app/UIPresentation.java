package com.torsaria.cmyx.app;

/**
 * Marks the app's screens: BaseActivity and BaseFragment implement it; it declares nothing.
 */
public interface UIPresentation {
}
