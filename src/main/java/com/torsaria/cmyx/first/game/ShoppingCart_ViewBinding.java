/*
 * Butter Knife-style binding for ShoppingCart: the constructor looks up the toolbar, cart list,
 * totals, blank-page and recommendation views under a root view and assigns them to the target's
 * fields. Seven of these views also get a debounced click listener, and every listener forwards to
 * the single target.onViewClicked(View). Those seven views are kept in fields of their own so that
 * unbind can detach their listeners after it has nulled every target field. unbind may run only
 * once.
 */
package com.torsaria.cmyx.first.game;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.widght.IView.HSScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShoppingCart_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind, and serves as the marker that bindings have already been released.
     */
    private ShoppingCart target;

    /**
     * Each clickable view is kept here only so unbind can remove its listener; non-clickable views
     * are not stored.
     */
    private View backPagerBtnView;
    private View selBtnView;
    private View searchBtnView;
    private View checkAllBtnView;
    private View settlementBtnView;
    private View bottomLayoutView;
    private View loginBtnView;

    /**
     * The target is final because the anonymous click listeners capture it.
     */
    public ShoppingCart_ViewBinding(final ShoppingCart target, View source) {
        this.target = target;

        target.toolbarRes = Utils.findRequiredViewAsType(source, R.id.toolbarRes, "field 'toolbarRes'", ImageView.class);
        // The view is found and cast in two steps so that the same untyped View reference can be
        // stored and given the listener.
        View view = Utils.findRequiredView(source, R.id.backPagerBtn, "field 'backPagerBtn' and method 'onViewClicked'");
        target.backPagerBtn = Utils.castView(view, R.id.backPagerBtn, "field 'backPagerBtn'", ImageView.class);
        backPagerBtnView = view;
        // Butter Knife's DebouncingOnClickListener ignores clicks that come in before its posted
        // re-enable runs, so a rapid double tap reaches onViewClicked once; that method must tell
        // the views apart by the id of v.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selBtn, "field 'selBtn' and method 'onViewClicked'");
        target.selBtn = Utils.castView(view, R.id.selBtn, "field 'selBtn'", TextView.class);
        selBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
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
        target.toobar = Utils.findRequiredViewAsType(source, R.id.toobar, "field 'toobar'", FrameLayout.class);
        // The select-all checkbox is routed through the click handler, not a checked-change
        // listener, so only user clicks reach the target.
        view = Utils.findRequiredView(source, R.id.checkAllBtn, "field 'checkAllBtn' and method 'onViewClicked'");
        target.checkAllBtn = Utils.castView(view, R.id.checkAllBtn, "field 'checkAllBtn'", CheckBox.class);
        checkAllBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.settlementBtn, "field 'settlementBtn' and method 'onViewClicked'");
        target.settlementBtn = Utils.castView(view, R.id.settlementBtn, "field 'settlementBtn'", Button.class);
        settlementBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.totalAmount = Utils.findRequiredViewAsType(source, R.id.totalAmount, "field 'totalAmount'", TextView.class);
        target.tvTotalDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tvTotalDiscountAmount, "field 'tvTotalDiscountAmount'", TextView.class);
        // The whole bottom bar container is clickable and shares the same handler as the buttons
        // inside it.
        view = Utils.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout' and method 'onViewClicked'");
        target.bottomLayout = Utils.castView(view, R.id.bottomLayout, "field 'bottomLayout'", RelativeLayout.class);
        bottomLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ExpandableListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.imageBlank = Utils.findRequiredViewAsType(source, R.id.image_blank, "field 'imageBlank'", ImageView.class);
        target.textBlank = Utils.findRequiredViewAsType(source, R.id.text_blank, "field 'textBlank'", TextView.class);
        view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onViewClicked'");
        target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", TextView.class);
        loginBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The layout id blankSrl is bound to the field named srlBlank; field and id names differ
        // here.
        target.srlBlank = Utils.findRequiredViewAsType(source, R.id.blankSrl, "field 'srlBlank'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_guess_you_like_it, "field 'recyclerView'", RecyclerView.class);
        // Bound as a plain View with no cast, so any view type at include_love is accepted.
        target.includeLove = Utils.findRequiredView(source, R.id.include_love, "field 'includeLove'");
        // Typed to the project's own HSScrollView, so the view at scroll_love must be that class
        // or a subclass.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_love, "field 'scrollView'", HSScrollView.class);
        target.linearLayoutLove = Utils.findRequiredViewAsType(source, R.id.linear_guess_you_like_it, "field 'linearLayoutLove'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShoppingCart target = this.target;
        // A second unbind throws IllegalStateException because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field assigned in the constructor is nulled, so the target holds no view
        // references after unbinding.
        target.toolbarRes = null;
        target.backPagerBtn = null;
        target.toolbarTitle = null;
        target.selBtn = null;
        target.searchBtn = null;
        target.toobar = null;
        target.checkAllBtn = null;
        target.settlementBtn = null;
        target.totalAmount = null;
        target.tvTotalDiscountAmount = null;
        target.bottomLayout = null;
        target.list = null;
        target.refreshLayout = null;
        target.imageBlank = null;
        target.textBlank = null;
        target.loginBtn = null;
        target.srlBlank = null;
        target.recyclerView = null;
        target.includeLove = null;
        target.scrollView = null;
        target.linearLayoutLove = null;

        // Listeners are removed because each anonymous listener captures target, and leaving them
        // attached would keep the target reachable through its views.
        backPagerBtnView.setOnClickListener(null);
        backPagerBtnView = null;
        selBtnView.setOnClickListener(null);
        selBtnView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        checkAllBtnView.setOnClickListener(null);
        checkAllBtnView = null;
        settlementBtnView.setOnClickListener(null);
        settlementBtnView = null;
        bottomLayoutView.setOnClickListener(null);
        bottomLayoutView = null;
        loginBtnView.setOnClickListener(null);
        loginBtnView = null;
    }
}
