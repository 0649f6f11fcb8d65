/*
 * Shows a screen with the layout activity_view_card and no further behaviour.
 */
package com.torsaria.cmyx.order;

import android.os.Bundle;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;

public class ViewCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_card);
    }


}
