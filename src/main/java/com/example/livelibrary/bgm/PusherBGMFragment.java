package com.example.livelibrary.bgm;

import androidx.fragment.app.Fragment;

/**
 * The background-music panel of the push screen: what it chooses (a track, pause, resume, stop,
 * volumes, pitch) goes to the callback, which hands it to the pusher.
 */
public class PusherBGMFragment extends Fragment {
    private OnBGMControllCallback callback;

    public void setBGMControllCallback(OnBGMControllCallback callback) {
        this.callback = callback;
    }

    public interface OnBGMControllCallback {
        void onStartPlayBGM(String url, int loopTimes, boolean isOnline);

        void onResumeBGM();

        void onPauseBGM();

        void onStopBGM();

        void onBGMVolumeChange(float volume);

        void onMICVolumeChange(float volume);

        void onBGMPitchChange(float pitch);
    }
}
