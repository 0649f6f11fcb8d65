// Stand-in for Umeng share's PlatformConfig (not served by the registry): keeps the WeChat and QQ
// keys and file providers it is given; nothing signs in through it.
package com.umeng.socialize;

public class PlatformConfig {
    private static String weixinId;
    private static String weixinSecret;
    private static String wxFileProvider;
    private static String qqZoneId;
    private static String qqZoneKey;
    private static String qqFileProvider;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setWXFileProvider(String authority) {
        wxFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
