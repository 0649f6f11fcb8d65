package com.torsaria.cmyx.order.alteration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.torsaria.cmyx.order.OrderSearchActivity;
import com.torsaria.cmyx.order.order_adapter.RefundAfterSaleAdapter;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.RefundRefundInfoResult;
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

/**
 * Lists refund and after-sale records with pull-to-refresh, and swaps to a blank placeholder when
 * there are none. A two-column "you may also like" recommendation grid is shown as well.
 * initialize reads an op code and a title from the Intent, starts a loading GIF and wires refresh
 * and load-more on the main SmartRefreshLayout plus refresh on the blank one. It then requests
 * both the records and the recommendations. Each refresh or load listener sets its own busy flag
 * and orderPage before calling httpOrderInfo. finishSmart, run first in both onNext and onError,
 * clears whichever flags are set and stops the matching animation. Records collect in orderList,
 * whose emptiness picks setAdapter or noData, and onRestart repeats the request when the user
 * comes back.
 */
public class RefundAfterSaleLikeActivity extends BaseActivity implements View.OnClickListener {
    // 接受传过来的Title
    public final static String KEY_title = "OrderExpandableListActivity_title";

    // 接收传过来的页面选择
    public final static String KEY_op = "OrderExpandableListActivity_op";

    /**
     * Tag for the Log calls around the record request.
     */
    private String TAG = "OrderExpandableListActivity";

    private ImageView returnPager;

    private TextView toolbarTitle;

    private ImageView navMenu;

    private LinearLayout searchLayout;

    private MyExpandableListView pandingPaymentCycler;

    /**
     * Taken from the KEY_op extra, 0 when absent.
     */
    private int op = 0;

    /**
     * Replaced in initialize by the KEY_title extra; setThisTitle switches on this text to pick
     * the empty-state message.
     */
    private String title = "待付款";

    private RefundAfterSaleAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    //页数
    private int orderPage = 1;
    // 是否加载
    private boolean isLoading;
    // 是否刷新
    private boolean isRefreshing;
    // 空白页
    private SmartRefreshLayout blankSrl;

    // 是否刷新空白页
    private boolean isBlankRefreshing;
    // 是否加载空白页
    private boolean isBlankLoading;


    /**
     * Holds all records shown so far; noData and the response handler decide what to display from
     * whether it is empty.
     */
    private List<RefundRefundInfoResult> orderList = new ArrayList<>();

    private ImageView imageView;

    private TextView textView;

    // 你可能还喜欢
    private RecyclerView recyclerView;

    private TextView editText;

