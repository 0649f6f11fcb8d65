/*
 * Shows a fan order list split into four status tabs, each a fragment in a ViewPager2. The
 * intent's "type" extra picks the toolbar title and is passed both to the search screen and to
 * every page fragment. A CommonTabLayout and the pager are kept in step by two listeners: a tab
 * click moves the pager, and a page change moves the tab highlight. The inner adapter reads the
 * activity's tabs and type, so both must be set before it builds pages.
 */
package com.torsaria.cmyx.commission

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.BarUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.fragment.CommissionFansOrderFragment
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.xavier.bean.entity.TabEntity

class CommissionFansOrderActivity : BaseActivity() {

    /**
     * Tab labels in display order; their count sets the page count, and each index is the position
     * passed to the fragment.
     */
    private val tabs = arrayOf("全部","待结算","已结算","失效")
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
    private var type = 0
    private var search = ""
    private var state = 0
    private var lastId = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_commission_fan_order)
        val statusbar = findViewById<ImageView>(R.id.statusBarView)!!
        statusbar.layoutParams.height = BarUtils.getStatusBarHeight()
        StatusBarUtil.setTransparentForImageView(this@CommissionFansOrderActivity, null)
        BarUtils.setStatusBarLightMode(this,true)
        // type must be read here, before the adapter is attached, because createFragment reads it
        // when it builds each page. A missing extra gives 0, which picks the first title.
        type = intent.getIntExtra("type",0)
        findViewById<TextView>(R.id.toolbarTitle)!!.text = if (type == 0) "自购分享订单" else "粉丝订单"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener { MenuPopup(this@CommissionFansOrderActivity).showPopupWindow(it) }

        findViewById<ImageView>(R.id.searchBtn)!!.setOnClickListener {
            // The search screen gets the same type, so it matches the kind of list shown here.
            startActivity(Intent(this@CommissionFansOrderActivity,CommissionSearchActivity::class.java).apply {
                putExtra("type",this@CommissionFansOrderActivity.type)
            })
        }
        // One TabEntity per label is built before setTabData, which needs the finished list.
        tabs.iterator().forEach {
            tabEntities.add(TabEntity(it))
        }
        val adapter = CommissionFansOrderPagerAdapter(this)
        findViewById<ViewPager2>(R.id.viewPager)!!.adapter = adapter
        findViewById<CommonTabLayout>(R.id.tabLayout)!!.setTabData(tabEntities)
        // The tab-to-pager listener. The pager callback below does the reverse, so a swipe also
        // moves the highlighted tab.
        findViewById<CommonTabLayout>(R.id.tabLayout)!!.setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager2>(R.id.viewPager)!!.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {

            }
        })

        findViewById<ViewPager2>(R.id.viewPager)!!.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout)!!.currentTab = position
            }
        })
    }

    /**
     * Inner class, so it sees the activity's tabs and type. FragmentStateAdapter creates each page
     * on demand from its position.
     */
    private inner class CommissionFansOrderPagerAdapter(fragmentActivity: FragmentActivity
    ) :
        FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            // Each page gets the screen type and its tab index. For example, the second tab is
            // position 1 with the current type.
            return CommissionFansOrderFragment.newInstance(type,position)
        }
    }

}
