/*
 * Centred prompt with a title, an optional subtitle and two buttons. Either button passes the
 * tapped view to the caller's OnClickEvent and then closes the dialog, so the caller tells left
 * from right by view id. One constructor keeps the layout's own texts. The other sets all four
 * texts and hides the subtitle when its text is empty. Getters and setters change the texts later,
 * and a show call while already visible is ignored.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.code.StringUtils;

import razerdp.basepopup.BasePopupWindow;

public class ReminderPopup extends BasePopupWindow implements View.OnClickListener {
    private final Context context;

    private TextView rightBtn;
    private TextView subtitle;
    private TextView leftBtn;
    private View cutOff;
    private TextView title;
    public OnClickEvent onClickEvent;

    /**
     * Keeps whatever texts the dialog_hint layout declares; use the setters to change them.
     */
    public ReminderPopup(Context context, OnClickEvent onClickEvent) {
        super(context);
        this.context = context;
        this.onClickEvent = onClickEvent;
        setPopupGravity(Gravity.CENTER);
        findbyid();
    }

    public ReminderPopup(Context context, OnClickEvent onClickEvent, String t, String s, String left, String right) {
        super(context);
        this.context = context;
        this.onClickEvent = onClickEvent;
        setPopupGravity(Gravity.CENTER);
        // The views must be looked up before the texts below can be set.
        findbyid();
        title.setText(t);
        subtitle.setText(s);
        leftBtn.setText(left);
        rightBtn.setText(right);
        // Only this constructor changes the subtitle's visibility. setSubtitleText changes the
        // text but leaves visibility as set here. For example, with s empty the subtitle is
        // hidden, and a later setSubtitleText("x") stays invisible.
        if (StringUtils.isEmpty(s)) {
            subtitle.setVisibility(View.GONE);
        } else {
            subtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the view's current text, so it reflects the most recent setter or constructor value.
     */
    public String getTitleText() {
        return title.getText().toString();
    }

    public void setTitleText(String s) {
        title.setText(s);
    }

    public String getSubtitleText() {
        return subtitle.getText().toString();
    }

    public void setSubtitleText(String s) {
        subtitle.setText(s);
    }

    public String getLeftBtnText() {
        return leftBtn.getText().toString();
    }

    public void setLeftBtnText(String s) {
        leftBtn.setText(s);
    }

    public String getRightBtnText() {
        return rightBtn.getText().toString();
    }

    public void setRightBtnText(String s) {
        rightBtn.setText(s);
    }

    private void findbyid() {
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        cutOff = findViewById(R.id.cut_off);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn = (TextView) findViewById(R.id.right_btn);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(1.0f, 0f, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0f, 1.0f, 500);
    }

    @Override
    public void showPopupWindow() {
        if (!isShowing()) {
            super.showPopupWindow();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.dialog_hint);
    }

    @Override
    public void onClick(View v) {
        // The callback runs before dismiss; onClickEvent must be non-null.
        onClickEvent.onClick(v);
        dismiss();
    }

    public interface OnClickEvent {
        void onClick(View v);
    }
}
