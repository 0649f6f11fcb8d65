package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit box that tells a TextListener of each change of its text.
 */
public class PowerfulEditText extends AppCompatEditText {

    public interface TextListener extends TextWatcher {
    }

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTextListener(TextListener listener) {
        addTextChangedListener(listener);
    }
}
