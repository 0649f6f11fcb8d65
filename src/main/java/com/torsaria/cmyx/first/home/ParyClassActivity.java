/*
 * Lists the goods of one sub-category in a two-column staggered grid, paged from the
 * v3/home/classGoods endpoint with pull-to-refresh and load-more. The launching Intent must carry
 * a SubClassResult under KEY_SubClassResult and may carry pid. The sub-category id, pid and
 * current page form each request. The rows list feeds the adapter: page 1 responses replace it,
 * later pages append to it, and setAdapter then refreshes the grid. page and total track paging,
 * and page is stepped back when a request fails.
 */
package com.torsaria.cmyx.first.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.result.SubClassResult;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分类成熟方案
 */
public class ParyClassActivity extends BaseActivity implements View.OnClickListener {

    private static final String KEY = "ParyClassActivity";
    /**
     * Evaluates to "ParyClassActivity_SubClassResult". It is required: getIntentData reads the
     * name from it and each request reads its id.
     */
    public static final String KEY_SubClassResult = KEY + "_SubClassResult";
    public static final String KEY_pid = "pid";

    private FrameLayout toolbar;
    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubClassResult subClassResult;
    private FloatingActionButton floatingBtn;
    private int pid = 0;
    /**
     * 1-based page index sent with each request; a successful page 1 response replaces rows
     * instead of appending.
     */
    private int page = 1;
    /**
     * Compared with page in load-more, so it is used as the number of pages; it is set from each
     * successful response.
     */
    private int total;
    private RecommendedList adapter;//分类结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pary_class);
        initStatusbar();
        // initView comes first because getIntentData writes the title into toolbarTitle.
        // setAdapter installs the empty grid before the first request, so responses only need to
        // notify it.
        initView();
        getIntentData();
        initAction();
        setAdapter();
        httpClassGoods();
    }

    private void initAction() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // The list is emptied when the page 1 response arrives, and the response appends
                // into it.
                httpClassGoods();
                // Ends the refresh indicator after a 2000 ms delay, whether or not the response
                // has arrived by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with total 3, load-more moves page 1 to 2 and page 2 to 3; at page 3
                // the toast is shown and no request is sent.
                if (page < total) {
                    page++;
                    httpClassGoods();
                } else {
                    ToastUtils.showShort("已经没有更多数据了哦~");
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    /**
     * 获取分类下的成熟方案
     */
    private void httpClassGoods() {
        Map<String, Object> map = new HashMap<>();
        // subClassResult must already be set by getIntentData; its id is sent as cid.
        map.put("cid", subClassResult.getId());
        map.put("pid", pid);
        map.put("page", page);
        // onNext and onError read the page field when the response arrives, not the value that was
        // sent.
        HttpUtils.classGoods("v3/home/classGoods", map).subscribe(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> hotResultBaseData) {
                if (hotResultBaseData.getCode() == 200) {
                    // 成功数据获取
                    HotResult result = hotResultBaseData.getResult();
                    // total is updated from every successful response before rows change.
                    total = result.getTotal();
                    if (page == 1) {
                        rows.clear();
                    }
                    rows.addAll(result.getRows());
                    // The adapter already exists after onCreate, so this call takes the
                    // notifyDataSetChanged branch.
                    setAdapter();
                } else {
                    // 失败码提示
                    if (page > 1) {
                        // Undoes the load-more increment so the same page is asked for next time;
                        // page 1 is never lowered.
                        page--;
                    }
                    toastMessage(hotResultBaseData.msg);
                }

            }

            @Override
            public void onError(Throwable e) {
                // 异常或网络问题
                if (page > 1) {
                    page--;
                }
                toastMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    List<HotResult.RowsBean> rows = new ArrayList<>();

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // The first call, from onCreate, builds the layout manager, adapter and click listener;
        // later calls only tell the adapter that rows changed.
        if (adapter == null) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            adapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, rows);
            recyclerView.setAdapter(adapter);
            // 监听事件
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                // The click position indexes rows directly. CommodityDetailsActivity gets that
                // row's id and shop_id under the two keys below.
                HotResult.RowsBean rowsBean = rows.get(position);
                intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
                intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());
                startActivity(intent);
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // pid is 0 when the extra is missing.
        pid = intent.getIntExtra(KEY_pid, 0);
        subClassResult = intent.getParcelableExtra(KEY_SubClassResult);
        toolbarTitle.setText(subClassResult.getName());
    }

    private void initView() {
        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.returnPager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.navMenu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        floatingBtn = (FloatingActionButton) findViewById(R.id.floatingBtn);
        floatingBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Handles the back icon, the menu icon and the floating button, the three views that
        // register this listener in initView.
        switch (v.getId()) {
            case R.id.returnPager:
                finish();
                break;
            case R.id.navMenu:
                new MenuPopup(mContext).showPopupWindow(v);
                break;
            case R.id.floatingBtn:
                if (rows.size() > 0) {
                    // Scrolls to the first item. With no rows, a toast is shown instead.
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    ToastUtils.showShort("您已经在顶部了哦~");
                }
                break;
        }
    }
}
