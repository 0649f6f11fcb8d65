/*
 * Shows a centered confirmation popup with a tip message. Its confirm button finishes the hosting
 * activity and then closes the popup. Outside taps and the back key are turned off, which leaves
 * the confirm button as the user's way to close it.
 */
package com.torsaria.cmyx.widght.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class AffirmPopup extends BasePopupWindow {


    public AffirmPopup(Activity activity, String tipText) {
        super(activity);
        setPopupGravity(Gravity.CENTER);
        setOutSideDismiss(false);
        setBackPressEnable(false);
        dismissWithOutAnimate();
        TextView tipView = (TextView) findViewById(R.id.tipView);
        TextView determine = (TextView) findViewById(R.id.determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                AffirmPopup.this.dismiss();
            }
        });
        tipView.setText(tipText);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.affirm_popup);
    }
}
