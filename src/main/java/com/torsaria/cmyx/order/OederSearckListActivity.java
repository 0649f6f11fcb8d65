/*
 * Searches the user's orders by keyword and shows the results in an expandable list, with a
 * two-column recommendation grid underneath. onCreate binds the views, reads op and field from the
 * intent, then init locks both refresh layouts to plain scrolling, shows a loading gif, and starts
 * the order search and the first recommendation page. Each search replaces orderList. A non-empty
 * result shows the list with every group expanded; an empty result or a failure shows the blank
 * panel with a "no orders" image and text. Submitting a non-empty keyword from the keyboard saves
 * it to history, replaces field and searches again. The adapter callbacks for confirm and cancel
 * rerun the same search.
 */
package com.torsaria.cmyx.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.EditTextWithDel;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @FileName: com.torsaria.cmyx.order.OederSearckListActivity.java
 */
public class OederSearckListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tag for the Log calls in this class.
     */
    private String TAG = "OederSearckListActivity";
    /**
     * 订单控件
     */
    private MyExpandableListView pandingPaymentCycler;
    /**
     * 订单适配器
     */
    private OrderExpandableAdapter adapter;
    /**
     * 返回键
     */
    private ImageView returnPager;
    private ImageView navMenu;
    private RecyclerView recyclerView;
    /**
     * 搜索编辑框
     */
    private EditTextWithDel editText;
    /**
     * 提示图片
     */
    private ImageView imageView;
    /**
     * 提示文本
     */
    private TextView textView;
    private SmartRefreshLayout refreshLayout;
    private SmartRefreshLayout blankSrl;
    /**
     * 猜你喜欢的布局
     */
    private LinearLayout recommendll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps run in this order because getIntentData must set field before init's first
        // search, and initView must bind views before init uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oeder_searck_list);
        initStatusbar();
        initView();
        getIntentData();
        init();
    }

    /**
     * Read from the intent but used only in the log line; the request body always sends -1 under
     * keyOp.
     */
    private int op;
    private String field;
    /**
     * These keys name the intent extras, and the same strings are used as keys in the search
     * request body.
     */
    public static final String keyOp = "op";
    public static final String keyField = "field";

    /**
     * 拿取数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        op = intent.getIntExtra(keyOp, 0);
        // The value is null when the extra is missing, and the first search then sends a null
        // field.
        field = intent.getStringExtra(keyField);
    }

    private void init() {
        //禁止刷新布局的下拉刷新和上拉加载
        refreshLayout.setEnablePureScrollMode(true);
        // Pure scroll mode in SmartRefreshLayout turns off pull-to-refresh and load-more but keeps
        // the over-scroll bounce.
        blankSrl.setEnablePureScrollMode(true);
        //初始化加载中的动图
        Glide.with(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH).load(R.mipmap.loding).into(imageView);
        //初始加载中的文本
        textView.setText("加载中");
        //隐藏分组指示器
        pandingPaymentCycler.setGroupIndicator(null);
        //订单搜索的网络请求
        http();
        //初始推荐列表
        youMayAlsoLikeAdapter();
        //网络请求推荐商品
        httpYouMayAlsoLike();
        // Returns true for every editor action, so the keyboard action is always consumed,
        // including actions other than search.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String value = editText.getText().toString();
                    // An empty keyword only shows a toast. It does not change field or history and
                    // does not start a request.
                    if (!StringUtils.isEmpty(value)) {
                        //历史记录key
                        String key = "orderSearchHistory";
                        //保存搜索历史
                        OtherUtils.orderSearchHistory(value, key);
                        //更新搜索关键字
                        field = value;
                        //进行网络请求
                        http();
                    } else {
                        ToastUtils.showShort("您不能搜索空的内容哦");
                    }
                }
                return true;
            }
        });

    }

    /**
     * 按关键字搜索订单，op 固定传 -1
     */
    private void http() {
        // Builds the request from the current field. Every call replaces the list, so a keyword
        // search and the refresh after confirm or cancel both go through here.
        Log.w(TAG, "http: 订单搜索" + " -> op = " + op + "; field = " + field);
        Map<String, Object> post = new HashMap<>();
        post.put(keyOp, -1);
        post.put(keyField, field);
        HttpUtils.orderSearch(post)
                .subscribe(new ResourceObserver<BaseData<List<OrderInfoResult>>>() {
                    @Override
                    public void onNext(BaseData<List<OrderInfoResult>> data) {
                        if (data.getCode() == 200) {
                            Log.w(TAG, "200: " + data.toString());
                            //获取订单列表
                            List<OrderInfoResult> result = data.getResult();
                            //清空订单列表
                            orderList.clear();
                            if (result != null) {
                                orderList.addAll(result);
                            }
                            //判断订单列表是否为空
                            if (orderList.isEmpty()) {
                                // noData only changes the UI when orderList is empty, which is
                                // always true on this branch.
                                noData();
                            } else {
                                setAdapter();
                            }
                        } else {
                            Log.w(TAG, "不是200: " + data.toString());
                            //获取错误信息
                            String msg = data.getMsg();
                            //判断错误信息是否有数据
                            if (msg != null && !msg.isEmpty()) {
                                //数据有意义显示
                                ToastUtils.showShort(data.getMsg());
                            }
                            // orderList is not cleared on this branch, so if an earlier search
                            // returned orders, noData does nothing and those results stay visible.
                            noData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Like a non-200 code, an error keeps any earlier results on screen,
                        // because noData only acts on an empty list.
                        Log.e(TAG, "onError: ", e);
                        //无数据模式
                        noData();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 当网络没有数据的时候刷新显示样式
     */
    private void noData() {
        //判断订单是不是没有数据
        if (orderList.isEmpty()) {
            //当没有数据时的样式显示
            //隐藏订单列表
            pandingPaymentCycler.setVisibility(View.GONE);
            //显示空白刷新列表
            blankSrl.setVisibility(View.VISIBLE);
            //设置空白页提示
            setThisTitle();
        }
    }

    /**
     * 设置空白页提示
     */
    private void setThisTitle() {
        //显示空白页图片
        imageView.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.order_grabble_margin));
        //当数据为空的时候的显示文本设置
        textView.setText("您还没有相关的订单");
    }

    /**
     * 进行适配器的设置
     */
    private void setAdapter() {
        //隐藏空白刷新列表
        blankSrl.setVisibility(View.GONE);
        //显示订单列表
        pandingPaymentCycler.setVisibility(View.VISIBLE);
        //设置空白页提示
        setThisTitle();
        //判断适配器是否为空
        if (null == adapter) {
            //初始化适配器
            adapter = new OrderExpandableAdapter(this, orderList, 0, 1);
            //设置列表的适配器
            pandingPaymentCycler.setAdapter(adapter);
            // The scroll listener is attached only when the adapter is first created, so later
            // searches keep the same listener.
            pandingPaymentCycler.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                    // Glide requests are paused while the list is flung and resumed once it is
                    // idle. Touch scrolling has no case and leaves loading as it is.
                    switch (i) {
                        case SCROLL_STATE_IDLE:
                            try {
                                //滑动完成以后，再加载图片
                                if (null != mContext)
                                    Glide.with(mContext).resumeRequests();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case SCROLL_STATE_FLING:
                            try {
                                //快速滑动时，暂停加载图片
                                if (null != mContext)
                                    Glide.with(mContext).pauseRequests();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                }
            });
            adapter.setOnExtractCardSecretCallback(new OrderExpandableAdapter.OnExtractCardSecretCallback() {
                @Override
                public void onExtractCardSecret(String secretData) {
                }
            });
            // Removes the goods at positionC from order positionS. If that order has no goods
            // left, the whole order is removed so no empty group header remains. For example,
            // deleting the only goods of order 0 removes it, and order 1 becomes order 0. Only the
            // local list changes here.
            adapter.setOnDeleteOrderCallback(new OrderExpandableAdapter.OnDeleteOrderCallback() {
                @Override
                public void onDeleteOrder(int positionS, int positionC) {
                    List<OrderInfoResult.GoodsBean> goods = orderList.get(positionS).getGoods();
                    goods.remove(positionC);
                    if (goods.size() == 0) {
                        orderList.remove(positionS);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.setOnConfirmGoodsReceiptCallback(new OrderExpandableAdapter.OnConfirmGoodsReceiptCallback() {
                // Reruns the search with the current field so the order statuses come back from
                // the server.
                @Override
                public void onConfirmGoodsReceipt(int positionS, int positionC) {
                    http();
                }
            });
            adapter.setOnCancelOrderCallback(new OrderExpandableAdapter.OnCancelOrderCallback() {
                // Like confirming receipt, cancelling reloads the whole result list rather than
                // editing one row.
                @Override
                public void onCancelOrder(int positionS, int positionC) {
                    http();
                }
            });
        } else {
            //刷新适配器数据
            adapter.flashData(orderList);
        }

        //全部展开
        for (int i = 0; i < orderList.size(); i++) {
            // Runs after both the first adapter setup and flashData, so every group is expanded
            // after each search.
            pandingPaymentCycler.expandGroup(i);
        }
    }

    /**
     * 推荐列表适配器
     */
    private RecommendedList recommendAdapter;
    /**
     * Sent as the page parameter. The footer is added only when the response arrives with page
     * equal to 1.
     */
    private int page = 1;
    /**
     * This same list backs recommendAdapter, so appending to it followed by notifyDataSetChanged
     * updates the grid.
     */
    private List<HotResult.RowsBean> mRows = new ArrayList<>();

    /**
     * 为你推荐
     */
    private void httpYouMayAlsoLike() {
        Map<String, Object> post = new HashMap<>();
        post.put("page", page);
        HttpUtils.recommend("v3/home/recommend", post)
                .subscribe(new ResourceObserver<BaseData<HotResult>>() {
                    @Override
                    public void onNext(BaseData<HotResult> data) {
                        if (data.getCode() == 200) {
                            HotResult hotResult = data.getResult();
                            // A null result or a null rows list counts as no records, so nothing
                            // is appended.
                            List<HotResult.RowsBean> records = hotResult == null ? null : hotResult.getRows();
                            if (records != null && records.size() > 0) {
                                mRows.addAll(records);
                                recommendAdapter.notifyDataSetChanged();
                            }
                            // With the page 1 check, a blank footer is added only for the first
                            // page, including when that page had no rows.
                            if (page == 1) {
                                recommendAdapter.addFooterView(getFooterView());
                            }
                            // Runs only on a 200 response. After an error or a non-200 code, the
                            // recommendation panel keeps its current visibility.
                            recommendLayout();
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

    /**
     * 无数据时候隐藏
     */
    private void recommendLayout() {
        // Hides both the "you may also like" title row and the grid when no recommendations have
        // arrived.
        if (mRows.isEmpty()) {
            recommendll.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * footer实现
     *
     * @return 空白footer视图
     */
    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    /**
     * 适配器初始化
     */
    private void youMayAlsoLikeAdapter() {
        // Two columns laid out vertically. Nested scrolling is turned off so the grid does not run
        // its own nested scroll.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        // The lambda's adapter parameter hides the field of the same name, so the row is read
        // through recommendAdapter.getData().
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            HotResult.RowsBean rowsBean = recommendAdapter.getData().get(position);
            Intent intent = new Intent(this, CommodityDetailsActivity.class);
            // The detail screen receives the row id under the key "CommodityDetailsActivity_id".
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            startActivity(intent);
        });
    }

    /**
     * 订单列表
     */
    private List<OrderInfoResult> orderList = new ArrayList<>();

    /**
     * 进行初始化
     */
    private void initView() {
        //返回键
        returnPager = (ImageView) findViewById(R.id.img_return);
        returnPager.setOnClickListener(this);
        //设置弹出菜单
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        // Binds the search box; init attaches its editor-action listener.
        editText = findViewById(R.id.et);
        //初始化订单控件
        pandingPaymentCycler = findViewById(R.id.pandingPaymentCycler);
        // imageView and textView are shared: they show the loading gif and "加载中" first, then the
        // blank-result image and text set by setThisTitle.
        imageView = findViewById(R.id.gif_iView);
        textView = findViewById(R.id.tv);
        //初始空白刷新列表
        blankSrl = findViewById(R.id.blankSrl);
        //推荐布局
        recommendll = findViewById(R.id.recommendll);
        //初始化推荐列表
        recyclerView = findViewById(R.id.recycler_view);
        //订单刷新列表
        refreshLayout = findViewById(R.id.refreshLayout);

    }

    @Override
    public void onClick(View v) {
        // Handles only the back arrow and the menu icon. The search itself runs from the keyboard
        // action, not from a click.
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(v);    //设置弹出菜单
                break;
            default:
                break;
        }
    }
}
