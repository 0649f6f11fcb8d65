/*
 * Shows one top-level category's page: a banner carousel, a five-column grid of its sub-categories
 * and a two-column staggered list of popular goods that grows on load-more. The id and name passed
 * to newInstance feed every request. httpSlideShow, httpSubClass and httpHot each fill a view or a
 * shared list from their own response, and the adapters read the rows and subClassResult lists
 * that those callbacks rewrite in place. initData registers with EventBus, builds the adapters and
 * wires pull-to-refresh and load-more; page and total carry paging state between those listeners
 * and httpHot. Scroll position goes out as sticky FabMsg events, and an NsvMsg scrolls back to the
 * top.
 */
package com.torsaria.cmyx.first.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.banner.BannerImageAdapter;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpManager;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.http.apis.Server;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.first.WonmenActivity;
import com.torsaria.cmyx.model.example.e_message.FabMsg;
import com.torsaria.cmyx.model.example.e_message.NsvMsg;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HomeBannerResult;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.SlideShowResult;
import com.torsaria.cmyx.result.SubClassResult;
import com.torsaria.cmyx.utils.CmyxUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;

import io.reactivex.observers.ResourceObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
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
 * 女装
 */
public class WonmenFragment extends BaseFragment {

    /**
     * Bundle keys for the category id and name; newInstance writes them and onCreate reads them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "WonmenFragment";

    /**
     * Top-level category id sent as pid with the goods, sub-category and banner requests; stays 0
     * when no arguments were given.
     */
    private int mParamId;
    private String mParamName;
    @BindView(R.id.banner)
    Banner<SlideShowResult, BannerImageAdapter> banner;
    private BannerImageAdapter bannerImageAdapter;
    @BindView(R.id.cpf_popular_recommend_cycler)
    RecyclerView cpfPopularRecommendCycler;//热门推荐布局
    private RecommendedList mRecommendedList;//热门推荐集合
    /**
     * Backing list of mRecommendedList. httpHot edits it in place and the click handler indexes it
     * by adapter position, so it must never be swapped for a new list.
     */
    private List<HotResult.RowsBean> rows;//热门推荐集数据
    @BindView(R.id.main_home_part_sv)
    NestedScrollView mainHomePartSv;//主滑动布局
    /**
     * Kept so onDestroyView can unregister from the same bus that initData registered with.
     */
    private EventBus aDefault;
    @BindView(R.id.secondary_classification_container)
    FrameLayout secondaryClassificationContainer;
    @BindView(R.id.grid_view)
    RecyclerView gridView;
    private GridClassAdapter gridClassAdapter;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    /**
     * 1-based page of popular goods. Load-more raises it before calling httpHot, and httpHot
     * lowers it again when that page fails.
     */
    private int page = 1;
    /**
     * Compared with page in the load-more listener, so paging stops once page reaches the value
     * the server last sent.
     */
    private int total;//总记录数
    /**
     * An ArrayList because it is passed whole with putParcelableArrayListExtra; it backs
     * gridClassAdapter and is cleared and refilled in place.
     */
    private ArrayList<SubClassResult> subClassResult;//二级分类数据集
    private TBXHOther tbxhOther;
    /**
     * Default search words; replaced with a fresh list on each successful response in
     * httpHomeGetDefaultSearch.
     */
    private List<String> listDefault;


    public WonmenFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the public constructor; the id and
        // name then keep 0 and null.
        if (getArguments() != null) {
            mParamId = getArguments().getInt(ARG_PARAM1, 0);
            mParamName = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View inflate) {
        // The lists are created here, before initData builds adapters over them, and the adapters
        // keep these same instances.
        rows = new ArrayList<>();
        subClassResult = new ArrayList<>();
        if (banner != null)
            banner.setBannerGalleryMZ(20);
    }

