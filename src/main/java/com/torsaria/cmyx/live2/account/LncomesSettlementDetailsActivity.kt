/*
 * Shows settlement details in two tabs with custom views, each page a LncomesSettlementFragment.
 * As in the order screen, a page swipe selects its tab and a tab tap moves the pager, with the
 * toolbar pushed below the transparent status bar.
 */
package com.torsaria.cmyx.live2.account

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.live2.fragment.LncomesSettlementFragment
import com.torsaria.cmyx.widght.popup.MenuPopup

import kotlinx.android.synthetic.main.activity_lncomes_settlement_details.*

//我的收益详情页  结算
class LncomesSettlementDetailsActivity : BaseActivity() {
    val array = arrayOf("结算", "已失效")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lncomes_settlement_details)

        StatusBarUtil.setTranslucentForImageView(this, 0, toolbarLayout)

        returnPager.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        navMenu.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val menuPopup = MenuPopup(this@LncomesSettlementDetailsActivity)
                menuPopup.showPopupWindow(v)
            }

        })

        array.forEach {
            // Each tab inflates its own lncomes_tab_view and puts the label in its tv text view.
            val inflate = View.inflate(this, R.layout.lncomes_tab_view, null)
            inflate.findViewById<TextView>(R.id.tv)!!.text = it
            tabLayout.addTab(tabLayout.newTab().setCustomView(inflate))
        }

        viewPager.adapter = LncomesSettlementPagerAdapter(this)

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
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

    inner class LncomesSettlementPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            // The page count follows array, so adding a label adds both a tab and a page.
            return array.size
        }

        override fun createFragment(position: Int): Fragment {
            // Indices are shifted by one: page 0 passes 1 and page 1 passes 2.
            return LncomesSettlementFragment.newInstance(position + 1)
        }
    }
}
