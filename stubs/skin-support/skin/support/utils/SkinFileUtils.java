// Stand-in for skin-support's SkinFileUtils (not served by the registry): the folder skins are
// kept in, made when first asked for.
package skin.support.utils;

import android.content.Context;

import java.io.File;

public class SkinFileUtils {

    public static String getSkinDir(Context context) {
        File dir = new File(context.getCacheDir(), "skins");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
