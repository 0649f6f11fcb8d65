package com.torsaria.cmyx.app.api;

import android.view.View;

public interface Apis {

    interface OnItemClickEvent {
        void itemEvent(View view, int position);
    }
}
