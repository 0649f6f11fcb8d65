/*
 * Wires ShopCartFragment's Butterknife fields to the views found under source in a single pass in
 * the constructor, and undoes that in unbind. Every view is required, so a missing id or a view of
 * the wrong class fails right in the constructor. The four clickable views are also kept in this
 * object's own fields, because unbind nulls the target's fields and still has to remove those
 * listeners. The constructor runs before unbind, and unbind can run only once.
 */
package com.torsaria.cmyx.first;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds ShopCartFragment's view fields by id and routes clicks on 4 views to target.onViewClicked.
 * unbind clears the fields and detaches those listeners.
 */
public class ShopCartFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; its being null marks the bindings as cleared.
     */
    private ShopCartFragment target;

    /**
     * Kept apart from the target's fields so that unbind can still reach the clickable views after
     * it has cleared the target.
     */
    private View toolSelecdBtnView;
    private View shopCommodityCbView;
    private View settleAccountsView;
    private View goLoginView;

    public ShopCartFragment_ViewBinding(final ShopCartFragment target, View source) {
        this.target = target;

        View view;
        target.backPager = Utils.findRequiredViewAsType(source, R.id.back_pager, "field 'backPager'", ImageView.class);
        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.tool_title, "field 'toolTitle'", TextView.class);
        // Found first as a plain View so the same object can be cast into the typed field and also
        // receive the listener. The message names both the field and the method for the error
        // raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.tool_selecd_btn, "field 'toolSelecdBtn' and method 'onViewClicked'");
        target.toolSelecdBtn = Utils.castView(view, R.id.tool_selecd_btn, "field 'toolSelecdBtn'", TextView.class);
        toolSelecdBtnView = view;
        // Butterknife's debouncing listener ignores a click that comes while an earlier debounced
        // click is still being handled, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // One method receives all four clicks, with the clicked view passed as v.
                target.onViewClicked(v);
            }
        });
        target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'searchBtn'", ImageView.class);
        target.toolbarImage = Utils.findRequiredViewAsType(source, R.id.toolbar_image, "field 'toolbarImage'", ImageView.class);
        target.shopCartToolbar = Utils.findRequiredViewAsType(source, R.id.shop_cart_toolbar, "field 'shopCartToolbar'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.shop_commodity_cb, "field 'shopCommodityCb' and method 'onViewClicked'");
        // The check box gets a click listener, not a change listener, so onViewClicked runs on
        // taps rather than on every change of its checked state.
        target.shopCommodityCb = Utils.castView(view, R.id.shop_commodity_cb, "field 'shopCommodityCb'", CheckBox.class);
        shopCommodityCbView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.totalText = Utils.findRequiredViewAsType(source, R.id.total_text, "field 'totalText'", TextView.class);
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.m_logo, "field 'mLogo'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settle_accounts, "field 'settleAccounts' and method 'onViewClicked'");
        target.settleAccounts = Utils.castView(view, R.id.settle_accounts, "field 'settleAccounts'", Button.class);
        settleAccountsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.bottomLl = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLl'", RelativeLayout.class);
        target.blankIv = Utils.findRequiredViewAsType(source, R.id.blank_iv, "field 'blankIv'", ImageView.class);
        target.blankTv = Utils.findRequiredViewAsType(source, R.id.blank_tv, "field 'blankTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_login, "field 'goLogin' and method 'onViewClicked'");
        target.goLogin = Utils.castView(view, R.id.go_login, "field 'goLogin'", TextView.class);
        goLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // srlBlank and refreshLayout are two separate SmartRefreshLayouts, bound by different ids.
        target.srlBlank = Utils.findRequiredViewAsType(source, R.id.srl_blank, "field 'srlBlank'", SmartRefreshLayout.class);
        target.shopElv = Utils.findRequiredViewAsType(source, R.id.shop_elv, "field 'shopElv'", ExpandableListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.llBlank = Utils.findRequiredViewAsType(source, R.id.ll_blank, "field 'llBlank'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShopCartFragment target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call sees the bindings as
        // already gone.
        this.target = null;

        // Nulling each field drops the fragment's references to the views it was bound to.
        target.backPager = null;
        target.toolTitle = null;
        target.toolSelecdBtn = null;
        target.searchBtn = null;
        target.toolbarImage = null;
        target.shopCartToolbar = null;
        target.shopCommodityCb = null;
        target.totalText = null;
        target.mLogo = null;
        target.tvTotalPrice = null;
        target.settleAccounts = null;
        target.bottomLl = null;
        target.blankIv = null;
        target.blankTv = null;
        target.goLogin = null;
        target.srlBlank = null;
        target.shopElv = null;
        target.refreshLayout = null;
        target.llBlank = null;

        // The listeners are removed through the saved views, since the matching target fields are
        // already null at this point.
        toolSelecdBtnView.setOnClickListener(null);
        toolSelecdBtnView = null;
        shopCommodityCbView.setOnClickListener(null);
        shopCommodityCbView = null;
        settleAccountsView.setOnClickListener(null);
        settleAccountsView = null;
        goLoginView.setOnClickListener(null);
        goLoginView = null;
    }
}

