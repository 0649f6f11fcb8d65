// Stand-in for Android-PickerView's BasePickerView (not served by the registry): a dialog along the
// bottom of the screen holding the picker's content; the wheels are Android's NumberPickers.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class BasePickerView {
    protected final Context context;
    protected final LinearLayout content;
    protected final LinearLayout wheels;
    private final Dialog dialog;
    private int textSize;
    private int textColor;

    BasePickerView(Context context, boolean outSideCancelable, int bgColor, int textSize, int textColor) {
        this.context = context;
        this.textSize = textSize;
        this.textColor = textColor;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(bgColor);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** A wheel added to the row; text size (sp) and colour apply where NumberPicker takes them (API 29+). */
    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            if (textSize > 0) {
                wheel.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
            }
            if (textColor != 0) {
                wheel.setTextColor(textColor);
            }
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Sets a wheel's range and labels, keeping its value inside the range. */
    static void setValues(NumberPicker wheel, String[] labels, int value) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(0, labels.length - 1));
        wheel.setDisplayedValues(labels.length == 0 ? new String[]{""} : labels);
        wheel.setValue(Math.max(0, Math.min(value, labels.length - 1)));
    }
}
