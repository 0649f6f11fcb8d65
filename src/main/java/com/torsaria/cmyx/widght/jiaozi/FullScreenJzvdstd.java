/*
 * Video player view built on JzvdStd that keeps the parent's behavior unchanged, since its
 * constructor and click handler only pass through to JzvdStd.
 */
package com.torsaria.cmyx.widght.jiaozi;

import android.content.Context;
import android.view.View;

import cn.jzvd.JzvdStd;

public class FullScreenJzvdstd  extends JzvdStd {
    public FullScreenJzvdstd(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
