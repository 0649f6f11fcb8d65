/*
 * Shows live orders in four tabs, each page a LiveOrderFragment created for its tab index. Two
 * listeners keep tab and pager in step: a swipe selects the matching tab, and a tab tap moves the
 * pager. The toolbar is enlarged and painted a solid colour only when the status bar is taller
 * than 34dp.
 */
package com.torsaria.cmyx.live2.account

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.live2.fragment.LiveOrderFragment
import com.torsaria.cmyx.utils.code.ColorUtils
import com.torsaria.cmyx.utils.code.SizeUtils

import kotlinx.android.synthetic.main.activity_live_order.*

/**
 * 直播订单
 */
class LiveOrderActivity : BaseActivity() {
    // Their count also sets the page count, so tab index and page position always match.
    val tabs = arrayOf("全部", "待结算", "已结算", "失效")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_order)
        StatusBarUtil.setTranslucentForImageView(this, 0, null)

        val statusBarHeight = getStatusBarHeight(this)
        val navigationBarHeight = SizeUtils.dp2px(34f)
        // With a 48px status bar and 34dp equal to 34px, the toolbar grows by 14px; a 24px status
        // bar leaves it unchanged.
        if (statusBarHeight > navigationBarHeight) {
            toolbar.layoutParams.height += statusBarHeight - navigationBarHeight

            val colorDrawable = ColorDrawable(ColorUtils.string2Int("#14100E"))
            toolbar.background = colorDrawable
            tooBarBG.background = colorDrawable
        }

        returnPager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Tabs are added before the adapter, so getTabAt finds a tab for every page position.
        tabs.forEach(action = {
            tabLayout.addTab(tabLayout.newTab().setText(it))
        })
        viewPager.adapter = LiveOrderPagerAdapter(this)
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The resulting onTabSelected sets currentItem to the page already shown.
                tabLayout.getTabAt(position)?.select()
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    viewPager.currentItem = it.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }

    inner class LiveOrderPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            // Positions 0 to 3 are passed unchanged.
            return LiveOrderFragment.newInstance(position)
        }
    }
}
