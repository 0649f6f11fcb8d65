package com.torsaria.cmyx.app.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;

/**
 * The launcher: shows the splash picture, then hands on to MainActivity and closes.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
