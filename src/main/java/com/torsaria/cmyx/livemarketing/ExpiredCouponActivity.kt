/*
 * Shows a two-tab page of coupons, one tab for used coupons and one for expired ones, each page
 * backed by an ExpiredCouponFragment in a ViewPager2. The labels in array drive both the custom
 * tab views and the pager's item count, so tabs and pages stay equal in number. Two listeners keep
 * the tab strip and the pager in step: swiping selects the matching tab, and tapping a tab moves
 * the pager.
 */
package com.torsaria.cmyx.livemarketing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.fragment.ExpiredCouponFragment
import com.torsaria.cmyx.widght.popup.MenuPopup

class ExpiredCouponActivity : BaseActivity() {

    /**
     * Order matters: index 0 maps to fragment argument 1 and index 1 to argument 2 in
     * createFragment.
     */
    val array = arrayOf("已使用", "已过期")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the toolbarLayout, returnPager, navMenu, toolbarTitle, tabLayout and viewPager ids
        // are looked up in this layout.
        setContentView(R.layout.activity_lncomes_settlement_details)
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<RelativeLayout>(R.id.toolbarLayout))

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A new popup is built on every tap here rather than cached.
                MenuPopup(this@ExpiredCouponActivity).showPopupWindow(v)
            }
        })
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "已使用/过期"

        for (s in array) {
            val tabView = View.inflate(this, R.layout.expired_coupon_tab_view, null)
            val date = tabView.findViewById<TextView>(R.id.tv)
            date!!.text = s
            // Tabs are added in array order, so each tab position matches its pager position.
            findViewById<TabLayout>(R.id.tabLayout)!!.addTab(findViewById<TabLayout>(R.id.tabLayout)!!.newTab().setCustomView(tabView))
        }

        findViewById<ViewPager2>(R.id.viewPager)!!.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return array.size
            }

            override fun createFragment(position: Int): Fragment {
                // Positions are shifted by one, so the fragment receives 1 for 已使用 and 2 for 已过期.
                return ExpiredCouponFragment.newInstance(position + 1)
            }
        }

        findViewById<ViewPager2>(R.id.viewPager)!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Moves the tab selection to match the page the user swiped to.
                findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(position)?.select()
            }
        })


        findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    // Setting currentItem fires onPageSelected, which selects the tab that is
                    // already selected. That lands in onTabReselected, which does nothing, so the
                    // two listeners do not loop.
                    findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

    }

}
