/*
 * Bottom sheet offering three login choices. All three rows share one click handler, which passes
 * the tapped view to the caller's OnClickEvent and then closes the sheet, so the caller tells the
 * choices apart by view id. The sheet slides up from the bottom in 200 ms and back down in 300 ms.
 * A show call while it is already visible is ignored.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class OtherLoginPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context context;
    private LinearLayout leftBtnLinear;
    private LinearLayout rightBtnLinear;
    private LinearLayout phoneBtnLinear;
    public OnClickEvent onClickEvent;
    public OtherLoginPopup(Context context, OnClickEvent onClickEvent) {
        super(context);
        this.context=context;
        this.onClickEvent = onClickEvent;
        setPopupGravity(Gravity.BOTTOM);
        // Must come after super, which has built the content view from onCreateContentView, so
        // that findViewById can find the rows.
        findbyid();
    }

    private void findbyid() {
        leftBtnLinear = (LinearLayout) findViewById(R.id.login_qq);
        rightBtnLinear = (LinearLayout) findViewById(R.id.login_weixin);
        phoneBtnLinear = (LinearLayout) findViewById(R.id.login_phone);

        leftBtnLinear.setOnClickListener(this);
        rightBtnLinear.setOnClickListener(this);
        phoneBtnLinear.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0f, 0f, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1.0f, 300);
    }

    @Override
    public void showPopupWindow() {
        if (!isShowing()) {
            super.showPopupWindow();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_other_login);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss, so it still sees the sheet as showing; onClickEvent
        // must be non-null.
        onClickEvent.onClick(v);
        dismiss();
    }

    public interface OnClickEvent {
        void onClick(View v);
    }
}
