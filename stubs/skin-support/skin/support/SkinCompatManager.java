// Stand-in for skin-support's SkinCompatManager (not served by the registry): set up once by the
// application; the app's own theme is the default skin. Loading a skin from assets copies
// assets/skins/<name> into the skin folder and records it as the current skin; a loader added for
// another strategy loads the skin's file it names. The app's views are
// plain ones here (see SkinAppCompatDelegateImpl), so none of them change with it.
package skin.support;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import skin.support.load.SkinSDCardLoader;
import skin.support.utils.SkinFileUtils;
import skin.support.utils.SkinPreference;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    private static SkinCompatManager instance;
    private final Context context;
    private final Map<Integer, SkinSDCardLoader> loaders = new HashMap<>();

    private SkinCompatManager(Context context) {
        this.context = context;
    }

    public static SkinCompatManager withoutActivity(Application application) {
        instance = new SkinCompatManager(application);
        SkinPreference.init(application);
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }

    public SkinCompatManager addStrategy(SkinSDCardLoader loader) {
        loaders.put(loader.getType(), loader);
        return this;
    }

    /** Loads the named skin with the assets strategy or an added loader's; other strategies do nothing. */
    public void loadSkin(String skinName, SkinLoaderListener listener, int strategy) {
        SkinSDCardLoader loader = loaders.get(strategy);
        if (strategy != SKIN_LOADER_STRATEGY_ASSETS && loader == null) {
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        if (loader != null ? loader.loadSkinInBackground(context, skinName) == null : !copyFromAssets(skinName)) {
            if (listener != null) {
                listener.onFailed("皮肤资源获取失败");
            }
            return;
        }
        SkinPreference.getInstance().setSkinName(skinName).setSkinStrategy(strategy).commitEditor();
        if (listener != null) {
            listener.onSuccess();
        }
    }

    private boolean copyFromAssets(String skinName) {
        File skin = new File(SkinFileUtils.getSkinDir(context), skinName);
        try (InputStream in = context.getAssets().open("skins/" + skinName); OutputStream out = new FileOutputStream(skin)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Back to the app's own theme: no current skin. */
    public void restoreDefaultTheme() {
        SkinPreference.getInstance().setSkinName("").setSkinStrategy(SKIN_LOADER_STRATEGY_NONE).commitEditor();
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }
}
