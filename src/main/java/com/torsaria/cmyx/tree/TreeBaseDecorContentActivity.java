/*
 * Base activity whose screen is a shared decor bar (back button, title, menu icon) with each
 * subclass's layout stacked below it in one vertical LinearLayout. onCreate builds that container,
 * inflates both layouts, binds the bar views, styles the status bar, sets the app name as the
 * title and then calls init().
 */
package com.torsaria.cmyx.tree;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.R;
import com.torsaria.cmyx.tree.base.TreeSimpleActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.mingw.OS_StatusBarUtil;
import com.torsaria.cmyx.widght.popup.MenuPopup;

/**
 *<b>description</b>：解耦约束 <br>
 */

public abstract class TreeBaseDecorContentActivity extends TreeSimpleActivity{


    /**
     * toolbar_title comes from the imported R of com.luck.picture.lib, the other two ids from
     * com.torsaria.cmyx.R. The inflated layouts must contain views under these exact ids.
     */
    @BindView(com.torsaria.cmyx.R.id.retutn_pager)
    ImageView returnPager;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(com.torsaria.cmyx.R.id.nav_menu)
    ImageView navMenu;

    /**
     * Vertical container that replaces the window content; both the decor layout and the page
     * layout are inflated into it.
     */
    private LinearLayout parentLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which inflates into parentLinearLayout and would
        // otherwise have no container to attach to.
        initContentView(com.torsaria.cmyx.R.layout.layout_decor_view);
        setContentView(layoutRes());
        // Bound only after both layouts are inflated, since the bar views come from the decor
        // layout.
        ButterKnife.bind(this);
        initStatusBar();
        setTitle(ResourcesUtil.getResources(this).getString(com.torsaria.cmyx.R.string.app_name));
        init();
    }


    /** <b>description</b>: 设置标题
     * @param title 标题
     */
    protected void setTitle(String title){
        // Taking a String makes this an overload of Activity.setTitle, so calls with a String
        // argument set the toolbar text through this method.
        toolbarTitle.setText(title);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Attaches the page layout below the decor bar instead of replacing the window content.
        LayoutInflater.from(this).inflate(layoutResID,parentLinearLayout,true);
    }

    private void initContentView(int layoutResID) {
        ViewGroup contentParent = (ViewGroup)findViewById(android.R.id.content);
        contentParent.removeAllViews();

        parentLinearLayout = new LinearLayout(this);
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);
        contentParent.addView(parentLinearLayout);

        LayoutInflater.from(this).inflate(layoutResID,parentLinearLayout,true);
    }


    @Override
    protected void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,0,null);
        OS_StatusBarUtil.setImmersiveStatusBar(this,true);
    }


    @OnClick({com.torsaria.cmyx.R.id.retutn_pager, R.id.toolbar_title, com.torsaria.cmyx.R.id.nav_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            // The title view is bound to this handler too, but its id falls through to the empty
            // default.
            case com.torsaria.cmyx.R.id.retutn_pager:{
                finish();
                break;
            }
            case com.torsaria.cmyx.R.id.nav_menu:{
                new MenuPopup(context).showPopupWindow(view);
                break;
            }
            default:{
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        returnPager = null;
        toolbarTitle = null;
        navMenu = null;
        parentLinearLayout = null;
    }

}
