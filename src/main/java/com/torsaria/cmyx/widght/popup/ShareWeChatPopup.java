/*
 * A centred popup that shows itself once built and then binds its views; only cancel is wired
 * here, to dismiss it, and the public share, content and layout views are left for the caller to
 * set up.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class ShareWeChatPopup extends BasePopupWindow implements View.OnClickListener {

    private final Context context;
    public RelativeLayout contentLayout;
    public TextView share;
    public TextView content;
    public ImageView cancel;

    public ShareWeChatPopup(Context context) {
        super(context);
        this.context = context;
        // Shown before findbyid runs, so the caller gets a visible popup whose view fields are
        // ready once the constructor returns.
        showPopupWindow(Gravity.CENTER);

        findbyid();
    }

    private void findbyid() {
        content = findViewById(R.id.content);
        share = findViewById(R.id.share);
        contentLayout = findViewById(R.id.content_layout);
        cancel = findViewById(R.id.cancel);

        cancel.setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_share_wechat);
    }

    /**
     * Only cancel is handled; share clicks go to whatever listener the caller sets.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                this.dismiss();
                break;
        }
    }
}
