/*
 * Shows the user's reviewed comments as a paged list, fetched from HttpUtils.commentReviewed(page)
 * into a RecyclerView inside a pull-to-refresh layout, with a second refresh layout used as the
 * empty-state screen. Pull-to-refresh on either layout resets page to 1, empties the list and
 * fetches again; load-more increments page and appends the next batch. A failed or non-200
 * response moves page back one step, so the next load-more asks for the same page again. The
 * refreshAction and loadMoreAction flags record which gesture is running, so displayPage or
 * blankPage can stop that gesture's animation once data or an error arrives. initData starts the
 * first request only when mIsFirstLoad is set.
 */
package com.torsaria.cmyx.order.order_adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.AllEvaluationCyclerAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.evaluate.EvaluationDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentReviewedResult;
import com.torsaria.cmyx.result.GoodsBean;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.SizeUtils;
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentCycleFragment extends BaseFragment {



    /**
     * These views are assigned by CommentCycleFragment_ViewBinding by layout id, so they are null
     * until binding has run and again after unbind.
     */
    @BindView(R.id.all_evaluation_cycler)
    RecyclerView allEvaluationCycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.blank_iv)
    ImageView blankIv;
    @BindView(R.id.blank_tv)
    TextView blankTv;
    @BindView(R.id.ll_blank)
    LinearLayout llBlank;
    /**
     * Shown in place of refreshLayout whenever result is empty; its own pull-to-refresh reloads
     * page 1.
     */
    @BindView(R.id.srl_blank)
    SmartRefreshLayout srlBlank;


    private AllEvaluationCyclerAdapter adapter;
    /**
     * One-based page index for the next request; it never drops below 1 when rolled back after a
     * failure.
     */
    private int page = 1;
    /**
     * The same list is passed to the adapter and to setNewData, and clear and addAll on it change
     * the rows shown.
     */
    private List<CommentReviewedResult> result = new ArrayList<>();

    /**
     * Set by a gesture listener and cleared only when the matching finishRefresh or finishLoadMore
     * call is made.
     */
    private boolean      refreshAction       = false;
    private boolean     loadMoreAction      = false;

    @Override
    protected int loadLayout() {
        return R.layout.fragment_comment_cycle;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {
        initStatusbar();
        initialization();
    }

    public static CommentCycleFragment newInstance(){
        return new CommentCycleFragment();
    }


    private void initialization() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        allEvaluationCycler.setLayoutManager(manager);
        HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
        stringIntegerHashMap.put("bottom_decoration", SizeUtils.dp2px(12));
        RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(stringIntegerHashMap);
        allEvaluationCycler.addItemDecoration(decoration);
        adapter = new AllEvaluationCyclerAdapter(R.layout.item_babay_evaluation_cycler, result);
        allEvaluationCycler.setAdapter(adapter);

        // The position indexes result directly; the details screen gets the comment id, a fixed
        // type of 1 and the comment's goods object.
        adapter.setOnItemClickListener((adapter, view,  position) ->{
                CommentReviewedResult trends = result.get(position);
                Intent intent = new Intent(mActivity, EvaluationDetailsActivity.class);
                intent.putExtra("EvaluationDetailsActivity_id", trends.getId());
                intent.putExtra("type",1);
                intent.putExtra("commodity",trends.getGoods());
                startActivity(intent);
        });

        // Fires for the child views the adapter registers for clicks, and opens the commodity page
        // for that comment's goods id.
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                GoodsBean goods = result.get(position).getGoods();
                Intent intent = new Intent(mActivity, CommodityDetailsActivity.class);
                intent.putExtra("CommodityDetailsActivity_id", goods.getId());
                startActivity(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction = true;
                // The old rows are cleared and redrawn before the request, so a stale list never
                // stays on screen while page 1 loads.
                page = 1;
                result.clear();
                adapter.notifyDataSetChanged();
                httpCommentReviewed();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMoreAction = true;
                // The page is advanced before the request; onNext and onError step it back if that
                // page cannot be loaded.
                page = page + 1;
                httpCommentReviewed();
            }
        });

        srlBlank.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The empty-state layout has no load-more, so it only repeats the full page-1
                // refresh.
                refreshAction = true;
                page = 1;
                result.clear();
                adapter.notifyDataSetChanged();
                httpCommentReviewed();
            }
        });
    }


    private void httpCommentReviewed() {
        HttpUtils.commentReviewed(page)
                .subscribe(new ResourceObserver<BaseData<List<CommentReviewedResult>>>() {
                    @Override
                    public void onNext(BaseData<List<CommentReviewedResult>> commentReviewedBody) {
                        if (commentReviewedBody.getCode() == 200) {
                            // On a refresh the list was already emptied, so this fills page 1; on
                            // load-more it appends the new page after the rows already shown.
                            List<CommentReviewedResult> bodys = commentReviewedBody.getResult();
                            // refresh clears the list beforehand; loading more appends the next page
                            result.addAll(bodys);
                            setPage();
                        } else {
                            // Example: a load-more moves page from 2 to 3; a non-200 reply sets it
                            // back to 2, so the next load-more requests 3 again, while a failed
                            // page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            setPage();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (page > 1) {
                            page--;
                        }
                        // The screen shown depends on whether rows were already loaded, so an
                        // error on a later page keeps the existing list visible.
                        if (result.size() == 0) {
                            blankPage();
                        } else {
                            displayPage();
                        }
                        LogUtils.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void setPage() {
        // An empty result, whether from an empty reply or from a cleared list, switches to the
        // empty-state screen.
        if (result.size() == 0) {
            blankPage();
        } else {
            displayPage();
            adapter.setNewData(result);
        }
    }

    private void displayPage() {
        // The visibility checks only avoid setting a state that is already in place.
        if (srlBlank.getVisibility() != View.GONE) {
            srlBlank.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // Only the gesture that started the request has its animation stopped, and its flag is
        // reset so a later response does not stop it twice.
        if (refreshAction) {
            refreshAction = false;
            refreshLayout.finishRefresh();
        }
        if (loadMoreAction){
            loadMoreAction = false;
            refreshLayout.finishLoadMore();
        }
    }

    private void blankPage() {
        if (srlBlank.getVisibility() != View.VISIBLE) {
            srlBlank.setVisibility(View.VISIBLE);
        }
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        // Only srlBlank's refresh is finished here, because the empty screen offers no load-more
        // gesture.
        if (refreshAction) {
            refreshAction = false;
            srlBlank.finishRefresh();
        }
    }

    @Override
    protected void initData() {
        // Later calls to initData do nothing, so further loads come only from the refresh and
        // load-more gestures.
        if (mIsFirstLoad){
            httpCommentReviewed();
        }
    }

}
