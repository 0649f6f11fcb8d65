/*
 * Shows a two-tab screen whose tab labels come from tabs, above a ViewPager2 of fragments: page 0
 * holds the settlement income statement and page 1 the withdrawal records. The tab listener and
 * the page callback each move the other, keeping tab and page in step in both directions. The back
 * and menu buttons are pushed down by the status bar height so that they sit below the status bar.
 */
package com.torsaria.cmyx.live2

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.live2.fragment.SettlementWithdrawalRecordFragment
import com.torsaria.cmyx.live2.fragment.StatementSettlementIncomeFragment
import com.torsaria.cmyx.utils.helper.ViewGroupHelper
import com.torsaria.cmyx.widght.popup.MenuPopup

import kotlinx.android.synthetic.main.activity_live_returns_detailed.*

/**
 * 收益明细
 */
class LiveReturnsDetailedActivity : BaseActivity() {



    // Its size sets the page count (2), and its order must match the positions handled in
    // createFragment.
    val tabs = arrayOf("收益明细", "提现记录")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_returns_detailed)
        initStatusbar()
        val statusBarHeight = getStatusBarHeight(this)
        // A top margin equal to the status bar height keeps these buttons clear of the status bar.
        ViewGroupHelper.setTopMargin(returnPager, statusBarHeight)
        ViewGroupHelper.setTopMargin(navMenu, statusBarHeight)

        returnPager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        navMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                MenuPopup(this@LiveReturnsDetailedActivity).showPopupWindow(v)
            }
        })

        viewPager.run {
            adapter=LiveReturnsPagerAdapter(this@LiveReturnsDetailedActivity)
        }
        // Tabs are added after the adapter is set and before the selection listener is attached,
        // so the automatic selection of the first added tab does not call setCurrentItem.
        tabs.forEach {
            this@LiveReturnsDetailedActivity.tabLayout.run {
                val newTab=this@LiveReturnsDetailedActivity.tabLayout.newTab()
                newTab.text=it
                addTab(newTab)
            }
        }

        tabLayout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.run {
                    this@LiveReturnsDetailedActivity.viewPager.run {
                        setCurrentItem(tab.position)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        viewPager.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Calling select() on a tab that is already selected counts as a reselect, which
                // is ignored, so syncing from page to tab does not loop back into setCurrentItem.
                this@LiveReturnsDetailedActivity.tabLayout.getTabAt(position)?.select()
            }
        })
    }




    /**
     * 适配器
     */
    inner class LiveReturnsPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return tabs.size
        }

        /**
         * Any position other than 1, including 0, gets the income statement fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                1 -> {
                    SettlementWithdrawalRecordFragment.newInstance()
                }
                else -> {
                    StatementSettlementIncomeFragment.newInstance()
                }

            }
        }
    }
}
