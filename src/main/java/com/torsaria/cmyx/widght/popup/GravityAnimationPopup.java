/*
 * Popup showing one text label from popup_animate, updated through setText; a show request made
 * while it is already visible is ignored.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class GravityAnimationPopup extends BasePopupWindow {

    private final TextView textView;


    public GravityAnimationPopup(Context context) {
        super(context);
        // Looked up right after super(context), which assumes the content view already exists.
        textView = findViewById(R.id.tv_animate_info);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_animate);
    }


    @Override
    public void showPopupWindow() {
        // Repeated show requests made while the popup is visible are dropped here and never reach
        // the library.
        if (isShowing()) return;
        super.showPopupWindow();
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
