package com.torsaria.cmyx.utils.mingw;

import android.app.Activity;
import android.view.View;

/**
 * Status bar text colour: dark text on a light bar, or light text on a dark one.
 */
public class OS_StatusBarUtil {

    public static void setImmersiveStatusBar(Activity activity, boolean darkText) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
