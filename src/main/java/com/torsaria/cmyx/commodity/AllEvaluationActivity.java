/*
 * Shows a paged screen whose pages and scrollable title strip both come from one string list
 * returned by ModelFactory. onCreate inflates the layout and then runs initView, initData and
 * initMagicIndicator in that order, because initData needs the pager view and initMagicIndicator
 * reads the list that initData fills. The navigator adapter builds one clickable title per list
 * entry, and ViewPagerHelper links the strip to the pager so that swiping moves the highlight and
 * tapping a title changes the page.
 */
package com.torsaria.cmyx.commodity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.pager.MlExamplePagerAdapter;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.SizeUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AllEvaluationActivity extends BaseActivity {


    /**
     * Shared by the pager adapter and the navigator adapter, so page i and title i always come
     * from the same entry; it is assigned in initData.
     */
    private ArrayList<String> mDataList;
    private ViewPager vp;
    private MagicIndicator ml;
    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluation);
        initStatusbar();
        initView();
        initData();
        initMagicIndicator();
    }

    private void initData() {
        mDataList = ModelFactory.getStringListData();
        MlExamplePagerAdapter mlExamplePagerAdapter = new MlExamplePagerAdapter(mDataList);
        vp.setAdapter(mlExamplePagerAdapter);
    }


    /**
     * Builds a CommonNavigator whose adapter creates title views and the highlight indicator from
     * mDataList, then attaches it to ml and binds it to vp.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        SizeUtils.dp2px(12);
        SizeUtils.dp2px(8);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero titles instead of failing, for example if this adapter
                // were queried before initData had run.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                simplePagerTitleView.setNormalColor(ResourcesUtil.getColor(AllEvaluationActivity.this, R.color.black_ff666666));
                simplePagerTitleView.setSelectedColor(ResourcesUtil.getColor(AllEvaluationActivity.this, R.color.orange_FFD0A147));

                SizeUtils.dp2px(18);
                SizeUtils.dp2px(8);

                int left = SizeUtils.dp2px(60);
                int top = SizeUtils.dp2px(27);
                int auto  = SizeUtils.dp2px(12);
                simplePagerTitleView.setPadding(auto,0,auto,0);
                simplePagerTitleView.setWidth(left);
                simplePagerTitleView.setHeight(top);
                // The listener captures the final index, so tapping the third title (index 2)
                // calls setCurrentItem(2) on the pager.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // WrapPagerIndicator draws a filled shape behind the selected title, here in the
                // black_ff333333 colour resource.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(ResourcesUtil.getColor(AllEvaluationActivity.this, R.color.black_ff333333));
                SizeUtils.dp2px(18);
                SizeUtils.dp2px(8);
                return indicator;
            }
        });
        // The navigator is set before the bind, so that page scroll and selection events from vp
        // reach an indicator that already has its titles.
        ml.setNavigator(commonNavigator);
        ViewPagerHelper.bind(ml, vp);
    }


    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        toolbar = findViewById(R.id.toolbar);
        // Explicit cast to MagicIndicator, the type that setNavigator in initMagicIndicator needs.
        ml = (MagicIndicator) findViewById(R.id.ml);
        vp = findViewById(R.id.vp);
    }
}
