/*
 * Fragment version of the paged sub-category goods list. newInstance stores pid and cid, onCreate
 * reads them back, and each request to v3/home/classGoods sends them with the current page.
 * Pull-to-refresh goes back to page 1, and load-more advances while page is below total. Each
 * response updates rows, then pageDisplay switches between the staggered grid and a blank view
 * reading "暂无商品". Requests are held in a CompositeDisposable that is cleared when the view is
 * destroyed, and each response is tied to the page it asked for.
 */
package com.torsaria.cmyx.first.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.login.LoginAfterActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParyClassFragment extends BaseFragment {

    private static final String TAG = "ParyClassFragment";
    private static final String KEY = "ParyClassFragment";
    private static final String KEY_name = "name";
    private static final String KEY_pid = "pid";
    private static final String KEY_cid = "pid";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.blankIv)
    ImageView blankIv;
    @BindView(R.id.blankTv)
    TextView blankTv;
    @BindView(R.id.blankLogin)
    TextView blankLogin;
    @BindView(R.id.blankSrl)
    SmartRefreshLayout blankSrl;


    private int cid;
    private int pid;
    private RecommendedList adapter;
    private int page = 1;
    private int total = 0;
    /**
     * Holds every request subscription so onDestroyView can dispose them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @BindView(R.id.floatingBtn)
    FloatingActionButton floatingBtn;


    public static ParyClassFragment newInstance(int pid, int cid) {
        Bundle args = new Bundle();
        args.putInt(KEY_pid, pid);
        // cid is stored under the literal "cid", and onCreate reads it back with the same literal.
        args.putInt("cid", cid);
        ParyClassFragment fragment = new ParyClassFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, pid and cid stay 0.
        if (arguments != null) {
            pid = arguments.getInt(KEY_pid);
            cid = arguments.getInt("cid");
        }
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_pary_class;
    }

    @Override
    protected void onBindView(@Nullable Bundle savedInstanceState, View rootView) {
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                httpClassGoods();
                // Ends the refresh indicator after 2000 ms, whether or not the response has
                // arrived.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With total still 0, before any successful response, load-more sends no request
                // and only shows the toast.
                if (page < total) {
                    page++;
                    httpClassGoods();
                } else {
                    ToastUtils.showShort("已经没有更多了哦~");
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
        Log.w(TAG, "onBindView: page -> " + page + " ~~~total -> " + total);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The login prompt in the blank layout is hidden here; blankPage only sets its image and
        // text.
        blankLogin.setVisibility(View.GONE);
        Log.w(TAG, "initData: " + mIsFirstLoad);
        httpClassGoods();
    }

    /**
     * 商品列表
     */
    private void httpClassGoods() {
        Map<String, Object> map = new HashMap<>();
        map.put("cid", cid);
        map.put("pid", pid);
        map.put("page", page);
        // Captures the page this request asks for, since refresh or load-more may change page
        // before the response arrives.
        final int requestPage = page;
        // subscribeWith returns the observer itself, so it can be added to disposables and
        // cancelled in onDestroyView.
        disposables.add(HttpUtils.classGoods("v3/home/classGoods", map).subscribeWith(new ResourceObserver<BaseData<HotResult>>() {
            @Override
            public void onNext(BaseData<HotResult> hotResultBaseData) {
                if (hotResultBaseData.getCode() == 200) {
                    HotResult result = hotResultBaseData.getResult();
                    total = result.getTotal();
                    // Uses requestPage rather than page, so only a response to a page 1 request
                    // clears rows.
                    if (requestPage == 1) {
                        rows.clear();
                    }
                    rows.addAll(result.getRows());
                } else {
                    // Steps back the load-more increment only when no newer request has moved
                    // page. Example: a failed page 3 with page still 3 sets page to 2; if a
                    // refresh has already reset page to 1, it is left alone.
                    if (page == requestPage && page > 1) {
                        page--;
                    }
                    ToastUtils.showShort(hotResultBaseData.getMsg());
                }
                // Runs after both outcomes, so a failure keeps the grid while rows hold data and
                // shows the blank view when they do not.
                pageDisplay();
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e("classGoods --- " + e.getMessage());
                if (page == requestPage && page > 1) {
                    page--;
                }
                pageDisplay();
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps late responses from reaching views that have been unbound. rows,
        // page and total are kept for when the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    private void pageDisplay() {
        LogUtils.e("classGoods --- " + rows.size());
        // Any row shows the grid and an empty list shows the blank view.
        if (rows.size() > 0) {
            showPage();
            setAdapter();
        } else {
            blankPage();
        }
    }

    private List<HotResult.RowsBean> rows = new ArrayList<>();

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // A recreated view has no adapter even though the field is still set, so the adapter and
        // layout manager are rebuilt for it.
        if (adapter == null || recyclerView.getAdapter() == null) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            adapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, rows);
            recyclerView.setAdapter(adapter);
            // 监听事件
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mContext, CommodityDetailsActivity.class);
                HotResult.RowsBean rowsBean = rows.get(position);
                intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
                intent.putExtra("CommodityDetailsActivity_shop_id", rowsBean.getShop_id());
                startActivity(intent);
            });
        } else {
            // Hands the current rows to the existing adapter.
            adapter.setNewData(rows);
        }
    }

    /**
     * 显示空白页面
     */
    private void blankPage() {
        // Swaps the grid's refresh layout for blankSrl; showPage below does the reverse.
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (blankSrl.getVisibility() != View.VISIBLE) {
            blankSrl.setVisibility(View.VISIBLE);
        }
        blankIv.setImageResource(R.mipmap.shopping_ikon);
        blankTv.setText("暂无商品");
    }

    /**
     * 显示页面
     */
    private void showPage() {
        if (blankSrl.getVisibility() != View.GONE) {
            blankSrl.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.floatingBtn)
    public void onViewClicked() {
        // The floating button opens LoginAfterActivity through BaseFragment.startPager.
        startPager(LoginAfterActivity.class);
    }
}
