/*
 * Bare screen that only inflates the replacement-details layout; it extends AppCompatActivity
 * directly, so none of BaseActivity's shared setup applies.
 */
package com.torsaria.cmyx.order.alteration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torsaria.cmyx.R;

public class ReplacementDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replacement_details);
    }
}
