/*
 * Shows the member's order menu and opens the commission order list for the order kind that was
 * tapped. The screen back button and the menu button are wired in onCreate.
 */
package com.torsaria.cmyx.commission

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.widght.popup.MenuPopup

/**
 * 我的订单: the member's two kinds of commission orders, each opening CommissionFansOrderActivity
 * with its type (0 自购分享, 1 粉丝订单).
 */
class CommissionMyOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the lookups below search it, and each !! throws if
        // an id is missing from the layout.
        setContentView(R.layout.activity_commission_my_order)
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "我的订单"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener { MenuPopup(this).showPopupWindow(it) }
        findViewById<TextView>(R.id.selfOrder)!!.setOnClickListener { open(0) }
        findViewById<TextView>(R.id.fansOrder)!!.setOnClickListener { open(1) }
    }

    /**
     * The type travels as the Int extra "type", so the receiving screen must read it under that
     * key as an Int.
     */
    private fun open(type: Int) {
        startActivity(Intent(this, CommissionFansOrderActivity::class.java).putExtra("type", type))
    }
}
