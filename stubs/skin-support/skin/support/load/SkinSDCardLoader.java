// Stand-in for skin-support's SkinSDCardLoader (not served by the registry): a loader for skins
// kept as files, where the subclass says where a skin's file is and which strategy it answers to.
package skin.support.load;

import android.content.Context;

public abstract class SkinSDCardLoader {

    protected abstract String getSkinPath(Context context, String skinName);

    public abstract int getType();
}
