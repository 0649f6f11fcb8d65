/*
 * Shows a paged, two-column grid of similar commodities for the category id passed in the
 * launching intent, fetched from the "v3/order/findSimilar" endpoint. Pull-to-refresh resets the
 * page to 1 and load-more advances it, and every request goes through http(). The answer comes
 * back through onSuccess, onAccident or onErrer. Page 1 replaces the shared dataList and later
 * pages append to it. An empty list swaps the grid for a blank page that has its own
 * pull-to-refresh. A failed load-more steps the page back so the same page is requested again.
 */
package com.torsaria.cmyx.first.game;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.FindSimilarAdapter;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.FindSimilarResult;
import com.torsaria.cmyx.tree.TreeBaseViewCreateActivity;
import com.torsaria.cmyx.tree.httpfinishcallback.SimpleHttpFinishCallback;
import com.torsaria.cmyx.tree.persenter.TreeIBasePresenters;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品详情类似推荐
 */
public class FindSimilarActivity extends TreeBaseViewCreateActivity implements
        SimpleHttpFinishCallback.DecideFinishCallback<List<FindSimilarResult>, BaseData<List<FindSimilarResult>>> {
    /**
     * Intent extra key read in init for the category id; a missing extra gives 0.
     */
    public static final String icId = "iCid";
    private int cid = 0;
    /**
     * Page number sent with each request: reset to 1 by either refresh, incremented before a
     * load-more request, and decremented again in finishOnFailure if that request fails.
     */
    private int page = 1;
    /**
     * The adapter is built on this same list instance, so clearing or appending here followed by
     * notifyDataSetChanged is how the grid is updated.
     */
    List<FindSimilarResult> dataList = new ArrayList<>();

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.linear_guess_you_like_it)
    LinearLayout linearLayout;
    @BindView(R.id.smartrefreshlayout_guess_you_like_it)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.imageBlank)
    ImageView imageView;
    @BindView(R.id.tv_blank)
    TextView textView;
    @BindView(R.id.loginBtn)
    TextView loginBtn;
    @BindView(R.id.blankSrl)
    SmartRefreshLayout blankSrl;
    private FindSimilarAdapter adapter;
    /**
     * Set by the refresh and load-more listeners so the callbacks know which refreshLayout
     * animation to finish.
     */
    private boolean isLoading;
    private boolean isRefreshing;

    @Override
    protected TreeIBasePresenters createPresenter() {
        // http() reads the presenter field, so the field must be assigned before the first request
        // is sent with the current cid and page.
        presenter = new TreeIBasePresenters();
        http();
        return presenter;
    }

    /**
     * The map carries "cid" and "page"; the presenter reports back to this activity as the
     * DecideFinishCallback.
     */
    private void http() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("page", page);
        presenter.findSimilar("v3/order/findSimilar", map, this);
    }

    @Override
    public int layoutRes() {
        return R.layout.activity_find_similar;
    }

    @Override
    public void init() {
        cid = getIntent().getIntExtra(icId, 0);
        //加载动画
        Glide.with(activity).asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .load(R.mipmap.loding)
                .into(imageView);
        //空白页下拉刷新
        blankSrl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                page = 1;
                http();
                // The blank page's indicator is closed on a fixed 2000 ms timer, because onSuccess
                // and finishOnFailure only finish refreshLayout.
                blankSrl.finishRefresh(2000);
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                page = 1;
                http();
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isLoading = true;
                // Incremented before the request; for example, page 2 goes to 3, and a failure
                // brings it back to 2 so the next load-more asks for 3 again.
                page++;
                http();
            }
        });
    }

    @Override
    public void onSuccess(List<FindSimilarResult> result) {
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        }
        if (isLoading) {
            refreshLayout.finishLoadMore();
        }
        // Page 1 replaces the list and later pages append, while a null result leaves it
        // untouched; e.g. 10 items on page 1 and 10 on page 2 give 20 rows.
        if (page == 1) {
            if (result != null) {
                dataList.clear();
                dataList.addAll(result);
            }
        } else if (result != null) {
            dataList.addAll(result);
        }

        // When nothing is left after merging, the adapter is notified so stale rows disappear, and
        // the blank page is shown in place of the grid.
        if (dataList.isEmpty()) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            blankSrl.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            noData();
        } else {
            setAdapter();
        }
    }

    /**
     * The first call creates the two-column grid, the adapter and its click listener; every later
     * call only refreshes the existing adapter.
     */
    private void setAdapter() {
        blankSrl.setVisibility(View.GONE);
        linearLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (adapter == null) {
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            list.setLayoutManager(layoutManager);
            adapter = new FindSimilarAdapter(R.layout.item_commodity, dataList);
            list.setAdapter(adapter);

            adapter.setOnItemClickListener((adapter, view, position) -> {
                // The click position indexes dataList directly, which matches the adapter because
                // both share the same list.
                FindSimilarResult rlb = dataList.get(position);

                Intent intent = new Intent(this, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", rlb.getId());
                startActivity(intent);
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Server-reported failure: closes any pending animation and rolls back the page in the same
     * way as a transport error.
     */
    @Override
    public void onAccident(BaseData<List<FindSimilarResult>> t, String result) {
        finishOnFailure();
        noData();
    }

    @Override
    public void onErrer(String cause) {
        finishOnFailure();
        noData();
    }

    /**
     * The page is decremented only for a failed load-more above page 1, so a failed refresh keeps
     * page at 1.
     */
    private void finishOnFailure() {
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        }
        if (isLoading) {
            refreshLayout.finishLoadMore();
            if (page > 1) {
                page--;
            }
        }
    }

    /**
     * Only swaps the loading GIF for the empty-state image and text when the blank page is already
     * visible; with the grid showing, a failure changes nothing on screen.
     */
    private void noData() {
        if (blankSrl.getVisibility() == View.VISIBLE) {
            imageView.setImageDrawable(ResourcesUtil.getDrawable(activity, R.mipmap.shopping_ikon));
            textView.setText("暂无商品");
        }
    }
}
