/*
 * Shows a product's comments in three tabs, each backed by a CommentListFragment for the same gid
 * with its own type value of 0, 1 or 2. onCreate looks up the views, reads gid from the launching
 * Intent and then builds the fragments, tabs and pager. getIntentData must run before initData,
 * otherwise every fragment is created with the default gid of 0. Tab taps set the pager page and a
 * TabLayoutOnPageChangeListener selects the matching tab on swipe, which keeps the two in step in
 * both directions.
 */
package com.torsaria.cmyx.commodity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.ExamplePagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import java.util.ArrayList;

public class BabyEvaluationActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY = "BabyEvaluationActivity";

    private ArrayList<String> mDataList;
    private ViewPager mVp;
    private TabLayout mTl;
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    ArrayList<Fragment> pager = new ArrayList<>();
    private int gid = 0;


    /**
     * Extra name that callers use to pass gid; it evaluates to "BabyEvaluationActivity_gid".
     */
    public static final String KEY_gid = KEY + "_gid";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_evaluation);
        initStatusbar();
        initView();
        getIntentData();
        initData();
    }

    private void getIntentData() {
        // If the Intent has no such extra, gid stays 0.
        gid = getIntent().getIntExtra(KEY_gid, 0);

    }

    /**
     * Adds exactly three tabs to match the three fragments in pager; each tab inflates
     * pager_tab_sel, whose root must be a TextView because of the cast, and the loop index picks
     * its label.
     */
    private void initParm() {
        for (int i = 0; i < 3; i++) {

            mTl.addTab(mTl.newTab());
            //自定义tab
            TabLayout.Tab tab = mTl.getTabAt(i);
            if (tab != null) {
                tab.setCustomView( R.layout.pager_tab_sel);
                TextView customView = (TextView) tab.getCustomView();
                customView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                if (customView != null) {
                    switch (i) {
                        case 0:
                            customView.setText("全部");
                            break;
                        case 1:
                            customView.setText("有图");
                            break;
                        case 2:
                            customView.setText("视频");
                            break;
                    }


                }
            }
        }
    }

    private void initData() {
        // The list order sets the page order, so tab i shows the fragment created with type i.
        pager.add(CommentListFragment.newInstance(gid, 0));
        pager.add(CommentListFragment.newInstance(gid, 1));
        pager.add(CommentListFragment.newInstance(gid, 2));

        initParm();
        mTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mVp.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Passing the TabLayout lets page swipes update the selected tab, which is the opposite
        // direction of the listener above.
        mVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTl));
        // The adapter gets the fragments through the support FragmentManager, in tab order.
        ExamplePagerAdapter examplePagerAdapter = new ExamplePagerAdapter(getSupportFragmentManager(), pager, mDataList);
        mVp.setAdapter(examplePagerAdapter);
    }

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mTl = (TabLayout) findViewById(R.id.tl);
        mVp = (ViewPager) findViewById(R.id.vp);
    }

    @Override
    public void onClick(View view) {
        // Only nav_menu and return_pager register this listener in initView, so these two cases
        // cover every click it receives.
        switch (view.getId()) {
            case R.id.nav_menu://点击了菜单
                // A new popup is created on each tap and anchored to the tapped menu icon.
                MenuPopup mMenuPopup = new MenuPopup(mContext);
                mMenuPopup.showPopupWindow(view);
                break;
            case R.id.return_pager:
                finish();
                break;
        }
    }
}
