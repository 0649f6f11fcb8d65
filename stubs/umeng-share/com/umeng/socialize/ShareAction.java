// Stand-in for Umeng share's ShareAction (not served by the registry; WeChat and QQ are outside
// services): shares to this device's account of the platform. The share completes (onStart, then
// onResult, on the main thread, as the SDK's callbacks come) and stays the platform's last share,
// which lastShare(platform) gives.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.EnumMap;
import java.util.Map;

public class ShareAction {
    private static final Map<SHARE_MEDIA, ShareAction> shares = new EnumMap<>(SHARE_MEDIA.class);

    private final Handler main = new Handler(Looper.getMainLooper());
    private SHARE_MEDIA platform;
    private String text;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    /** What was last shared to the platform; null before any share. */
    public static synchronized ShareAction lastShare(SHARE_MEDIA platform) {
        return shares.get(platform);
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        synchronized (ShareAction.class) {
            shares.put(platform, this);
        }
        if (listener != null) {
            main.post(() -> {
                listener.onStart(platform);
                listener.onResult(platform);
            });
        }
    }

    public UMWeb getWeb() {
        return web;
    }

    public String getText() {
        return text;
    }
}
