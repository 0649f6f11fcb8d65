/*
 * Screen with a toolbar, a list and a refresh layout. onCreate inflates the layout, looks up the
 * views, hides the menu button, wires the back button to close the activity, and then stores the
 * mid extra from the launching intent.
 */
package com.torsaria.cmyx.commodity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProjectPageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String KEY = "ProjectPageActivity";
    /**
     * Extra key for the id; because it is built from KEY, it reads ProjectPageActivity_mid.
     */
    public static final String KEY_mid = KEY + "_mid";
    /**活动界面 > ad item id*/
    private int mid;
    private FrameLayout toolbar;
    private ImageView returnPager;
    private ImageView toolbarBg;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_page);
        initView();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra leaves mid at 0.
        mid = intent.getIntExtra(KEY_mid, 0);
    }

    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        // The menu button is hidden, so return_pager is the only toolbar view with a click
        // listener.
        navMenu.setVisibility(View.GONE);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onClick(View v) {
        // Only return_pager is handled; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
        }
    }
}
