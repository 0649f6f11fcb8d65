/*
 * Centred dialog that reads an integer quantity from a text field and passes it to a registered
 * OnConfirmCallback. Cancel just closes the dialog. Confirm parses the text, calls the callback
 * with num, hides the soft keyboard if it is showing, and closes. num keeps its value across
 * confirms, so input that fails the check reuses the last accepted value, or 1 at first. With no
 * callback set, confirm only dismisses.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;

import java.util.regex.Pattern;

import razerdp.basepopup.BasePopupWindow;

public class QuantityPopup extends BasePopupWindow implements View.OnClickListener {

    private EditText editText;
    private OnConfirmCallback onConfirmCallback;
    private int num = 1;//默认为1
    private TextView textView, confirm, cancel;
    private final Context context;

    public QuantityPopup(Context context) {
        super(context);
        this.context = context;
        // Views are looked up right after super, which has already created the content view.
        findbyid();
        setPopupGravity(Gravity.CENTER);
    }

    private void findbyid() {
        textView = (TextView) findViewById(R.id.text);
        editText = (EditText) findViewById(R.id.edit);
        confirm = (TextView) findViewById(R.id.confirm);
        cancel = (TextView) findViewById(R.id.cancel);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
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
    public View onCreateContentView() {
        return createPopupById(R.layout.quantity_popup);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                // Nothing is parsed or reported when no callback has been registered.
                if (onConfirmCallback != null) {
                    String numStr = editText.getText().toString();
                    // matches() needs the whole text to fit: an optional minus sign followed only
                    // by digits. "42" and "-3" pass. "", " 5", "4.5" and "+7" fail and leave num
                    // unchanged, so it is 1 on first use. Leading zeros are accepted: "007" gives
                    // 7.
                    if (Pattern.compile("^-?[0-9]+").matcher(numStr).matches()) {
                        try {
                            // Digit strings too large for int end up as Integer.MAX_VALUE in the
                            // catch, and negative ones like "-99999999999" as Integer.MIN_VALUE.
                            num = Integer.parseInt(numStr);
                        } catch (NumberFormatException e) {
                            // 超出int范围时取最大值或最小值
                            num = numStr.startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                        }
                    }
                    // The value passed may be zero, negative or clamped to an int limit, so the
                    // callback does any range checking.
                    onConfirmCallback.confirm(num);
                    // The keyboard check needs an Activity, which is resolved from the stored
                    // context.
                    if (KeyboardUtils.isSoftInputVisible(ActivityUtils.getActivityByContext(context))) {
                        KeyboardUtils.hideSoftInput(editText);
                    }
                }
                dismiss();
                break;
        }
    }

    /**
     * Can be set or replaced at any time before confirm; setting null disables the parse and
     * callback path.
     */
    public void setOnConfirmCallback(OnConfirmCallback onConfirmCallback) {
        this.onConfirmCallback = onConfirmCallback;
    }

    public interface OnConfirmCallback {
        void confirm(int quantity);
    }
}
