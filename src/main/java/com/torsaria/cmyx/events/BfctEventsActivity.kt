/*
 * Shows a tabbed events screen where the TabLayout alone drives a ViewPager2: swiping is turned
 * off, and selecting a tab sets the current page. The pager adapter takes its page count from the
 * tabs declared in the layout. It creates each page as a BfctEventsFragment given a 1-based index.
 * Before the pages are set up, the app bar is made taller by however much the status bar exceeds
 * 24dp. The back icon closes the screen, and the menu text opens a rules popup.
 */
package com.torsaria.cmyx.events

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.events.fragment.BfctEventsFragment
import com.torsaria.cmyx.utils.code.SizeUtils
import com.torsaria.cmyx.widght.popup.EventsRulePopup

/**
 * 赏金乘风赛事
 */
class BfctEventsActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bfct_events)
        initStatusbar()
        val statusBarHeight = getStatusBarHeight(this)
        val dp24 = SizeUtils.dp2px(24f)
        // At 3x density, dp24 is 72px, so an 84px status bar adds 12px to the app bar; bars of
        // 72px or less leave it unchanged.
        if (statusBarHeight > dp24) {
            val offsets = dp24.let { statusBarHeight.minus(it) }
            val nowHeight = findViewById<FrameLayout>(R.id.appBar)!!.layoutParams.height
            // Adding to nowHeight expects the layout to give the app bar a fixed pixel height.
            findViewById<FrameLayout>(R.id.appBar)!!.layoutParams.height = nowHeight + offsets
        }
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.navMenu)!!.setOnClickListener(this)

        // ViewPager2滑动切换禁用
        findViewById<ViewPager2>(R.id.viewPager)!!.isUserInputEnabled = false
        //赛事viewPager渲染
        val bfctEventsPagerAdapter = BfctEventsPagerAdapter(this)
        findViewById<ViewPager2>(R.id.viewPager)!!.adapter = bfctEventsPagerAdapter

        //赛事分类
        findViewById<TabLayout>(R.id.tabLayout)!!.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null) {
                        // The tab position is used directly as the page index, so tabs and pages
                        // must stay in the same order.
                        findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = tab.position
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            }
        )

    }

    override fun onClick(v: View?) {

        // A null view, or an id other than the two handled, does nothing.
        v?.run {
            when (id) {
                R.id.returnPager -> {
                    finish()
                }
                R.id.navMenu -> {
                    EventsRulePopup(this@BfctEventsActivity).showPopupWindow()
                }
            }
        }
    }

    inner class BfctEventsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            // The page count comes from the tabs in the layout, so each tab has exactly one page.
            return findViewById<TabLayout>(R.id.tabLayout)!!.tabCount
        }

        override fun createFragment(position: Int): Fragment {
            // Tab position 0 becomes index 1 for the fragment.
            return BfctEventsFragment.newInstance(position + 1)
        }

    }
}
