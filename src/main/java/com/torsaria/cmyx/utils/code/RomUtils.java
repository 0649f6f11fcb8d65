package com.torsaria.cmyx.utils.code;

/**
 * The device's ROM; hands on to utilcode's RomUtils.
 */
public final class RomUtils {

    private RomUtils() {
    }

    public static com.blankj.utilcode.util.RomUtils.RomInfo getRomInfo() {
        return com.blankj.utilcode.util.RomUtils.getRomInfo();
    }
}
