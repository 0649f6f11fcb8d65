/*
 * A transparent popup anchored top-left that shows a fixed purchasing message in its text view.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class BookmarkPopup extends BasePopupWindow {

    public BookmarkPopup(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setPopupGravity(Gravity.LEFT | Gravity.TOP);
        // The content view already exists here, created from bookmark_popup, so its text view can
        // be filled in the constructor.
        TextView text = findViewById(R.id.text);
        text.setText("zz 正在购买");
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.bookmark_popup);
    }
}
