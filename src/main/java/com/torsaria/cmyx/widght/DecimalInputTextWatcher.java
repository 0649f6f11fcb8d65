package com.torsaria.cmyx.widght;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an amount field to at most the given number of digits after the decimal point.
 */
public class DecimalInputTextWatcher implements TextWatcher {
    private final EditText editText;
    private final int decimalDigits;

    public DecimalInputTextWatcher(EditText editText, int decimalDigits) {
        this.editText = editText;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        if (dot >= 0 && text.length() - dot - 1 > decimalDigits) {
            s.delete(dot + decimalDigits + 1, text.length());
        }
    }

    /** Two digits after the point, as for money. */
    public DecimalInputTextWatcher(EditText editText) {
        this(editText, 2);
    }
}
