/*
 * Shows the activity_store_result_commodity layout and does no further setup.
 */
package com.torsaria.cmyx.store.store_search;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsaria.cmyx.R;

public class StoreResultCommodityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_result_commodity);
    }
}
