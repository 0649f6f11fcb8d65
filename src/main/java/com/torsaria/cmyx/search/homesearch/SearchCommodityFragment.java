/*
 * Shows one search tab as a two-column grid of goods found for the newest search-history entry,
 * fetched page by page from "v3/home/search" with the tab's type number. httpHomeSearch is the one
 * fetch path. The first load in initData, updataUi, pull-to-refresh, load-more and the
 * NotifyCommodRTS event each set or step the shared page counter and then call it. Its callback
 * replaces or appends to the row list given to the adapter, and then setLayout switches between
 * the grid and the blank page. setPositiveSequence reverses the shown list in place for the price
 * tab. The fragment registers on the default EventBus on its first load and unregisters in
 * onDestroy.
 */
package com.torsaria.cmyx.search.homesearch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.torsaria.cmyx.result.HomeSearchResult;
import com.torsaria.cmyx.result.NotifyCommodRTS;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.KeyboardUtils;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SpanUtils;
import com.torsaria.cmyx.utils.loging.GlideEngineLoging;
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchCommodityFragment extends BaseFragment {

    private String TAG = "SearchCommodityFragment";
    /**
     * The 1-based page number sent to the server. Load-more raises it, and a failed or non-200
     * response on a later page lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Read from the arguments under "param_id", or -1 if that key is absent, and sent as "type".
     * The value 2 also makes each fetched page reverse while positiveSequence is true.
     */
    private int tyep;//home/搜索(综合（0）、销量（1）、价格（2）、新品（3）、口碑（4）)
    /**
     * The list given to the adapter and read by the click handler. A page-1 response replaces its
     * contents and later pages append to it.
     */
    private List<HomeSearchResult.RowBean> row = new ArrayList<>();
    /**
     * Starts true and is set to false only by setPositiveSequence. While it is true, pages fetched
     * on tab 2 are reversed before they are appended.
     */
    private boolean positiveSequence = true;
    /**
     * Stays -1 until the first successful response. Load-more fetches only when this is known and
     * more than row.size(); for example, total 45 with 40 rows loaded moves page from 2 to 3.
     */
    private int total = -1;//商品总数
    private SearchCommodityAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.blankPage)
    LinearLayout blankPage;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private EventBus eventBus;

    /**
     * 创建搜索商品列表页
     *
     * @param param1 搜索类型
     * @return 搜索商品列表页
     */
    public static SearchCommodityFragment newInstance(int param1) {
        SearchCommodityFragment fragment = new SearchCommodityFragment();
        Bundle args = new Bundle();
        // The key must match the one onBindView reads back into tyep.
        args.putInt("param_id", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_search_commodity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onBindView(Bundle saveInstance, View loadInflate) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            tyep = arguments.getInt("param_id", -1);
        }
    }

    @Override
    protected void initData() {
        Log.w(TAG, "initData: ");
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        recyclerView.setLayoutManager(manager);

        adapter = new SearchCommodityAdapter(R.layout.item_search_commodity, row);
        recyclerView.setAdapter(adapter);

        // Hides the keyboard if it is open, then opens the details screen with the id and shop id
        // of the tapped item.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (KeyboardUtils.isSoftInputVisible(mActivity)) {
                KeyboardUtils.hideSoftInput(mActivity);
            }
            Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
            // The position is looked up in row, so row must stay the same list, in the same order,
            // as the adapter shows.
            HomeSearchResult.RowBean bean = row.get(position);
            intent.putExtra("CommodityDetailsActivity_id", bean.getId());
            intent.putExtra("CommodityDetailsActivity_shop_id", bean.getShop_id());
            startActivity(intent);
        });

        // The first tab, or a tab shown before its view was made, registers for events and fetches
        // here; the other tabs fetch in updataUi.
        if ((tyep == 0 || getUserVisibleHint()) && mIsFirstLoad) {
            eventBus = EventBus.getDefault();
            // EventBus rejects a second registration, so both this spot and updataUi check
            // isRegistered first.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
            httpHomeSearch();
        }

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the list and shows the empty grid before the request, so page 1 replaces
                // the list rather than appending to it.
                row.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                page = 1;
                httpHomeSearch();
                // The refresh animation ends after a fixed 2000 ms delay, whatever happens to the
                // request.
                refreshLayout.finishRefresh(2000);
            }
        });//刷新
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While total is still -1, or every item is already loaded, no request is made,
                // but the load-more indicator is still finished.
                if (total != -1 && row.size() < total) {//已知总数且未全部加载
                    page += 1;
                    httpHomeSearch();
                }
                refreshLayout.finishLoadMore(2000);//加载完成
            }
        });//加载更多
    }

    @Override
    protected void updataUi() {
        // The same isRegistered guard as in initData applies, so running both paths registers the
        // fragment only once.
        if (mIsFirstLoad) {
            eventBus = EventBus.getDefault();
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this);
            }
        }
        super.updataUi();
        // Fetches from the first page again.
        page = 1;
        httpHomeSearch();
    }

    /**
     * Uses the first search-history entry as the query. With a null or empty history it only
     * refreshes the layout and sends no request.
     */
    public void httpHomeSearch() {
        List<String> homeSearchHistoryList = OtherUtils.getHomeSearchHistoryList();
        if (homeSearchHistoryList == null || homeSearchHistoryList.size() == 0) {
            setLayout();
            return;
        }
        String search = homeSearchHistoryList.get(0);
        HttpUtils.home_search("v3/home/search",
                new FormBody.Builder()
                        .add("search", search)
                        .add("type", String.valueOf(tyep))
                        .add("page", String.valueOf(page))
                        .build()
        ).subscribe(new ResourceObserver<BaseData<HomeSearchResult>>() {
            @Override
            public void onNext(BaseData<HomeSearchResult> data) {
                // Only code 200 with a non-null result changes row and total. Any other code on a
                // later page steps page back, for example from 3 to 2, so the next load-more asks
                // for page 3 again.
                if (data.getCode() == 200) {
                    HomeSearchResult homeSearchResult = data.getResult();
                    if (homeSearchResult != null) {
                        total = homeSearchResult.getTotal();
                        // A page-1 response replaces everything. This covers refresh, updataUi and
                        // the event re-fetch, which all reset page to 1.
                        if (page == 1) {
                            row.clear();
                        }
                        List<HomeSearchResult.RowBean> rowList = homeSearchResult.getRow();
                        // The reversal acts on the newly fetched page only.
                        if (tyep == 2 && positiveSequence) {//倒序
                            Collections.reverse(rowList);
                        }
                        row.addAll(rowList);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if (page > 1) {
                    page -= 1;
                }
                // Runs on every response, so the grid or blank page always reflects the current
                // row.
                setLayout();

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
                // The same rollback as for a non-200 code, so a failed page is asked for again on
                // the next load-more. Page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
                setLayout();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows the grid when row has items and the blank page otherwise. The null checks cover calls
     * made while the views are not bound.
     */
    private void setLayout() {
        if (row != null && row.size() > 0) {
            if (recyclerView != null) {
                if (recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
            if (blankPage != null) {
                if (blankPage.getVisibility() != View.GONE) {
                    blankPage.setVisibility(View.GONE);
                }
            }

        } else {
            if (blankPage != null) {
                if (blankPage.getVisibility() != View.VISIBLE) {
                    blankPage.setVisibility(View.VISIBLE);
                }
            }
            if (recyclerView != null) {
                if (recyclerView.getVisibility() != View.GONE) {
                    recyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reverses the list the adapter currently shows, so [a, b, c] becomes [c, b, a]. It also sets
     * positiveSequence to false, so later tab-2 pages are appended in the order the server sends
     * them.
     */
    void setPositiveSequence() {
        positiveSequence = false;
        if (adapter != null) {
            List<HomeSearchResult.RowBean> data = adapter.getData();
            Collections.reverse(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops bus events from starting fetches after the fragment is
        // destroyed.
        super.onDestroy();
        if (eventBus != null) {
            if (eventBus.isRegistered(this)) {
                eventBus.unregister(this);
            }
            eventBus = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receptionNofityCommodRTS(NotifyCommodRTS rts) {
        Log.e(TAG, "receptionNofityCommodRTS: " + getClass().hashCode());
        // Re-fetches from the first page for every NotifyCommodRTS posted on the default bus.
        page = 1;
        httpHomeSearch();
    }

    /**
     * Binds each item's name, price, sales count with a "people paid" suffix, shop name, image and
     * an optional rebate label.
     */
    private class SearchCommodityAdapter extends BaseQuickAdapter<HomeSearchResult.RowBean, BaseViewHolder> {
        SearchCommodityAdapter(int layoutResId, List<HomeSearchResult.RowBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeSearchResult.RowBean item) {
            helper.setText(R.id.commodity_name, item.getName())
                    .setText(R.id.commodity_price, item.getPrice())
                    .setText(R.id.purchase_number, item.getSales() + "人付款")
                    .setText(R.id.shop_name, item.getShopname());
            GlideEngineLoging.createGlideEngine().loadAsBitmapImageview(mContext, item.getImages(), (ImageView) helper.getView(R.id.product_picture));
            TextView rebate = helper.getView(R.id.rebate);
            double rebateNumber = item.getRebate();
            // Views are recycled, so the label must be set to GONE explicitly when the rebate is 0
            // or less. A positive rebate is shown as three spans with sizes 10, 9 and 13.
            if (rebateNumber > 0) {
                rebate.setVisibility(View.VISIBLE);
                SpanUtils
                        .with(rebate)
                        .append("预估可赚").setFontSize(10, true)
                        .append("￥").setFontSize(9, true)
                        .append(String.valueOf(rebateNumber)).setFontSize(13, true)
                        .create();
                rebate.setBackground(MaterialShapeDrawableUtils.INSTANCE.getShapeDrawable(2f, R.color.salomie));
            } else {
                rebate.setVisibility(View.GONE);
            }
        }
    }

}
