/*
 * Plays the single video named by the Intent's "key" in a JiaoZi player and starts it at once. The
 * poster comes from a local thumbnail for /storage paths, or from the key with a query appended.
 * Playback is paused on stop and resumed on restart.
 */
package com.torsaria.cmyx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.TreeUtils;
import com.torsaria.cmyx.widght.jiaozi.MyJzvdStd;

public class VideoPreviewActivity extends BaseActivity {


    private String key;
    private Context context;
    private MyJzvdStd jzvd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        context = this;
        initStatusbar();
        initView();
        getIntentData();
        setJzvd();
    }

    private void setJzvd() {
        String url = key;
        String thumbUrl = null;
        Object videoThumb = null;
        if (key.startsWith("/storage")) {
            videoThumb = TreeUtils.getVideoThumb(key);
        } else {
            // The key is used directly as the video URL here, so a remote key must already be a
            // full URL.
            thumbUrl = url + "?vframe/jpg/offset/0";
        }

        // The ternary takes videoThumb whenever it is non-null, otherwise thumbUrl.
        Glide.with(context).load(videoThumb==null ? thumbUrl:videoThumb).into(jzvd.posterImageView);
        jzvd.setUp(url, "");
        // Simulates a tap on the start button, so playback begins without user input.
        jzvd.startButton.performClick();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
    }

    private void initView() {
        jzvd = findViewById(R.id.jzvd);

    }

    @Override
    protected void onStop() {
        super.onStop();
        MyJzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only a stop, so it pairs with the pause done in onStop.
        MyJzvdStd.goOnPlayOnResume();
    }
}