    @Override
    protected void initData() {
        // The isRegistered check stops a second call from registering twice, which EventBus
        // rejects with an exception.
        aDefault = EventBus.getDefault();
        if (!aDefault.isRegistered(this)) {
            aDefault.register(this);
        }

        // Nothing below runs unless the base class's mIsPrepare flag is set.
        if (mIsPrepare) {
            page = 1;
            //1.初始化
            initialization();
            //2.刷新与加载
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Refresh restarts at page 1 and empties the goods list at once, so old
                        // goods are not shown while the requests run. Only refresh also reloads
                        // the default search words. finishRefresh(2000) closes the header after
                        // two seconds, whether or not the requests have answered.
                        page = 1;
                        rows.clear();
                        if (mRecommendedList != null)
                            mRecommendedList.notifyDataSetChanged();
                        httpSlideShow();
                        httpSubClass();
                        httpHot();
                        httpHomeGetDefaultSearch();
                        refreshLayout.finishRefresh(2000);
                    }
                });
            }
            if (refreshLayout != null) {
                refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        // Example: with total 3 and page 3, no request is made and a toast is
                        // shown; with page 2, page becomes 3 and httpHot appends that page.
                        if (page < total) {
                            page++;
                            httpHot();
                        } else {
                            ToastUtils.showShort("没有更多数据了哦~");
                        }
                        // The footer closes after two seconds in both branches, not when httpHot
                        // answers.
                        refreshLayout.finishLoadMore(2000);
                    }
                });
            }
            //3.加载数据
            if (mIsFirstLoad) {
                // The first load asks only for the banner, sub-categories and first goods page,
                // gated by the base class's mIsFirstLoad.
                httpSlideShow();
                httpSubClass();
                httpHot();
            }
        }
    }

    /**
     * 1.初始化
     */
    private void initialization() {
        //1.初始化二级分类数据
        initializeSecondaryClassification();
        //2.初始化热门数据
        initializePopularData();
    }

    /**
     * 2.初始化热门数据
     */
    private void initializePopularData() {
        // Bound views can be null once unbound, so each one is checked before use.
        if (cpfPopularRecommendCycler != null) {
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            cpfPopularRecommendCycler.setLayoutManager(layoutManager);
            cpfPopularRecommendCycler.setLayoutManager(layoutManager);
            // The adapter gets rows itself, so edits to that list show after notifyDataSetChanged.
            mRecommendedList = new RecommendedList(R.layout.item_mime_tag_recommend_item, rows);
            cpfPopularRecommendCycler.setAdapter(mRecommendedList);
            mRecommendedList.setOnItemClickListener((adapter, view,position) -> {
                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                // position indexes rows directly, which lines up with the adapter because both use
                // the same list.
                HotResult.RowsBean rowsBean = rows.get(position);
                intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
                intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());
                startActivity(intent);
            });
        }
    }

    /**
     * 1.初始化二级分类数据
     */
    private void initializeSecondaryClassification() {

        if (gridView != null) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
            gridView.setLayoutManager(layoutManager);
            gridClassAdapter = new GridClassAdapter(R.layout.item_cpf_btag_cycler, subClassResult);
            gridView.setAdapter(gridClassAdapter);
            gridClassAdapter.setOnItemClickListener((adapter, view, position) -> {
                // The last cell opens WonmenActivity with the whole sub-category list, and every
                // other cell opens ParyClassActivity with its own entry. Example: with 10 items,
                // position 9 opens WonmenActivity and positions 0 to 8 open ParyClassActivity.
                if (subClassResult.size() - 1 == position) {
                    Intent intent = new Intent(mContext, WonmenActivity.class);
                    intent.putExtra("title", mParamName);
                    intent.putExtra("pid", mParamId);
                    intent.putParcelableArrayListExtra("WonmenActivity_subClass", subClassResult);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ParyClassActivity.class);
                    intent.putExtra("ParyClassActivity_SubClassResult", subClassResult.get(position));
                    intent.putExtra("pid", mParamId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Draws one sub-category per cell. It keeps its own reference to the list so it can tell which
     * cell is last.
     */
    private class GridClassAdapter extends BaseQuickAdapter<SubClassResult, BaseViewHolder> {

        private final List<SubClassResult> data;

        public GridClassAdapter(int layoutResId, @Nullable List<SubClassResult> data) {
            super(layoutResId, data);
            this.data = data;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SubClassResult item) {

            TextView textView = helper.getView(R.id.cpf_btag_cycler_item_tv);
            ImageView imageView = helper.getView(R.id.cpf_btag_cycler_item_iv);
            // The layout position, not the item, picks the icon. The final server entry still
            // supplies the name set below.
            int position1 = helper.getLayoutPosition();
            if (this.data != null && this.data.size() > 0) {
                // the last cell is the "more" entry
                if (position1 == this.data.size() - 1) {
                    Glide.with(mContext)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.placeholder_map)
                            .fallback(R.mipmap.placeholder_map)
                            .error(R.mipmap.placeholder_map)
                            .load(R.mipmap.icon_more)
                            .into(imageView);
                } else {
                    // Every other cell loads its server image through GlideEngineLoging.
                    GlideEngineLoging.createGlideEngine().loadAsBitmapImage(mContext, item.getImage(), imageView);
                }
            }
            // The name is set for every cell, the last one included.
            textView.setText(item.getName());
        }
    }

    /**
     * 4.分类热门
     */
    private void httpHot() {
        Map<String, Object> data = new HashMap<>();
        data.put("cid", 0);//二级id
        data.put("pid", mParamId);//一级id
        // The page read here is the value that load-more or refresh set just before this call.
        data.put("page", page);//第几页
        HttpUtils.classGoods("v3/home/classGoods", data)
                .subscribe(new ResourceObserver<BaseData<HotResult>>() {
                    @Override
                    public void onNext(@NonNull BaseData<HotResult> bean) {
                        // On success total is updated; page 1 replaces the list and later pages
                        // append. Example: after a refresh, page 1 rows replace what was shown,
                        // and a load-more to page 2 adds its rows after them.
                        if (bean.getCode() == 200) {
                            HotResult result = bean.getResult();
                            List<HotResult.RowsBean> beans = result.getRows();
                            total = result.getTotal();
                            if (page == 1)
                                rows.clear();
                            rows.addAll(beans);
                            if (mRecommendedList != null)
                                mRecommendedList.notifyDataSetChanged();
                        } else {
                            // A failed load-more page is asked for again next time.
                            if (page > 1)
                                page--;
                            ToastUtils.showShort(bean.msg);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A network error also rolls page back, so the next load-more asks for the
                        // same page again; page 1 is never lowered.
                        if (page > 1)
                            page--;
                        Log.e(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void httpSubClass() {
        Map<String, Object> ui = new HashMap<>();
        ui.put("pid", mParamId);//一级id
        FormBody.Builder builder = new FormBody.Builder();
        // Each parameter becomes a form field with its value turned to text, so a pid of 5 is sent
        // as "5".
        for (Map.Entry<String, Object> entry : ui.entrySet()) {
            builder.add(entry.getKey(), entry.getValue() + "");
        }
        FormBody body = builder.build();
        HttpUtils.subClass(body)
                .subscribe(new ResourceObserver<BaseData<List<SubClassResult>>>() {
                    @Override
                    public void onNext(@NonNull BaseData<List<SubClassResult>> result) {
                        // A non-empty list replaces the grid contents and shows the grid and its
                        // container. An empty list, a non-200 code or an error hides the
                        // container.
                        if (result.getCode() == 200) {
                            Log.i(TAG, "subClass: " + result.toString());
                            List<SubClassResult> childrenBeans1 = result.getResult();
                            if (childrenBeans1 != null && childrenBeans1.size() > 0) {
                                subClassResult.clear();
                                subClassResult.addAll(childrenBeans1);
                                // Visibility is set here because an earlier hide must be undone
                                // when a later response has data.
                                if (gridView != null && gridView.getVisibility() != View.VISIBLE)
                                    gridView.setVisibility(View.VISIBLE);
                                if (secondaryClassificationContainer != null && secondaryClassificationContainer.getVisibility() != View.VISIBLE)
                                    secondaryClassificationContainer.setVisibility(View.VISIBLE);
                                if (gridClassAdapter != null)
                                    gridClassAdapter.notifyDataSetChanged();
                            } else {
                                hiddenSecondaryClassification();
                            }
                        } else {
                            hiddenSecondaryClassification();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        hiddenSecondaryClassification();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    private void httpSlideShow() {
        // Runs from onStart as well as on first load and refresh, so the banner is fetched again
        // each time the fragment starts.
        HttpUtils.slideShow(mParamId).subscribe(new ResourceObserver<BaseData<HomeBannerResult>>() {
            @Override
            public void onNext(@NonNull BaseData<HomeBannerResult> baseData) {

                // A non-200 code or an error leaves the banner as it was; a missing result or an
                // empty banner list hides it.
                if (baseData.code == 200) {
                    HomeBannerResult result = baseData.result;
                    if (result == null) {
                        if (banner != null)
                            banner.setVisibility(View.GONE);
                        return;
                    }
                    List<SlideShowResult> banner1 = result.getBanner();
                    if (banner1 == null || banner1.isEmpty()) {
                        if (banner != null)
                            banner.setVisibility(View.GONE);
                        return;
                    }
                    if (banner != null)
                        banner.setVisibility(View.VISIBLE);
                    // Each slide gets the response's user object, so BannerImageAdapter can read
                    // it per item.
                    for (SlideShowResult slideShowResult : banner1) {
                        slideShowResult.setUser(result.getUser());
                    }
                    // A new adapter is built for each response; bannerImageAdapter is not used.
                    BannerImageAdapter adapter = new BannerImageAdapter(banner1);
                    if (banner != null)
                        banner.setAdapter(adapter);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Hides only the container; the grid inside keeps its own visibility.
     */
    private void hiddenSecondaryClassification() {
        if (secondaryClassificationContainer != null)
            secondaryClassificationContainer.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        httpSlideShow();
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_wonmen;
    }

    @Override
    protected void initView() {
        // The check compares lastScrollY, the offset from the previous callback, with the view's
        // measured height. At one screen height or more a sticky visible FabMsg is posted,
        // otherwise an invisible one, so the state lags one scroll event behind.
        mainHomePartSv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // A field of the anonymous listener, so the last offset survives between callbacks.
            int lastScrollY = 0;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int childHeight1 = mainHomePartSv.getMeasuredHeight();
                if (lastScrollY >= childHeight1) {
                    // Posted sticky so a subscriber that registers later still gets the latest
                    // state.
                    EventBus.getDefault().postSticky(new FabMsg("设置为可见"));
                } else {
                    EventBus.getDefault().postSticky(new FabMsg("设置为不可见"));
                }
                lastScrollY = scrollY;
            }
        });
    }

    /**
     * Sticky, so an NsvMsg posted before initData registered is delivered on registration. It runs
     * on the main thread because it moves the view, and only the exact text 去顶部 scrolls to the
     * top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receptionNsvMsgEvent(NsvMsg msg) {
        if (msg.getFab_click_intent().equals("去顶部")) {
            mainHomePartSv.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters so the bus stops calling receptionNsvMsgEvent after the view is gone, and
        // drops both adapters. The bound view fields are not cleared here.
        super.onDestroyView();
        if (aDefault.isRegistered(this)) {
            aDefault.unregister(this);
        }
        if (aDefault != null) {
            aDefault = null;
        }
        mRecommendedList = null;
        gridClassAdapter = null;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WonmenFragment.
     */
    public static WonmenFragment newInstance(int param1, String param2) {
        // Stores id and name as arguments, so they are read back in onCreate even when the
        // fragment is recreated.
        WonmenFragment fragment = new WonmenFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取首页搜索框默认文字
     */
    private void httpHomeGetDefaultSearch() {
        // Builds a Retrofit client for this one call from the base URL plus that path, and reads
        // the raw body to parse it with org.json.
        Server homeGetDefaultSearch = HttpManager.getRetrofit(CmyxUtils.getInstance().getBaseUrl("v3/various/privacy")).create(Server.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("", "");
        homeGetDefaultSearch.getDefault(map).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                try {
                    // A missing body becomes an empty string, which fails JSON parsing and ends in
                    // the catch. A non-200 code leaves listDefault unchanged.
                    String string = response.body() != null ? response.body().string() : "";
                    if (response.code() == 200) {
                        // Expects result.list to be an array of strings; a missing key throws a
                        // JSONException, which is printed.
                        JSONObject jsonObject = new JSONObject(string);
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONArray jsonArray = result.getJSONArray("list");
                        listDefault = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            listDefault.add(i, (String) jsonArray.get(i));
                        }
                        // The host gets the list only while it reports getIsRefresh as true.
                        if (tbxhOther != null && tbxhOther.getIsRefresh())
                            tbxhOther.getSYSSOther(listDefault);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Set by the host to receive default search words. Without it the words are stored but not
     * passed on.
     */
    public void setTbxhOther(TBXHOther tbxhOther1) {
        this.tbxhOther = tbxhOther1;
    }

    /**
     * Callback to the host: getIsRefresh gates delivery and getSYSSOther receives the list of
     * words.
     */
    public interface TBXHOther {
        boolean getIsRefresh();

        void getSYSSOther(List<String> data);
    }
}
