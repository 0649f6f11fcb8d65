// Stand-in for skin-support's SkinCompatManager (not served by the registry): set up once by the
// application; the app's own theme is the default skin.
package skin.support;

import android.app.Application;

public class SkinCompatManager {
    private static SkinCompatManager instance;
    public static SkinCompatManager withoutActivity(Application application) {
        instance = new SkinCompatManager();
        return instance;
    }

    public static SkinCompatManager getInstance() {
        return instance;
    }
}
