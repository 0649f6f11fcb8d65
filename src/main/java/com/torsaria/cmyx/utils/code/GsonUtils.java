/*
 * Static JSON conversions that pass their arguments unchanged to the library, so the Gson settings
 * in use are the library's.
 */
package com.torsaria.cmyx.utils.code;

import java.lang.reflect.Type;

/**
 * The app's JSON helpers; hands on to utilcode's GsonUtils.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static String toJson(final Object object) {
        return com.blankj.utilcode.util.GsonUtils.toJson(object);
    }

    public static String toJson(final Object src, final Type typeOfSrc) {
        return com.blankj.utilcode.util.GsonUtils.toJson(src, typeOfSrc);
    }

    /**
     * The Type form serves generic targets such as a list of some class, which a Class argument
     * cannot express because of erasure.
     */
    public static <T> T fromJson(final String json, final Type type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }

    public static <T> T fromJson(final String json, final Class<T> type) {
        return com.blankj.utilcode.util.GsonUtils.fromJson(json, type);
    }
}
