/*
 * A RecyclerView subclass with no behaviour of its own; its two constructors cover creation from
 * code and inflation from XML.
 */
package com.torsaria.cmyx.widght.IView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView that popups list their rows in.
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
