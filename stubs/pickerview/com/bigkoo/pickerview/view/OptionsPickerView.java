// Stand-in for Android-PickerView's OptionsPickerView (not served by the registry): a title bar
// with cancel and confirm over one or two wheels of options (each item shown by its toString());
// confirm reports the chosen positions and closes.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/**
 * At most two wheels, and the third position is always reported as 0, unlike the library's view,
 * which can drive three linked wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final boolean restoreItem;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1;
    private List<List<T>> options2;
    private int select1;
    private int select2;

    public OptionsPickerView(Context context, OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener,
                      String title, int titleColor, int titleBgColor, int cancelColor, int submitColor, int bgColor,
                      int textSize, int textColorCenter, boolean restoreItem, int select1, int select2) {
        super(context, true, bgColor, textSize, textColorCenter);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        this.restoreItem = restoreItem;
        this.select1 = select1;
        this.select2 = select2;
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(titleBgColor);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = barText("取消", cancelColor, Gravity.START);
        TextView titleView = barText(title, titleColor, Gravity.CENTER);
        TextView submit = barText("确定", submitColor, Gravity.END);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(submit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        content.addView(bar);
        content.addView(wheels);
        // NumberPicker wheels wrap around once they hold enough values, while the library's wheels
        // do not cycle unless asked to.
        wheel1 = addWheel();
        wheel2 = addWheel();
        cancel.setOnClickListener(v -> dismiss());
        submit.setOnClickListener(v -> {
            selectListener.onOptionsSelect(wheel1.getValue(), options2 == null ? 0 : wheel2.getValue(), 0, v);
            dismiss();
        });
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(restoreItem ? 0 : wheel2.getValue());
            changed();
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> changed());
    }

    private TextView barText(String text, int color, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setGravity(gravity);
        return view;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
        setValues(wheel1, labels(options1), select1);
        wheel2.setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        fillSecond(select2);
    }

    private void fillSecond(int value) {
        if (options2 != null) {
            int first = wheel1.getValue();
            setValues(wheel2, labels(first < options2.size() ? options2.get(first) : null), value);
        }
    }

    private void changed() {
        if (changeListener != null) {
            changeListener.onOptionsSelectChanged(wheel1.getValue(), options2 == null ? 0 : wheel2.getValue(), 0);
        }
    }

    /**
     * Items are shown by String.valueOf, so an item implementing the library's IPickerViewData
     * does not get its getPickerViewText() shown as it would in the library.
     */
    private static <T> String[] labels(List<T> items) {
        if (items == null) {
            return new String[0];
        }
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        return labels;
    }
}
