/*
 * Shows commission figures in a three-column grid, either daily (type 0) or monthly (any other
 * type). The type and a start time in seconds come from the intent. The type picks the toolbar
 * title, the picker columns, the note text and the endpoint, while the start time is the earliest
 * date the picker allows. The figures load once on creation with the initial fieldDate. Each
 * confirmed pick then stores the chosen day or month in fieldDate and calls http() again, which
 * refreshes the tag label, moves selectedDate and replaces the grid's rows.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.TimeUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.TermDataAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.EstimateIncomeData
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.torsaria.cmyx.xavier.utils.extend.value
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar

class CommissionDailyDataActivity : BaseActivity() {


    /**
     * 0 selects daily mode. Every other value, including any unexpected one, falls into the
     * monthly branches.
     */
    private var type = 0
    /**
     * This is Unix time in seconds. A missing extra gives 0, so the picker's lower bound becomes
     * the epoch.
     */
    private var startTime = 0
    var timePickerView: TimePickerView? = null
    /**
     * These are the column flags for setType in year, month, day, hour, minute, second order.
     * Daily mode shows three wheels and monthly mode shows year and month only.
     */
    var booleanArray = booleanArrayOf()
    val selectedDate = Calendar.getInstance()
    val startDate = Calendar.getInstance()
    /**
     * The end date is the moment the activity was created, so the picker cannot go past it.
     */
    val endDate = Calendar.getInstance()
    private lateinit var adapter: TermDataAdapter
    private val list: MutableList<TermDataEntity> = mutableListOf()
    private var titleText = "日报数据"
    var timePickerTitleText = "选择日期"
    /**
     * This stays at its initial value until the first pick, so the request from onCreate sends it
     * unchanged.
     */
    var fieldDate = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_daily_data)
        type = intent.getIntExtra("type", 0)
        startTime = intent.getIntExtra("startTime", 0)
        initStatusbar()


        if (type == 0) {
            titleText = "日报数据"
            timePickerTitleText = "选择日期"
            booleanArray = booleanArrayOf(true, true, true, false, false, false)
            findViewById<TextView>(R.id.textView)!!.text =
                "* 本数据仅供参考，系统于次日生成数据。\n" +
                        "*后续产生的售后扣除不更新数据，最终收益以实际结算为准。"
        } else {
            titleText = "月报数据"
            timePickerTitleText = "选择月份"
            booleanArray = booleanArrayOf(true, true, false, false, false, false)
            findViewById<TextView>(R.id.textView)!!.text =
                "* 本数据仅供参考，系统于次月生成数据。\n" +
                        "*后续产生的售后扣除不更新数据，最终收益以实际结算为准。"
        }

        findViewById<TextView>(R.id.toolbarTitle)!!.text = titleText
        // The 1000L literal makes the product a Long. For example, 3,000,000 s becomes
        // 3,000,000,000 ms, which would overflow Int.
        startDate.time = TimeUtils.millis2Date(startTime * 1000L)
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.navMenu)!!.setInVisible()


        findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager =
            GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        adapter = TermDataAdapter(list)
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter

        findViewById<ImageView>(R.id.dailyDataBtn)!!.setOnClickListener {
            // The picker is built lazily on the first click and then reused. Its initial date,
            // range and column flags are taken from the fields at that moment.
            if (timePickerView == null) {
                //时间选择器 ，自定义布局
                timePickerView = TimePickerBuilder(
                    this,
                    OnTimeSelectListener { date, v ->

                        Log.i("xavier", "onCreate: ${TimeUtils.date2String(date)}")

                        // Daily mode sends a full day such as yyyy-MM-dd, and monthly mode sends
                        // only yyyy-MM.
                        fieldDate = if (type == 0) {
                            TimeUtils.date2String(date, "yyyy-MM-dd")
                        } else {
                            TimeUtils.date2String(date, "yyyy-MM")
                        }
                        http()
                    })
                    .setLayoutRes(R.layout.pickerview_custom_time_commission, CustomListener {
                        // Inside run the receiver is the custom layout's root view, so all three
                        // lookups search that same layout.
                        it?.run {
                            val tvTitle = it.findViewById<TextView>(R.id.timePickerTitle)!!
                            val tvSubmit = findViewById<TextView>(R.id.cancel)!!
                            // Despite the variable names, R.id.cancel only dismisses the picker,
                            // while R.id.complete delivers the selection.
                            val tvCancel = findViewById<TextView>(R.id.complete)!!
                            tvTitle.text = timePickerTitleText

                            //取消按钮
                            tvSubmit.setOnClickListener {
                                timePickerView?.dismiss()
                            }
                            //确定按钮
                            tvCancel.setOnClickListener {
                                // returnData passes the wheel's current date to the
                                // OnTimeSelectListener, which sets fieldDate and reloads. The
                                // picker is dismissed after that.
                                timePickerView?.returnData()
                                timePickerView?.dismiss()
                            }
                        }
                    })
                    .setType(booleanArray)
                    .setContentTextSize(14)
                    .setOutSideCancelable(true) //是否可点击屏幕外取消
                    .setLineSpacingMultiplier(2.5f)
                    .setDividerColor(R.color.gray_fff5f5f5.value())
                    .setBgColor(R.color.white.value())
                    .setDate(selectedDate)
                    .setRangDate(startDate, endDate)
                    .setLabel("", "", "", "", "", "") //不要label

                    .build()
            }
            timePickerView?.show()
        }

        // This is the initial load, made before any date has been picked.
        http()
    }

    /**
     * Both branches share one observer. It fills the tag label and the grid from a 200 response
     * and toasts the message otherwise.
     */
    fun http() {
        val o = object : Observer<BaseData<EstimateIncomeData>> {
            override fun onNext(t: BaseData<EstimateIncomeData>) {
                if (t.code == 200) {
                    t.result.run {
                        // The returned date is in seconds, like startTime, and is formatted as
                        // month and day or year and month depending on type.
                        findViewById<TextView>(R.id.tag)!!.text =
                            if (type == 0)
                                "${TimeUtils.millis2String(date * 1000L, "MM月dd日")}日报"
                            else
                                "${TimeUtils.millis2String(date * 1000L, "yyyy年MM月")}数据"
                        // Keeps selectedDate on the period that was actually returned. A picker
                        // built after this opens on that period.
                        selectedDate.time = TimeUtils.millis2Date(date * 1000L)

                        // The three count rows pass an extra third argument of 1, and the three
                        // revenue rows use the two-argument form.
                        val listx = mutableListOf(
                            TermDataEntity("预估收益", "$estimatedRevenue"),
                            TermDataEntity("预估自购收益","$estimatedSelfPurchaseIncome"),
                            TermDataEntity("预估分享/粉丝收益","$estimatedRevenueSharing"),
                            TermDataEntity("自购订单笔数", "$selfOrderNum", 1),
                            TermDataEntity("分享/粉丝订单笔数", "$shareOrderNum", 1),
                            TermDataEntity("新增粉丝数", "$addFansNum", 1)
                        )


                        // The list is cleared and refilled in place because the adapter holds this
                        // same instance. Assigning a new list would leave the adapter showing the
                        // old rows.
                        list.clear()
                        list.addAll(listx)
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    t.msg.toast()
                }
            }

            override fun onError(e: Throwable) {
                e.message.toast()
            }

            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {

            }

        }

        // The endpoint follows the same type split as the title and the date format.
        if (type == 0) {
            HttpUtils.yjYesterdayData(fieldDate).subscribe(o)
        } else {
            HttpUtils.yjThisMonthData(fieldDate).subscribe(o)
        }
    }

}
