// Stand-in for Tencent LiteAV's TXLivePushConfig (not served by the registry): keeps the push
// settings it is given for the pusher to read.
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePushConfig {
    public Bitmap pauseImg;
    public int pauseImgDuration;
    public int pauseImgFps;
    public int pauseFlag;
    public int videoResolution;
    public int videoEncodeGop;

    public void setPauseImg(Bitmap bitmap) {
        pauseImg = bitmap;
    }

    public void setPauseImg(int duration, int fps) {
        pauseImgDuration = duration;
        pauseImgFps = fps;
    }

    public void setPauseFlag(int flag) {
        pauseFlag = flag;
    }

    public void setVideoResolution(int resolution) {
        videoResolution = resolution;
    }

    public void setVideoEncodeGop(int gop) {
        videoEncodeGop = gop;
    }
}
