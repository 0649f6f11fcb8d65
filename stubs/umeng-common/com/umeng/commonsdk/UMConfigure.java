// Stand-in for Umeng's UMConfigure: the served com.umeng.umsdk:common 9.3.8 fails bytecode
// verification under Robolectric's instrumentation (no stack map frames). Analytics are not
// rebuilt: it keeps the keys it is given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;

    public static void preInit(Context context, String appkey, String channel) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        preInit(context, appkey, channel);
    }
}
