/*
 * Shows the user's orders for one order state as an expandable list with pull-to-refresh and
 * load-more, and a recommendation grid below it. The op and title from the launching Intent drive
 * every request and the empty-state text. Refresh, load-more and the blank-panel refresh each set
 * a flag, adjust orderPage and call httpOrderInfo. Its response handler ends that gesture through
 * finishSmart, then shows either the list (setAdapter) or the blank panel (noData). Rows live in
 * orderList, which the adapter reads and the delete callback edits in place. initView must run
 * before initialize, which uses the found views.
 */
package com.torsaria.cmyx.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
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
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;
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
 * 订单详情分组列表
 * <p>
 * 待付款
 * 待发货
 * 待收货
 * 售后
 * ExpandableList
 */
public class DeprecatedOrderExpandableListActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "OrderExpandableListActivity";
    /**
     * Intent extra keys read in initialize. KEY_op holds the int sent to the server as op,
     * defaulting to 0 when absent. KEY_title holds the text matched in setThisTitle.
     */
    public static final String KEY_op = "OrderExpandableListActivity_op";
    public static final String KEY_title = "OrderExpandableListActivity_title";
    private int op = 0;
    private String title = "待付款";
    /**
     * 页
     */
    private int orderPage = 1;
    /**
     * Stays null until the first non-empty result, is created once in setAdapter, and is reused
     * afterward.
     */
    private OrderExpandableAdapter adapter;
    /**
     * Holds every loaded page: page 1 replaces its contents and later pages append. The adapter
     * shares this list, and the delete callback edits it directly.
     */
    private final List<OrderInfoResult> orderList = new ArrayList<>();
    private LinearLayout searchLayout;
    private MyExpandableListView pandingPaymentCycler;
    private ImageView imageView;
    private TextView textView;
    private SmartRefreshLayout blankSrl;
    private SmartRefreshLayout refreshLayout;
    /**
     * Fixed page for the recommendation request, so only the first page is ever asked for.
     */
    private final int page = 1;
    private RecommendedList recommendAdapter;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to RecommendedList; new rows are appended here and then the adapter is
     * notified.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();
    private TextView toolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_expandable_redraw);
        initStatusbar();
        //初始化控件
        initView();
        //初始化数据
        initialize();
    }

    /**
     * The title is shown as-is and later switched on in setThisTitle, where a null String would
     * throw, so the launcher must pass KEY_title.
     */
    private void initialize() {
        Intent intent = getIntent();
        op = intent.getIntExtra(KEY_op, 0);
        title = intent.getStringExtra(KEY_title);
        toolbarTitle.setText(title);
        // Shows a loading GIF, not cached on disk, with the text 加载中 in the blank panel until the
        // first order response replaces both through setThisTitle.
        Glide.with(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH).load(R.mipmap.loding).into(imageView);
        textView.setText("加载中");
        refreshLayout.setRefreshHeader(new ClassicsHeader(DeprecatedOrderExpandableListActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        blankSrl.setRefreshHeader(new ClassicsHeader(DeprecatedOrderExpandableListActivity.this));
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The flag tells finishSmart to end this header's refresh animation once the
                // response arrives.
                isBlankRefreshing = true;
                orderPage = 1;
                //网络请求操作
                httpOrderInfo();
            }
        });
        //内容不满一页时是否可以上拉加载更多
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                orderPage = 1;
                //刷新操作
                httpOrderInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoading = true;
                // Advances before the request, and httpOrderInfo steps it back on failure so the
                // same page is retried. Example: on page 2, pulling up asks for page 3; if that
                // fails, orderPage returns to 2.
                orderPage++;
                //加载操作
                httpOrderInfo();
            }
        });
        // Hides the default expand arrow; instead, setAdapter expands all groups after each load.
        pandingPaymentCycler.setGroupIndicator(null);
        /**
         * 网络请求
         */
        httpOrderInfo();
        // The recommendation adapter must exist before httpYouMayAlsoLike, whose response calls
        // notifyDataSetChanged and addFooterView on it.
        youMayAlsoLikeAdapter();
        httpYouMayAlsoLike();
    }
    /**
     *
     *  * 待付款
     *  * 待发货
     *  * 待收货
     *  * 售后
     */
    private void setThisTitle() {
        // Sets the blank-state image and message for the current title, and a title matching no
        // case keeps the fallback text 待付款. Both setAdapter and noData call it, so the blank panel
        // is ready whenever it becomes visible.
        imageView.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.pending_payment_blank));
        String text = "待付款";
        switch (title) {
            case "待付款":
                text = "暂无待付款订单";
                break;
            case "待发货":
                text = "暂无待发货订单";
                break;
            case "待收货":
                text = "暂无待收货订单";
                break;
            case "退换/售后":
                text = "暂无退换/售后订单";
                break;
            case "全部订单":
                text = "暂无订单";
                break;
        }
        textView.setText(text);
    }
    /**
     * 网络请求:获取所有的订单
     */
    private void httpOrderInfo() {
        // Requests up to 100 orders for the current op and orderPage. The same handler serves the
        // first load, refresh, load-more, onRestart and the reloads after confirm or cancel.
        HttpUtils.getOrderInfo("v6/order/list", new FormBody.Builder().add("limit", "100").add("op", op + "").add("page", orderPage + "").build()).subscribe(new ResourceObserver<BaseData<List<OrderInfoResult>>>() {
            @Override
            public void onNext(BaseData<List<OrderInfoResult>> baseData) {
                // Ends whichever gesture started this request before the body is examined, so the
                // spinner stops even for non-200 codes.
                finishSmart();
                if (baseData.getCode() == 200) {
                    Log.w(TAG, "200: " + baseData.toString());
                    List<OrderInfoResult> result = baseData.getResult();
                    // Page 1 replaces the list, so a refresh that returns fewer orders drops the
                    // stale ones. A null result on page 1 leaves the list empty and leads to
                    // noData.
                    if (orderPage == 1) {
                        orderList.clear();
                        if (result != null) {
                            orderList.addAll(result);
                        }
                    } else if (result != null) {
                        orderList.addAll(result);
                    }
                    if (orderList.isEmpty()) {
                        noData();
                    } else {
                        setAdapter();
                    }
                } else {
                    Log.w(TAG, "不是200: " + baseData.toString());
                    // Undoes the load-more increment so the next pull asks for the same page
                    // again; orderPage never drops below 1.
                    if (orderPage > 1) {
                        orderPage--;
                    }
                    if (baseData.getMsg() != null && !baseData.getMsg().isEmpty()) {
                        ToastUtils.showShort(baseData.getMsg());
                    }
                    // noData acts only on an empty list, so a failed load-more keeps the orders
                    // already shown.
                    noData();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
                // Same page rollback as in the non-200 branch.
                if (orderPage > 1) {
                    orderPage--;
                }
                finishSmart();
                noData();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * These flags are set by the listeners just before a request and cleared by finishSmart, so
     * the shared response handler ends only the animation that is running.
     */
    private boolean isRefreshing;
    private boolean isBlankRefreshing;
    private boolean isLoading;
    private boolean isBlankLoading;

    /**
     * Only layouts whose flag is set are finished. For example, on the first load or after
     * onRestart no flag is set, and nothing is finished.
     */
    private void finishSmart() {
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
     * Swaps the blank panel for the search bar and list. It then either builds the adapter and its
     * callbacks once, or hands the current list to flashData.
     */
    private void setAdapter() {
        blankSrl.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        pandingPaymentCycler.setVisibility(View.VISIBLE);
        setThisTitle();
        if (adapter == null) {
            adapter = new OrderExpandableAdapter(this, orderList, 0, op);
            pandingPaymentCycler.setAdapter(adapter);
            pandingPaymentCycler.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Glide loads pause during a fling and resume when scrolling stops; touch
                    // scrolling changes nothing.
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            try {
                                if (mContext != null) {
                                    Glide.with(mContext).resumeRequests();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            try {
                                if (mContext != null) {
                                    Glide.with(mContext).pauseRequests();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            adapter.setOnExtractCardSecretCallback(new OrderExpandableAdapter.OnExtractCardSecretCallback() {
                @Override
                public void onExtractCardSecret(String numbers) {
                }
            });
            adapter.setOnDeleteOrderCallback(new OrderExpandableAdapter.OnDeleteOrderCallback() {
                @Override
                public void onDeleteOrder(int groupPosition, int childPosition) {
                    // Removes the child from that order's goods list in place. The positions come
                    // from the adapter and must match orderList at the time of the call.
                    List<OrderInfoResult.GoodsBean> goods = orderList.get(groupPosition).getGoods();
                    goods.remove(childPosition);
                    // 组内已无商品时移除整组
                    if (goods.size() == 0) {
                        orderList.remove(groupPosition);
                    }
                    // A full refresh is needed because group and child positions shift after a
                    // removal.
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnConfirmGoodsReceiptCallback(new OrderExpandableAdapter.OnConfirmGoodsReceiptCallback() {
                @Override
                public void onConfirmGoodsReceipt(int groupPosition, int childPosition) {
                    // Confirming receipt or cancelling reloads from the server with the current op
                    // from page one rather than editing the list locally.
                    orderPage = 1;
                    httpOrderInfo();
                }
            });
            adapter.setOnCancelOrderCallback(new OrderExpandableAdapter.OnCancelOrderCallback() {
                @Override
                public void onCancelOrder(int groupPosition, int childPosition) {
                    orderPage = 1;
                    httpOrderInfo();
                }
            });
        } else {
            adapter.flashData(orderList);
        }
        //展开所有分组
        for (int i = 0; i < orderList.size(); i++) {
            pandingPaymentCycler.expandGroup(i);
        }
    }

    /**
     * Switches to the blank panel only when orderList is empty; otherwise the current list stays
     * visible.
     */
    private void noData() {
        if (orderList.isEmpty()) {
            searchLayout.setVisibility(View.GONE);
            pandingPaymentCycler.setVisibility(View.GONE);
            blankSrl.setVisibility(View.VISIBLE);
            setThisTitle();
        }
    }

    private void youMayAlsoLikeAdapter() {
        // Two-column staggered grid. Nested scrolling is off, so the grid moves with its enclosing
        // scroll container instead of scrolling on its own.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        recommendAdapter.setOnItemClickListener(((adapter, view, position) -> {
            // Finishes each activity from ActivityUtils.getActivityList except MainActivity
            // instances, then this one, before opening the product detail with the clicked row's
            // id.
            for (Activity activity : ActivityUtils.getActivityList()) {
                if (activity instanceof MainActivity) {
                    continue;
                }
                ActivityUtils.finishActivity(activity);
            }
            finish();
            HotResult.RowsBean rowsBean = recommendAdapter.getData().get(position);
            Intent in = new Intent(this, CommodityDetailsActivity.class);
            in.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            startActivity(in);
        }));
    }

    private void httpYouMayAlsoLike() {
        Map<String, Object> param = new HashMap<>();
        param.put("page", page);
        HttpUtils.recommend("v3/home/recommend", param).subscribe(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> baseData) {
                if (baseData.getCode() == 200) {
                    HotResult walletResult = baseData.getResult();
                    List<HotResult.RowsBean> rows = walletResult.getRows();
                    if (rows != null && rows.size() > 0) {
                        mRows.addAll(rows);
                        recommendAdapter.notifyDataSetChanged();
                    }
                    // The footer is added on every 200 response, even when no rows came back.
                    recommendAdapter.addFooterView(getFooterView());
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the activity returns to the foreground, for example after the
        // search screen. No gesture flag is set here.
        orderPage = 1;
        httpOrderInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                 new MenuPopup(mContext).showPopupWindow(v);
                break;
            case R.id.searchLayout:
                 intent = new Intent(this, OrderSearchActivity.class);
                intent.putExtra("op", op);
                // Passes op to the search screen under the plain key op, and animates searchLayout
                // as a shared element named by R.string.transition.
                ActivityCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchLayout, getString(R.string.transition)).toBundle());
                break;
        }
    }
    /**
     * Only looks up views and wires clicks. The back, menu and search taps all route to onClick.
     */
    private void initView() {
        ImageView backTo = findViewById(R.id.return_pager);
        backTo.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView menu = findViewById(R.id.nav_menu);
        menu.setOnClickListener(this);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        TextView blank_tv = findViewById(R.id.blank_tv);
        pandingPaymentCycler = findViewById(R.id.pandingPaymentCycler);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recycler_view);
        imageView = findViewById(R.id.iv_blank);
        textView = findViewById(R.id.textView);
        blankSrl = findViewById(R.id.blankSrl);
    }
}