    // 猜你喜欢
    private RecommendedList recommendAdapter;
    // 获取数据页数
    private int page = 1;
    // 需要被填充的List
    List<HotResult.RowsBean> mRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_expandable_redraw);
        initStatusbar();
        initView();
        initialize();
    }

    /**
     * 初始化设置
     */
    private void initialize() {
        // 获取传过来的数据
        Intent intent = getIntent();
        op = intent.getIntExtra(KEY_op, 0);
        title = intent.getStringExtra(KEY_title);
        toolbarTitle.setText(title);

        // Plays the loading GIF in the placeholder image with no disk caching and high priority;
        // setThisTitle later replaces it with the empty-state picture.
        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding)
                .into(imageView);
        textView.setText("加载中");


        // 设置刷新头
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        blankSrl.setRefreshHeader(new ClassicsHeader(this));
        // The blank page has its own flag, so a refresh started there is stopped on blankSrl and
        // not on refreshLayout.
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isBlankRefreshing = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });

        // 设置监听刷新数据或是加载更多数据
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isRefreshing = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isLoading = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });


        // Clears the group indicator drawable, so group rows show no default expand arrow.
        pandingPaymentCycler.setGroupIndicator(null);

        // The record request is started before the recommendation setup, and the two run
        // independently of each other.
        httpOrderInfo();

        youMayAlsoLikeAdapter();
        // Requires youMayAlsoLikeAdapter to have run first, because the response writes into
        // recommendAdapter.
        httpYouMayAlsoLike();
    }

    /**
     * 配置标题
     */
    private void setThisTitle() {
        // The empty-state picture is set on every call, including from setAdapter while the
        // placeholder is hidden.
        imageView.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.pending_payment_blank));
        // Maps the title to its empty message, for example "待发货" gives "暂无待发货订单"; a title with no
        // case shows "待付款".
        switch (title) {
            case "待付款":
                textView.setText("暂无待付款订单");
                break;

            case "待发货":
                textView.setText("暂无待发货订单");
                break;

            case "待收货":
                textView.setText("暂无待收货订单");
                break;

            case "退换/售后":
                textView.setText("暂无退换/售后订单");
                break;

            case "全部订单":
                textView.setText("暂无订单");
                break;

            default:
                textView.setText("待付款");
                break;
        }
    }

    /**
     * 请求订单数据
     */
    private void httpOrderInfo() {

        // The request carries no parameters, so orderPage and op only affect how the reply is
        // merged, not what is fetched.
        HttpUtils
                .refund_refundInfo()
                .subscribe(new ResourceObserver<BaseData<List<RefundRefundInfoResult>>>() {
                    @Override
                    public void onNext(BaseData<List<RefundRefundInfoResult>> data) {
                        // Stopping the animations first means they end whether or not the reply
                        // contains usable data.
                        finishSmart();


                        int code = data.getCode();
                        if (code == 200) {
                            Log.w(TAG, "200: " + data.toString());
                            List<RefundRefundInfoResult> result = data.getResult();

                            // On page 1 the list is cleared even when the result is null, so a
                            // null reply leads to the empty view.
                            if (orderPage == 1) {
                                orderList.clear();
                                if (result != null) {
                                    orderList.addAll(result);
                                }
                            } else {
                                orderList.addAll(result);
                            }

                            // After merging, the list's emptiness alone picks between the list
                            // view and the placeholder.
                            if (orderList.isEmpty()) {
                                noData();
                            } else {
                                setAdapter();
                            }

                        } else {
                            // A non-200 reply shows its message only when it is non-empty, then
                            // falls back to the placeholder check.
                            Log.w(TAG, "不是200: " + data.toString());
                            if (data.getMsg() != null && !data.getMsg().isEmpty()) {
                                ToastUtils.showShort(data.getMsg());

                            }

                            // noData switches views only when orderList is empty, so records
                            // already shown stay visible after a failed reply.
                            noData();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        Log.e(TAG, "onError: " + e);

                        // Same as in onNext: the pull animation must end even though the request
                        // failed.
                        finishSmart();


                        noData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 数据加载下来后，回复下拉刷新
     */
    private void finishSmart() {
        // Each flag is checked on its own, so if more than one gesture is marked busy, all of the
        // matching animations are stopped.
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
     * 显示订单列表
     */
    private void setAdapter() {
        // Hides the placeholder and shows the search bar and list; setThisTitle still refreshes
        // the hidden placeholder's picture and text.
        blankSrl.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        pandingPaymentCycler.setVisibility(View.VISIBLE);

        setThisTitle();
    }

    /**
     * 无数据加载空页面
     */
    private void noData() {
        // Guarding on an empty list keeps existing records on screen when an error or non-200
        // reply arrives.
        if (orderList.isEmpty()) {
            searchLayout.setVisibility(View.GONE);
            pandingPaymentCycler.setVisibility(View.GONE);

            blankSrl.setVisibility(View.VISIBLE);
            setThisTitle();
        }
    }

    // =================================================
    // 你可能还喜欢
    // =================================================
    private void youMayAlsoLikeAdapter() {
        // Two staggered columns, scrolling vertically.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for this grid.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter wraps mRows directly, which is why the recommendation response appends to
        // that list instead of passing a new one.
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        // item监听器
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Before opening the product page, every activity in ActivityUtils' list except
            // MainActivity is finished, and then this one is finished too.
            List<Activity> list = ActivityUtils.getActivityList();

            for (Activity activity : list) {
                if ((activity instanceof MainActivity)) {
                    continue;
                }

                ActivityUtils.finishActivity(activity);
            }

            finish();
            // The product is read from the adapter's own data at the clicked position, and its id
            // is passed under the key CommodityDetailsActivity reads.
            HotResult.RowsBean productInfo = recommendAdapter.getData().get(position);
            Intent intent = new Intent(RefundAfterSaleLikeActivity.this, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", productInfo.getId());
            startActivity(intent);
        });

    }

    /**
     * 请求猜你喜欢数据
     */
    private void httpYouMayAlsoLike() {
        Map<String, Object> map = new HashMap<>();
        // Sends the current page number with the request; page is never changed in this class.
        map.put("page", page);
        HttpUtils.recommend("v3/home/recommend", map)
                .subscribe(new io.reactivex.observers.ResourceObserver<BaseData<HotResult>>() {

                    @Override
                    public void onNext(BaseData<HotResult> hotResultBaseData) {
                        if (hotResultBaseData.getCode() == 200) {
                            HotResult data = hotResultBaseData.getResult();

                            List<HotResult.RowsBean> rows = data.getRows();
                            if (rows != null && rows.size() > 0) {
                                // Rows are appended, not replaced, and an empty or null rows list
                                // leaves the grid unchanged.
                                mRows.addAll(rows);
                                recommendAdapter.notifyDataSetChanged();
                            }

                            // The blank footer is added only for page 1, so footers do not pile
                            // up.
                            if (page == 1) {
                                recommendAdapter.addFooterView(getFooterView());
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Recommendation failures are only logged; the grid keeps whatever rows it
                        // had.
                        Log.e("recommend", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取空白页作为footView
     */
    private View getFooterView() {
        // Inflated with a null parent, because the adapter attaches it as a footer.
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    /**
     * 重新回到界面时刷新订单数据
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads the records each time the activity returns to the foreground, using the current
        // orderPage.
        httpOrderInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                // 返回上级界面
                finish();
                break;

            case R.id.nav_menu:
                // 弹出菜单
                new MenuPopup(mContext).showPopupWindow(v);
                break;

            case R.id.searchLayout:
                // 搜索页面
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, searchLayout, getString(R.string.transition));
                Intent intent = new Intent(this, OrderSearchActivity.class);
                ActivityCompat.startActivity(this, intent, optionsCompat.toBundle());
                break;
        }
    }

    /**
     * Binds the views and sets the click listeners; it must run before initialize, which uses
     * these fields.
     */
    private void initView() {

        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        searchLayout = findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        editText = findViewById(R.id.editText);

        pandingPaymentCycler = findViewById(R.id.pandingPaymentCycler);

        refreshLayout = findViewById(R.id.refreshLayout);

        recyclerView = findViewById(R.id.recycler_view);


        imageView = findViewById(R.id.imageView);
        textView = findViewById(R.id.textView);

        // The blank page is its own SmartRefreshLayout, so the user can pull to retry while no
        // records are shown.
        blankSrl = findViewById(R.id.blankSrl);

    }
}
