/*
 * Shows the user's reviewed comments as a paged list, with a blank layout for when there are none.
 * init starts http, which asks HttpUtils.commentReviewed for the current page, and both onNext and
 * onError end in finishSmart. finishSmart closes any running refresh or load indicators and then
 * shows either the blank layout or the list. The page number, the result list and four status
 * flags are fields shared by these steps.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentReviewedResult;
import com.torsaria.cmyx.tree.basefragment.TreeBaseFragment;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAfterFragment extends TreeBaseFragment {
    /**
     * Public no-argument constructor, which Android needs in order to recreate the fragment.
     */
    public EvaluateAfterFragment() {
    }

    /**
     * This is the intended way to create the fragment. It always
     * attaches an empty argument Bundle.
     */
    public static EvaluateAfterFragment newInstance() {
        Bundle args = new Bundle();
        EvaluateAfterFragment fragment = new EvaluateAfterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Filled by EvaluateAfterFragment_ViewBinding and set back to null on unbind, so these views
     * can be used only between those two calls.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.blankSrl)
    SmartRefreshLayout blankSrl;

    private EvaluateAfterAdapter adapter;
    /**
     * A response handled while this is 1 replaces the list instead of appending to it.
     */
    private int page = 1;
    /**
     * Each flag marks an indicator that finishSmart must close; finishSmart clears the flag when
     * it closes that indicator.
     */
    private boolean isRefreshing, isLoading, isBlankLoading, isBlankRefreshing;
    private List<CommentReviewedResult> list = new ArrayList<>();

    @Override
    public int layoutRes() {
        return R.layout.fragment_evaluate_after;
    }

    @Override
    public void init() {
        http();
    }

    private void http() {
        HttpUtils.commentReviewed(page)
                .subscribe(new ResourceObserver<BaseData<List<CommentReviewedResult>>>() {
                    @Override
                    public void onNext(BaseData<List<CommentReviewedResult>> listBaseData) {
                        // Only code 200 changes the list; any other code keeps it and shows the
                        // server message when that message is non-empty.
                        if (listBaseData.getCode() == 200) {
                            List<CommentReviewedResult> data = listBaseData.getResult();
                            // For example, on page 1 a result of 5 items gives a list of exactly
                            // 5, while a null result leaves it empty and leads to the blank page.
                            if (page == 1) {
                                list.clear();
                            }
                            if (data != null) {
                                list.addAll(data);
                            }
                        } else {
                            String msg = listBaseData.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                        finishSmart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request leaves the list as it is but still stops any running
                        // indicators.
                        Log.w(TAG, "onError: " + e);
                        finishSmart();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The first call builds the adapter on the shared list and attaches it; later calls pass the
     * list to setNewData on the existing adapter.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new EvaluateAfterAdapter(R.layout.item_evaluate_after, list);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    private void finishSmart() {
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
        // An empty list shows the blank layout, whether it comes from an empty result or from a
        // failure on a fresh fragment.
        if (list.isEmpty()) {
            blankPage();
        } else {
            setAdapter();
        }
    }

    private void blankPage() {
        // The visibility checks skip the setter when a view is already in the wanted state.
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        if (blankSrl.getVisibility() != View.VISIBLE) {
            blankSrl.setVisibility(View.VISIBLE);
        }
    }

    private class EvaluateAfterAdapter extends BaseQuickAdapter<CommentReviewedResult, BaseViewHolder> {

        public EvaluateAfterAdapter(int layoutResId, @Nullable List<CommentReviewedResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, CommentReviewedResult item) {

        }
    }
}
