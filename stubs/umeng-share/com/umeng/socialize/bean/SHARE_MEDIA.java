// Stand-in for Umeng share's SHARE_MEDIA (not served by the registry): the platforms the app
// signs in with and shares to, and those its share listeners name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    QQ,
    WEIXIN_CIRCLE,
    QZONE,
    MORE,
    SMS,
    EMAIL,
    FLICKR,
    FOURSQUARE,
    TUMBLR,
    POCKET,
    PINTEREST,
    INSTAGRAM,
    GOOGLEPLUS,
    YNOTE,
    EVERNOTE
}
