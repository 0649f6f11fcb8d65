// Stand-in for Android-PickerView's TimePickerView (not served by the registry): the custom layout
// (handed to its CustomListener) over a row of wheels for the date and time fields the type turns
// on, kept inside the range; returnData() reports the date on the wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final String[] labels;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private final Calendar date;
    private final int[] firsts = new int[FIELDS.length];
    private boolean filled;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener customListener,
                          boolean[] type, int textSize, boolean outSideCancelable, int bgColor,
                          Calendar date, Calendar start, Calendar end, String[] labels) {
        super(context, outSideCancelable, bgColor, textSize, 0);
        this.listener = listener;
        this.start = start;
        this.end = end;
        this.labels = labels;
        this.date = (Calendar) (date != null ? date : Calendar.getInstance()).clone();
        if (layoutRes != 0) {
            // The custom layout sits above the wheel row here, whereas the library expects the
            // custom layout to contain the container that the wheels are placed in.
            View custom = LayoutInflater.from(context).inflate(layoutRes, content, false);
            content.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        }
        content.addView(wheels);
        for (int i = 0; i < FIELDS.length; i++) {
            if (type == null || (i < type.length && type[i])) {
                // These wheels wrap around once they hold enough values, while the library's time
                // wheels do not cycle unless set to.
                pickers[i] = addWheel();
                pickers[i].setOnValueChangedListener((picker, oldVal, newVal) -> fill());
            }
        }
        fill();
    }

    /** Calls the listener with the date the wheels show. */
    public void returnData() {
        listener.onTimeSelect(date.getTime(), null);
    }

    /** Reads the wheels into the date, keeps it in range, then sets each wheel's values from the fields above it. */
    private void fill() {
        if (filled) {
            int day = date.get(Calendar.DAY_OF_MONTH);
            date.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < FIELDS.length; i++) {
                if (pickers[i] != null) {
                    int value = firsts[i] + pickers[i].getValue();
                    if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                        day = value;
                    } else {
                        date.set(FIELDS[i], value);
                    }
                }
            }
            date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        if (start != null && date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int field = FIELDS[i];
            int first = start != null && sameAbove(start, i) ? start.get(field)
                    : field == Calendar.YEAR ? date.get(field) - 100 : date.getActualMinimum(field);
            int last = end != null && sameAbove(end, i) ? end.get(field)
                    : field == Calendar.YEAR ? date.get(field) + 100 : date.getActualMaximum(field);
            firsts[i] = first;
            String[] values = new String[Math.max(0, last - first + 1)];
            for (int v = 0; v < values.length; v++) {
                int shown = field == Calendar.MONTH ? first + v + 1 : first + v;
                values[v] = shown + (labels != null && i < labels.length && labels[i] != null ? labels[i] : "");
            }
            setValues(pickers[i], values, date.get(field) - first);
        }
        filled = true;
    }

    /** Whether the date matches the bound in every field above field i. */
    private boolean sameAbove(Calendar bound, int i) {
        for (int j = 0; j < i; j++) {
            if (date.get(FIELDS[j]) != bound.get(FIELDS[j])) {
                return false;
            }
        }
        return true;
    }
}
