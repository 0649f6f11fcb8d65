// Stand-in for skin-support's SkinPreference (not served by the registry): the current skin's name
// and strategy, kept in the app's preferences.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the current skin's name and strategy in private preferences; setters stage changes on one
 * shared editor, which commitEditor applies, and init must run before getInstance returns
 * non-null.
 */
public class SkinPreference {
    private static SkinPreference instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private SkinPreference(Context context) {
        preferences = context.getSharedPreferences("meta-data", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void init(Context context) {
        instance = new SkinPreference(context.getApplicationContext());
    }

    public static SkinPreference getInstance() {
        return instance;
    }

    public String getSkinName() {
        return preferences.getString("skin-name", "");
    }

    public SkinPreference setSkinName(String skinName) {
        editor.putString("skin-name", skinName);
        return this;
    }

    public int getSkinStrategy() {
        return preferences.getInt("skin-strategy", -1);
    }

    public SkinPreference setSkinStrategy(int strategy) {
        editor.putInt("skin-strategy", strategy);
        return this;
    }

    public void commitEditor() {
        editor.apply();
    }
}
