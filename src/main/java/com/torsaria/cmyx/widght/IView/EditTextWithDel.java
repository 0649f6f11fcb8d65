/*
 * An AppCompatEditText subclass that adds no behaviour; its single constructor takes the
 * attributes given by XML inflation.
 */
package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's input box.
 */
public class EditTextWithDel extends AppCompatEditText {

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
