/*
 * Shows the results of a home search as two swipeable tabs, goods and stores, with a tab bar above
 * them. onCreate runs a fixed order because each step reads fields the one before it set. Views
 * are looked up first. The intent then supplies the keyword and the starting tab. The titles and
 * pages are built from that keyword, and only then are the pager adapter and the indicator bound.
 * The back arrow and the back key both reopen HomepageSearchActivity, while tapping the search box
 * only closes this screen.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.example.ExamplePagerAdapter;
import com.torsaria.cmyx.adapter.indicator.ScaleTransitionPagerTitleView;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页-搜索-搜索结果
 */
public class SearchResultsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding the search keyword; it fills the search box and is handed to the store
     * page.
     */
    public static final String KEY_key = "SearchResultsActivity_key";
    /**
     * Intent extra with the index of the tab to open first, read with a default of -1 when absent.
     */
    public static final String KEY_op = "SearchResultsActivity_op";
    public static final String KEY_page_number = "page_number";
    private static final String TAG = "SearchResultsActivity";

    //================================功能参数====================================

    private EventBus eventBus;
    /**
     * Pages and titles are parallel lists: index 0 is the goods page titled 商品, index 1 the store
     * page titled 店铺.
     */
    private ArrayList<Fragment> pagers;
    private ArrayList<String> tags;
    private String key;
    private int op;

    private TextView inputKey;
    private MagicIndicator navigator;
    private ViewPager carousel;

    //==============================生命周期======================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results);
        initStatusbar();
        // Must run before getIntentData, which writes the keyword into inputKey.
        initView();
        getIntentData();
        // Builds tags and pagers, which bindMagicIndicator reads, so these two calls cannot swap
        // places.
        initData();
        bindMagicIndicator();
        eventBus = EventBus.getDefault();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        key = intent.getStringExtra(KEY_key);
        op = intent.getIntExtra(KEY_op, -1);

        // The box shows the raw extra, and only afterwards is a missing keyword turned into "", so
        // the store page is never handed null.
        inputKey.setText(key);
        if (key == null) {
            key = "";
        }

    }


//==============================功能UI逻辑==================================

    //绑定指示器
    private void bindMagicIndicator() {
        // The adapter pairs each fragment with the title at the same index.
        ExamplePagerAdapter adapter = new ExamplePagerAdapter(getSupportFragmentManager(), pagers, tags);
        carousel.setAdapter(adapter);

        //指示器视图
        this.navigator.setBackgroundColor(ResourcesUtil.getColor(this, R.color.initial_FFF5F6F8));

        //指示器导航设置
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the bar's width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Guarded for null, though initData has filled tags before the navigator is bound,
                // so this gives 2.
                return tags == null ? 0 : tags.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tags.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setSelectedColor(ResourcesUtil.getColor(SearchResultsActivity.this, R.color.orange_FFD0A147));
                simplePagerTitleView.setNormalColor(ResourcesUtil.getColor(SearchResultsActivity.this, R.color.black_ff666666));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title jumps the pager to that page; the bind call below keeps
                        // the indicator following.
                        carousel.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            //指示器
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 15dp width set below, not at the width
                // of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                // A 1dp radius is half the 2dp height, so the line's ends are fully round.
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                // The leading edge speeds up and the trailing edge slows down, so the line
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ResourcesUtil.getColor(SearchResultsActivity.this, R.color.orange_FFD0A147));
                return indicator;
            }
        });
        navigator.setNavigator(commonNavigator);
        // Links pager scrolling and selection to the indicator, so swiping moves the line and
        // recolors the titles.
        ViewPagerHelper.bind(navigator, carousel);
        // Opens the tab named by KEY_op; ViewPager clamps out-of-range indexes, so the default -1
        // shows the goods tab at 0 and any value above 1 shows the store tab.
        this.carousel.setCurrentItem(op);
    }


    //数据源
    private void initData() {
        tags = new ArrayList<>();
        tags.add("商品");
        tags.add("店铺");

        pagers = new ArrayList<>();
        // Only the store page is given the keyword; the goods page is created without one.
        SearchNavigatorFragment navigator = SearchNavigatorFragment.newInstance();
        SearchShopFragment shop = SearchShopFragment.newInstance(key);
        pagers.add(navigator);
        pagers.add(shop);

    }

    //初始化
    private void initView() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);

        ImageView openOrClose = findViewById(R.id.openOrClose);
        openOrClose.setOnClickListener(this);


        inputKey = findViewById(R.id.input_key);//关键字
        navigator = findViewById(R.id.navigator);//导航
        carousel = findViewById(R.id.carousel);


        LinearLayout searchBoxLayout = findViewById(R.id.searchBoxLayout);//搜索框
        searchBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this screen, unlike the back arrow, which also starts a new
                // HomepageSearchActivity.
                finish();
            }
        });

    }

    //====================================点击事件=================================

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this);
                }
                // Starts the search page anew and closes this one, the same path onBackPressed
                // takes.
                startActivity(new Intent(this, HomepageSearchActivity.class));
                finish();
                break;
            case R.id.openOrClose:
                MenuPopup menuPopup = new MenuPopup(this);
                // The popup is anchored to the tapped icon.
                menuPopup.showPopupWindow(v);

                break;
            default:
                break;
        }
    }


    //====================================生命周期=================================

    //销毁
    @Override
    protected void onDestroy() {


        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        if (eventBus != null) {
            // Only the reference is dropped; nothing in this class registers with the bus.
            eventBus = null;
        }
        super.onDestroy();
    }

    //==================================返回监听===================================
    @Override
    public void onBackPressed() {
        //隐藏软键盘
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
        startActivity(new Intent(this, HomepageSearchActivity.class));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routing the back key through onBackPressed and returning true consumes the event, so
            // the default back handling never runs and the search page is reopened instead.
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
