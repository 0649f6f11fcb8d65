/*
 * Bottom-anchored popup that collects a free-text reason and hands it to a registered callback
 * when confirm is tapped. The constructor looks up the views right after super(context), which
 * relies on the content view from onCreateContentView already being in place, then wires cancel
 * and confirm to onClick. Cancel dismisses, while confirm only forwards the text from content and
 * does not dismiss.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;

import razerdp.basepopup.BasePopupWindow;

public class ExchangeReasonPop extends BasePopupWindow implements View.OnClickListener {

    private TextView content;
    private CheckBox checkReason;

    private OnSelTitleSelCallBack onSelTitleSelCallBack;


    public ExchangeReasonPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        findbyid();
    }

    private void findbyid() {

        TextView title = (TextView) findViewById(R.id.title);
        TextView cancel = (TextView) findViewById(R.id.cancel);
        RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        checkReason = (CheckBox) findViewById(R.id.check_reason);
        content = (TextView) findViewById(R.id.content);
        TextView confirm = (TextView) findViewById(R.id.confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // keep the reason box always checked
        checkReason.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking snaps the box back to checked. The nested setChecked(true) re-enters
                // this listener with isChecked true and does nothing, so there is no loop. The
                // starting state still comes from the layout.
                if (!isChecked) checkReason.setChecked(true);
            }
        });

    }


    private String getReason() {
        // Reads the text when confirm is tapped, so it reflects whatever is shown at that moment.
        // An empty field gives an empty string.
        return content.getText().toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismiss();
                break;

            case R.id.confirm://返回原因
                // With no callback registered, the tap does nothing at all.
                if (onSelTitleSelCallBack != null)
                    onSelTitleSelCallBack.onSelTitle(getReason());
                break;

        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_exchange_reason_pop);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        // Slides vertically from offset 1 to 0 over 500 ms, entering from below to match the
        // BOTTOM gravity. The dismiss animation reverses it.
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    public void setOnSelTitleSelCallBack(OnSelTitleSelCallBack onSelTitleSelCallBack) {
        this.onSelTitleSelCallBack = onSelTitleSelCallBack;
    }


    public interface OnSelTitleSelCallBack {
        public void onSelTitle(String selTitle);
    }

}
