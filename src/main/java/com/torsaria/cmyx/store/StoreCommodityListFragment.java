/*
 * Lists one store's goods in a two-column grid, a page at a time. onBindView reads the store id
 * and the sort type from the fragment arguments. initData creates rows and requests the first
 * page. Each successful response appends to rows and updates total, and setAdapter draws rows.
 * Pull-to-refresh resets to page 1 and empties rows, load-more asks for the next page while page
 * is below total, and a failed request rolls page back. setPositiveSequence flips the order of the
 * rows already loaded.
 */
package com.torsaria.cmyx.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.StoreCommodityListAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.MerchantGoodsResult;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 类描述:店铺内的商品列表界面
 * <p>
 */
public class StoreCommodityListFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    private StoreCommodityListAdapter adapter;

    /**
     * Store id sent as "mid". It stays 0 when no argument was given.
     */
    private int mid = 0;//店铺id
    private List<MerchantGoodsResult.RowsBean> rows;

    private int page = 1;//分页页码
    /**
     * Set from each response's getTotal and compared with page, so load-more stops once page
     * reaches it.
     */
    private int total;//共多少页
    /**
     * Sent as the request's "type". It comes from param_page and is only changed from 3 to 4
     * below.
     */
    private int pageIndex = 0;
    /**
     * Read only while pageIndex is 3: false switches the request type to 4.
     */
    private boolean isDefaultSort = true;//是否默认排序，若为true，商品列表呈升序排列，反之降序排列
    private boolean positiveSequence = true;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_store_commodity_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View mView) {
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        if (bundle != null) {
            bundle.getString("param_tag", "");
            // The sort type and store id default to 0 when the arguments lack them.
            pageIndex = bundle.getInt("param_page", 0);
            mid = bundle.getInt("param_id", 0);
        }
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // Refresh starts again at page 1 with an empty rows list, so the response replaces
                // the old items instead of appending to them.
                page = 1;
                rows.clear();
                if (adapter != null) {
                    // The adapter is notified of the emptied list before the request goes out, so
                    // the grid never holds positions that no longer exist.
                    adapter.notifyDataSetChanged();
                }
                httpMerchantGoods();
                // finishRefresh(2000) ends the refresh animation after 2000 ms, whether or not the
                // request has answered by then.
                refreshLayout.finishRefresh(2000);
            }
        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, with total 3, load-more fetches page 2, then page 3, and after that
                // only shows the "no more" toast.
                if (page < total) {
                    ++page;
                    httpMerchantGoods();
                } else {
                    ToastUtils.showShort("没有更多了哦~");
                }
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected void initData() {
        rows = new ArrayList<>();
        // rows must exist before the first response appends to it and before a refresh clears it.
        httpMerchantGoods();
    }

    @Override
    protected void updataUi() {
        super.updataUi();
    }

    /**
     * 获取店铺商品
     */
    private void httpMerchantGoods() {
        /**
         * 商品列表升序降序排列规则
         * 参数
         */
        if (pageIndex == 3) {
            // Once pageIndex becomes 4 it stays 4, because this check only looks for 3.
            if (!isDefaultSort) {//若为false，商品列表降序排列
                pageIndex = 4;//type=4降序排列
            }
        }

        RequestBody build = new FormBody.Builder()
                .add("mid", mid + "")//店铺id
                .add("page", page + "")//分页查询
                .add("type", pageIndex + "")//排序
                .build();
        HttpUtils.merchantGoods(build)
                .subscribe(new ResourceObserver<BaseData<MerchantGoodsResult>>() {
                    @Override
                    public void onNext(BaseData<MerchantGoodsResult> baseData) {
                        if (baseData.getCode() == 200) {
                            Log.w("merchantGoods", "onNext: " + baseData.toString());
                            MerchantGoodsResult result = baseData.getResult();
                            // Overwritten by every successful response.
                            total = result.getTotal();
                            List<MerchantGoodsResult.RowsBean> rows = result.getRows();
                            // The local rows above hides the field, so this qualified name appends
                            // the page to the list the adapter shows.
                            StoreCommodityListFragment.this.rows.addAll(rows);
                            setAdapter();
                        } else {
                            ToastUtils.showShort(baseData.getMsg());
                            // Undoes load-more's increment so the same page is asked for again
                            // next time. Page 1 is never lowered.
                            if (page > 1) {
                                page--;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("merchantGoods", "onError: " + e.getMessage());
                        if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void setAdapter() {
        // Without a view nothing is bound, though the response has already been added to rows.
        if (rootView == null) {
            return;
        }

        if (adapter == null) {
            // Two columns.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(mContext, 2);
            // Looks the view up from rootView if the bound field is still empty.
            if (recyclerView == null) {
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            }
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new StoreCommodityListAdapter(R.layout.item_commodity_info, rows);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                // position indexes rows, the same list the adapter was built with.
                MerchantGoodsResult.RowsBean bean = rows.get(position);
                intent.putExtra("CommodityDetailsActivity_id", bean.getId());
                intent.putExtra("CommodityDetailsActivity_shop_id", bean.getShop_id());
                startActivity(intent);
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The platform recreates fragments through this public no-argument constructor, which is why
     * the values travel in the arguments Bundle.
     */
    public StoreCommodityListFragment() {
    }

    /**
     * param1 is stored as the tag, param2 becomes the sort type and id becomes the store id, all
     * read back in onBindView.
     */
    public static StoreCommodityListFragment newInstance(String param1, int param2, int id) {
        Bundle args = new Bundle();
        args.putString("param_tag", param1);
        args.putInt("param_page", param2);
        args.putInt("param_id", id);
        StoreCommodityListFragment fragment = new StoreCommodityListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setPositiveSequence(boolean positiveSequence) {
        this.positiveSequence = positiveSequence;
        if (adapter!=null){
            // Every call reverses the rows loaded so far, whatever the argument, so two calls
            // restore the first order. Nothing is reversed before the adapter exists.
            Collections.reverse(rows);
            adapter.notifyDataSetChanged();
        }
    }
}
