package com.torsaria.cmyx.widght.sku;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The row of a specification's values in the SKU popup: values wrap onto new lines, keeping their
 * margins (zhy's FlowLayout does the layout).
 */
public class FlowLayout extends com.zhy.view.flowlayout.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
