/*
 * Package-private popup that supplies no content view: onCreateContentView returns null and the
 * constructor only calls super.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.View;

import razerdp.basepopup.BasePopupWindow;

class GamePasswordPopup extends BasePopupWindow {
    public GamePasswordPopup(Context context) {
        super(context);

    }

    @Override
    public View onCreateContentView() {
        return null;
    }
}
