/*
 * Static reads and writes of the app's default shared preferences, each forwarding to the
 * same-named method of utilcode's SPStaticUtils, which owns the store. A value written by put is
 * what later get, contains and remove calls see under the same key. The put overloads take a
 * boolean, a String or an int.
 */
package com.torsaria.cmyx.utils.code;

/**
 * The app's default shared preferences; hands on to utilcode's SPStaticUtils.
 */
public final class SPStaticUtils {

    private SPStaticUtils() {
    }

    public static void put(final String key, final boolean value) {
        com.blankj.utilcode.util.SPStaticUtils.put(key, value);
    }

    /**
     * With no default given, a missing key yields whatever utilcode's own getString returns for
     * it.
     */
    public static String getString(final String key) {
        return com.blankj.utilcode.util.SPStaticUtils.getString(key);
    }

    public static boolean getBoolean(final String key) {
        return com.blankj.utilcode.util.SPStaticUtils.getBoolean(key);
    }

    public static void put(final String key, final String value) {
        com.blankj.utilcode.util.SPStaticUtils.put(key, value);
    }

    public static boolean contains(final String key) {
        return com.blankj.utilcode.util.SPStaticUtils.contains(key);
    }

    /**
     * defaultValue is what the caller gets when the key has no stored value.
     */
    public static String getString(final String key, final String defaultValue) {
        return com.blankj.utilcode.util.SPStaticUtils.getString(key, defaultValue);
    }

    public static void remove(final String key) {
        com.blankj.utilcode.util.SPStaticUtils.remove(key);
    }

    /**
     * defaultValue is what the caller gets when the key has no stored value.
     */
    public static boolean getBoolean(final String key, final boolean defaultValue) {
        return com.blankj.utilcode.util.SPStaticUtils.getBoolean(key, defaultValue);
    }

    public static void put(final String key, final int value) {
        com.blankj.utilcode.util.SPStaticUtils.put(key, value);
    }

    public static int getInt(final String key, final int defaultValue) {
        return com.blankj.utilcode.util.SPStaticUtils.getInt(key, defaultValue);
    }
}
