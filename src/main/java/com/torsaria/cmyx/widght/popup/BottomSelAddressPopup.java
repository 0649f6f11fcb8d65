/*
 * Bottom popup that hosts an address picker from the chihane.jdaddressselector library inside a
 * frame layout, between cancel and save buttons. The picker's selection events go straight to the
 * Activity passed in, not through this popup, and both buttons only dismiss it.
 */
package com.torsaria.cmyx.widght.popup;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import chihane.jdaddressselector.AddressSelector;
import chihane.jdaddressselector.OnAddressSelectedListener;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class BottomSelAddressPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context mContext;
    private final Activity mActivity;

    /**
     * The Activity must implement OnAddressSelectedListener, since bindEvent casts it to that type
     * and would throw ClassCastException otherwise.
     */
    public BottomSelAddressPopup(Activity mActivity, Context mContext) {
        super(mContext);
        this.mActivity = mActivity;
        this.mContext = mContext;
        setPopupGravity(Gravity.BOTTOM);
        bindEvent();
    }

    View view;
    TextView cancel;
    TextView save;
    FrameLayout fragLayout;

    private void bindEvent() {
        cancel = findViewById(R.id.cancel);
        save = findViewById(R.id.save);
        fragLayout = findViewById(R.id.frag_layout);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);

        // The picker is created in code and its view added to the frame, so each popup instance
        // gets its own picker.
        AddressSelector addressSelector = new AddressSelector(mContext);
        addressSelector.setOnAddressSelectedListener((OnAddressSelectedListener) mActivity);
        fragLayout.addView(addressSelector.getView());
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_sel_address);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.cancel) {
            dismiss();
        } else if (i == R.id.save) {
            dismiss();
        }
    }
}
