// Stand-in for Tencent LiteAV's TXLivePlayer (not served by the registry): no decoder or network
// here; it keeps the view, modes and URL it is given and reports the start of play.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int RENDER_MODE_FULL_FILL_SCREEN = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    public static final int RENDER_ROTATION_PORTRAIT = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private int renderMode;
    private int renderRotation;
    private String playUrl;
    private boolean paused;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Starts playing url; 0 on success, -1 for an empty url. */
    public int startPlay(String url, int playType) {
        if (url == null || url.isEmpty()) return -1;
        playUrl = url;
        if (listener != null) listener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, null);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        return 0;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPlaying() {
        return playUrl != null && !paused;
    }

    public String getPlayUrl() {
        return playUrl;
    }

}
