/*
 * Shows a pending-payment order screen. onCreate binds views, then initialization builds a
 * non-scrolling RecyclerView backed by OrderRootAdapter over the result list and wires
 * pull-to-refresh and load-more. Finally it requests the first page from "v6/order/list". A
 * response with code 200 appends its orders to result; otherwise a toast shows and a load-more
 * page number is stepped back. initUi either shows a blank view, when is_blank is set, or fills an
 * expandable list with randomly generated sample groups and a two-column recommendation grid.
 */
package com.torsaria.cmyx.order;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.CyclerAdapter;
import com.torsaria.cmyx.adapter.cycle.OrderRootAdapter;
import com.torsaria.cmyx.adapter.cycle.PendingPaymentAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.FormBody;

/**
 * 待支付订单
 */
public class PendingPaymentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mToolbarBg;
    /**
     * backpager.
     */
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    /**
     * 导航.
     */
    private ImageView mNavMenu;
    private FrameLayout mToolbar;

    /**
     * When true, initUi hides the lists and shows the blank image and text instead.
     */
    boolean is_blank = false;
    /**
     * 待支付订单ListView.
     */
    private MyExpandableListView mPandingPaymentCycler;
    /**
     * 待支付订单列表左侧角标.
     */
    private LinearLayout mLlLeftTag;
    /**
     * 猜你喜欢.
     */
    private RecyclerView mRecommendCycler;
    /**
     * 空白视图.
     */
    private LinearLayout mLlBlank;
    /**
     * 空白背景图.
     */
    private ImageView mBlankIv;
    /**
     * 空白图下的文字提醒.
     */
    private TextView mBlankTv;
    /**
     * Group titles, index-aligned with mChilds: mGroup.get(i) heads the items in mChilds.get(i).
     */
    private ArrayList<String> mGroup;
    private ArrayList<ArrayList<Info>> mChilds;
    private PendingPaymentAdapter pendingPaymentAdapetr;
    private ArrayList<Info> mCyclerData;
    private RecyclerView pendingPaymentCyler;
    private OrderRootAdapter orderRootAdapter;
    /**
     * One-based page number sent with each request; raised before load-more, reset to 1 on
     * refresh, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * Holds the most recent request's observer, so refresh and onDestroy can dispose it and stop
     * its callbacks.
     */
    private ResourceObserver<BaseData<List<OrderInfoResult>>> orderObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_payment);
        initStatusbar();
        initView();

        // Order matters: onNext appends to result and calls orderRootAdapter, and both are created
        // in initialization.
        initialization();
        http();
    }

    private void http() {
        getOrderInfo();

    }

    private void initialization() {
        //商家订单列表
        result = new ArrayList<OrderInfoResult>();
        //第一种数据
        for (OrderInfoResult orderInfoResult : result) {
            // Keys each order's goods by its mid; a repeated mid keeps only the last goods list.
            hashMap.put(orderInfoResult.getMid(), orderInfoResult.getGoods());
        }
        //第二种数据
        for (Map.Entry<Integer, List<OrderInfoResult.GoodsBean>> entry : hashMap.entrySet()) {
        }

        //设置 manager 重写LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
            // Returning false stops this list from scrolling itself; with nested scrolling also
            // disabled, any scrolling comes from a parent view.
            @Override
            public boolean canScrollVertically() {
                //直接禁止垂直滑动
                return false;
            }
        };
        pendingPaymentCyler.setLayoutManager(linearLayoutManager);
        pendingPaymentCyler.setNestedScrollingEnabled(false);

        // The adapter is given the result list itself, which later responses append to before
        // calling setNewData with that same list.
        orderRootAdapter = new OrderRootAdapter(mContext, R.layout.item_recyclerview, result);
        pendingPaymentCyler.setAdapter(orderRootAdapter);

        RefreshLayout refreshLayout = (RefreshLayout) findViewById(R.id.smartRefreshLayout);

        //下拉刷新配置
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh resets to page 1, stops the pending request, and empties the list on
                // screen before refetching, so the old and new first pages never mix.
                page = 1;
                if (orderObserver != null) {
                    orderObserver.dispose();
                }
                result.clear();
                orderRootAdapter.notifyDataSetChanged();
                getOrderInfo();
                // The refresh indicator ends after a fixed 2000 ms delay, whether or not the
                // response has arrived.
                refreshLayout.finishRefresh(2000);
            }
        });

        //加载更多配置
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: page 1 becomes 2 before the request; if page 2 fails it drops back to
                // 1, so the next load-more asks for page 2 again.
                page++;
                getOrderInfo();
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    private void getOrderInfo() {
        FormBody formbody = new FormBody.Builder()
                .add("", "0")
                .add("page", page + "")
                .build();

        orderObserver = new ResourceObserver<BaseData<List<OrderInfoResult>>>() {
            @Override
            public void onNext(BaseData<List<OrderInfoResult>> listBaseData) {
                Log.e("getOrderInfo", listBaseData.toString());
                // Only code 200 counts as success; any other code shows the server message and
                // adds nothing to the list.
                if (listBaseData.getCode() == 200) {
                    result.addAll(listBaseData.getResult());
                    orderRootAdapter.setNewData(result);
                } else {
                    ToastUtils.showShort(listBaseData.getMsg());
                    // The check keeps page from going below 1 when the first page fails.
                    if (page > 1) {
                        page--;
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                // Request errors are only logged; the list is left as it is and a load-more page
                // is stepped back.
                LogUtils.e(e.getMessage());
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onComplete() {

            }
        };
        HttpUtils.getOrderInfo("v6/order/list", formbody).subscribe(orderObserver);
    }

    private void initUi() {
        // The toolbar title is taken from the order_state extra as it is.
        String stringExtra = getIntent().getStringExtra("order_state");
        mToolbarTitle.setText(stringExtra);
        if (is_blank) {
            OtherUtils.setViewBlack(View.GONE, mPandingPaymentCycler, mLlLeftTag, mRecommendCycler);
            OtherUtils.setViewVisible(mLlBlank);
            GlideUtils.loadImageRes(this, R.mipmap.pending_payment_blank, mBlankIv);
            mBlankTv.setText(R.string.noPendingOrder);
        } else {
            OtherUtils.setViewBlack(View.GONE, mLlBlank);
            OtherUtils.setViewVisible(mPandingPaymentCycler, mLlLeftTag, mRecommendCycler);
            getData();
            setAdapter();
            //展开二级列表
            for (int i = 0; i < pendingPaymentAdapetr.getGroupCount(); i++) {
                mPandingPaymentCycler.expandGroup(i);
                OtherUtils.setChildViewHeight(mPandingPaymentCycler, i, true);
                OtherUtils.setGroupViewHeight(mPandingPaymentCycler);
            }
            //禁止二级列表折叠
            mPandingPaymentCycler.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
            //此处使用网格布局.
            mRecommendCycler.setLayoutManager(new GridLayoutManager(this, 2));
            HashMap<String, Integer> hashMap = new HashMap<>();
            //给recyclerView设置间隔.
            int space = SizeUtils.dp2px(6);
            hashMap.put("top_decoration", space);
            hashMap.put("bottom_decoration", space);
            hashMap.put("left_decoration", space);
            hashMap.put("right_decoration", space);
            mRecommendCycler.addItemDecoration(new RecyclerViewSpacesItemDecoration(hashMap));
            mRecommendCycler.setAdapter(new CyclerAdapter(this, mCyclerData));
        }
    }

    /**
     * Order list shown by orderRootAdapter; it is created in initialization and mutated by refresh
     * and by each successful response.
     */
    private List<OrderInfoResult> result;
    /**
     * 第二种数据
     */
    HashMap<Integer, List<OrderInfoResult.GoodsBean>> hashMap = new HashMap<Integer, List<OrderInfoResult.GoodsBean>>();

    private void initView() {
        mToolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        mReturnPager = (ImageView) findViewById(R.id.returnPager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mNavMenu = (ImageView) findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = (FrameLayout) findViewById(R.id.toolbar);
        mPandingPaymentCycler = (MyExpandableListView) findViewById(R.id.pandingPaymentCycler);
        mLlLeftTag = (LinearLayout) findViewById(R.id.ll_left_tag);
        mRecommendCycler = (RecyclerView) findViewById(R.id.recommendCycler);
        mLlBlank = (LinearLayout) findViewById(R.id.ll_blank);
        mBlankIv = (ImageView) findViewById(R.id.blank_iv);
        mBlankTv = (TextView) findViewById(R.id.blank_tv);

        pendingPaymentCyler = (RecyclerView) findViewById(R.id.pending_payment_cyler);
    }

    @Override
    public void onClick(View view) {
        // returnPager finishes; nav_menu opens MenuPopup anchored to the tapped view.
        switch (view.getId()) {
            case R.id.returnPager:
                finish();
                break;
            case R.id.ll_store:
                ToastUtils.showLong("ll_store");
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(view);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy stops a late response from touching the list or adapter
        // of a destroyed screen.
        if (orderObserver != null) {
            orderObserver.dispose();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds mGroup and mChilds from scratch and loads the grid data from ModelFactory.
     */
    private void getData() {
        mGroup = new ArrayList<>();
        mChilds = new ArrayList<>();

        // nextInt(3) + 1 gives 1 to 3, so there are 1 to 3 groups, each with 1 to 3 identical
        // sample items; for example, 2 groups may hold 3 and 1 items.
        int groupCount = new Random().nextInt(3) + 1;
        for (int i = 0; i < groupCount; i++) {
            int childCount = new Random().nextInt(3) + 1;
            ArrayList<Info> infos = new ArrayList<>();
            for (int j = 0; j < childCount; j++) {
                infos.add(new Info("小易的店", "orderState", R.drawable.in_head, "秋季时尚卡其色长款休闲风衣衣", 99, 1, "商品规格", "2018-11-23 10:36",
                        "共计1件商品 合计：￥99.00"));
            }
            mGroup.add("小易的店");
            mChilds.add(infos);
        }

        mCyclerData = ModelFactory.getCyclerData();
    }

    /**
     * Creates the adapter once; later calls pass the rebuilt lists to flashData instead of
     * replacing the adapter.
     */
    private void setAdapter() {
        if (null == pendingPaymentAdapetr) {
            pendingPaymentAdapetr = new PendingPaymentAdapter(this, this, mGroup, mChilds);
            mPandingPaymentCycler.setAdapter(pendingPaymentAdapetr);
        } else {
            pendingPaymentAdapetr.flashData(mGroup, mChilds);
        }
    }
}
