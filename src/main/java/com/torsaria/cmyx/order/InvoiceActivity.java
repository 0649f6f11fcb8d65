/*
 * Shows the invoice progress screen in one of two states, chosen at creation by isBlank. One state
 * is a content panel with the electronic invoice picture and the tax-number label; the other is a
 * blank panel explaining when invoices become available. The toolbar back and menu buttons and the
 * invoice picture send taps to onClick, and the picture also has its own long-press handler.
 * initView must run before initUi, because both state methods use the found views.
 */
package com.torsaria.cmyx.order;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;
import com.torsaria.cmyx.widght.popup.MenuPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mToolbarBg;
    private ImageView mReturnPager;
    private TextView mToolbarTitle;
    private ImageView mNavMenu;
    private FrameLayout mToolbar;
    private ImageView mElectronicInvoicePicture;
    private TextView mTaxNumberText;
    private SmartRefreshLayout mSrlContent;
    private ImageView mBlankIv;
    private TextView mBlankTv;
    private LinearLayout mLlBlank;
    private SmartRefreshLayout mSrlBlank;
    /**
     * Read only by initUi during onCreate, so changing it later has no effect unless initUi runs
     * again.
     */
    private boolean isBlank = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initStatusbar();
        initView();
        initUi();
    }

    private void initUi() {
        mToolbarTitle.setText("开票进展");
        // Each branch makes exactly one of the two SmartRefreshLayouts visible and hides the
        // other.
        if (isBlank) {
            initBlank();
        } else {
            init();
        }

    }

    private void init() {
        mSrlContent.setVisibility(View.VISIBLE);
        mSrlBlank.setVisibility(View.GONE);
        // Formats the label 税号 through OtherUtils.justifyString with a width of 4.
        mTaxNumberText.setText(OtherUtils.justifyString("税号", 4));
    }

    private void initBlank() {
        mSrlContent.setVisibility(View.GONE);
        mSrlBlank.setVisibility(View.VISIBLE);
        GlideUtils.loadImageRes(this,R.mipmap.invoice_ikon,mBlankIv);
        // The notice tells the user that invoicing takes 15-20 days after confirming receipt and
        // to contact support with questions.
        mBlankTv.setText("开票时间需要确认收货后15-20天 请留意时间再来查看，如有疑问 请联系客服");
    }

    private void initView() {
        mToolbarBg = findViewById(R.id.toolbar_bg);
        mReturnPager = findViewById(R.id.return_pager);
        mToolbarTitle = findViewById(R.id.toolbar_title);
        mNavMenu = findViewById(R.id.nav_menu);
        mToolbar = findViewById(R.id.toolbar);
        mElectronicInvoicePicture = findViewById(R.id.electronic_invoice_picture);
        mTaxNumberText = findViewById(R.id.tax_number_text);
        mSrlContent = findViewById(R.id.srl_content);
        mBlankIv = findViewById(R.id.blank_iv);
        mBlankTv = findViewById(R.id.blank_tv);
        mLlBlank = findViewById(R.id.ll_blank);
        mSrlBlank = findViewById(R.id.srl_blank);
        mReturnPager.setOnClickListener(this);
        mNavMenu.setOnClickListener(this);
        mElectronicInvoicePicture.setOnClickListener(this);
        mElectronicInvoicePicture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.showShort("长按");
                // Returning true consumes the long press, so the same gesture does not also
                // deliver a click.
                return true;
            }
        });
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
            // Taps on the invoice picture land here and do nothing.
            default:
                break;
        }
    }
}
