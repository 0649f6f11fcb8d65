/*
 * Builds the home screen from four independent network loads: a banner carousel, a grid of ad
 * images, a featured-shop list and a paged two-column recommendation grid. onBindView wires the
 * adapters and the pull-to-refresh and load-more listeners. initData loads the shops and the first
 * recommendation page on first load, and onStart reloads the banner and ads each time the fragment
 * starts. The recommendation adapter and its click handler both read mRows, while page and mResult
 * drive paging. EventBus brings scroll-to-top requests in and sends floating-button visibility
 * messages out, and a host may register a TBXH callback to receive default search terms fetched on
 * refresh.
 */
package com.torsaria.cmyx.first.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.banner.BannerImageAdapter;
import com.torsaria.cmyx.adapter.cycle.FeaturedShopsAdapter;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commission.ApproveCommissionGuestActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.greendao.daobean.GreenDaoUtils;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.model.example.e_message.FabMsg;
import com.torsaria.cmyx.model.example.e_message.NsvMsg;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ChoiceShopResult;
import com.torsaria.cmyx.result.HomeAdImageEntity;
import com.torsaria.cmyx.result.HomeAdResItem;
import com.torsaria.cmyx.result.HomeAdResult;
import com.torsaria.cmyx.result.HomeBannerResult;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.SlideShowResult;
import com.torsaria.cmyx.result.User;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class FirstFragment extends BaseFragment {

    /**
     * Log tag used only when the recommendation request fails.
     */
    private static final String TAG = "FirstFragment";
    /**
     * Argument keys written by newInstance; initData reads KEY_id into mParamId, while KEY_name is
     * only written.
     */
    public static final String KEY_id = "id";
    public static final String KEY_name = "name";

    @BindView(R.id.banner)
    Banner<SlideShowResult, BannerImageAdapter> banner;/*图片轮播*/
    @BindView(R.id.fetured_cycler_select_good_shop)
    RecyclerView feturedCyclerSelectGoodShop;/*优选好店*/
    @BindView(R.id.tag_tv)
    TextView tagTv;/*猜你喜欢*/
    @BindView(R.id.fetured_cycler_recommend)
    RecyclerView feturedCyclerRecommend;/*为你推荐*/
    @BindView(R.id.fetured_nsroll)
    NestedScrollView feturedNsroll;/*首页的主布局*/
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;/*刷新控件*/
    /**
     * Holds the ad images; hidden when the ad request fails, returns a non-200 code or returns an
     * empty item list.
     */
    @BindView(R.id.homeAdConstraintLayout)
    ConstraintLayout homeAdConstraintLayout;
    /**
     * Image views One to Four take ad items 0 to 3 in order, and Five shows the separate end item.
     */
    @BindView(R.id.imageViewOne)
    ImageView imageViewOne;
    @BindView(R.id.imageViewTwo)
    ImageView imageViewTwo;
    @BindView(R.id.imageViewThree)
    ImageView imageViewThree;
    @BindView(R.id.imageViewFour)
    ImageView imageViewFour;
    @BindView(R.id.imageViewFive)
    ImageView imageViewFive;
    /**
     * 展示为你推荐的适配器
     */
    private RecommendedList mRecommendedList;
    /**
     * Id passed to the banner request; it stays 0 when the fragment has no arguments.
     */
    private int mParamId = 0;
    /**
     * Starts at 1 and is reset to 1 by refresh and onDestroyView; load-more increments it before
     * requesting, and a failed request takes it back.
     */
    private int page = 1;/*分页的数据页码*/
    /**
     * Handed to RecommendedList at construction and changed in place, with notifyDataSetChanged
     * after each change, because the click listener indexes it by adapter position.
     */
    private final List<HotResult.RowsBean> mRows = new ArrayList<>();/*分页的数据 集合*/
    /**
     * Last successful recommendation response; its getTotal value bounds load-more, and before any
     * response it is a freshly constructed HotResult.
     */
    private HotResult mResult = new HotResult();
    /**
     * 精品店铺 适配器对象
     */
    private FeaturedShopsAdapter featuredShopsAdapter;
    /**
     * Each inner list is one group of shops; the whole list is replaced on a successful non-empty
     * response.
     */
    List<List<ChoiceShopResult>> choiceShopResults = new ArrayList<>();
    private BannerImageAdapter bannerImageAdapter;
    /**
     * Set through setTbxh and may be null, so every use is null-checked.
     */
    private TBXH defaultSearchCallback;
    private List<String> listDefault;
    /**
     * Default bus cached in onBindView and set to null in onDestroyView.
     */
    private EventBus eventBus;

    //广告位相关
    ArrayList<HomeAdResItem> adListContainer = new ArrayList<>(); //装载条目信息的容器
    /**
     * Pairs each of the first four ad items with its image view and the response's user.
     */
    ArrayList<HomeAdImageEntity> homeAdImageList = new ArrayList<>(); //装载广告图片的容器

    @Override
    protected int loadLayout() {
        return R.layout.fragment_first;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View rootView) {
        eventBus = EventBus.getDefault();

        // EventBus rejects registering the same subscriber twice, so the check lets the view be
        // bound again without an exception.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);//订阅接收消息
        }

        featuredShopsAdapter = new FeaturedShopsAdapter(R.layout.featured_shops_item, choiceShopResults);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        feturedCyclerSelectGoodShop.setLayoutManager(layoutManager);
        feturedCyclerSelectGoodShop.setAdapter(featuredShopsAdapter);

        //为你推荐的列表的适配器
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        feturedCyclerRecommend.setLayoutManager(staggeredGridLayoutManager);
        // With nested scrolling off, the grid moves together with the outer NestedScrollView
        // instead of scrolling on its own.
        feturedCyclerRecommend.setNestedScrollingEnabled(false);//禁止滑动
        mRecommendedList = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        feturedCyclerRecommend.setAdapter(mRecommendedList);

        //点击每个子项的监听事件
        mRecommendedList.setOnItemClickListener((adapter, view, position) -> {
            // The position indexes mRows directly, which relies on mRows holding exactly the rows
            // the adapter shows.
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            HotResult.RowsBean rowsBean = mRows.get(position);
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());
            startActivity(intent);
        });


        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resets paging and clears the visible rows before reloading, so stale rows vanish
                // at once; the banner and ads are not reloaded here, only in onStart.
                page = 1;
                mRows.clear();/*清空数据列表*/
                mRecommendedList.notifyDataSetChanged();
                http();//请求数据
                // Ends the refresh indicator after a fixed delay, whether or not the responses
                // have arrived.
                refreshLayout.finishRefresh(2000);
                httpHomeGetDefaultSearch();
            }
        });

        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is compared with the value of getTotal. With a total of 3 and page 2,
                // page becomes 3 and is requested; with page 3, a toast is shown and nothing is
                // requested.
                int totalPages = mResult.getTotal();
                if (page < totalPages) {
                    // Incremented before httpHot because that request reads page when it is built.
                    page++;
                    httpHot();
                } else {
                    ToastUtils.showShort("没有更多数据了哦~");
                }
                // Closes the load-more indicator after a fixed delay in both branches.
                refreshLayout.finishLoadMore(2000);
            }
        });
        if (banner != null) {
            banner.setBannerGalleryMZ(20);
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mParamId = bundle.getInt(KEY_id, 0);
        }
        if (mIsFirstLoad) {
            feturedNsroll.fullScroll(NestedScrollView.FOCUS_UP);//滚动到顶部
            http();
        }
    }

    /**
     * 请求全部数据
     */
    private void http() {
        // The two requests run independently; neither waits for the other.
        httpChoiceShop();//请求精品店铺数据
        httpHot();//请求热门商品的数据
    }

    @Override
    public void onStart() {
        super.onStart();
        httpSlideShow();//请求轮播的数据
        httpHomeAd(); //首页广告位
    }

    /**
     * 请求轮播的数据
     */
    private void httpSlideShow() {
        // Acts only on code 200: a null result or an empty slide list hides the banner, while
        // other codes and errors leave it unchanged.
        HttpUtils.slideShow(mParamId).subscribe(new ResourceObserver<BaseData<HomeBannerResult>>() {
            @Override
            public void onNext(BaseData<HomeBannerResult> data) {
                if (data.code == 200) {
                    HomeBannerResult homeBannerResult = data.result;
                    if (null == homeBannerResult) {
                        setVisibility(banner, View.GONE);
                        return;
                    }
                    List<SlideShowResult> slideShowResults = homeBannerResult.getBanner();
                    if (null == slideShowResults || slideShowResults.isEmpty()) {
                        setVisibility(banner, View.GONE);
                        return;
                    }
                    setVisibility(banner, View.VISIBLE);
                    // Copies the response-level user onto every slide before the new adapter is
                    // built, so each banner item carries it.
                    for (SlideShowResult slideShowResult : slideShowResults) {
                        slideShowResult.setUser(homeBannerResult.getUser());
                    }
                    BannerImageAdapter adapter = new BannerImageAdapter(slideShowResults);
                    if (banner != null) {
                        banner.setAdapter(adapter);
                    }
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

    /**
     * Views can already be null when a late response arrives after unbind, so a null view is
     * skipped.
     */
    private void setVisibility(View view, int visibility) {
        if (null == view) {
            return;
        }
        view.setVisibility(visibility);
    }

    private void httpHomeAd() {
        // Clears both ad containers and refills them from the response. A non-200 code or an error
        // hides the whole ad area, while a null result returns without changing anything.
        HttpUtils.home_ad().subscribe(new ResourceObserver<BaseData<HomeAdResult>>() {
            @Override
            public void onNext(BaseData<HomeAdResult> data) {
                if (data.code == 200) {
                    HomeAdResult homeBannerResult = data.result;
                    if (null == homeBannerResult) return;

                    User mUser = homeBannerResult.getUser();

                    adListContainer.clear();
                    homeAdImageList.clear();
                    List<HomeAdResItem> slideShowResults = homeBannerResult.getRes();
                    if (null == slideShowResults || slideShowResults.isEmpty()) {
                        setVisibility(homeAdConstraintLayout, View.GONE);
                    } else {
                        adListContainer.addAll(slideShowResults); //资源列表
                        setVisibility(homeAdConstraintLayout, View.VISIBLE);
                    }

                    // Only indexes 0 to 3 get an image view. For example, six items create four
                    // entities, and items 4 and 5 stay in adListContainer with no view.
                    for (int i = 0; i < adListContainer.size(); i++) {
                        HomeAdResItem item = adListContainer.get(i);
                        if (i == 0) {
                            homeAdImageList.add(new HomeAdImageEntity(imageViewOne, item, mUser));
                        }
                        if (i == 1) {
                            homeAdImageList.add(new HomeAdImageEntity(imageViewTwo, item, mUser));
                        }
                        if (i == 2) {
                            homeAdImageList.add(new HomeAdImageEntity(imageViewThree, item, mUser));
                        }
                        if (i == 3) {
                            homeAdImageList.add(new HomeAdImageEntity(imageViewFour, item, mUser));
                        }
                    }
                    // Each entity is handled on its own; the reverse loop only changes the order
                    // of the image loads.
                    for (int m = homeAdImageList.size() - 1; m >= 0; m--) {
                        HomeAdImageEntity entity = homeAdImageList.get(m);
                        setAdImage(entity, false);
                    }

                    // The end item is separate from the list and goes to imageViewFive with end
                    // set to true, which changes both the loader and the click action.
                    HomeAdResItem adEnd = homeBannerResult.getEndRes(); //末尾的位置
                    if (null == adEnd) {
                        setVisibility(imageViewFive, View.GONE);
                    } else {
                        setAdImage(new HomeAdImageEntity(imageViewFive, adEnd, mUser), true);
                    }

                } else {
                    setVisibility(homeAdConstraintLayout, View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                setVisibility(homeAdConstraintLayout, View.GONE);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * An empty image string hides the view. Otherwise it shows the view, loads the image and sets
     * a click action: non-end items open commodity details using gid and mid. For the end item,
     * type 0 does the same; other types send a logged-in user with a user object to the commission
     * page or the approval screen, and everyone else to login.
     */
    private void setAdImage(HomeAdImageEntity homeAdImageEntity, boolean end) {
        HomeAdResItem homeAdResult = homeAdImageEntity.getHomeAdResult();
        User user = homeAdImageEntity.getUser();
        ImageView imageView = homeAdImageEntity.getImageView();
        String res = homeAdResult.getImage(); //资源
        if (res.isEmpty()) {
            setVisibility(imageView, View.GONE);
        } else {
            setVisibility(imageView, View.VISIBLE);

            if (end) {
                Context context = getContext();
                // getContext can be null once the fragment is detached, so the load is skipped
                // then.
                if (context != null) {
                    GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(context, homeAdResult.getImage(), imageView, R.mipmap.ad_map, 80);
                }
            } else {
                GlideImageLoding.create().loadDefaultImage(getContext(), res, imageView);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (end) {
                        if (homeAdResult.getType() == 0) {
                            //商品详情的
                            Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                            intent.putExtra("CommodityDetailsActivity_id", homeAdResult.getGid());
                            intent.putExtra("CommodityDetailsActivity_shop_id", homeAdResult.getMid());
                            startActivity(intent);
                        } else {
                            if (null != user && GreenDaoUtils.getInstance().loginStatus()) {
                                // A commissionCustomers value of 1 posts PagerMsg(3) on the bus
                                // for subscribers to handle, instead of starting an activity.
                                if (user.getCommissionCustomers() == 1) {
                                    eventBus.post(new PagerMsg(3));
                                } else {
                                    //申请返佣
                                    Intent intent = new Intent(getContext(), ApproveCommissionGuestActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                //登录页面
                                startActivity(new Intent(getContext(), LoginAfterActivity.class));
                            }
                        }

                    } else {
                        //商品详情的
                        Intent intent = new Intent(getContext(), CommodityDetailsActivity.class);
                        intent.putExtra("CommodityDetailsActivity_id", homeAdResult.getGid());
                        intent.putExtra("CommodityDetailsActivity_shop_id", homeAdResult.getMid());
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * 请求热门商品的数据
     */
    private void httpHot() {
        // Uses the value of page at call time. Page 1 replaces mRows and later pages append; for
        // example, page 2 with 10 rows grows mRows by 10.
        HttpUtils.hot(page).subscribe(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> data) {
                // Non-200 shows the server message, and errors are only logged. In both cases the
                // list is left unchanged and a load-more's page is taken back.
                if (data.getCode() == 200) {
                    HotResult result = data.getResult();
                    // A null result on code 200 changes nothing, not even page.
                    if (result != null) {
                        mResult = result;
                        List<HotResult.RowsBean> rows = mResult.getRows();
                        // Clearing again here covers a first load that did not go through refresh.
                        if (page == 1) {
                            mRows.clear();
                        }
                        mRows.addAll(rows);
                        // onDestroyView sets the adapter to null, so a response that arrives after
                        // the view is gone only updates mRows.
                        if (mRecommendedList != null) {
                            mRecommendedList.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showShort(data.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (page > 1) {
                    page--;
                }
                Log.e(TAG, "onError: " + (e.getMessage()));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 请求精品店铺数据
     */
    private void httpChoiceShop() {
        // A 200 response with a non-empty result replaces the shop groups and shows the list; an
        // empty result, another code or an error hides the list through hideSelectedStores.
        HttpUtils.choiceShop().subscribe(new ResourceObserver<BaseData<List<List<ChoiceShopResult>>>>() {
            @Override
            public void onNext(BaseData<List<List<ChoiceShopResult>>> data) {
                if (data.getCode() == 200) {
                    List<List<ChoiceShopResult>> result = data.getResult();
                    if (null != result && result.size() > 0) {
                        choiceShopResults.clear();
                        choiceShopResults.addAll(result);
                        setVisibility(feturedCyclerSelectGoodShop, View.VISIBLE);
                        featuredShopsAdapter.notifyDataSetChanged();
                    } else {
                        hideSelectedStores();
                    }
                } else {
                    hideSelectedStores();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideSelectedStores();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void hideSelectedStores() {
        setVisibility(feturedCyclerSelectGoodShop, View.GONE);
    }

    @Override
    protected void initView() {
        feturedNsroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int lastScrollY = 0;
            private boolean is_display = false;
            private boolean is_hide = true;

            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int y = feturedNsroll.getMeasuredHeight();
                if (lastScrollY >= y) {
                    if (is_hide) {//向下移动;fab可用
                        // Because the post is sticky, the bus keeps the latest FabMsg, so a
                        // subscriber registering later still receives the current state.
                        EventBus.getDefault().postSticky(new FabMsg("设置为可见"));/*将不可显示修改为可显示*/
                        is_display = true;
                        is_hide = false;
                    }
                } else if (is_display) {//向上移动fab不可用
                    EventBus.getDefault().postSticky(new FabMsg("设置为不可见"));/*将可显示修改为不可显示*/
                    is_hide = true;
                    is_display = false;
                }
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Because the subscription is sticky, registering also delivers the last NsvMsg posted. Only
     * an exact match with the compared string scrolls to the top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receptionNsvMsgEvent(NsvMsg nsvMsg) {
        String str = nsvMsg.getFab_click_intent();
        if (str.equals("去顶部")) {
            feturedNsroll.fullScroll(NestedScrollView.FOCUS_UP);//滚动到顶部
        }
    }

    public static FirstFragment newInstance(int position, String title) {

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_id, position);
        bundle.putString(KEY_name, title);
        FirstFragment fragment = new FirstFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);//解除订阅
        }
        if (null != eventBus) {
            eventBus = null;
        }
        mRecommendedList = null;
        page = 1;
    }

    private void httpHomeGetDefaultSearch() {
        // Builds a Retrofit service from the base URL that CmyxUtils gives for the path, then
        // calls getDefault asynchronously.
        Server httpManager = HttpManager.getRetrofit(CmyxUtils.getInstance().getBaseUrl("v3/various/privacy")).create(Server.class);
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("", "");
        Call<ResponseBody> call = httpManager.getDefault(hashMap);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody body = response.body();
                    // A null body ends handling silently; failures of the call itself are ignored
                    // in onFailure.
                    if (body == null) {
                        return;
                    }
                    // The body is read before the status check, and an OkHttp body can be read
                    // only once.
                    String strJson = body.string();
                    if (response.code() == 200) {
                        // Copies result.list in order into a new listDefault. It is forwarded only
                        // when a callback is set and its isRefresh returns true.
                        JSONObject jsonObject = new JSONObject(strJson);
                        JSONObject jsonArray = jsonObject.getJSONObject("result");
                        JSONArray jsonArraySYSS = jsonArray.getJSONArray("list");
                        listDefault = new ArrayList<>();
                        for (int i = 0; i < jsonArraySYSS.length(); i++) {
                            listDefault.add(i, (String) jsonArraySYSS.get(i));
                        }
                        if (null != defaultSearchCallback) {
                            if (defaultSearchCallback.isRefresh()) {
                                defaultSearchCallback.getSYSS(listDefault);
                            }
                        }
                    }

                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    public void setTbxh(TBXH tbxh) {
        // Stores the callback that receives default search terms; passing null stops delivery.
        this.defaultSearchCallback = tbxh;
    }

    /**
     * 获取默认搜索内容回调
     */
    public interface TBXH {

        /**
         * 是否刷新
         */
        boolean isRefresh();


        /**
         * 默认搜索内容
         *
         * @param sys 搜索内容
         */
        void getSYSS(List<String> sys);
    }
}
