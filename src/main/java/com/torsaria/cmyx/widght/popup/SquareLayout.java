/*
 * LinearLayout that measures itself as a square by passing one measure spec for both axes: the
 * width spec when horizontal, the height spec when vertical.
 */
package com.torsaria.cmyx.widght.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {
    public SquareLayout(Context context) {
        this(context,null);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int orientation = getOrientation();
        // Example: horizontal with an exact 300px width spec measures 300 by 300, whatever height
        // the parent offered.
        if (orientation == LinearLayout.HORIZONTAL){
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
    }

}
