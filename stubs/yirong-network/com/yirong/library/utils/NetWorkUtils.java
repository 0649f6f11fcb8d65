// Stand-in for com.yirong.library's NetWorkUtils (not served by the registry): the state of the
// app's network, read from the ConnectivityManager.
package com.yirong.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.Utils;

public class NetWorkUtils {

    public static boolean isNetWorkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** "WIFI", "CMWAP" or "CMNET" (mobile), or "NONE" when not connected. */
    public static String getNetType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        String extra = info.getExtraInfo();
        return extra != null && extra.toLowerCase().contains("wap") ? "CMWAP" : "CMNET";
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
