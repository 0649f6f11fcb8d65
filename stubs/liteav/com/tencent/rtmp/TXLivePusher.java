// Stand-in for Tencent LiteAV's TXLivePusher (not served by the registry): no camera, encoder or
// network here; it keeps the preview view, settings and push URL it is given, tracks the pushing
// and paused states and the background music it plays, and reports the push's begin and end to its listener.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private ITXLivePushListener listener;
    private TXCloudVideoView previewView;
    private TXLivePushConfig config;
    private String pushUrl;
    private boolean pushing;
    private boolean paused;
    private boolean mirror;
    private boolean frontCamera = true;
    private int[] beautyFilter = new int[4];
    private boolean screenCapture;
    private String bgm;
    private boolean bgmPaused;
    private float bgmVolume = 1f;
    private float micVolume = 1f;
    private float bgmPitch;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        previewView = null;
    }

    public TXCloudVideoView getPreviewView() {
        return previewView;
    }

    /** Starts pushing to url: 0, or -1 for an empty or non-rtmp url. */
    public int startPusher(String url) {
        if (url == null || !url.startsWith("rtmp://")) return -1;
        pushUrl = url;
        pushing = true;
        paused = false;
        if (listener != null) listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, null);
        return 0;
    }

    public void stopPusher() {
        if (!pushing) return;
        pushing = false;
        if (listener != null) listener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_END, null);
    }

    public boolean isPushing() {
        return pushing;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void pausePusher() {
        paused = true;
    }

    public void resumePusher() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public boolean setMirror(boolean enable) {
        mirror = enable;
        return true;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        beautyFilter = new int[]{style, beautyLevel, whiteningLevel, ruddyLevel};
        return true;
    }

    public void startScreenCapture() {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    /** Plays a music file or url over the push: false for an empty path. */
    public boolean playBGM(String path) {
        if (path == null || path.isEmpty()) return false;
        bgm = path;
        bgmPaused = false;
        return true;
    }

    public boolean stopBGM() {
        bgm = null;
        bgmPaused = false;
        return true;
    }

    public boolean pauseBGM() {
        bgmPaused = bgm != null;
        return bgmPaused;
    }

    public boolean resumeBGM() {
        bgmPaused = false;
        return bgm != null;
    }

    public boolean setBGMVolume(float volume) {
        bgmVolume = volume;
        return true;
    }

    public boolean setMicVolume(float volume) {
        micVolume = volume;
        return true;
    }

    public void setBGMPitch(float pitch) {
        bgmPitch = pitch;
    }
}
