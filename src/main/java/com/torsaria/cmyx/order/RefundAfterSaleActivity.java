/*
 * Shows the user's refund and after-sale orders in a pull-to-refresh list, with a blank
 * placeholder layout when there are none and a "you may also like" recommendation grid. onCreate
 * inflates the layout, binds views in initView, then initialize reads the intent extras, wires the
 * refresh listeners and fires the order and recommendation requests. httpOrderInfo fills the
 * shared result list and switches between the list (setAdapter) and the placeholder (noData),
 * while finishSmart stops whichever refresh animation started the request. Taps on a row or its
 * "see details" button pick a refund screen from the record's refund_status.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.order.alteration.RefundSuccessfulDetailsActivity;
import com.torsaria.cmyx.order.order_adapter.RefundAfterSaleAdapter;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.RefundRefundInfoResult;
import com.torsaria.cmyx.result.ReturnDetailResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

/**
 * 退款/售后页面（Activity）
 */
/**
 * KEY_title  对应标题
 */

public class RefundAfterSaleActivity extends BaseActivity implements View.OnClickListener {


    private String TAG = "RefundAfterSaleActivity";
    /**
     * Extra key for the toolbar title text; a missing extra gives a null title.
     */
    public static final String KEY_title = "RefundAfterSaleActivity_title";
    /**
     * Extra key for an int read into op, which is later forwarded to the search screen under the
     * key "op".
     */
    public static final String KEY_op = "RefundAfterSaleActivity_op";

    // 搜索 key
    private int op = 0;
    /**
     * Every refresh and load-more listener resets this to 1, and httpOrderInfo reads it only to
     * decide between replacing and appending rows; the request itself does not send it.
     */
    private int orderPage = 1;

    private TextView toolbarTitle;
    private LinearLayout searchLayout;
    private RecyclerView recyclerView;
    private ImageView imageView;
    private TextView textView;
    private SmartRefreshLayout blankSrl;
    private RecyclerView likeList;
    private SmartRefreshLayout refreshLayout;
    private RecommendedList recommendAdapter;
    private RefundAfterSaleAdapter adapter;

    /**
     * Backing list for RefundAfterSaleAdapter, which gets this same reference, so the list is
     * changed in place; the click handlers index it by adapter position, so it must match what the
     * adapter shows.
     */
    List<RefundRefundInfoResult> result = new ArrayList<>();

    private boolean isBlankLoading;
    /**
     * These flags record which refresh control started the current request, so finishSmart stops
     * only that control's animation.
     */
    private boolean isBlankRefreshing;
    private boolean isRefreshing;
    private boolean isLoading;

