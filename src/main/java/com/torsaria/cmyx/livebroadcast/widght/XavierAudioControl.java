package com.torsaria.cmyx.livebroadcast.widght;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.rtmp.TXLivePusher;

/**
 * The anchor's audio panel over the push screen: music picked for it (the screen's request code 1)
 * plays over the push, and stops when the panel is released.
 */
public class XavierAudioControl extends LinearLayout {
    private TXLivePusher pusher;

    public XavierAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPusher(TXLivePusher pusher, int statusBarHeight) {
        this.pusher = pusher;
    }

    public void processActivityResult(Uri uri) {
        if (pusher != null && uri != null) {
            pusher.playBGM(uri.toString());
        }
    }

    public void unInit() {
        if (pusher != null) {
            pusher.stopBGM();
        }
    }
}
