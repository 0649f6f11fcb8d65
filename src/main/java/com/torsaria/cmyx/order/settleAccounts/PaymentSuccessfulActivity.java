/*
 * Shows a payment-success screen with buttons to go home or view orders, above a two-column list
 * of recommended goods. onCreate binds the views, builds the adapter over mRows, then requests
 * page 1; returned rows are appended to that shared list and the adapter is refreshed. Tapping a
 * recommendation finishes every tracked activity except MainActivity, including this one, then
 * opens the product's details. The home, order and back actions post PagerMsg events over
 * EventBus, sticky ones for index 3.
 */
package com.torsaria.cmyx.order.settleAccounts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torsaria.cmyx.MainActivity;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.RecommendedList;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.commodity.CommodityDetailsActivity;
import com.torsaria.cmyx.model.example.e_message.PagerMsg;
import com.torsaria.cmyx.order.xavier.OrderListActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.HotResult;
import com.torsaria.cmyx.utils.code.ActivityUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PaymentSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private ImageView navMenu;
    private TextView backToHome;
    private TextView checkOrder;
    private RecyclerView recommendCycle;
    /**
     * Backing list shared with recommendAdapter. It is only ever appended to, in http().
     */
    List<HotResult.RowsBean> mRows = new ArrayList<>();
    /**
     * Request page. It stays 1 in this class, so the first successful response also adds the blank
     * footer.
     */
    private int page = 1;
    private RecommendedList recommendAdapter;
    private static final String KEY_position = "position";
    private static final String KEY_className = "className";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_successful);
        initStatusbar();
        initView();
        setAdapter();
        http();
    }

    /**
     * Requests recommendations for the current page. Only code 200 is handled; errors are only
     * logged, and the list stays empty.
     */
    private void http() {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("page", page);
        HttpUtils.recommend("v3/home/recommend", stringMap).subscribe(new ResourceObserver<BaseData<HotResult>>() {

            @Override
            public void onNext(BaseData<HotResult> hotResultBaseData) {
                if (hotResultBaseData.getCode() == 200) {
                    HotResult result = hotResultBaseData.getResult();
                    List<HotResult.RowsBean> rows = result.getRows();
                    // Null or empty rows change nothing, so the adapter is only redrawn when rows
                    // were actually added.
                    if (rows != null) {
                        if (rows.size() > 0) {
                            mRows.addAll(rows);
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }

                    // The footer is added while page is 1, even when no rows came back.
                    if (PaymentSuccessfulActivity.this.page == 1) {
                        recommendAdapter.addFooterView(getFooterView());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("recommend", "onError: " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 列表底部的空白视图
     */
    private View getFooterView() {
        return View.inflate(mContext, R.layout.view_footerview_blank, null);
    }

    private void setAdapter() {
        // Two columns scrolling vertically. Nested scrolling is turned off, so the list does not
        // start its own nested scroll.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器
        recommendCycle.setLayoutManager(manager);
        recommendCycle.setNestedScrollingEnabled(false);
        recommendAdapter = new RecommendedList(R.layout.item_mime_tag_recommend_item, mRows);
        recommendCycle.setAdapter(recommendAdapter);
        // finish() only requests closing, so the adapter data is still read and the detail screen
        // still starts after it. The position indexes getData(), which is the same list as mRows.
        recommendAdapter.setOnItemClickListener((adapter, view, position) -> {
            //关闭除MainActivity外的所有Activity
            List<Activity> activityList = ActivityUtils.getActivityList();
            for (Activity a : activityList) {
                if (a instanceof MainActivity) {
                } else {
                    ActivityUtils.finishActivity(a);
                }
            }
            //关闭当前
            finish();
            HotResult.RowsBean rowsBean = recommendAdapter.getData().get(position);
            Intent intent = new Intent(PaymentSuccessfulActivity.this, CommodityDetailsActivity.class);
            intent.putExtra("CommodityDetailsActivity_id", rowsBean.getId());
            startActivity(intent);
        });
    }

    private void initView() {
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        backToHome = findViewById(R.id.back_to_home);
        backToHome.setOnClickListener(this);
        checkOrder = findViewById(R.id.check_order);
        checkOrder.setOnClickListener(this);
        recommendCycle = findViewById(R.id.recommend_cycle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_menu:
                MenuPopup menuPopup = new MenuPopup(mContext);
                menuPopup.showPopupWindow(v);
                break;
            // Home starts MainActivity and posts PagerMsg(0) as a normal event, so only
            // subscribers registered at that moment receive it. This screen is not finished.
            case R.id.back_to_home:
                startPager();
                EventBus.getDefault().post(new PagerMsg(0));
                break;
            // Order posts a sticky PagerMsg("IMFragment", 3), which a subscriber registering later
            // still receives, then opens the order list with type -1. This screen stays open.
            case R.id.check_order:
                //切换到消息页面
                EventBus.getDefault().postSticky(new PagerMsg("IMFragment", 3));
                //跳转订单页面
                Intent intent = new Intent(mContext, OrderListActivity.class);
                intent.putExtra("type", -1);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转到主页
     */
    private void startPager() {
        // Starts MainActivity with only FLAG_ACTIVITY_NEW_TASK, which does not clear the
        // activities above it.
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Back posts the same sticky message as the order button, then starts MainActivity without
     * flags and returns true. This method does not finish the activity.
     */
    @Override
    protected boolean isCosumenBackKey() {
        //跳转到消息页面
        PagerMsg pagerMsg = new PagerMsg("IMFragment", 3);
        EventBus.getDefault().postSticky(pagerMsg);
        //跳转到首页
        Intent intent = new Intent(mContext, MainActivity.class);
        mContext.startActivity(intent);
        return true;
    }

}
