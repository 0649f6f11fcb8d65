/*
 * Activity that sets activity_shop_car as its content view after the base class's onCreate and
 * does nothing else.
 */
package com.torsaria.cmyx.first.game;

import android.os.Bundle;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;

public class ShopCarActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle save) {
        super.onCreate(save);
        setContentView(R.layout.activity_shop_car);

    }
}
