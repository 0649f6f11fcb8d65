/*
 * Shows the screen where a user fills in return shipping details for an after-sale order: a
 * toolbar, a product summary, and fields for the logistics company, shipment number, contact
 * number and return instructions. onCreate inflates the layout, sets up the status bar and
 * attaches the keyboard helper, then calls initView. initView binds each declared view field and
 * registers this activity as the click listener on several of them. onClick closes the screen for
 * the back icon and opens a MenuPopup for the menu icon.
 */
package com.torsaria.cmyx.order.after_sale;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.widght.IView.SoftHideKeyBoardUtil;
import com.torsaria.cmyx.widght.popup.MenuPopup;

/**
 * 界面为 填写退货物流界面
 */

public class ReturnLogisticsActivity extends BaseActivity implements View.OnClickListener {
    // Toolbar
    private ImageView toolbarBg;

    private ImageView returnPager;

    private TextView toolbarTitle;

    private ImageView navMenu;

    private FrameLayout toolbar;

    private TextView submit;

    // content
    private ImageView productMap;

    private TextView productName;

    private TextView productSpecifications;

    private RelativeLayout commodity;

    private ImageView goLogisticsCompany;

    private TextView logisticsCompany;

    private RelativeLayout rlLogisticsCompany;

    private View viewCutOffOne;

    private TextView shipmentNumberText;

    private ImageView qrCode;

    private EditText shipmentNumber;

    private RelativeLayout rlShipmentNumber;

    private View viewCutOffTwo;

    private EditText contactNumber;

    private LinearLayout rlContactNumber;

    private View viewCutOffThree;

    private TextView returnInstructionsText;

    private EditText returnInstructions;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView runs, because findViewById searches the
        // content view and would return null before it exists.
        setContentView(R.layout.activity_return_logistics);
        initStatusbar();
        SoftHideKeyBoardUtil.assistActivity(this);

        // Binds the views and registers click handling; the other methods read the view fields, so
        // they depend on this call having run first.
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        toolbarBg = findViewById(R.id.toolbar_bg);
        returnPager = findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = findViewById(R.id.toolbar_title);
        navMenu = findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = findViewById(R.id.toolbar);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        productMap = findViewById(R.id.product_map);
        productName = findViewById(R.id.product_name);
        productSpecifications = findViewById(R.id.product_specifications);
        commodity = findViewById(R.id.commodity);
        commodity.setOnClickListener(this);
        goLogisticsCompany = findViewById(R.id.go_logistics_company);
        logisticsCompany = findViewById(R.id.logistics_company);
        rlLogisticsCompany = findViewById(R.id.rl_logistics_company);
        rlLogisticsCompany.setOnClickListener(this);
        viewCutOffOne = findViewById(R.id.view_cut_off_one);
        shipmentNumberText = findViewById(R.id.shipment_number_text);
        qrCode = findViewById(R.id.qr_code);
        qrCode.setOnClickListener(this);
        shipmentNumber = findViewById(R.id.shipment_number);
        rlShipmentNumber = findViewById(R.id.rl_shipment_number);
        viewCutOffTwo = findViewById(R.id.view_cut_off_two);
        contactNumber = findViewById(R.id.contact_number);
        rlContactNumber = findViewById(R.id.rl_contact_number);
        viewCutOffThree = findViewById(R.id.view_cut_off_three);
        returnInstructionsText = findViewById(R.id.return_instructions_text);
        returnInstructions = findViewById(R.id.return_instructions);
        recyclerView = findViewById(R.id.recycler_view);


        // The toolbar title is set here in code, replacing whatever text the layout gives this
        // view.
        toolbarTitle.setText("填写退货物流");
    }

    @Override
    public void onClick(View v) {
        // This activity is the one listener for every view it registered in initView, so the
        // clicks are told apart by the clicked view's id.
        switch (v.getId()) {
            case R.id.return_pager:
                // 返回上级界面
                finish();
                break;

            // The popup is built with the inherited mContext and anchored to the clicked menu
            // icon, so it opens next to that icon.
            case R.id.nav_menu:
                // 弹出菜单
                new MenuPopup(mContext).showPopupWindow(v);
                break;
        }
    }
}
