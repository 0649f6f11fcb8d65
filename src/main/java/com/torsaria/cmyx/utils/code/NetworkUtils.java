package com.torsaria.cmyx.utils.code;

/**
 * The app's network state; hands on to utilcode's NetworkUtils.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isConnected() {
        return com.blankj.utilcode.util.NetworkUtils.isConnected();
    }
}
