/*
 * Shows the refund/after-sale list. onCreate sets the status bar, finds the toolbar and recycler,
 * loads orders from ModelFactory.getOrderData into mOrderData, and then binds them to a vertical
 * recycler through AfterSaleAdapter. initData must run before initList, because the adapter is
 * built from mOrderData. Tapping an item opens ReturnSelectActivity, while child-view clicks only
 * log. The toolbar's back button finishes the activity and the menu button opens a MenuPopup.
 */
package com.torsaria.cmyx.order.after_sale;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.adapter.cycle.AfterSaleAdapter;
import com.torsaria.cmyx.app.api.Apis;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.model.ModelFactory;
import com.torsaria.cmyx.model.Order;
import com.torsaria.cmyx.order.alteration.ReturnSelectActivity;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;

import java.util.ArrayList;

public class AfterSaleActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<Order> mOrderData;
    private FrameLayout  mToolbar;
    private ImageView    mReturnPager;
    private TextView     mToolbarTitle;
    private ImageView    mNavMenu;
    private RecyclerView mAfterSaleCycler;
    private ImageView    mToolbarBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale);

        initStatusbar();
        initView();
        // The order matters: initData fills mOrderData, which initList hands to the adapter.
        initData();
        initList();
    }

    /**
     * 处理数据
     */
    private void initData() {
        // Fills the list that the adapter displays.
        mOrderData = ModelFactory.getOrderData();

    }

    /**
     * 初始化订单列表
     */
    private void initList() {
        // The title means "Refund/after-sale".
        mToolbarTitle.setText("退款/售后");

        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mAfterSaleCycler.setLayoutManager(manager);
        // 设置适配器
        AfterSaleAdapter adapter = new AfterSaleAdapter(R.layout.item_order_cycler, mOrderData);
        mAfterSaleCycler.setAdapter(adapter);
        // 设置子项的点击回调
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            // Child-view clicks only write a log entry; the position is not used.
            LogUtils.e("退款/售后");
        });

        // Every item opens the same screen for choosing a refund method, and the clicked position
        // is not passed on.
        adapter.setOnItemClickEvent(new Apis.OnItemClickEvent() {
            @Override
            public void itemEvent(View view, int position) {
                // 选择退款方式
                startPager(ReturnSelectActivity.class);
            }
        });

    }

    private void initView() {

        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mReturnPager.setOnClickListener(this);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mNavMenu.setOnClickListener(this);
        mToolbar = findViewById(R.id.toolbar);
        mAfterSaleCycler = findViewById(R.id.after_sale_cycler);


    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the back and menu buttons are registered with this listener.
        switch (v.getId()) {
            case R.id.return_pager:
                finish();
                break;
            case R.id.nav_menu:
                new MenuPopup(this).showPopupWindow(v);
                break;
            default:
        }
    }
}
