/*
 * Loads and lists the negotiation history of one refund, identified by an integer rid passed in
 * the starting Intent. onCreate binds the views first. It then runs getIntentData, which reads
 * rid, sets the title and attaches an adapter backed by the result list. Only after that does it
 * start httpNegotiationHistory, because the request reads rid and its callback writes into the
 * adapter. The request posts rid as a form field to refund_consult; a reply with code 200 and a
 * non-empty list replaces the adapter's rows, and any other code is shown as a toast. The
 * subscription is kept in consultObserver so onDestroy can dispose it.
 */
package com.torsaria.cmyx.order.alteration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.RefundConsultResult;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.TimeUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;

public class NegotiationHistoryActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when printing the received rid.
     */
    private static final String KEY = "NegotiationHistoryActivity";

    /**
     * Intent extra key that a caller uses to pass the refund id this screen queries.
     */
    public final static String KEY_rid = "NegotiationHistoryActivity_rid";

    // Toolbar
    private ImageView toolbarBg;

    private ImageView returnPager;

    private TextView toolbarTitle;

    private ImageView navMenu;

    private FrameLayout toolbar;

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private NegotiationHistoryAdapter adapter;

    /**
     * Stays 0 when the Intent has no KEY_rid extra, and in that case the request is sent with rid
     * "0".
     */
    private int rid = 0;

    /**
     * Assigned inside the subscribe call so onDestroy can reach the live subscription and dispose
     * it.
     */
    private ResourceObserver<BaseData<List<RefundConsultResult>>> consultObserver;
    // 列表
    private List<RefundConsultResult> result = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_negotiation_history);
        initStatusbar();

        initView();
        getIntentData();
        httpNegotiationHistory();
    }

    @Override
    protected void onDestroy() {
        if (consultObserver != null) {
            // Disposing stops further callbacks, so no toast or adapter update runs after the
            // activity is destroyed.
            consultObserver.dispose();
        }
        super.onDestroy();
    }

    private void httpNegotiationHistory() {
        HttpUtils.refund_consult(
                new okhttp3.FormBody.Builder()
                        .add("rid", rid + "")
                        .build())
                .subscribe(consultObserver = new ResourceObserver<BaseData<List<RefundConsultResult>>>() {
                    @Override
                    public void onNext(BaseData<List<RefundConsultResult>> data) {
                        LogUtils.e(data.toString());
                        // 200 is the success code; every other code goes to the toast branch.
                        if (data.getCode() == 200) {
                            result = data.getResult();
                            // A null or empty result leaves the list as it was rather than
                            // clearing it.
                            if (result != null && result.size() > 0) {
                                // setNewData swaps the adapter's backing list for the server list
                                // and redraws the rows.
                                adapter.setNewData(result);

                            }
                        } else {
                            ToastUtils.showShort(data.getMsg());
                            LogUtils.e(data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are logged and shown to the user, and the list keeps
                        // whatever it showed before.
                        LogUtils.e(e.getMessage());
                        ToastUtils.showShort("加载失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void getIntentData() {
        toolbarTitle.setText("协商历史");
        Intent intent = getIntent();
        // Read before the request starts, because httpNegotiationHistory builds its form from this
        // field.
        rid = intent.getIntExtra(KEY_rid, 0);
        LogUtils.e(KEY, "rid --- " + rid);



        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The adapter is built around the current result list, which is still empty at this point.
        adapter = new NegotiationHistoryAdapter(R.layout.item_negotiation_history, result);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;

            case R.id.nav_menu:
                new MenuPopup(mContext).showPopupWindow(v);
                break;
        }
    }

    /**
     * Inner, non-static class so convert can reach the activity's mContext for image loading.
     */
    private class NegotiationHistoryAdapter extends BaseQuickAdapter<RefundConsultResult, BaseViewHolder> {

        public NegotiationHistoryAdapter(int layoutResId, @Nullable List<RefundConsultResult> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RefundConsultResult item) {

            GlideTools.loadPfeImage(NegotiationHistoryActivity.this.mContext,
                    item.getAvatar(), helper.getView(R.id.head_portrait));

            // 用户名
            int createtime = item.getCreatetime();
            helper.setText(R.id.user_name, item.getUsername())
                    // 创建时间
                    .setText(R.id.create_time, TimeUtils.millis2String(Long.valueOf(createtime) * 1000, "yyyy-MM-dd HH:mm"))
                    // 内容
                    .setText(R.id.content, item.getValue());

        }
    }
}
