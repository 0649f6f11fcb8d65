/*
 * Shows the end-of-broadcast statistics for one live session. onCreate sizes the header to the
 * status bar and sets up a non-scrolling grid backed by a local list. It then requests the
 * statistics for the intent's "id". On a code 200 response it fills the avatar, nickname, times
 * and eight metric tiles. Other codes and stream errors go to showError, and onDestroy disposes
 * the held observer.
 */
package com.torsaria.cmyx.live2

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.LiveStatisticsAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.EndBroadcastingResult
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.IView.CircleImageView
import com.torsaria.cmyx.widght.popup.LiveDataDeclarationPopup
import com.torsaria.cmyx.xavier.bean.entity.TermDataEntity
import io.reactivex.observers.ResourceObserver

class LiveStatisticsActivity : BaseActivity() {
    private var statisticsObserver: ResourceObserver<BaseData<EndBroadcastingResult>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_statistics)

        StatusBarUtil.setTranslucentForImageView(this,0,null)
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val bgImage = findViewById<ImageView>(R.id.bgImage)
        // The background image spans only the status bar, which the translucent call leaves
        // uncovered. The title block is the status bar plus the toolbar's layout height, so its
        // content starts below the system bar.
        bgImage!!.layoutParams.height = statusBarHeight
        val titleLayout = findViewById<LinearLayout>(R.id.titleLayout)
        titleLayout!!.layoutParams.height = statusBarHeight+ findViewById<RelativeLayout>(R.id.toolbarLayout)!!.layoutParams.height

        // A missing extra yields -1, which is still sent to the request unchanged.
        val id = intent.getIntExtra("id", -1)

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener{
            finish()
        }

        findViewById<TextView>(R.id.dataShows)!!.setOnClickListener{
            LiveDataDeclarationPopup(this).showPopupWindow()
        }


        // The adapter holds this same list, so filling it later and calling notifyDataSetChanged
        // is how the tiles appear.
        val termDataList= ArrayList<TermDataEntity>()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // With three columns, the eight tiles lay out as rows of 3, 3 and 2, all shown without
        // scrolling.
        recyclerView!!.layoutManager = object : GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically() = false //让recyclerView不可滑动
        }
        val liveStatisticsAdapter = LiveStatisticsAdapter(termDataList)
        recyclerView!!.adapter = liveStatisticsAdapter

        statisticsObserver = HttpUtils.statisticsInfo(id) .subscribeWith(object : ResourceObserver<BaseData<EndBroadcastingResult>>(){
            override fun onNext(t: BaseData<EndBroadcastingResult>) {
                if (t.code==200) {
                    t.result?.let {
                        //加载头像
                        GlideImageLoding.create().loadHeadPortrait(
                            this@LiveStatisticsActivity,
                            it.cover_picture,
                            findViewById<CircleImageView>(R.id.headPortrait)
                        )
                        findViewById<TextView>(R.id.nickname)!!.text = it.nickname+"的直播间"

                        // Without a statistics object, only the avatar and nickname are filled.
                        // Times arrive in seconds and are multiplied by 1000L into milliseconds
                        // for millis2String, so 90 becomes 90000.
                        it.statistics?.let { statistics ->
                            findViewById<TextView>(R.id.time)!!.text =
                                "开始时间 ${TimeUtils.millis2String(statistics.starting_time * 1000L)}\n结束时间 ${
                                    TimeUtils.millis2String(statistics.end_time * 1000L)
                                }"
                            // Each call appends and nothing here clears the list, so every
                            // successful emission adds eight more tiles in this fixed order.
                            termDataList.add(TermDataEntity("观看次数",statistics.times_watched.toString()))
                            termDataList.add(TermDataEntity("最高在线人数",statistics.maximum.toString()))
                            termDataList.add(TermDataEntity("平均观看时长",statistics.average_viewing_time+"秒"))
                            termDataList.add(TermDataEntity("直播间浏览次数",statistics.live_room_views.toString()))
                            termDataList.add(TermDataEntity("新增粉丝数",statistics.new_fans.toString()))
                            termDataList.add(TermDataEntity("商品点击次数",statistics.product_clicks.toString()))
                            termDataList.add(TermDataEntity("引导成交数",statistics.leading_transactions.toString()))
                            termDataList.add(TermDataEntity("引导成交金额",statistics.lead_transaction_amount.toString()))
                            // One full refresh runs after all eight additions.
                            liveStatisticsAdapter.notifyDataSetChanged()

                        }
                    }
                }else{
                    // A non-200 code shows the server's msg, and showError drops a null or empty
                    // msg silently.
                    showError(t.msg)
                }
            }
            override fun onError(e: Throwable) {
                showError(e.message)
            }
            override fun onComplete() {

            }
        })


    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops a late response from reaching the views of a
        // finished activity.
        statisticsObserver?.dispose()
        statisticsObserver = null
        super.onDestroy()
    }

    private fun showError(error: String?) {

        // Null or empty messages produce neither a log line nor a toast. Otherwise the message is
        // logged as a warning with an empty tag and shown briefly.
        if (StringUtils.isEmpty(error)) return
        Log.w("", "showError: $error")
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
    }
}
