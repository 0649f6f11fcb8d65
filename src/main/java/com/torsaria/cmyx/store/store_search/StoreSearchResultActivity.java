/*
 * Shows store search results for one keyword and one mid as three swipeable pages, each a
 * StoreSearchCommodityFragment, under a row of clickable tab titles. onCreate reads mid and key
 * from the intent, puts the keyword in the search box, then builds the pages and a title bar tied
 * to the pager. Clicking the tab already selected, on either of the first two tabs, flips a
 * direction flag. It then posts a SortEventRTS with the new sort code through the default EventBus
 * and rebuilds the titles so the arrows follow the flag. A search from the keyboard posts an event
 * with the new keyword, and leaving always reopens ShopSearchActivity with the same mid.
 */
package com.torsaria.cmyx.store.store_search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.TabMenu;
import com.torsaria.cmyx.result.SortEventRTS;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class StoreSearchResultActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator navigator;
    private ViewPager carousel;
    private ArrayList<TabMenu> mTabMenus;
    private ArrayList<Fragment> pagers;
    private OnTabChangeListener mOnTabChangeListener;
    private static final String TAG = "tag";
    private ImageView returnPager;
    /**
     * mIndex and salesIndex both hold the last selected tab index and are always written together
     * on each click or swipe. They differ only at start, 0 and 1, which is what lets the first
     * click on either sort tab toggle.
     */
    private int mIndex = 0;
    private int salesIndex = 1;
    private EditText inputKey;
    /**
     * Direction flags for tab 0 and tab 1. Both start true, matching the start codes 0 and 1 given
     * to the first two fragments.
     */
    private boolean isDefaultSort = true;
    private boolean isSalesSort = true;
    /**
     * key and mid come from the intent; both are passed to every fragment, and mid is handed back
     * to ShopSearchActivity on leaving.
     */
    private String key;
    private int mid;
    private OnSortEvent mOnSortEvent;

    private StoreSearchCommodityFragment complexFragment;
    private StoreSearchCommodityFragment salesFragment;
    private StoreSearchCommodityFragment upgradeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_search_result);

        // Order matters: initView must find inputKey before initializationData writes into it, and
        // getIntentData must set mid and key before initializationData and bind read them.
        initStatusbar();
        initView();
        getIntentData();
        initializationData();
        bind();
    }

    private void bind() {

        mTabMenus = new ArrayList<>();
        mTabMenus.add(new TabMenu("销量", true));
        mTabMenus.add(new TabMenu("价格", true));
        mTabMenus.add(new TabMenu("上新", false));

        // Pages keep the order of mTabMenus, so page index equals tab index. Each fragment gets a
        // starting sort code: 0, 1 and 4.
        pagers = new ArrayList<>();
        for (int i = 0; i < mTabMenus.size(); i++) {
            if (i == 0) {
                complexFragment = new StoreSearchCommodityFragment(mid, key, "销量", 0);
                pagers.add(complexFragment);
            } else if (i == 1) {
                salesFragment = new StoreSearchCommodityFragment(mid, key, "价格", 1);
                pagers.add(salesFragment);
            } else {
                upgradeFragment = new StoreSearchCommodityFragment(mid, key, "上新", 4);
                pagers.add(upgradeFragment);
            }
        }

        // Behavior 0 is the legacy FragmentPagerAdapter mode. Pages come straight from the
        // prebuilt pagers list, and titles come from mTabMenus at the same index.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), 0) {
            @Override
            public Fragment getItem(int i) {
                return pagers.get(i);
            }

            @Override
            public int getCount() {
                return pagers.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabMenus.get(position).tab;
            }
        };
        carousel.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page's fragment alive from any position, so
        // switching tabs never recreates a result list.
        carousel.setOffscreenPageLimit(2);
        navigator.setBackgroundColor(Color.WHITE);
        CommonNavigator mCommonNavigator = new CommonNavigator(mContext);

        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabMenus.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView view = new CommonPagerTitleView(context);
                TabMenu tabMenu = mTabMenus.get(index);
                // A fresh layout is inflated on every call. The rebuild after a sort toggle calls
                // this again for each tab, so the arrows are reread from the current flags.
                View baseTabLayout = LayoutInflater.from(context).inflate(R.layout.pager_tab_sel_one, null, false);
                TextView tab = baseTabLayout.findViewById(R.id.tab);
                final LinearLayout resLl = baseTabLayout.findViewById(R.id.res_ll);
                final ImageView sortUpIv = baseTabLayout.findViewById(R.id.top_iv);
                final ImageView sortDownIv = baseTabLayout.findViewById(R.id.bottom_iv);

                tab.setText(tabMenu.tab);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);

                // The arrow row is hidden first and shown only for tab 0 or 1 when isHaveRes is
                // true. The third tab is created with isHaveRes false, so it never shows arrows.
                OtherUtils.setViewBlack(View.GONE, resLl);

                if (tabMenu.isHaveRes && index == 0) {
                    OtherUtils.setViewVisible(resLl);
                    showSortLogo(sortUpIv, sortDownIv);
                }
                if (tabMenu.isHaveRes && index == 1) {
                    OtherUtils.setViewVisible(resLl);
                    showSalesLogo(sortUpIv, sortDownIv);
                }

                view.setContentView(baseTabLayout);

                // Built only once and reused across rebuilds, so every title view shares the same
                // listener and the same tracker fields.
                if (mOnTabChangeListener == null) {
                    mOnTabChangeListener = new OnTabChangeListener() {
                        @Override
                        public void onTabChange(int tab, int count) {
                            // A swipe to another tab moves both trackers there; the start values
                            // stay until the selection first changes.
                            if (mIndex != tab) {
                                mIndex = tab;
                                salesIndex = tab;
                            }
                        }
                    };
                }

                if (mOnSortEvent == null) {
                    mOnSortEvent = new OnSortEvent() {
                        // Clicking the already selected sortable tab flips its sort direction
                        @Override
                        public void onSort(View view, int index) {
                            // Each click or swipe sets both trackers to the selected index, so a
                            // toggle needs a click on the tab already selected. The start values
                            // 0 and 1 let the first click on either sort tab toggle at once.
                            if (mIndex == index && mIndex == 0) {
                                isDefaultSort = !isDefaultSort;
                                LogUtils.e("myListener", index, mIndex, isDefaultSort);
                                if (isDefaultSort) {
                                    EventBus.getDefault().post(new SortEventRTS(isDefaultSort, 0, "销量"));
                                } else {
                                    EventBus.getDefault().post(new SortEventRTS(isDefaultSort, 2, "销量"));
                                }
                                mCommonNavigator.notifyDataSetChanged();
                            } else if (salesIndex == index && salesIndex == 1) {
                                isSalesSort = !isSalesSort;
                                LogUtils.e("myListener", index, salesIndex, isSalesSort);
                                if (isSalesSort) {
                                    EventBus.getDefault().post(new SortEventRTS(isSalesSort, 1, "价格"));
                                } else {
                                    EventBus.getDefault().post(new SortEventRTS(isSalesSort, 3, "价格"));
                                }
                                mCommonNavigator.notifyDataSetChanged();
                            }
                            mIndex = index;
                            salesIndex = index;
                        }
                    };
                }

                // The navigator calls these as the pager selects or scrolls between pages.
                // onSelected forwards the index and tab count to the tracker and colors the
                // selected title.
                view.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int i, int i1) {
                        if (mOnTabChangeListener != null) {
                            mOnTabChangeListener.onTabChange(i, i1);
                        }

                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {
                        // Shrinks from 1.1 to 1.0 as v goes from 0 to 1. At v = 0.5 the scale is
                        // 1.1 + (-0.1)(0.5) = 1.05; onEnter runs the same range the other way.
                        tab.setScaleX(1.1f + (1.0f - 1.1f) * v);
                        tab.setScaleY(1.1f + (1.0f - 1.1f) * v);
                        resLl.setScaleX(1.1f + (1.0f - 1.1f) * v);
                        resLl.setScaleY(1.1f + (1.0f - 1.1f) * v);
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {
                        tab.setScaleX(1.0f + (1.1f - 1.0f) * v);
                        tab.setScaleY(1.0f + (1.1f - 1.0f) * v);
                        resLl.setScaleX(1.0f + (1.1f - 1.0f) * v);
                        resLl.setScaleY(1.0f + (1.1f - 1.0f) * v);
                    }
                });
                // onSort runs before setCurrentItem, so both trackers already equal index when
                // onSelected fires, and onTabChange then changes nothing.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnSortEvent != null) {
                            mOnSortEvent.onSort(v, index);
                        }
                        carousel.setCurrentItem(index);
                    }
                });

                return view;
            }

            // A true isDefaultSort shows screen_up_s with screen_down; false shows screen_up with
            // screen_down_s. showSalesLogo does the same for isSalesSort.
            private void showSortLogo(ImageView sortUpIv, ImageView sortDownIv) {
                LogUtils.e("showSortLogo");
                if (isDefaultSort) {
                    sortUpIv.setImageResource(R.mipmap.screen_up_s);
                    sortDownIv.setImageResource(R.mipmap.screen_down);
                } else {
                    sortUpIv.setImageResource(R.mipmap.screen_up);
                    sortDownIv.setImageResource(R.mipmap.screen_down_s);
                }
            }

            private void showSalesLogo(ImageView sortUpIv, ImageView sortDownIv) {
                LogUtils.e("showSalesLogo");
                if (isSalesSort) {
                    sortUpIv.setImageResource(R.mipmap.screen_up_s);
                    sortDownIv.setImageResource(R.mipmap.screen_down);
                } else {
                    sortUpIv.setImageResource(R.mipmap.screen_up);
                    sortDownIv.setImageResource(R.mipmap.screen_down_s);
                }
            }


            @Override
            public IPagerIndicator getIndicator(Context context) {


                // No indicator object is supplied, so selection is shown only through title color
                // and scale.
                return null;
            }
        });

        navigator.setNavigator(mCommonNavigator);
        // Links pager scrolling and selection to the navigator, which in turn fires the title
        // callbacks above.
        ViewPagerHelper.bind(navigator, carousel);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing mid extra falls back to 0.
        mid = intent.getIntExtra(KEY_mid, 0);
        key = intent.getStringExtra(KEY_key);
    }

    private void initializationData() {
        inputKey.setText(key);
        // Selects the whole keyword, so typing replaces it rather than appending.
        inputKey.setSelection(0, key.length());
    }

    private void initView() {
        navigator = findViewById(R.id.navigator);
        carousel = findViewById(R.id.carousel);

        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        inputKey = findViewById(R.id.inputKey);
        inputKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled, but returning true consumes every editor
                // action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // This local shadows the field, so the field key keeps the intent value that
                    // was given to the fragments.
                    String key = inputKey.getText().toString();
                    if (key == null || StringUtils.isEmpty(key)) {
                        ToastUtils.showShort("请输入要搜索的内容");
                    } else {
                        // The new keyword is posted with flag true, code 0 and the first tab's
                        // title, the same values the first fragment started with. isDefaultSort
                        // and the arrows are left as they were.
                        EventBus.getDefault().post(new SortEventRTS(key, true, 0, "销量"));
                    }
                }
                return true;
            }
        });
    }


    /**
     * Extra names callers use to pass mid and key into this screen.
     */
    public static final String KEY_mid = "mid";
    public static final String KEY_key = "key";

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.return_pager:
                // Leaving starts a new ShopSearchActivity with mid under its own extra name and
                // finishes this screen, rather than returning to the previous one.
                Intent i = new Intent(this, ShopSearchActivity.class);
                i.putExtra("ShopSearchActivity_mid", mid);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back press takes the same route as the return button.
        Intent i = new Intent(this, ShopSearchActivity.class);
        i.putExtra("ShopSearchActivity_mid", mid);
        startActivity(i);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is caught here and sent to onBackPressed. Returning true stops the default
        // key handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * tab is the selected title index and count is the number of titles, as given by the
     * navigator's onSelected callback.
     */
    public interface OnTabChangeListener {
        void onTabChange(int tab, int count);
    }

    public interface OnSortEvent {
        void onSort(View v, int index);
    }
}
