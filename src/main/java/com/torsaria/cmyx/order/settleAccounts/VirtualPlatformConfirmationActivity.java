/*
 * Inflates activity_virtual_platform_confirmation as the content view and adds no state, listeners
 * or data loading of its own.
 */
package com.torsaria.cmyx.order.settleAccounts;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsaria.cmyx.R;

public class VirtualPlatformConfirmationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_platform_confirmation);
    }
}
