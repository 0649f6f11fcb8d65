// Stand-in for skin-support's SkinSDCardLoader (not served by the registry): a loader for skins
// kept as files, where the subclass says where a skin's file is and which strategy it answers to.
package skin.support.load;

import android.content.Context;

import java.io.File;

public abstract class SkinSDCardLoader {

    /** The skin's name when its file is there, or null. */
    public String loadSkinInBackground(Context context, String skinName) {
        return new File(getSkinPath(context, skinName)).isFile() ? skinName : null;
    }

    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();
}
