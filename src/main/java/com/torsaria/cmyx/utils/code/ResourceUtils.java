package com.torsaria.cmyx.utils.code;

/**
 * The app's resource helpers; hands on to utilcode's ResourceUtils.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String readAssets2String(final String assetsFilePath) {
        return com.blankj.utilcode.util.ResourceUtils.readAssets2String(assetsFilePath);
    }
}
