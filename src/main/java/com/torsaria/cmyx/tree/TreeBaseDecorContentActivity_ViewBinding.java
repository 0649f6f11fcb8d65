/*
 * ButterKnife binding for TreeBaseDecorContentActivity: it looks up the back, title and menu views
 * under a root view, stores them in the activity's fields and routes their clicks to the
 * activity's onClick. Each found view is also kept here so that unbind can detach its listener.
 * unbind works once, and a second call throws.
 */
package com.torsaria.cmyx.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.R;

public class TreeBaseDecorContentActivity_ViewBinding implements Unbinder {
    private TreeBaseDecorContentActivity target;

    private View view7f09068b;
    private View view7f090886;
    private View view7f090530;

    public TreeBaseDecorContentActivity_ViewBinding(TreeBaseDecorContentActivity target) {
        // Without an explicit root, views are searched in the whole window decor view, which holds
        // the content the activity set.
        this(target, target.getWindow().getDecorView());
    }

    public TreeBaseDecorContentActivity_ViewBinding(final TreeBaseDecorContentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under source, and castView throws if the
        // view has another type, so a layout missing any of the three ids fails here.
        view = Utils.findRequiredView(source, com.torsaria.cmyx.R.id.retutn_pager, "field 'returnPager' and method 'onClick'");
        target.returnPager = Utils.castView(view, com.torsaria.cmyx.R.id.retutn_pager, "field 'returnPager'", ImageView.class);
        view7f09068b = view;
        // Clicks are debounced and forwarded with the clicked view, so onClick can switch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle' and method 'onClick'");
        target.toolbarTitle = Utils.castView(view, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view7f090886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, com.torsaria.cmyx.R.id.nav_menu, "field 'navMenu' and method 'onClick'");
        target.navMenu = Utils.castView(view, com.torsaria.cmyx.R.id.nav_menu, "field 'navMenu'", ImageView.class);
        view7f090530 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        TreeBaseDecorContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.returnPager = null;
        target.toolbarTitle = null;
        target.navMenu = null;

        // Listeners are removed so the views stop holding the anonymous listeners, which reference
        // the activity.
        view7f09068b.setOnClickListener(null);
        view7f09068b = null;
        view7f090886.setOnClickListener(null);
        view7f090886 = null;
        view7f090530.setOnClickListener(null);
        view7f090530 = null;
    }
}
