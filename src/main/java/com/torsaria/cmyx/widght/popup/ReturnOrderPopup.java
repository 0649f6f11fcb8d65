/*
 * Centred notice shown over ReturnDetailsActivity with a single back button. Tapping it posts a
 * PagerMsg on the default EventBus, starts MainActivity from the stored activity and closes the
 * popup. Showing is skipped when no activity was given.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.order.ReturnDetailsActivity;

import org.greenrobot.eventbus.EventBus;

import razerdp.basepopup.BasePopupWindow;

public class ReturnOrderPopup extends BasePopupWindow {
    private final ReturnDetailsActivity activity;

    public ReturnOrderPopup(ReturnDetailsActivity context) {
        super(context);
        this.activity = context;
        setPopupGravity(Gravity.CENTER);
        TextView backButton = (TextView) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before MainActivity starts, so only subscribers already registered at
                // this moment receive it; the message carries "IMFragment" and 3.
                EventBus.getDefault().post(new PagerMsg("IMFragment", 3));
                activity.startActivity(new Intent(activity, MainActivity.class));
                dismiss();
            }
        });
    }


    @Override
    public void showPopupWindow() {
        // A null activity means there is no host screen, so the show is dropped without notice.
        if (activity == null) {
            return;
        }
        super.showPopupWindow();
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.return_order_popup);
    }
}
