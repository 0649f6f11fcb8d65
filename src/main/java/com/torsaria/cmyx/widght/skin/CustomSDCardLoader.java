/*
 * Skin loader that finds a skin by its file name inside the skin-support library's skin directory
 * and registers under its own strategy id.
 */
package com.torsaria.cmyx.widght.skin;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;
import skin.support.utils.SkinFileUtils;

public class CustomSDCardLoader extends SkinSDCardLoader {

    /**
     * Strategy id that this loader reports from getType.
     */
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;
    @Override
    protected String getSkinPath(Context context, String skinName) {
        return new File(SkinFileUtils.getSkinDir(context), skinName).getAbsolutePath();
    }
    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }
}
