/*
 * Shows one merchant's storefront for the id passed under KEY_mid. onCreate binds views, builds a
 * fixed four-tab list, requests the merchant index and wires the collapsing app bar. Only a
 * code-200 response fills the header and then builds the pager, its tab strip and the EventBus
 * registration. A second tap on the price tab flips isDefaultSort and passes it to the price
 * fragment. Follow and unfollow post to the attention endpoint, then re-fetch the index for the
 * fan count, while sticky SuspendButtonMsg events show or hide both floating buttons.
 */
package com.torsaria.cmyx.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.XavierUtils;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.HttpFinishCallback;
import com.torsaria.cmyx.app.http.observer.BaseObserver;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.model.TabMenu;
import com.torsaria.cmyx.model.event.SuspendButtonMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.MerchantIndexResult;
import com.torsaria.cmyx.store.store_search.ShopSearchActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.AppBarStateChangeListener;
import com.torsaria.cmyx.widght.IView.CircleImageView;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.torsaria.cmyx.widght.popup.ReminderPopup;

import io.reactivex.Observable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreFirstActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY = "StoreFirstActivity";
    /**
     * Intent extra key for the merchant id. initData reads it with a default of 0, and that value
     * is sent unchanged as the "mid" form field in every request here.
     */
    public static final String KEY_mid = "StoreFirstActivity_mid";
    private FrameLayout toolbar;
    private ImageView returnPager;
    private TextView inputContent;
    private ImageView navMenu;
    private CircleImageView storeLogo;
    private TextView storeName;
    private TextView storeFollow;
    private AppBarLayout ablBar;
    private ViewPager viewpager;
    private MagicIndicator magicIndicator;

    /**
     * Pages in tab order, created anew by each initMagicIndicator call. The pager adapter indexes
     * it by position, so it must stay the same length and order as mTabMenus.
     */
    ArrayList<Fragment> fragments;
    private ArrayList<TabMenu> mTabMenus;
    private ImageView toolReturnPager;
    private ImageView toolNavMenu;
    private ImageView toolBtnSearch;
    private TextView mName;
    private int mid;
    /**
     * Set only by the first index load. The refreshes after follow or unfollow update the fan text
     * directly and leave this field as it was.
     */
    private MerchantIndexResult result;

    //升降序标志
    private boolean isDefaultSort = true;
    /**
     * Kept so onDestroy can unregister. It stays null until initMagicIndicator runs, which only
     * happens after a code-200 index response.
     */
    private EventBus mADefault;
    /**
     * Shared by every tab title and created on the first getTitleView call. It is invoked from
     * each title's click handler before the pager moves.
     */
    public OnSortEvent mOnSortEvent;
    /**
     * Kept so onSort can call notifyDataSetChanged, which rebuilds every title view and so redraws
     * the sort arrows from the new isDefaultSort.
     */
    private CommonNavigator mCommonNavigator;
    /**
     * Index of the last selected tab, starting at 0. Both onTabChange (on selection, including
     * swipes) and onSort (on title taps) write to it.
     */
    private int mIndex = 0;
    /**
     * 置顶
     */
    private FloatingActionButton mFabSapidSetTop;
    /**
     * The price tab's page. It is the only page held by reference, so that onSort can push the new
     * sort direction into it.
     */
    private StoreCommodityListFragment storeCommodityListFragment;
    /**
     * 客服
     */
    private FloatingActionButton mFabCustomerService;
    /**
     * Created lazily next to mOnSortEvent. Its only job is to copy the selected index into mIndex.
     */
    public OnTabChangeListener mOnTabChangeListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before the request starts, because its response callback writes
        // straight into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_first);
        initStatusbar();
        initView();
        initData();
        httpMerchantIndex();
        initUIAndAction();
    }

    private void initView() {
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        inputContent = (TextView) findViewById(R.id.input_content);
        inputContent.setOnClickListener(this);
        LinearLayout llLayout = (LinearLayout) findViewById(R.id.ll_layout);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        storeLogo = (CircleImageView) findViewById(R.id.store_logo);
        storeName = (TextView) findViewById(R.id.store_name);
        mName = (TextView) findViewById(R.id.m_name);
        storeFollow = (TextView) findViewById(R.id.store_follow);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        ablBar = (AppBarLayout) findViewById(R.id.abl_bar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        toolReturnPager = (ImageView) findViewById(R.id.tool_return_pager);
        toolReturnPager.setOnClickListener(this);
        toolNavMenu = (ImageView) findViewById(R.id.tool_nav_menu);
        toolNavMenu.setOnClickListener(this);
        toolBtnSearch = (ImageView) findViewById(R.id.tool_btn_search);
        toolBtnSearch.setOnClickListener(this);
        mFabSapidSetTop = (FloatingActionButton) findViewById(R.id.fab_sapid_set_top);
        mFabCustomerService = (FloatingActionButton) findViewById(R.id.fab_customer_service);
        // These four fields are declared further down, beside increaseAttention, and are bound
        // here with the rest of the views.
        hasBeenConcerned = (TextView) findViewById(R.id.hasBeenConcerned);
        hasBeenConcerned.setOnClickListener(this);
        notConcerned = (TextView) findViewById(R.id.notConcerned);
        notConcerned.setOnClickListener(this);
        mTopLayout = (FrameLayout) findViewById(R.id.top_layout);
        mTopImg = (ImageView) findViewById(R.id.top_img);
    }

    private void initData() {
        // A missing extra gives 0, which is still sent to the server as mid "0".
        mid = getIntent().getIntExtra(KEY_mid, 0);
        mTabMenus = new ArrayList<>();
        // Order matters. Index 0 becomes StoreHomeFragment, and index 3, the price entry and the
        // only one built with true, is the index that onSort hard-codes for toggling.
        mTabMenus.add(new TabMenu("首页", false));
        mTabMenus.add(new TabMenu("新品", false));
        mTabMenus.add(new TabMenu("销量", false));
        mTabMenus.add(new TabMenu("价格", true));
    }

    private void httpMerchantIndex() {
        // The merchant id is posted as a form field, alongside the user token taken from
        // GreenDaoUtils.
        RequestBody requestBody = new FormBody
                .Builder()
                .add("mid", mid + "")
                .build();
        Observable<BaseData<MerchantIndexResult>> observable = HttpUtils
                .merchant_index(GreenDaoUtils.getInstance().getUserToken(), requestBody);
        observable.subscribe(new ResourceObserver<BaseData<MerchantIndexResult>>() {
            @Override
            public void onNext(BaseData<MerchantIndexResult> model) {
                // Any other code only shows the server message. The header stays empty and no
                // pages or tabs are built.
                if (model.getCode() == 200) {
                    result = model.getResult();
                    if (result != null) {
                        // Two name views get different text. storeName gets the name passed
                        // through deleteTestField, while mName gets the raw store name.
                        storeName.setText(XavierUtils.getInstance().deleteTestField(result.getStore_name()));
                        mName.setText(result.getStore_name());
                        GlideUtils.loadDefaultPlaceholderImage(mContext, result.getHeadImage(), storeLogo);
                        storeFollow.setText("粉丝数" + result.getFans());
                        // Attention 1 shows the followed button and hides the follow button as
                        // GONE. Any other value does the reverse.
                        if (result.getAttention() == 1) {
                            if (hasBeenConcerned.getVisibility() != View.VISIBLE) {
                                hasBeenConcerned.setVisibility(View.VISIBLE);
                            }
                            notConcerned.setVisibility(View.GONE);
                        } else {
                            if (notConcerned.getVisibility() != View.VISIBLE) {
                                notConcerned.setVisibility(View.VISIBLE);
                            }
                            hasBeenConcerned.setVisibility(View.GONE);
                        }
                        // The hidden button is already GONE here, and setConcernedBtn only changes
                        // a VISIBLE view to INVISIBLE. For attention 0, hasBeenConcerned is GONE,
                        // the check fails, and it stays GONE.
                        setConcernedBtn(result.getAttention());
                        String topImgUrl = result.getTopImage();
                        // The top image is loaded only for a non-empty URL. Otherwise mTopImg
                        // keeps whatever the layout gives it.
                        if (!StringUtils.isEmpty(topImgUrl)){
                            GlideImageLoding.create().loadImage(mContext,topImgUrl,mTopImg);
                        }
                    }
                    // Runs even when the result is null, so the tabs still appear with an empty
                    // header. A failed call never reaches it.
                    initMagicIndicator();
                } else {
                    ToastUtils.showShort(model.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged. No tabs, pages or EventBus registration follow, so
                // floating-button events are not received.
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 如果返回非空，提示错误
     *
     * @param message 消息内容
     */
    private void showMessage(String message) {
        // Toasts only when the message is non-null and StringUtils does not treat it as empty.
        if (message != null) {
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showShort(message);
            }
        }
    }

    private void initUIAndAction() {
        // The compact toolbar shows only while the app bar is fully collapsed. It is hidden both
        // when expanded and in every in-between state.
        ablBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    toolbar.setVisibility(View.GONE);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
    }


    private void initMagicIndicator() {
        fragments = new ArrayList();
        // Builds one page per tab entry. The first is the home page, and the rest are commodity
        // lists told their label, index and merchant id.
        for (int i = 0; i < mTabMenus.size(); i++) {
            TabMenu tabMenu = mTabMenus.get(i);
            if (i == 0) {
                fragments.add(StoreHomeFragment.newInstance(tabMenu.tab, i, mid));
            } else if (tabMenu.tab.equals("价格")) {
                storeCommodityListFragment = StoreCommodityListFragment.newInstance(tabMenu.tab,
                        i, mid);
                fragments.add(storeCommodityListFragment);
            } else {
                fragments.add(StoreCommodityListFragment.newInstance(tabMenu.tab,
                        i, mid));
            }
        }
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabMenus.get(position).tab;
            }
        });
        // With four pages the limit is 4 - 1 = 3, so every page is within range of any other and
        // none is torn down when switching tabs.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        mCommonNavigator = new CommonNavigator(this);
        // Adjust mode makes the titles share the strip width instead of scrolling.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTabMenus.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A fresh title view is inflated on every call. notifyDataSetChanged calls this
                // again for each index, and that is how the arrows pick up a new sort state.
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                final TabMenu tabMenu = mTabMenus.get(index);
                View view = LayoutInflater.from(context).inflate(R.layout.pager_tab_sel_one,
                        null, false);
                final TextView tab = view.findViewById(R.id.tab);
                final LinearLayout resLl = view.findViewById(R.id.res_ll);
                final ImageView topIV = view.findViewById(R.id.top_iv);
                final ImageView bottomIV = view.findViewById(R.id.bottom_iv);
                //设置值
                tab.setText(tabMenu.tab);
                // Only a tab flagged isHaveRes shows the arrow block, drawn from the current
                // isDefaultSort. The other tabs hide it as GONE.
                if (tabMenu.isHaveRes) {
                    OtherUtils.setViewVisible(resLl);
                    showSortLogo(topIV,bottomIV);

                } else if (resLl.getVisibility() != View.GONE) {
                    OtherUtils.setViewBlack(View.GONE, resLl);
                }
                commonPagerTitleView.setContentView(view);
                // The null checks mean both shared listeners are built once, on the first title,
                // and reused by every later call.
                if (mOnTabChangeListener == null) {
                    mOnTabChangeListener = new OnTabChangeListener() {
                        @Override
                        public void onTabChange(int index, int totalCount) {
                            LogUtils.i("myListener", "onTabChange: index -> " + index + " ``totalCount -> " + totalCount);
                            mIndex = index;
                        }
                    };
                }
                if (mOnSortEvent == null) {
                    mOnSortEvent = new OnSortEvent() {
                        @Override
                        public void onSort(View view, int index) {
                            LogUtils.i("myListener", "onSort:　index -> " + mIndex);
                            // Sort direction flips only when the price tab is tapped while it was
                            // also the selected tab. The first tap only selects it. mIndex
                            // follows title taps and swipes.
                            if (mIndex == index && mIndex == 3) {
                                isDefaultSort = !isDefaultSort;
                                storeCommodityListFragment.setPositiveSequence(isDefaultSort);
                                mCommonNavigator.notifyDataSetChanged();
                            }
                            mIndex = index;
                        }
                    };
                }
                // Selection changes colour the label, and scroll progress scales the label and
                // arrow block between 1.0 and 1.1.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        LogUtils.i("onSelected");
                        if (mOnTabChangeListener != null) {
                            mOnTabChangeListener.onTabChange(index, totalCount);
                        }
                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.orange_FFD0A147));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        LogUtils.i("onDeselected");
                        tab.setTextColor(ResourcesUtil.getColor(mContext, R.color.gray_FF999999));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        LogUtils.i("onLeave");
                        // Shrinks from 1.1 back to 1.0 as the tab is left. At leavePercent 0.5 the
                        // scale is 1.1 - 0.05 = 1.05.
                        tab.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                        tab.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);
                        resLl.setScaleX(1.1f + (1.0f - 1.1f) * leavePercent);
                        resLl.setScaleY(1.1f + (1.0f - 1.1f) * leavePercent);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        LogUtils.i("onEnter");
                        // Grows from 1.0 to 1.1 as the tab is entered. At enterPercent 0.3 the
                        // scale is 1.0 + 0.03 = 1.03.
                        tab.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                        tab.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
                        resLl.setScaleX(1.0f + (1.1f - 1.0f) * enterPercent);
                        resLl.setScaleY(1.0f + (1.1f - 1.0f) * enterPercent);
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.i("onClick");
                        // onSort must run before setCurrentItem. It compares the tapped index with
                        // the previously selected one still held in mIndex.
                        if (mOnSortEvent != null) {
                            mOnSortEvent.onSort(view, index);
                        }
                        viewpager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            // When isDefaultSort is true, the up arrow uses its "_s" variant and the down arrow
            // the plain one. When it is false, the variants swap.
            private void showSortLogo(ImageView topIV, ImageView bottomIV) {
                if (isDefaultSort) {
                    topIV.setImageResource(R.mipmap.screen_up_s);
                    bottomIV.setImageResource(R.mipmap.screen_down);
                } else {
                    topIV.setImageResource(R.mipmap.screen_up);
                    bottomIV.setImageResource(R.mipmap.screen_down_s);
                }
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator is drawn. The selected tab is marked only by text colour and scale.
                return null;
            }
        });
        magicIndicator.setNavigator(mCommonNavigator);
        // Binding lets pager swipes drive the title callbacks, so onSelected keeps mIndex in step
        // with swipes too.
        ViewPagerHelper.bind(magicIndicator, viewpager);

        // Registered only here, after the tabs exist. A sticky SuspendButtonMsg posted earlier is
        // delivered right away on registration.
        mADefault = EventBus.getDefault();
        if (!mADefault.isRegistered(this)) {
            mADefault.register(this);
        }
    }

    /**
     * Opens ShopSearchActivity scoped to this merchant through the "ShopSearchActivity_mid" extra,
     * in the same way as the search branch of onClick.
     */
    private void searchPoi(String content) {
        Intent shopSearchIntent = new Intent(this, ShopSearchActivity.class);
        shopSearchIntent.putExtra("ShopSearchActivity_mid",mid);
        startActivity(shopSearchIntent);
    }

    @Override
    public void onClick(View v) {
        // The header and compact toolbar each have their own back, search and menu controls, and
        // each pair shares one case.
        switch (v.getId()) {
            case R.id.return_pager:
            case R.id.tool_return_pager:
                finish();
                break;
            case R.id.input_content:
            case R.id.tool_btn_search:
                Intent shopSearchIntent = new Intent(this, ShopSearchActivity.class);
                shopSearchIntent.putExtra("ShopSearchActivity_mid", mid);
                startActivity(shopSearchIntent);
                break;
            case R.id.nav_menu:
            case R.id.tool_nav_menu:
                new MenuPopup(this).showPopupWindow(v);
                break;
            case R.id.hasBeenConcerned:
                //显示取消关注弹窗
                new ReminderPopup(mContext, new ReminderPopup.OnClickEvent() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.left_btn:
                                break;
                            // Only the right button sends the request. The left button leaves the
                            // follow state untouched.
                            case R.id.right_btn:
                                Map<String, Integer> hashMap = new HashMap<>();
                                // res 0 asks the attention endpoint to unfollow, and res 1 in the
                                // follow branch asks it to follow. mid is boxed into the same
                                // Integer map.
                                hashMap.put("res", 0);
                                hashMap.put("mid", mid);
                                Observable<? extends BaseData> baseDataObservable = HttpUtils.attentionIsAttention(hashMap);
                                baseDataObservable.subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                                    @Override
                                    public void onNext(BaseData baseData) {
                                        ToastUtils.showShort("取消关注成功");
                                        // The buttons switch to unfollowed before the re-fetch,
                                        // which only refreshes the fan count. A failed re-fetch
                                        // keeps the old count.
                                        setConcernedBtn(0);
                                        RequestBody requestBody = new FormBody
                                                .Builder()
                                                .add("mid", mid + "")
                                                .build();
                                        Observable<BaseData<MerchantIndexResult>> observable = HttpUtils
                                                .merchant_index(GreenDaoUtils.getInstance().getUserToken(), requestBody);
                                        observable.subscribe(new ResourceObserver<BaseData<MerchantIndexResult>>() {
                                            @Override
                                            public void onNext(BaseData<MerchantIndexResult> model) {
                                                if (model.getCode() == 200 && model.getResult() != null) {
                                                    long fans = model.getResult().getFans();
                                                    storeFollow.setText("粉丝数" + fans);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) { }

                                            @Override
                                            public void onComplete() { }
                                        });
                                    }
                                    @Override
                                    public void onError(Throwable throwable) {
                                        LogUtils.e(throwable.getMessage());
                                    }
                                }));
                                break;
                            default:
                                break;
                        }
                    }
                }, "是否取消关注", "", "取消", "确定").showPopupWindow(Gravity.CENTER);
                break;
            case R.id.notConcerned:
                //http 请求  关注该店铺
                Map<String, Integer> hashMap = new HashMap<>();
                // Unlike unfollowing, following is sent at once with no confirmation popup.
                hashMap.put("res", 1);
                hashMap.put("mid", mid);
                Observable<? extends BaseData> baseDataObservable = HttpUtils.attentionIsAttention(hashMap);
                baseDataObservable.subscribe(new BaseObserver(new HttpFinishCallback.RequestComListener() {
                    @Override
                    public void onNext(BaseData baseData) {
                        ToastUtils.showShort("关注成功");
                        // Runs only in onNext, so a failed follow leaves the buttons and fan count
                        // as they were.
                        increaseAttention();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtils.e(throwable.getMessage());
                    }
                }));
                break;
        }
    }

    private TextView hasBeenConcerned;
    private TextView notConcerned;
    private FrameLayout mTopLayout;
    private ImageView mTopImg;

    /**
     * Switches the buttons to followed right away, then fetches the merchant index again only to
     * show the new fan count. A non-200 code or an error leaves the old count on screen.
     */
    public void increaseAttention() {
        setConcernedBtn(1);
        RequestBody requestBody = new FormBody
                .Builder()
                .add("mid", mid + "")
                .build();
        Observable<BaseData<MerchantIndexResult>> observable = HttpUtils
                .merchant_index(GreenDaoUtils.getInstance().getUserToken(), requestBody);
        observable.subscribe(new ResourceObserver<BaseData<MerchantIndexResult>>() {
            @Override
            public void onNext(BaseData<MerchantIndexResult> model) {
                if (model.getCode() == 200 && model.getResult() != null) {
                    long fans = model.getResult().getFans();
                    storeFollow.setText("粉丝数" + fans);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if initMagicIndicator got as far as registering, then drops the
        // reference so a repeat call does nothing.
        if (null != mADefault) {
            if (mADefault.isRegistered(this))
                mADefault.unregister(this);
            mADefault = null;
        }
    }

    /**
     * Sticky and delivered on the main thread, because it changes view visibility and may arrive
     * as soon as registration happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receptionSuspendButtonMsgEvent(SuspendButtonMsg suspendButtonMsg) {
        // Only two exact tag strings act, one showing and one hiding both floating buttons. Any
        // other tag is ignored.
        switch (suspendButtonMsg.getSliding_event_tag()) {
            case "设置为可见":
                LogUtils.e("receptionFabMsgEvent: VISIBLE");
                mFabSapidSetTop.setVisibility(View.VISIBLE);
                mFabCustomerService.setVisibility(View.VISIBLE);
                mFabSapidSetTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                break;
            case "设置为不可见":
                LogUtils.e("receptionFabMsgEvent: GONE");
                mFabSapidSetTop.setVisibility(View.GONE);
                mFabCustomerService.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * @param attentionInt 1 关注，0 取消关注
     */
    private void setConcernedBtn(int attentionInt) {
        // Unlike the first load, this hides the other button as INVISIBLE, so it keeps its layout
        // space. A button already GONE stays GONE, because only a VISIBLE one is changed.
        if (attentionInt == 1) {
            if (hasBeenConcerned.getVisibility() != View.VISIBLE) {
                hasBeenConcerned.setVisibility(View.VISIBLE);
            }
            if (notConcerned.getVisibility() == View.VISIBLE) {
                notConcerned.setVisibility(View.INVISIBLE);
            }
        } else {
            if (notConcerned.getVisibility() != View.VISIBLE) {
                notConcerned.setVisibility(View.VISIBLE);
            }
            if (hasBeenConcerned.getVisibility() == View.VISIBLE) {
                hasBeenConcerned.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called with the tapped tab index before the pager moves. The activity's implementation
     * toggles the sort only when that index is 3 and was already selected.
     */
    public interface OnSortEvent {
        void onSort(View view, int index);
    }

    /**
     * Reports the newly selected tab index and the total tab count from each title's onSelected.
     */
    public interface OnTabChangeListener {
        void onTabChange(int index, int totalCount);
    }
}
