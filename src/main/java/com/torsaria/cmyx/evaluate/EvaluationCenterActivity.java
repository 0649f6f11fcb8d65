/*
 * Evaluation center screen with two tabs, "to be evaluated" and "evaluated", each backed by its
 * own fragment in a ViewPager. A MagicIndicator tab bar is built from the same title list, and
 * ViewPagerHelper.bind keeps the bar and the pager in step in both directions. The toolbar offers
 * a back button that finishes the activity and a menu button that opens a popup. onCreate must
 * find the views before setUi uses them.
 */
package com.torsaria.cmyx.evaluate;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.pager.CmyxPagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.order.CommentFragment;
import com.torsaria.cmyx.order.order_adapter.CommentCycleFragment;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.tablayout.ColorFlipPagerTitleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class EvaluationCenterActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY = EvaluationCenterActivity.class.getSimpleName();
    /**
     * Public key built from the class's simple name, giving "EvaluationCenterActivity_op";
     * KEY_title follows the same pattern.
     */
    public static final String KEY_op = KEY + "_op";
    public static final String KEY_title = KEY + "_title";
    /**
     * Tab order here must match the order fragments are added to pagers, because tab index i
     * selects pager page i.
     */
    private static final String[] CHANNELS = new String[]{"待评价", "已评价"};
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private ArrayList<Fragment> pagers = new ArrayList<>();

    private ImageView mNavMenu, mToolbarBg, mReturnPager;
    private TextView mToolbarTitle;
    private FrameLayout mToolbar;
    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_center);
        initStatusbar();
        initView();
        setUi();
    }

    private void setUi() {
        mToolbarTitle.setText("评价中心");
        // Page 0 for the first tab, page 1 for the second; adding them in another order would show
        // the wrong fragment under each title.
        pagers.add(CommentFragment.newInstance(3));
        pagers.add(CommentCycleFragment.newInstance());
        CmyxPagerAdapter adapter = new CmyxPagerAdapter(getSupportFragmentManager(), pagers);
        mViewPager.setAdapter(adapter);

        magicIndicator.setBackgroundColor(ResourcesUtil.getColor(this, R.color.initial_FFF5F6F8));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Pivot for scrolling the selected title; with adjust mode on, the titles share the bar
        // width rather than scrolling.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The tab count comes from the title list, not from pagers, so the two lists must
                // stay the same length.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                // index is final so the click listener below can capture it and jump straight to
                // the matching page.
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setSelectedColor(ResourcesUtil.getColor(
                        EvaluationCenterActivity.this,
                        R.color.orange_FFD0A147)); //选中
                simplePagerTitleView.setNormalColor(ResourcesUtil.getColor(
                        EvaluationCenterActivity.this,
                        R.color.black_ff333333)); //默认
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 15dp width below instead of the
                // title's width; dip2px converts the dp sizes to pixels for the device.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                // The line's leading edge accelerates while the trailing edge decelerates, so it
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                indicator.setColors(ResourcesUtil.getColor(EvaluationCenterActivity.this, R.color.orange_FFD0A147));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Binding after the navigator is set makes page swipes move the indicator and tab taps
        // (via setCurrentItem) move the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);

        mReturnPager = findViewById(R.id.nav_return);
        mReturnPager.setOnClickListener(this);

        mToolbarTitle = findViewById(R.id.toolbar_title);

        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);

        mToolbar = findViewById(R.id.toolbar);
        magicIndicator = findViewById(R.id.magic_indicator7);
        mViewPager = findViewById(R.id.view_pager);

    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();

        switch (vId) {
            case R.id.nav_menu:
                // A new popup is created on each tap and anchored to the menu icon.
                new MenuPopup(this).showPopupWindow(view);
                break;
            case R.id.nav_return:
                finish();
                break;
        }
    }
}
