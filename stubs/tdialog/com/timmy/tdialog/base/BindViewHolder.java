// Stand-in for TDialog's BindViewHolder (not served by the registry): holds the dialog's view for
// the click listener.
package com.timmy.tdialog.base;

import android.view.View;

public class BindViewHolder {
    public final View bindView;

    public BindViewHolder(View bindView) {
        this.bindView = bindView;
    }
}