    // 你可能还喜欢列表
    private int page = 1;
    /**
     * Backing list for the recommendation adapter; it is cleared and refilled in place so the
     * adapter keeps the same reference.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView calls findViewById, and initView must run before
        // initialize, which uses the bound fields.
        setContentView(R.layout.activity_refund_after_sale);
        initStatusbar();
        initView();
        initialize();
    }

    private void initialize() {
        Intent intent = getIntent();
        // Defaults to 0 when the caller sends no op extra.
        op = intent.getIntExtra(KEY_op, 0);
        String title = intent.getStringExtra(KEY_title);
        toolbarTitle.setText(title);


        // The blank area shows an animated loading GIF until the first order response arrives and
        // setThisTitle replaces it with the empty-state image.
        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding)
                .into(imageView);
        textView.setText("加载中");

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        blankSrl.setRefreshHeader(new ClassicsHeader(this));
        // Pulling on the empty-state layout retries the order request from the first page.
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isBlankRefreshing = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });


        // Lets load-more trigger even when the rows don't fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //下拉刷新接口
                isRefreshing = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });

        // Because orderPage is also set to 1 here, a load-more response is handled like a first
        // page: the list is cleared and refilled, not appended to.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //上拉加载接口
                isLoading = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });

        // The recommendation adapter is created before its request is sent, so recommendAdapter is
        // never null when that response arrives.
        httpOrderInfo();
        youMayAlsoLikeAdapter();
        httpYouMayAlsoLike();
    }

    /**
     * 网络请求
     */
    private void httpOrderInfo() {
        // Takes the first emitted response: non-200 codes toast the server message and fall back
        // to the placeholder, an empty or null list clears a stale first page, and a non-empty
        // list fills result and rebuilds the adapter.
        HttpUtils
                .refund_refundInfo()
                .subscribe(new ResourceObserver<BaseData<List<RefundRefundInfoResult>>>() {
                    @Override
                    public void onNext(BaseData<List<RefundRefundInfoResult>> resultsBaseData) {
                        // Runs before any branch so a refresh spinner stops whatever the response
                        // holds.
                        finishSmart();
                        if (resultsBaseData.getCode() != 200) {
                            if (!resultsBaseData.getMsg().isEmpty()) {
                                ToastUtils.showShort(resultsBaseData.getMsg());
                            }
                            // 没有数据
                            noData();
                        } else {
                            List<RefundRefundInfoResult> resultsDate = resultsBaseData.getResult();
                            // With orderPage 1 the new rows replace the old ones; otherwise they
                            // are appended after the current rows.
                            if (resultsDate != null && resultsDate.size() > 0) {
                                // 有数据
                                if (orderPage == 1) {
                                    // 第一页
                                    result.clear();
                                    result.addAll(resultsDate);
                                } else {
                                    // 不是第一页
                                    result.addAll(resultsDate);
                                }
                                if (result.isEmpty()) {
                                    // 没有数据
                                    noData();
                                } else {
                                    // Each successful response builds a new adapter over result
                                    // rather than notifying the existing one.
                                    setAdapter();
                                }
                            } else {
                                // 没有数据
                                if (orderPage == 1 && !result.isEmpty()) {
                                    result.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                noData();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Because noData acts only when result is empty, a failed refresh leaves
                        // already-loaded rows on screen.
                        Log.e(TAG, "onError: " + e);
                        finishSmart();
                        noData();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 刷新列表操作
     */
    private void finishSmart() {
        // Each flag is cleared before its finish call, so a later response does not stop the same
        // animation twice.
        if (isBlankRefreshing) {
            isBlankRefreshing = false;
            blankSrl.finishRefresh();
        }

        if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.finishRefresh();
        }

        if (isLoading) {
            isLoading = false;
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Hides the placeholder and search bar and shows the list, then sets the empty-state image and
     * text in advance so the loading GIF is gone if the placeholder is shown later.
     */
    private void setAdapter() {
        // 隐藏 无数据布局
        blankSrl.setVisibility(View.GONE);
        // 隐藏 搜索框，显示 recycler_view 布局
        searchLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // 设置数据
        setThisTitle();

        // A new layout manager and adapter are attached on every call, and the adapter wraps the
        // shared result list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new RefundAfterSaleAdapter(mContext, R.layout.item_refundaftersale_list, result);
        recyclerView.setAdapter(adapter);

        // Routes by the row's refund_status: 3 and 13 open the refund-successful screen; 1, 2, 4,
        // 6, 7, 8, 9, 11, 12 and 14 open the return-details screen; any other value, such as 5 or
        // 10, opens nothing. Both screens get the row's id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RefundRefundInfoResult resultBean = result.get(position);
            int status = resultBean.getRefund_status();
            int rid = resultBean.getId();
            Log.i(TAG, "setAdapter: refund_status = " + status + " ~~~ rid = " + rid);
            switch (status) {
                case 1:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 2:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 3:
                    jumpToTheRefundSuccessInterface(rid);
                    break;
                case 4:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 6:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 7:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 8:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 9:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 11:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 12:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
                case 13:
                    jumpToTheRefundSuccessInterface(rid);
                    break;
                case 14:
                    jumpToTheRefundDetailsScreen(rid);
                    break;
            }
        });

        // Child-view clicks inside a row: the details button and the store area.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.see_details:
                    // 查看详情

                    int rid = result.get(position).getId();
                    Log.i(TAG, "setAdapter: rid = " + rid);
                    // Fetches the return detail by sending the row id as the form field "rid",
                    // then routes with the refund_status from that response rather than the list
                    // row, so a status that changed since the list loaded still picks the current
                    // screen. The mapping matches the row-click handler.
                    HttpUtils
                            .refund_returnDetail(new FormBody.Builder().add("rid", String.valueOf(rid)).build())
                            .subscribe(new ResourceObserver<BaseData<ReturnDetailResult>>() {
                                @Override
                                public void onNext(BaseData<ReturnDetailResult> result) {
                                    if (result.getCode() == 200) {
                                        // On code 200 the result and its info object are read
                                        // without a null check.
                                        ReturnDetailResult.InfoBean results = result.getResult().getInfo();
                                        int id = results.getId();
                                        int refundStatus = results.getRefund_status();
                                        LogUtils.e("refund_status --- " + refundStatus);
                                        switch (refundStatus) {
                                            case 1:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 2:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 3:
                                                jumpToTheRefundSuccessInterface(id);
                                                break;
                                            case 4:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 6:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 7:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 8:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 9:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 11:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 12:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                            case 13:
                                                jumpToTheRefundSuccessInterface(id);
                                                break;
                                            case 14:
                                                jumpToTheRefundDetailsScreen(id);
                                                break;
                                        }
                                    } else {
                                        // A non-200 reply shows the server message and opens no
                                        // screen.
                                        ToastUtils.showShort(result.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A network error is only logged; no screen opens and the user
                                    // sees nothing.
                                    LogUtils.e(e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    break;
                case R.id.store_layout:
                    // 商家
                    Intent intent = new Intent(RefundAfterSaleActivity.this, StoreFirstActivity.class);
                    // Opens the store page for the row's mid under the key StoreFirstActivity_mid.
                    intent.putExtra("StoreFirstActivity_mid", result.get(position).getMid());
                    startActivity(intent);
                    break;
            }
        });
    }

    /**
     * Opens the refund-successful screen, passing the refund id under
     * RefundSuccessfulDetailsActivity_rid.
     */
    final void jumpToTheRefundSuccessInterface(int rid) {
        Intent intent = new Intent(RefundAfterSaleActivity.this, RefundSuccessfulDetailsActivity.class);
        intent.putExtra("RefundSuccessfulDetailsActivity_rid", rid);
        startActivity(intent);
    }

    /**
     * Opens the return-details screen, passing the refund id under ReturnDetailsActivity_rid.
     */
    final void jumpToTheRefundDetailsScreen(int rid) {
        Intent intent = new Intent(this, ReturnDetailsActivity.class);  // 跳 售后详情
        intent.putExtra("ReturnDetailsActivity_rid", rid);
        startActivity(intent);
    }

    //  4 没有数据
    private void noData() {
        // Switches to the placeholder only when no rows are held, so an error or empty page after
        // a successful load keeps the existing list visible.
        if (result.isEmpty()) {
            searchLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            blankSrl.setVisibility(View.VISIBLE);
            setThisTitle();  // 设置数据
        }
    }

    private void setThisTitle() {
        // Replaces the loading GIF and "加载中" text set in initialize with the empty-orders image
        // and message.
        imageView.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.pending_payment_blank));
        textView.setText("暂无退换/售后订单");
    }

    //  5 你可能还喜欢
    private void youMayAlsoLikeAdapter() {
        // Two-column vertical staggered grid; nested scrolling is turned off so the grid scrolls
        // with its parent rather than on its own.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        likeList.setLayoutManager(staggeredGridLayoutManager);
        likeList.setNestedScrollingEnabled(false);

        // The adapter wraps mRows, which httpYouMayAlsoLike refills in place.
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        likeList.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Finishes every activity in ActivityUtils' list except MainActivity, then this one,
            // before opening the product page, so MainActivity remains under the product details
            // screen.
            List<Activity> activities = ActivityUtils.getActivityList();
            for (Activity activity : activities) {
                if (activity instanceof MainActivity) {
                    continue;
                }
                ActivityUtils.finishActivity(activity);
            }
            finish();

            // The row is read from the adapter's data list, which is mRows.
            HotResult.RowsBean item = recommendAdapter.getData().get(position);
            Intent intent = new Intent(this, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", item.getId());
            startActivity(intent);
        });
    }

    // 网络请求 你可能还喜欢
    private void httpYouMayAlsoLike() {
        // Nothing in this class changes page, so this request asks for page 1 and the footer
        // branch below runs on each successful reply.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        HttpUtils.recommend("v3/home/recommend", map)
                .subscribe(new ResourceObserver<BaseData<HotResult>>() {
                    @Override
                    public void onNext(BaseData<HotResult> recommendResultBaseData) {
                        if (recommendResultBaseData.getCode() == 200) {
                            // Null-safe extraction: a null result or an empty rows list leaves
                            // mRows and the grid unchanged.
                            List<HotResult.RowsBean> rows = recommendResultBaseData.getResult() == null ? null : recommendResultBaseData.getResult().getRows();
                            if (rows != null && rows.size() > 0) {
                                mRows.clear();
                                mRows.addAll(rows);
                                recommendAdapter.notifyDataSetChanged();
                            }
                            // The blank footer is added on a 200 reply for page 1 even when no
                            // rows came back.
                            if (page == 1) {
                                recommendAdapter.addFooterView(getFooterView());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("recommend", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private View getFooterView() {
        // Inflated with no parent, so the adapter decides how the footer is laid out.
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }


    /**
     * Binds the views used by later methods; the back button, menu button and search bar all share
     * this activity's onClick.
     */
    private void initView() {
        ImageView toolbar_bg = findViewById(R.id.toolbar_bg);

        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ((ImageView) findViewById(R.id.toolbar_sm)).setOnClickListener(this);
        FrameLayout toolbar = findViewById(R.id.toolbar);

        TextView onlyLook = findViewById(R.id.onlyLook);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        imageView = findViewById(R.id.order_blank_image);
        textView = findViewById(R.id.blankTv);
        TextView loginBtn = findViewById(R.id.loginBtn);
        blankSrl = findViewById(R.id.blankSrl);

        LinearLayout recommendll = findViewById(R.id.recommendll);  // 你还可能喜欢
        likeList = findViewById(R.id.likeList);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onClick(View v) {
        // The back button closes the screen, the menu button shows a MenuPopup anchored to that
        // button, and the search bar opens the order search.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_sm: // 菜单
                MenuPopup menuPopup = new MenuPopup(mContext);
                menuPopup.showPopupWindow(v);
                break;
            case R.id.searchLayout:
                Intent intent = new Intent(this, OrderSearchActivity.class);
                intent.putExtra("op", op);
                // Shared-element transition that animates the search bar into the search screen
                // under the name from R.string.transition.
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchLayout, getString(R.string.transition));
                ActivityCompat.startActivity(this, intent, options.toBundle());
                break;
        }
    }


}
