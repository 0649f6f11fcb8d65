// Stand-in for Umeng share's SHARE_MEDIA (not served by the registry): the platforms the app
// signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ
}
