/*
 * Shows commission settlement details as two swipeable pages with a month picker. The "startTime"
 * extra is in seconds and is used twice: it sets the earliest month the picker allows, and it is
 * passed to each page fragment. The picker is built on the first tap of its button and then
 * reused. A chosen month is stored in fieldDate as "yyyy-MM" and announced with an empty event on
 * the default EventBus. The tab strip and the ViewPager2 follow each other through a pair of
 * listeners.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.TimeUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.fragment.CommissionIncomeSettlementDetailsFragment
import com.torsaria.cmyx.widght.popup.EarningsPopup
import com.torsaria.cmyx.xavier.bean.entity.TabEntity
import com.torsaria.cmyx.xavier.utils.extend.value
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

class CommissionIncomeSettlementDetailsActivity : BaseActivity() {
    /**
     * Tab titles. The array length sets the pager's page count, and each index plus one is passed
     * to that page's fragment.
     */
    private val tabs = arrayOf("结算", "已失效")
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()

    /**
     * Seconds value taken from the intent. It is 0 when the extra is missing, and then the picker
     * range starts at the epoch.
     */
    private var startTime = 0
    var timePickerView: TimePickerView? = null

    /**
     * Both selectedDate and endDate hold the time the activity was created, so the picker opens on
     * the current month and cannot go beyond it.
     */
    val selectedDate: Calendar = Calendar.getInstance()
    val startDate: Calendar = Calendar.getInstance()
    val endDate: Calendar = Calendar.getInstance()
    /**
     * Flags for the picker columns in the order year, month, day, hour, minute, second, so only
     * year and month are shown.
     */
    var booleanArray = booleanArrayOf(true, true, false, false, false, false)
    /**
     * Last picked month, such as "2023-05". It stays empty until the user confirms a choice.
     */
    var fieldDate = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_income_settlement_details)

        startTime = intent.getIntExtra("startTime", 0)
        //可选时间范围的起点
        val date = TimeUtils.millis2Date(startTime * 1000L)
        // The value is multiplied by 1000L, so the product is a Long and cannot overflow Int. For
        // example, 1,600,000,000 s becomes 1,600,000,000,000 ms.
        startDate.time = date

        val statusBarHeight = BarUtils.getStatusBarHeight()
        val params = findViewById<ImageView>(R.id.statusBarView)!!
        // The placeholder view takes the status bar's height, so the toolbar sits below the
        // transparent bar set on the next line.
        params.layoutParams.height = statusBarHeight
        StatusBarUtil.setTransparentForImageView(this, null)
        // Light mode makes the status bar icons dark, so they stay readable over a light
        // background.
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "收益结算明细"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<ImageView>(R.id.question)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var popup = EarningsPopup(
                    this@CommissionIncomeSettlementDetailsActivity,
                    "结算订单：是指当月已确认收货的订单且没有任何售后的订单收益。",
                    "失效订单：是指订单内有牵涉到 申请退款、退货退款等订单收益，将扣除此佣金收益。",
                    "确定"
                )
                // The popup's default text sizes are overridden after construction and before it
                // is shown.
                popup.titleTv.textSize = 13f
                popup.contentTv.textSize = 13f
                popup.showPopupWindow()
            }
        })
        findViewById<ImageView>(R.id.dailyDataBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Building the picker is deferred to the first tap, and later taps show the same
                // instance.
                if (timePickerView == null) {
                    timePickerView =
                        TimePickerBuilder(
                            this@CommissionIncomeSettlementDetailsActivity,
                            object : OnTimeSelectListener {
                                override fun onTimeSelect(date: Date?, v: View?) { //选中事件回调
                                    Log.i("devlog","onCreate: ${TimeUtils.date2String(date)}")
                                    // Only year and month are kept, which matches the two columns
                                    // enabled in booleanArray.
                                    fieldDate =TimeUtils.date2String(date, "yyyy-MM");
                                    // The event has no fields, so it only signals that a month was
                                    // chosen; the month itself stays in fieldDate.
                                    EventBus.getDefault()
                                        .post(CommissionIncomeSettlementDetailsEvent())
                                }
                            }
                        ).setLayoutRes(
                            R.layout.pickerview_custom_time_commission,
                            object : CustomListener {
                                override fun customLayout(v: View?) {
                                    v?.let {
                                        val titleTv = it.findViewById<TextView>(R.id.timePickerTitle)!!
                                        val cancelTv = it.findViewById<TextView>(R.id.cancel)!!
                                        val completeTv = it.findViewById<TextView>(R.id.complete)!!
                                        titleTv.text = "请选择时间"
                                        cancelTv.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                timePickerView?.dismiss()
                                            }
                                        })
                                        completeTv.setOnClickListener(object : View.OnClickListener {
                                            override fun onClick(view: View?) {
                                                // returnData passes the wheel's current date to
                                                // onTimeSelect before the picker is dismissed.
                                                timePickerView?.returnData()
                                                timePickerView?.dismiss()
                                            }
                                        })
                                    }
                                }
                            }
                        )
                            .setType(booleanArray)
                            .setContentTextSize(14)
                            .setOutSideCancelable(true)
                            .setLineSpacingMultiplier(2.5f)
                            .setDividerColor(
                                R.color.gray_fff5f5f5.value()
                            ).setBgColor(R.color.white.value())
                            .setDate(selectedDate)
                            .setRangDate(startDate, endDate)
                            .setLabel("", "", "", "", "", "")
                            .build()
                }

                timePickerView?.show();
            }
        })

        //遍历tabs
        for (tab in tabs) {
            tabEntities.add(TabEntity(tab))
        }

        val adapter = CommissionIncomeSettlementDetailsPagerAdapter(this)
        val viewPager: ViewPager2 = findViewById(R.id.viewPager)!!
        viewPager.adapter = adapter
        findViewById<CommonTabLayout>(R.id.tabLayout)!!.setTabData(tabEntities)
        findViewById<CommonTabLayout>(R.id.tabLayout)!!.setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tapping a tab moves the pager, and the callback below moves the tab when the
                // user swipes, keeping both on the same index.
                findViewById<ViewPager2>(R.id.viewPager)!!.currentItem = position
            }

            // Tapping the tab that is already selected does nothing.
            override fun onTabReselect(position: Int) {}
        })
        findViewById<ViewPager2>(R.id.viewPager)!!.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                findViewById<CommonTabLayout>(R.id.tabLayout)!!.currentTab = position
            }
        })
    }

    private inner class CommissionIncomeSettlementDetailsPagerAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int = tabs.size
        override fun createFragment(position: Int): Fragment {
            // Position 0 maps to 1 for "结算" and position 1 maps to 2 for "已失效". Both pages get the
            // same startTime.
            return CommissionIncomeSettlementDetailsFragment.newInstance(position + 1, startTime)
        }
    }
}
