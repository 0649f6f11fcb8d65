/*
 * Connects a ShoppingTrolleyActivity to its inflated layout. The constructor looks up each
 * required view by id in source, casts it to the field's declared type and stores it on the
 * target. For seven of those views (back, search, login, check-all, settlement, sel and the bottom
 * layout) it also installs a debouncing click listener that forwards to target.onViewClicked(v).
 * Those seven views are kept in this object's own fields so unbind can detach their listeners
 * later. unbind nulls every bound field on the target and removes the listeners, and a second call
 * throws.
 */
package com.torsaria.cmyx.first.game;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds ShoppingTrolleyActivity's view fields by id and routes clicks on 7 views to target.onViewClicked.
 * unbind clears the fields and detaches those listeners.
 */
public class ShoppingTrolleyActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private ShoppingTrolleyActivity target;

    /**
     * These fields keep the views that received click listeners, so unbind can still reach them
     * after it has nulled the target's own fields.
     */
    private View backPagerBtnView;
    private View searchBtnView;
    private View loginBtnView;
    private View checkAllBtnView;
    private View settlementBtnView;
    private View selBtnView;
    private View bottomLayoutView;

    /**
     * Binds against the window's decor view, so ids are searched in the whole window. The
     * activity's content view must already be set, or the required-view lookups fail.
     */
    public ShoppingTrolleyActivity_ViewBinding(ShoppingTrolleyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source is the root in which every id is looked up. The description strings passed to Utils
     * name the field and method in the error raised when a view is missing or has the wrong type.
     */
    public ShoppingTrolleyActivity_ViewBinding(final ShoppingTrolleyActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view goes through the same steps: find it, cast it to the field's type,
        // remember it in a local field, then attach the listener.
        view = Utils.findRequiredView(source, R.id.backPagerBtn, "field 'backPagerBtn' and method 'onViewClicked'");
        target.backPagerBtn = Utils.castView(view, R.id.backPagerBtn, "field 'backPagerBtn'", ImageView.class);
        backPagerBtnView = view;
        // The debouncing listener ignores further debounced clicks until the main thread has
        // re-enabled it after the first one, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All seven listeners call the same method with the clicked view, so onViewClicked
                // has to tell them apart by the view's id.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onViewClicked'");
        target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageView.class);
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handling use findRequiredViewAsType, which finds and casts in one
        // step and keeps no reference in this object.
        target.toolbarRes = Utils.findRequiredViewAsType(source, R.id.toolbarRes, "field 'toolbarRes'", ImageView.class);
        target.toobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'toobar'", FrameLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", TextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ExpandableListView.class);
        view = Utils.findRequiredView(source, R.id.checkAllBtn, "field 'checkAllBtn' and method 'onViewClicked'");
        target.checkAllBtn = Utils.castView(view, R.id.checkAllBtn, "field 'checkAllBtn'", CheckBox.class);
        checkAllBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", TextView.class);
        target.tvTotalDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalDiscountAmount, "field 'tvTotalDiscountAmount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.settlementBtn, "field 'settlementBtn' and method 'onViewClicked'");
        target.settlementBtn = Utils.castView(view, R.id.settlementBtn, "field 'settlementBtn'", Button.class);
        settlementBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.selBtn, "field 'selBtn' and method 'onViewClicked'");
        target.selBtn = Utils.castView(view, R.id.selBtn, "field 'selBtn'", TextView.class);
        selBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout' and method 'onViewClicked'");
        target.bottomLayout = Utils.castView(view, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        bottomLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The field and the id differ in name here: srlBlank is bound to R.id.blankSrl, a second
        // refresh layout separate from refreshLayout.
        target.srlBlank = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'srlBlank'", SmartRefreshLayout.class);
        target.imageBlank = Utils.findRequiredViewAsType(source, R.id.imageBlank, "field 'imageBlank'", ImageView.class);
        target.textBlank = Utils.findRequiredViewAsType(source, R.id.textBlank, "field 'textBlank'", TextView.class);
    }

    @Override
    public void unbind() {
        ShoppingTrolleyActivity target = this.target;
        // The target is copied to a local and this.target is cleared first, so a second unbind
        // throws instead of running the cleanup twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every view field on the activity is nulled, so code that reads these fields after unbind
        // gets null.
        target.backPagerBtn = null;
        target.searchBtn = null;
        target.toolbarRes = null;
        target.toobar = null;
        target.toolbarTitle = null;
        target.loginBtn = null;
        target.list = null;
        target.checkAllBtn = null;
        target.totalAmount = null;
        target.tvTotalDiscountAmount = null;
        target.settlementBtn = null;
        target.selBtn = null;
        target.bottomLayout = null;
        target.refreshLayout = null;
        target.srlBlank = null;
        target.imageBlank = null;
        target.textBlank = null;

        // Listeners are removed through this object's saved view references because the target's
        // fields were nulled above. Without the saved fields the views would be unreachable here.
        backPagerBtnView.setOnClickListener(null);
        backPagerBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
        checkAllBtnView.setOnClickListener(null);
        checkAllBtnView = null;
        settlementBtnView.setOnClickListener(null);
        settlementBtnView = null;
        selBtnView.setOnClickListener(null);
        selBtnView = null;
        bottomLayoutView.setOnClickListener(null);
        bottomLayoutView = null;
    }
}

