/*
 * Shared constants used across the app: integer status codes, a fast-click interval, share-target
 * names, and string keys for stored data and a broadcast action. Interface fields are implicitly
 * public static final, so each value is fixed when compiled and cannot change at runtime. Callers
 * compare the string keys by value, so two constants must not hold the same text unless they are
 * meant to name the same entry.
 */
package com.torsaria.cmyx.app.api;

public interface Constants {
    /**
     * 消息
     */
    int MESSAGE = 200;
    /**
     * MESSAGE, OPEN, CLOSE and ERROR are distinct integers, so they can be compared with == or
     * used as switch cases.
     */
    int OPEN = 100;
    int CLOSE = 300;
    int ERROR = 400;
    int FAST_CLICK_DELAY_TIME = 1000;  // 快速点击间隔
    String WX_APP_ID = "YOUR_WX_APP_ID";
    String WEIXIN = "WEIXIN";
    String WEIXIN_CIRCLE = "WEIXIN_CIRCLE";
    String QQ = "QQ";
    String QZONE = "QZONE";
    String LOCAL_PICTURE = "LOCAL_PICTURE";
    String UN_RAEAD_NUM_KEY = "UN_RAEAD_NUM_KEY";

    String jWebSocketConnectionStatusReceiver = "com.torsaria.cmyx.jWebSocketConnectionStatusReceiver";
    String IsFirstEntryCmyx = "IsFirstEntryCmyx";
    String recentSearchList = "recentSearch";
    String orderSearchHistory = "orderSearchHistory";
    String followStoresSearchHistory = "followStoresSearchHistory";
    String topCategoricalData = "homeCategoricalData";
    String homeRecentlySearched = "homeRecentlySearched";
    String recentlySearchedStores = "recentlySearchedStores";
    String localMessage = "localMessage";
    String jWebSocketConnectionStatus = "JWebSocketConnectionStatus";
    String i_mid = "intent_mid";
}
