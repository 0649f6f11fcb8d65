/*
 * Screen that shows a fixed layout under a translucent status bar and closes itself when the
 * return icon is tapped.
 */
package com.torsaria.cmyx.first;

import android.os.Bundle;
import android.view.View;

import com.jaeger.library.StatusBarUtil;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;

public class MerchantsSettledActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchants_settled);

        // An alpha of 0 and no offset view let the layout draw under a fully transparent status
        // bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        findViewById(R.id.return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
