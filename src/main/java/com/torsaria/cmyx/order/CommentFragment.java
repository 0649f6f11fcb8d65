/*
 * Fragment that lists orders filtered by the op value from its arguments, with a two-column
 * recommended-goods grid below them. On start it reads op, shows a loading GIF and wires
 * pull-to-refresh on both the list's layout and the empty-state layout. It then requests the
 * orders and the first recommendation page. Each order response either fills the expandable list
 * through setAdapter or switches to the empty-state view through noData. Every request goes into
 * one CompositeDisposable that is cleared when the view is destroyed, so late responses no longer
 * reach released views.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.IView.MyExpandableListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class CommentFragment extends BaseFragment {
    private String TAG = "CommentFragment";
    /**
     * Names the argument key; newInstance and initialize use the literal "op", which matches it.
     */
    public static final String KEY_op = "op";
    /**
     * Sent to the server as the op form field; it is -1 when arguments exist without the key and 0
     * when there are no arguments at all.
     */
    private int op;
    @BindView(R.id.pandingPaymentCycler)
    MyExpandableListView pandingPaymentCycler;
    @BindView(R.id.loginBtn)
    TextView loginBtn;
    /**
     * Refresh layout around the empty-state image and text, made visible only when there are no
     * orders.
     */
    @BindView(R.id.blankSrl)
    SmartRefreshLayout blankSrl;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Each flag is set when a refresh starts and cleared by finishSmart once a response or error
     * arrives, so only the layout that started refreshing is told to finish.
     */
    private boolean isBlankRefreshing;
    private boolean isBlankLoading;
    private boolean isRefreshing;
    private boolean isLoading;
    private OrderExpandableAdapter adapter;
    /**
     * Reset to 1 on every refresh, which makes the next response replace orderList instead of
     * appending to it.
     */
    private int orderPage = 1;
    private List<OrderInfoResult> orderList = new ArrayList<>();
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.recommendll)
    LinearLayout recommendll;
    /**
     * Backing list handed to RecommendedList once; later rows are appended to this same list so
     * notifyDataSetChanged picks them up.
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();
    /**
     * The footer view is added only while this is 1.
     */
    private int page = 1;
    private RecommendedList recommendAdapter;
    /**
     * Holds every request subscription so onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Puts op in the argument bundle, which the framework restores when it re-creates the
     * fragment, instead of passing it through a constructor.
     */
    public static CommentFragment newInstance(int op) {
        Bundle args = new Bundle();
        args.putInt("op", op);
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        initialize();
    }

    /**
     * youMayAlsoLikeAdapter runs before httpYouMayAlsoLike so that recommendAdapter is non-null
     * when the recommendation response arrives.
     */
    private void initialize() {
        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields -1, which is then sent to the server as op=-1.
            op = args.getInt("op", -1);
        }
        //动画
        Glide.with(this).asGif().diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.HIGH).load(R.mipmap.loding).into(imageView);
        textView.setText("加载中");
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // Pull-to-refresh restarts at page 1, so httpOrderInfo clears and reloads orderList.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                //调用接口,重置分页
                orderPage = 1;
                httpOrderInfo();
            }
        });

        blankSrl.setRefreshHeader(new ClassicsHeader(mContext));
        // Refreshing from the empty-state view does the same reset under its own flag, so
        // finishSmart stops this layout rather than the other one.
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isBlankRefreshing = true;
                orderPage = 1;
                httpOrderInfo();
            }
        });

        // Removes the default expand and collapse arrow from each group.
        pandingPaymentCycler.setGroupIndicator(null);
        httpOrderInfo();

        youMayAlsoLikeAdapter();
        httpYouMayAlsoLike();
    }

    /**
     * 您可能也喜欢
     */
    private void httpYouMayAlsoLike() {
        // Posts the page number to the recommendation endpoint; responses only ever append to
        // mRows and nothing removes earlier rows.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        disposables.add(HttpUtils.recommend("v3/home/recommend", map)
                .subscribeWith(new ResourceObserver<BaseData<HotResult>>() {
                    @Override
                    public void onNext(BaseData<HotResult> myData) {
                        // Non-200 codes are ignored silently, so the grid stays as it was.
                        if (myData.getCode() == 200) {
                            // A null result and null rows both become null here, so an empty page
                            // adds no rows but can still add the footer.
                            List<HotResult.RowsBean> rows = myData.getResult() == null ? null : myData.getResult().getRows();
                            if (rows != null && rows.size() > 0) {
                                mRows.addAll(rows);
                                recommendAdapter.notifyDataSetChanged();
                            }
                            // The footer is added once, on the first page, even when that page
                            // brought no rows.
                            if (page == 1) {
                                recommendAdapter.addFooterView(getFooterView());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, and the grid keeps whatever it already shows.
                        Log.e("recommend", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * Inflates a fresh footer with no parent, ready for the adapter to attach.
     */
    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    private void youMayAlsoLikeAdapter() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recyclerView.setAdapter(recommendAdapter);
        // On tap, finishes every tracked activity except MainActivity instances, then the host
        // activity, and then opens the product detail screen with the tapped row's id.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            //关闭所有不属于MainActivity的活动
            for (Activity activity : ActivityUtils.getActivityList()) {
                if (activity instanceof MainActivity) continue;
                ActivityUtils.finishActivity(activity);
            }

            mActivity.finish();
            HotResult.RowsBean shop = recommendAdapter.getData().get(position);
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", shop.getId());
            startActivity(intent);
        });
    }


    /**
     * 请求订单数据
     */
    private void httpOrderInfo() {
        // Posts limit=100, op and the current orderPage as form fields; orderPage is used as it
        // stands, so callers set it to 1 first when they want a full reload.
        disposables.add(HttpUtils.getOrderInfo("v6/order/list", new FormBody.Builder()
                .add("limit", "100")
                .add("op", op + "")
                .add("page", orderPage + "")
                .build())
                .subscribeWith(new ResourceObserver<BaseData<List<OrderInfoResult>>>() {
                    @Override
                    public void onNext(BaseData<List<OrderInfoResult>> myData) {
                        // Ends any running refresh animation first, whatever the response code is.
                        finishSmart();
                        if (myData.getCode() == 200) {
                            List<OrderInfoResult> orderInfoResult = myData.getResult();
                            // Page 1 replaces the list, and a null result there leaves it empty;
                            // later pages append to it.
                            if (orderPage == 1) {
                                orderList.clear();
                                if (orderInfoResult != null) {
                                    orderList.addAll(orderInfoResult);
                                }
                            } else {
                                orderList.addAll(orderInfoResult);
                            }
                            //设置适配器
                            if (orderList.isEmpty()) {
                                noData();
                            } else {
                                setAdapter();
                            }
                        } else {
                            // The server message is toasted only when it is non-empty. Orders
                            // already held are kept, since noData changes the view only when the
                            // list is empty.
                            if (myData.getMsg() != null && !myData.getMsg().isEmpty()) {
                                ToastUtils.showShort(myData.getMsg());
                            }
                            noData();
                        }
                    }

                    // Network or parsing failures end the refresh and show the empty state only
                    // when no orders were loaded before.
                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());
                        finishSmart();
                        noData();
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    /**
     * smartRefreshLayout：上拉加载/下拉刷新
     */
    private void finishSmart() {
        // Each flag is cleared before finishing, so a later response does not finish a layout that
        // is no longer refreshing; the first load sets no flag, so nothing happens then.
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
     * Does nothing when orderList has items, so a failed reload keeps showing the previous orders.
     */
    private void noData() {
        if (orderList.isEmpty()) {
            pandingPaymentCycler.setVisibility(View.GONE);
            blankSrl.setVisibility(View.VISIBLE);

            setThisTitle();
        }
    }

    /**
     * Prepares the empty-state image and text; both noData and setAdapter call it, so the blank
     * view is ready whenever it is shown next.
     */
    private void setThisTitle() {
        //无数据布局
        imageView.setImageDrawable(ResourcesUtil.getDrawable(mContext, R.mipmap.evaluate_ikon));
        textView.setText("暂无待评价订单");
    }

    /**
     * Shows the list and hides the empty state. On first use it builds the adapter and its
     * listeners; after that it passes the current list to flashData.
     */
    private void setAdapter() {
        blankSrl.setVisibility(View.GONE);
        pandingPaymentCycler.setVisibility(View.VISIBLE);

        setThisTitle();


        // Listeners are attached only once, with the first adapter, and later loads reuse them.
        if (adapter == null) {
            adapter = new OrderExpandableAdapter(mContext, orderList, 1, op);
            pandingPaymentCycler.setAdapter(adapter);

            /**滑动暂停加载*/
            pandingPaymentCycler.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        // 当不滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            //加载全部图片
                            try {
                                if (mContext != null) {
                                    Glide.with(mContext).resumeRequests();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 当滚动时
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            try {
                                if (mContext != null) {
                                    //不加载全部图片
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

            /**删除订单回调*/
            adapter.setOnDeleteOrderCallback(new OrderExpandableAdapter.OnDeleteOrderCallback() {
                @Override
                public void onDeleteOrder(int groupPosition, int childPosition) {
                    //删除子项
                    OrderInfoResult orderInfoResult = orderList.get(groupPosition);
                    List<OrderInfoResult.GoodsBean> goodsBeans = orderInfoResult.getGoods();
                    goodsBeans.remove(childPosition);
                    if (goodsBeans.size() == 0) {
                        orderList.remove(groupPosition);
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            /**取消订单回调*/
            adapter.setOnCancelOrderCallback(new OrderExpandableAdapter.OnCancelOrderCallback() {
                @Override
                public void onCancelOrder(int groupPosition, int childPosition) {
                    httpOrderInfo();
                }
            });

        } else {
            // Reuses the existing adapter and its listeners with the updated list.
            adapter.flashData(orderList);
        }

        // Expands every group so each order's goods show without a tap; this runs after every load
        // because new groups start collapsed.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            pandingPaymentCycler.expandGroup(i);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void onBindView(Bundle bundle, View rootView) {

    }

    /**
     * clear disposes every pending request but keeps the container usable, so new requests can be
     * added if the view is created again.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

}
