/*
 * Shows store search results in a two-column grid, pages them from the "v3/home/storeSearch"
 * endpoint, and swaps to a blank page when no rows are held. onBindView wires pull-to-refresh,
 * load-more and item clicks, and registers with EventBus. httpHomeSearch posts mid, key,
 * pageNumber and page, and its observer merges the reply into rows before setPage toggles the
 * views. The listeners, the request callback and the EventBus handler all share the page counter,
 * rows, key and pageNumber. The handler resets page to 1 and queries again when a sort or keyword
 * event arrives.
 */
package com.torsaria.cmyx.store.store_search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HomeStoreSearchResult;
import com.torsaria.cmyx.result.SortEventRTS;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.code.StringUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreSearchCommodityFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.blankPage)
    LinearLayout blankPage;
    /**
     * One-based result page. For example, from page 3 a load-more moves to 4; if that request
     * errors it steps back to 3, so the next load-more asks for 4 again.
     */
    private int page = 1;
    /**
     * The adapter is built over this list, item clicks index into it by position, and setPage
     * decides what to show from its size.
     */
    public List<HomeStoreSearchResult.RowsBean> rows = new ArrayList<>();
    private SearchCommodityAdapter adapter;
    private final int mid;
    private String key;
    /**
     * Compared with each SortEventRTS type so that only a matching event changes pageNumber.
     */
    private String type;
    private EventBus eventBus;
    /**
     * Sent as the "type" form field of the request and replaced by the event's op when a matching
     * sort event arrives.
     */
    private int pageNumber;

    public StoreSearchCommodityFragment(int mid, String key,String type,int pageNumber) {
        this.mid = mid;
        this.key = key;
        this.type = type;
        this.pageNumber = pageNumber;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_store_search_commodity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        eventBus = EventBus.getDefault();
        // The guard stops a repeated bind from registering twice, which EventBus rejects with an
        // exception.
        if (!eventBus.isRegistered(this)) eventBus.register(this);// 注册EventBus

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from the first page and empties the grid at once; a non-empty
                // page-1 reply then fills rows again.
                page = 1;
                rows.clear();
                adapter.notifyDataSetChanged();
                httpHomeSearch();
                // The indicator closes after a fixed delay, not when the request actually
                // finishes.
                refreshLayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page is requested, and onNext appends its rows to the list.
                page++;
                httpHomeSearch();
                refreshLayout.finishLoadMore(2000);
            }
        });

        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);

        adapter = new SearchCommodityAdapter(R.layout.item_search_commodity, rows);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view1, position) -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) KeyboardUtils.hideSoftInput(mActivity);
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            // The position is used as an index into rows because the adapter displays that list.
            HomeStoreSearchResult.RowsBean rowsBean = rows.get(position);
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());//ID
            intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());//商户id
            startActivity(intent);
        });

    }

    public void httpHomeSearch() {
        HttpUtils.home_storeSearch("v3/home/storeSearch", new FormBody.Builder().
                add("mid", "" + mid).
                add("search", key).
                add("type", "" + pageNumber).
                add("page", "" + page).build()).
                subscribe(new ResourceObserver<BaseData<HomeStoreSearchResult>>() {
                    @Override
                    public void onNext(BaseData<HomeStoreSearchResult> data) {
                        // On code 200, a non-empty page-1 reply replaces rows and later pages are
                        // appended. A null or empty row list leaves rows as they were.
                        if (data.getCode() == 200) {
                            List<HomeStoreSearchResult.RowsBean> rows = data.getResult().getRows();
                            if (rows != null && !rows.isEmpty()) {
                                if (page == 1) {
                                    StoreSearchCommodityFragment.this.rows.clear();
                                    StoreSearchCommodityFragment.this.rows.addAll(rows);
                                } else {
                                    StoreSearchCommodityFragment.this.rows.addAll(rows);
                                }
                                setPage();
                            } else setPage();
                        } else {
                            // A non-200 code is handled like an error: a page beyond the first is
                            // stepped back so the same page is asked for next time.
                            if (page > 1) page--;
                            setPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) page--;
                        setPage();
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Switches between the grid and the blank page depending on whether rows holds anything. The
     * null checks cover a reply that arrives after unbind has set the bound views to null. Only
     * the non-empty branch refreshes the adapter.
     */
    private void setPage() {
        if (rows != null && rows.size() > 0) {
            if (refreshLayout != null && blankPage != null && recyclerView != null) {
                if (refreshLayout.getVisibility() != View.VISIBLE)
                    refreshLayout.setVisibility(View.VISIBLE);

                if (blankPage.getVisibility() != View.GONE)
                    blankPage.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
            }
        } else {
            if (refreshLayout != null && blankPage != null && recyclerView != null) {
                if (blankPage.getVisibility() != View.VISIBLE)
                    blankPage.setVisibility(View.VISIBLE);

                if (refreshLayout.getVisibility() != View.GONE)
                    refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initData() {
        // initData fetches only while mIsFirstLoad is set, and updataUi only once it is not, so
        // each call issues at most one request.
        if (mIsFirstLoad) {
            httpHomeSearch();
        }
    }


    @Override
    protected void updataUi() {
        super.updataUi();
        if (!mIsFirstLoad) httpHomeSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (eventBus != null) {
            // Pairs with the registration in onBindView so the bus stops delivering events to a
            // destroyed fragment.
            if (eventBus.isRegistered(this)) eventBus.unregister(this);
            eventBus = null;
        }
    }

    /**
     * Binds one RowsBean to item_search_commodity: name, price, sales count with the "人付款" suffix,
     * shop name, image, and a rebate label shown only for some rows.
     */
    private class SearchCommodityAdapter extends BaseQuickAdapter<HomeStoreSearchResult.RowsBean, BaseViewHolder> {

        public SearchCommodityAdapter(int layoutResId, @Nullable List<HomeStoreSearchResult.RowsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeStoreSearchResult.RowsBean item) {
            helper.setText(R.id.commodity_name, item.getName()).
                    setText(R.id.commodity_price, item.getPrice()).
                    setText(R.id.purchase_number, item.getSales() + "人付款").
                    setText(R.id.shop_name, item.getShopname());

            GlideTools.loadPfeImage(StoreSearchCommodityFragment.this.mContext, item.getImage(), (ImageView) helper.getView(R.id.product_picture));

            TextView view = (TextView) helper.getView(R.id.rebate);

            double rebate = item.getRebate();
            // The label appears only for a positive rebate. A rebate of 2.5 reads "预估可赚￥2.5",
            // built from three spans sized 10, 9 and 13.
            if (rebate > 0) {
                view.setVisibility(View.VISIBLE);
                SpanUtils.with(view)
                        .append("预估可赚")
                        .setFontSize(10, true)
                        .append("￥")
                        .setFontSize(9, true)
                        .append(String.valueOf(rebate))
                        .setFontSize(13, true)
                        .create();
                view.setBackground(MaterialShapeDrawableUtils.INSTANCE.getShapeDrawable(2, R.color.salomie));
            } else view.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionSortEventRTS(SortEventRTS SortEventRTS) {
        // A non-empty key is a new search term and replaces key whatever the type. An empty key is
        // a sort change that applies only when the event's type equals this fragment's type, and
        // it sets pageNumber to op. Both cases restart at page 1.
        String key = SortEventRTS.getKey();
        if (StringUtils.isEmpty(key)) {
            if (SortEventRTS.getType().equals(type)) {
                LogUtils.e("receptionSortEventRTS", SortEventRTS.toString());
                pageNumber = SortEventRTS.getOp();
                page = 1;
                httpHomeSearch();
            }
        } else {
            this.key = key;
            page = 1;
            httpHomeSearch();
        }
    }
}
