/*
 * Shows a fixed customer-service screen with a back button, a menu button and a phone row.
 * onCreate inflates the layout, sets up the status bar, then looks up the toolbar views and
 * registers this activity as their click handler. onClick picks an action by view id: the menu
 * opens a popup, back closes the screen, and the phone row opens the dialer with a preset number.
 */
package com.torsaria.cmyx.customer_service_center;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.widght.popup.MenuPopup;

public class OfficialCustomerServiceActivity extends BaseActivity implements View.OnClickListener {


    private ImageView toolbarBg;
    private ImageView returnPager;
    private TextView toolbarTitle;
    private ImageView navMenu;
    private FrameLayout toolbar;
    private ImageView imageview;
    private RelativeLayout CustomerServicePhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null for views not
        // yet inflated and the setOnClickListener calls would then throw.
        setContentView(R.layout.activity_official_customer_service);
        initStatusbar();
        initView();
        initUiAndAction();
    }

    private void initView() {

        toolbarBg = (ImageView) findViewById(R.id.toolbar_bg);
        returnPager = (ImageView) findViewById(R.id.return_pager);
        returnPager.setOnClickListener(this);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        navMenu = (ImageView) findViewById(R.id.nav_menu);
        navMenu.setOnClickListener(this);
        toolbar = (FrameLayout) findViewById(R.id.toolbar);
        imageview = (ImageView) findViewById(R.id.imageview);
        CustomerServicePhone = (RelativeLayout) findViewById(R.id.rl_customer_service_mobile_phone);
        CustomerServicePhone.setOnClickListener(this);

        toolbarTitle.setText("官方客服");

    }

    private void initUiAndAction() {
    }

    @Override
    public void onClick(View v) {

        // Only the three views registered in initView reach this handler; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.nav_menu:
                MenuPopup menuPopup = new MenuPopup(this);
                // The popup is anchored to the tapped menu icon.
                menuPopup.showPopupWindow(v);
                break;
            case R.id.return_pager:
                finish();
                break;
            case R.id.rl_customer_service_mobile_phone:
                // ACTION_DIAL only fills the number into the dialer and leaves the call to the
                // user, so no call permission is needed.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL);
                intentPhone.setData(Uri.parse("tel:5550100"));
                startActivity(intentPhone);
                break;

        }

    }
}
