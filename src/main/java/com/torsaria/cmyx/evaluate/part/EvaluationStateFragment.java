/*
 * Lists orders in a vertical RecyclerView and separately requests reviewed-comment data from the
 * server. initData fills mOrderData from ModelFactory, initView hands that list to an
 * OrderDataAdapter, and updataUi subscribes to HttpUtils.commentReviewed for the current page,
 * keeping the result list or showing a toast. The subscription is held in a CompositeDisposable
 * that is cleared in onDestroy.
 */
package com.torsaria.cmyx.evaluate.part;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.OrderDataAdapter;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseFragment;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.model.Order;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.CommentReviewedResult;
import com.torsaria.cmyx.utils.code.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

public class EvaluationStateFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ArrayList<Order> mOrderData;
    /**
     * Page number sent to commentReviewed; starts at 1 and nothing here changes it.
     */
    private int page = 1;

    private List<CommentReviewedResult> result;

    private final CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void initData() {
        getData();
    }

    @Override
    protected void updataUi() {
        super.updataUi();
        mDisposables.add(HttpUtils.commentReviewed(page)
                .subscribeWith(new ResourceObserver<BaseData<List<CommentReviewedResult>>>() {
                    @Override
                    public void onNext(BaseData<List<CommentReviewedResult>> data) {
                        int code = data.getCode();
                        // Only code 200 counts as success; any other code leaves result unchanged
                        // and shows the server's msg.
                        if (code == 200) {
                            result = data.getResult();
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Falls back to toString() when the throwable has no message, so the toast
                        // is not given null.
                        ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Disposes the pending request so its callbacks do not run after the fragment is gone.
        mDisposables.clear();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        RecyclerView.LayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter receives mOrderData as it is at this moment; it is filled in getData, so if
        // initView ran before initData the adapter would get null.
        OrderDataAdapter adapter = new OrderDataAdapter(R.layout.item_order_cycler, mOrderData);
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        mOrderData = ModelFactory.getOrderData();
    }

    public static EvaluationStateFragment newInstance(int op) {
        Bundle args = new Bundle();
        EvaluationStateFragment fragment = new EvaluationStateFragment();
        // The op value goes into the fragment arguments under this key, where it survives fragment
        // recreation.
        args.putInt("EvaluationCenterActivity_op", op);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int loadLayout() {
        return R.layout.fragment_evaluation_state;
    }

    @Override
    protected void onBindView(Bundle savedInstanceState, View view) {

    }


}
