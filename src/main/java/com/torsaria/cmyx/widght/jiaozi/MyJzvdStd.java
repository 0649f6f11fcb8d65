/*
 * Extends JiaoZi's standard player so that each switch to full screen or back first calls an
 * optional listener and then runs the player's own switch. The two listeners are independent, and
 * either may be null.
 */
package com.torsaria.cmyx.widght.jiaozi;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

/**
 * JiaoZi's standard player that tells a listener when it goes full screen and when it returns.
 */
public class MyJzvdStd extends JzvdStd {
    private OnClickFullScreenBtnListener fullScreenBtnListener;
    private OnClickReturnPagerListener returnPagerListener;

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How the video fills the player, for every player (Jzvd.VIDEO_IMAGE_DISPLAY_TYPE_*). */
    public static void setVideoImageDisplayType(int type) {
        Jzvd.VIDEO_IMAGE_DISPLAY_TYPE = type;
    }

    public void setOnClickFullScreenBtnListener(OnClickFullScreenBtnListener listener) {
        fullScreenBtnListener = listener;
    }

    public void setClickReturnPagerListener(OnClickReturnPagerListener listener) {
        returnPagerListener = listener;
    }

    @Override
    public void gotoFullscreen() {
        // Called before super, so the listener runs while the player is still in its previous
        // screen state. It fires on every gotoFullscreen call, whatever triggered it.
        if (fullScreenBtnListener != null) fullScreenBtnListener.onClickFullScreenBtn();
        super.gotoFullscreen();
    }

    @Override
    public void gotoNormalScreen() {
        // Same order for leaving full screen: the listener first, then the player's switch.
        if (returnPagerListener != null) returnPagerListener.onClickReturnPager();
        super.gotoNormalScreen();
    }

    public interface OnClickFullScreenBtnListener {
        void onClickFullScreenBtn();
    }

    public interface OnClickReturnPagerListener {
        void onClickReturnPager();
    }
}
