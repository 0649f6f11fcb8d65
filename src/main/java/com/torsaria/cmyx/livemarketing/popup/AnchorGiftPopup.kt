/*
 * Shows a bottom popup for a live room with the viewer's fan-level progress (or a trial-points
 * panel), a coupon list and a task list, all built from an AnchorGiftData and an AvatarInfoResult.
 * Construction looks up the views, wires pull-to-refresh and calls refreshData once. refreshData
 * reads op to pick a panel, then refills the shared coupon and task lists and either creates each
 * adapter on first use or notifies it. Panel switching and outward actions both travel as strings
 * through giftObserver, delayed onto the main thread: "0", "1" and "2" change visibility, and any
 * other string goes to onGiftClickCallback. Pull-to-refresh fetches user info and then task data,
 * feeding both into setResultData.
 */
package com.torsaria.cmyx.livemarketing.popup

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.livemarketing.RulesFanRankActivity
import com.torsaria.cmyx.livemarketing.data.AnchorGiftData
import com.torsaria.cmyx.livemarketing.data.CouponItem
import com.torsaria.cmyx.livemarketing.data.Done
import com.torsaria.cmyx.livemarketing.data.TaskItem
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.AvatarInfoResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.code.SPStaticUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

import razerdp.basepopup.BasePopupWindow

/** 主播用户信息弹窗 */
class AnchorGiftPopup(
    private val context: Context?,
    var result: AnchorGiftData,
    val number: String,
    val avatarId: Int,
    val flvUrl: String,
    var avatarInfoResult: AvatarInfoResult,
    var op: Int
) :
    BasePopupWindow(context) {

    /**
     * Receives every string from giftObserver other than "0", "1" and "2", such as "getIntimacy"
     * or a task button's text; while null, those actions are dropped.
     */
    var onGiftClickCallback: OnGiftClickCallback? = null
    /**
     * Done-counts read by setGiftValueText; starts from result.done or an empty Done, and
     * refreshData replaces it only when a new result carries a non-null done.
     */
    private var done: Done = result.done ?: Done()

    /**
     * Reassigned on each coupon claim click just before httpLiveReceiveCoupon subscribes it, so
     * the response updates the item that was clicked last.
     */
    private var liveReceiveCouponObserver: Observer<BaseData<XavierEntity>>? = null
    /**
     * Created lazily by refreshData the first time a non-empty coupon list arrives; later
     * refreshes only notify it.
     */
    private var giftAdapter: AnchorGiftAdapter? = null

    /**
     * Property initializers run in declaration order before the init block below, which uses these
     * views, so new view fields must stay above init.
     */
    val contentLayout = findViewById<ConstraintLayout>(R.id.contentLayout)
    val currentLevelView = findViewById<ImageView>(R.id.currentLevelView)
    val currentLevel = findViewById<TextView>(R.id.currentLevel)
    val nextLevelView = findViewById<ImageView>(R.id.nextLevelView)
    val nextLevel = findViewById<TextView>(R.id.nextLevel)
    var xavierSeekBar = findViewById<SeekBar>(R.id.xavierSeekBar)
    val schedule = findViewById<TextView>(R.id.schedule)
    val giftRecyclerView = findViewById<RecyclerView>(R.id.giftRecyclerView)
    private var taskAdapter: AnchorTaskAdapter? = null
    val taskRecyclerView = findViewById<RecyclerView>(R.id.taskRecyclerView)
    /**
     * Both lists are owned by the popup and handed once to their adapters; refreshData clears and
     * refills them in place so the adapters keep the same list instances.
     */
    private val coupon: MutableList<CouponItem> = arrayListOf()
    private val task: MutableList<TaskItem> = arrayListOf()
    val refreshLayout: SmartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    val takeIntimacyValueInclude: View = findViewById(R.id.takeIntimacyValueInclude)
    val intimacyValueView: View = findViewById(R.id.intimacyValueView)
    val intimacyValueProblem: ImageView = findViewById(R.id.intimacyValueProblem)
    val intimacyValueText: TextView = findViewById(R.id.intimacyValueText)
    val takeIntimacyValueText: TextView = findViewById(R.id.takeIntimacyValueTextView)
    val takeFollowAnchorReceiveBtn: Button = findViewById(R.id.takeFollowAnchorReceiveBtn)
    val takeIntimacyValueProblem: ImageView = findViewById(R.id.takeIntimacyValueProblem)
    val scrollView = findViewById<NestedScrollView>(R.id.scrollView)

    /**
     * One observer is shared by every delayed emission in this class; errors and completion are
     * ignored.
     */
    private val giftObserver = object : Observer<String> {
        override fun onSubscribe(d: Disposable) {}

        override fun onNext(t: String) {

            // "1" shows the progress bar with a next-level label but keeps nextLevelView as
            // INVISIBLE so it still takes space; "2" hides everything about a next level; "0"
            // shows only the trial panel.
            when (t) {
                "1" -> {
                    takeIntimacyValueInclude.visibility = View.GONE
                    nextLevelView.visibility = View.INVISIBLE
                    XavierViewUtils.setVisible(intimacyValueView, intimacyValueText, intimacyValueProblem, currentLevelView, currentLevel, nextLevel, schedule, xavierSeekBar)
                }
                "2" -> {//满级
                    XavierViewUtils.setGone(takeIntimacyValueInclude, nextLevelView, nextLevel, schedule)
                    XavierViewUtils.setVisible(intimacyValueView, intimacyValueText, intimacyValueProblem, currentLevelView, currentLevel, xavierSeekBar)
                }
                "0" -> {//分值试读
                    takeIntimacyValueInclude.visibility = View.VISIBLE
                    XavierViewUtils.setGone(intimacyValueView, intimacyValueText, intimacyValueProblem, currentLevelView, currentLevel, nextLevelView, nextLevel, schedule, xavierSeekBar)
                }
                else -> {
                    // Any other value, for example "去分享" from a task button or "getIntimacy" from
                    // the trial button, is passed on unchanged.
                    onGiftClickCallback?.onGiftClick(t)
                }
            }
        }

        override fun onError(e: Throwable) {}

        override fun onComplete() {}

    }

    init {
        intimacyValueProblem.setOnClickListener {
            startRulesFanRankActivity()
        }

        // Runs two requests in sequence: user info first, then liveTask for this room number. A
        // non-200 code or an error at either step stops the chain, ends the refresh animation and
        // toasts the message.
        refreshLayout.setOnRefreshListener {
            refreshing = true

            HttpUtils.live_user_info(avatarId)
                .subscribe(object : Observer<BaseData<AvatarInfoResult>> {

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(t: BaseData<AvatarInfoResult>) {
                        // avatarInfoResult is overwritten before the second request, so a failed
                        // liveTask call still leaves the new user info in place.
                        if (t.code == 200) {
                            avatarInfoResult = t.result
                            HttpUtils.liveTask(number)
                                .subscribe(object : Observer<BaseData<AnchorGiftData>> {
                                    override fun onSubscribe(d: Disposable) {}

                                    override fun onNext(t: BaseData<AnchorGiftData>) {
                                        // Called before the code check, so the refresh indicator
                                        // stops even when t.result is null and nothing is redrawn.
                                        endAnimation()
                                        if (t.code == 200) {
                                            t.result?.let {
                                                // level.receive becomes the new op, so a refresh can
                                                // switch the popup between the level panel (op 1)
                                                // and the trial panel.
                                                setResultData(it, avatarInfoResult,avatarInfoResult.level.receive)
                                            }
                                        } else {
                                            showMessage(t.msg)
                                        }
                                    }

                                    override fun onError(e: Throwable) {
                                        endAnimation()
                                        showMessage(e.message)
                                    }

                                    override fun onComplete() {}

                                })
                        } else {
                            endAnimation()
                            showMessage(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        endAnimation()
                        showMessage(e.message)
                    }

                    override fun onComplete() {}

                })


        }

        // With nested scrolling off and vertical scrolling refused by their layout managers, both
        // lists move only with the enclosing scroll view.
        giftRecyclerView.isNestedScrollingEnabled = false
        giftRecyclerView.isFocusable = false

        taskRecyclerView.isNestedScrollingEnabled = false
        taskRecyclerView.isFocusable = false

        // First fill uses the constructor arguments; refreshing is still false here, so nothing
        // tries to end a refresh.
        refreshData()

        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.anchor_gift_popup)
    }

    override fun onCreateShowAnimation(): Animation {
        // Slides the content vertically from offset 1f to 0f over 500 ms.
        return getTranslateVerticalAnimation(1f, 0f, 500)
    }

    override fun onCreateDismissAnimation(): Animation? {
        // Fades out from fully opaque to transparent over 360 ms, speeding up toward the end.
        val mAlphaAnimationOut: Animation = AlphaAnimation(1f, 0f)
        mAlphaAnimationOut.duration = 360L
        mAlphaAnimationOut.interpolator = AccelerateInterpolator()
        return mAlphaAnimationOut
    }


    /**
     * Declared after the init block, so this false initializer runs after init; init never sets
     * it, so no value is lost.
     */
    private var refreshing = false

    /**
     * Hands the room values to RulesFanRankActivity through SPStaticUtils instead of intent
     * extras. NEW_TASK is needed because the context may not be an Activity. If context is null,
     * the values are still written but no activity starts.
     */
    private fun startRulesFanRankActivity() {
        val intent = Intent(context, RulesFanRankActivity::class.java)
        SPStaticUtils.put("small_window", true)
        SPStaticUtils.put("flvUrl", flvUrl)
        SPStaticUtils.put("avatarId", avatarId)
        SPStaticUtils.put("liveNumber", number)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context?.startActivity(intent)
    }

    /**
     * 结束下拉刷新
     */
    internal fun endAnimation() {
        // Only a refresh started by the pull listener sets the flag, so calls made outside a pull
        // do nothing and finishRefresh runs once per pull.
        if (refreshing) {
            refreshing = false
            refreshLayout.finishRefresh()
        }
    }

    /**
     * Replaces all three inputs before redrawing, because refreshData reads op, result and
     * avatarInfoResult from the fields.
     */
    fun setResultData(result: AnchorGiftData,avatarInfoResult: AvatarInfoResult, op: Int) {
        this.result = result
        this.avatarInfoResult = avatarInfoResult
        this.op = op
        refreshData()
    }

    private fun refreshData() {

        // op 1 builds the level panel from result.levels; any other op builds the trial panel from
        // avatarInfoResult.level.
        if (op == 1) {
            //升级信息
            val levels = result.levels
            val now = levels.now
            val next = levels.next
            val level = now.level
            // The seek bar and label style is chosen by substring of the level name; if none of
            // the three strings matches, the previous drawables stay.
            if (level.contains("新粉")) {
                xavierSeekBar.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.sb_bar_new_fans)
                xavierSeekBar.thumb = ResourceUtils.getDrawable(R.drawable.sb_thumb_new_fans)
                currentLevel.setBackgroundResource(R.mipmap.intimacy_value_grade_text_bg)
                nextLevel.setBackgroundResource(R.mipmap.intimacy_value_grade_text_bg)
            } else if (level.contains("铁粉")) {
                xavierSeekBar.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.sb_bar_iron_fans)
                xavierSeekBar.thumb = ResourceUtils.getDrawable(R.drawable.sb_thumb_iron_fans)
                currentLevel.setBackgroundResource(R.mipmap.intimacy_value_iron_text_bg)
                nextLevel.setBackgroundResource(R.mipmap.intimacy_value_iron_text_bg)
            } else if (level.contains("钻粉")) {
                xavierSeekBar.progressDrawable =
                    ResourceUtils.getDrawable(R.drawable.sb_bar_diamond_fans)
                xavierSeekBar.thumb = ResourceUtils.getDrawable(R.drawable.sb_thumb_diamond_fans)
                currentLevel.setBackgroundResource(R.mipmap.intimacy_value_diamond_text_bg)
                nextLevel.setBackgroundResource(R.mipmap.intimacy_value_diamond_text_bg)
            }

            currentLevel.text = level
            // next may be null, which leaves the next-level label empty.
            nextLevel.text = next?.level
            val endOfPoints = now.endOfPoints//当前等级的最大积分
            var xavierSeekBarProgress = levels.fraction
            val nextBtn: String
            // endOfPoints 0 marks the top level: max and progress both become startingPoint, so
            // the bar is full. For example, startingPoint 5000 gives max 5000, progress 5000 and
            // schedule "5000". Otherwise endOfPoints 1000 with fraction 350 fills 35% and shows
            // "350".
            val xavierSeekBarMax = if (endOfPoints == 0) {
                nextLevel.visibility = View.GONE
                schedule.visibility = View.GONE
                val startingPoint = now.startingPoint
                nextBtn = "2"
                xavierSeekBarProgress = startingPoint
                startingPoint
            } else {
                nextBtn = "1"
                endOfPoints
            }

            xavierSeekBar.max = xavierSeekBarMax
            xavierSeekBar.progress = xavierSeekBarProgress
            schedule.text = xavierSeekBarProgress.toString()

            // The chosen mode reaches giftObserver 50 ms later on the main thread, where
            // visibility is set for "1" or "2".
            Observable.just(nextBtn).delay(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(giftObserver)
        } else {
            //试读
            val level = avatarInfoResult.level
            // The leading space separates the value from the text before it in the layout.
            takeIntimacyValueText.text = " ${level.wait_point}"
            takeIntimacyValueProblem.setOnClickListener {
                startRulesFanRankActivity()
            }
            // follow 1 selects "领取"; any other value selects "关注主播并领取".
            var receiveText = if(level.follow == 1) "领取" else "关注主播并领取"
            takeFollowAnchorReceiveBtn.text = receiveText
            // Dismisses first, then after 300 ms "getIntimacy" falls through giftObserver's else
            // branch to onGiftClickCallback.
            takeFollowAnchorReceiveBtn.setOnClickListener{
                dismiss()
                Observable.just("getIntimacy").delay(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(giftObserver)
            }

            Observable.just("0").delay(50, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(giftObserver)
        }

        // A null done keeps the previous counts instead of clearing them.
        result.done?.let {
            done = it
        }
        coupon.clear()
        // A null or empty coupon list hides the list; the backing list is cleared either way, so
        // stale coupons never stay bound.
        result.coupon?.takeUnless { it.isEmpty() }?.let {
            coupon.addAll(it)
            giftRecyclerView.visibility = View.VISIBLE
            // First non-empty list: a layout manager that refuses vertical scrolling, the divider
            // decoration and the header. The header is added only here, so repeated refreshes
            // never stack headers.
            if (giftAdapter == null) {
                giftAdapter = AnchorGiftAdapter(coupon)
                giftRecyclerView.layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                giftRecyclerView.addItemDecoration(AnchorGiftItemDecoration())
                giftRecyclerView.adapter = giftAdapter
                giftAdapter?.addHeaderView(getHeaderView("主播好礼"))
            } else {
                giftAdapter?.notifyDataSetChanged()
            }

        } ?: kotlin.run {
            giftRecyclerView.visibility = View.GONE
        }

        // Same lifecycle as the coupon list above, with its own adapter and header.
        task.clear()
        result.task?.takeUnless { it.isEmpty() }?.let {
            task.addAll(it)
            taskRecyclerView.visibility = View.VISIBLE
            if (taskAdapter == null) {
                taskAdapter = AnchorTaskAdapter(task)
                taskRecyclerView.layoutManager = object : LinearLayoutManager(context) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
                taskRecyclerView.addItemDecoration(AnchorGiftItemDecoration())
                taskRecyclerView.adapter = taskAdapter
                taskAdapter?.addHeaderView(getHeaderView("做任务 赚亲密度分值"))
                // Fires only for receiveBtn, which the adapter registers. Every click dismisses
                // the popup; only "去分享", "去查看" and "去逛逛" are forwarded, 300 ms later, so "关注",
                // "点赞" and "去评论" just close it.
                taskAdapter?.setOnItemChildClickListener(object : OnItemChildClickListener {
                    override fun onItemChildClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        dismiss()

                        if (view is Button) {
                            val text = view.text.toString()

                            if (text == "去分享" || text == "去查看" || text == "去逛逛") {
                                Log.i("Xavier", "refreshData: $text")
                                Observable.just(text).delay(300,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(giftObserver)
                            }
                        } else {
                            Log.i("Xavier", "refreshData: view not a button")
                        }
                    }
                })
            } else {
                taskAdapter?.notifyDataSetChanged()
            }
        } ?: kotlin.run {
            taskRecyclerView.visibility = View.GONE
        }
    }

    /**
     * The header layout's root must be a TextView, or the cast fails.
     */
    private fun getHeaderView(text: String): View {
        val headerView =
            View.inflate(context, R.layout.anchor_gift_recycler_header_layout, null)
        (headerView as TextView).text = text
        return headerView
    }

    /**
     * Subscribes whatever observer the coupon click assigned just before this call.
     */
    private fun httpLiveReceiveCoupon(map: Map<String, Any?>) {
        HttpUtils.liveReceiveCoupon(map).subscribe(liveReceiveCouponObserver!!)
    }

    /**
     * Null or empty messages are dropped silently; anything else is logged and toasted.
     */
    internal fun showMessage(msg: String?) {
        if (msg.isNullOrEmpty()) {
            return
        }
        Log.e("AnchorGiftPopup", "showMessage: $msg")

        ToastUtils.showShort(msg)
    }

    /**
     * Builds a coupon row's task text by keyword. When canReceive is 1, the target itself is shown
     * as progress; otherwise done's count is shown. For example, watch with taskFrequency 1800 s
     * and done.watch 600 s gives "10/30分钟". Keywords not listed leave the text unchanged.
     */
    private fun setGiftValueText(helper: BaseViewHolder, item: CouponItem) {

        val taskText: TextView = helper.getView(R.id.task)
        var isSq: Boolean = item.canReceive == 1
        val keyword = item.keyword
        when (keyword) {
            "watch" -> {
                // Integer division truncates: 90 seconds give 1 minute.
                val taskFrequency = item.taskFrequency / 60
                SpanUtils.with(taskText).append("${item.subsetName} | ${item.groupName} ")
                    .append("${if (isSq) taskFrequency else convertSecondsToMinutes(done.watch)}")
                    .setForegroundColor(ColorUtils.getColor(R.color.roti))
                    .append("/${taskFrequency}分钟").create()
            }
            "enter_good" -> {
                SpanUtils.with(taskText).append("${item.subsetName} | ${item.groupName} ")
                    .append("${if (isSq) item.taskFrequency else done.enterGood}")
                    .setForegroundColor(ColorUtils.getColor(R.color.roti))
                    .append("/${item.taskFrequency}次").create()
            }
            "share_live" -> {
                SpanUtils.with(taskText).append("${item.subsetName} | ${item.groupName} ")
                    .append("${if (isSq) item.taskFrequency else done.shareLive}")
                    .setForegroundColor(ColorUtils.getColor(R.color.roti))
                    .append("/${item.taskFrequency}次").create()
            }
            "like_live" -> {
                SpanUtils.with(taskText).append("${item.subsetName} | 点赞满 ")
                    .append("${if (isSq) item.taskFrequency else done.likeLive}")
                    .setForegroundColor(ColorUtils.getColor(R.color.roti))
                    .append("/${item.taskFrequency}次").create()
            }
            "commit_live" -> {
                SpanUtils.with(taskText).append("${item.subsetName} | ${item.groupName} ")
                    .append("${if (isSq) item.taskFrequency else done.commitLive}")
                    .setForegroundColor(ColorUtils.getColor(R.color.roti))
                    .append("/${item.taskFrequency}次").create()
            }
            "attention_live" -> {
                // attention_live and buy show no progress count.
                helper.setText(R.id.task, "${item.subsetName} | ${item.groupName} ")
            }
            "buy" -> {
                helper.setText(R.id.task, item.subsetName)
            }
        }
    }

    /**
     * Truncates: 119 seconds give 1.
     */
    private fun convertSecondsToMinutes(seconds: Int):Int{
        return seconds / 60
    }

    /**
     * Builds a task row from its title and keyword. The button is made visible first because
     * "watch" may hide it on a recycled holder. carry 1 marks the task as done, except "buy",
     * which is forced to stay actionable.
     */
    private fun setTaskValueText(helper: BaseViewHolder, item: TaskItem) {
        helper.setVisible(R.id.receiveBtn, true)
        val taskText: TextView = helper.getView(R.id.task)
        var isSq: Boolean = item.carry == 1
        // Splits the title at its color markers into plain, highlighted and plain parts; an
        // unmarked title yields three empty parts and an empty span.
        val bean = c(item.title)

        Log.i("xavier", "setTaskValueText: $bean")

        SpanUtils.with(taskText).append(bean.firstSubstring)
            .append(bean.substring)
            .setForegroundColor(ColorUtils.getColor(R.color.roti))
            .append(bean.lastSubstring).create()

        // attention_live and buy overwrite the title text set just above with fixed text.
        when (item.keyword) {
            "attention_live" -> {
                helper.setText(R.id.task, "${item.name} | 关注后获得")
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值 仅限第一次关注")
                helper.setText(R.id.receiveBtn, "关注").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                )
                    .setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
            }
            "share_live" -> {
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值")
                helper.setText(R.id.receiveBtn, "去分享").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
            }
            "buy" -> {
                helper.setText(R.id.task, "付款成功")
                helper.setText(R.id.rewardIntegral, "每10元获得+${item.points}亲密度分值")
                helper.setText(R.id.receiveBtn, "去逛逛").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
                isSq = false
            }
            "enter_good" -> {
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值")
                helper.setText(R.id.receiveBtn, "去查看").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
            }
            "like_live" -> {
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值")
                helper.setText(R.id.receiveBtn, "点赞").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
            }
            "watch" -> {
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值")
                // For "watch" the button shows only once the task is carried, and then only as the
                // "已完成" label below.
                helper.setVisible(R.id.receiveBtn, isSq)
            }
            "commit_live" -> {
                helper.setText(R.id.rewardIntegral, "获得+${item.points}亲密度分值")
                helper.setText(R.id.receiveBtn, "去评论").setTextColor(
                    R.id.receiveBtn, ColorUtils.getColor(
                        R.color.nutmeg_wood_finish
                    )
                ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
            }
        }

        // Applied after the keyword branch so it overrides any label set there; the else branch
        // re-enables a button that a recycled holder may have disabled.
        if (isSq) {
            helper.setText(R.id.receiveBtn, "已完成").setEnabled(R.id.receiveBtn, false)
                .setTextColor(R.id.receiveBtn, ColorUtils.getColor(R.color.martini))
                .setBackgroundResource(R.id.receiveBtn, R.drawable.transparent)
        }else{
            helper.setEnabled(R.id.receiveBtn, true)
        }
    }

    /** 按 <color></color> 标记把标题拆成前、中（高亮）、后三段 */
    fun c(title: String = ""): TaskValueTextBean {
        // Both tags become "*", so a literal "*" in the title also counts as a marker. For
        // example, "完成<color>3</color>次" becomes "完成*3*次", with first 2 and last 4, giving "完成",
        // "3" and "次".
        val replace = title.replace("<color>", "*").replace("</color>", "*")
        val firstIndexOf = replace.indexOf("*")
        val lastIndexOf = replace.lastIndexOf("*")
        Log.i("xavier", "c: firstIndexOf = ${firstIndexOf + 1} --- lastIndexOf = $lastIndexOf")
        // No marker (first −1 makes 1 > 0), a single marker (last equals first) or adjacent
        // markers such as "**" (last 1 ≤ 1) all return an empty bean. A marker at index 0 is
        // accepted.
        return if (1 > firstIndexOf + 1 || lastIndexOf <= firstIndexOf + 1) {
            TaskValueTextBean()
        } else {
            val firstSubstring = replace.substring(0, firstIndexOf)
            val substring = replace.substring(firstIndexOf+1, lastIndexOf)
            // A closing marker at the very end leaves an empty trailing part.
            val lastSubstring =
                if (lastIndexOf + 1 <= replace.lastIndex) replace.substring(lastIndexOf+1, replace.length) else ""
            TaskValueTextBean(firstSubstring, substring, lastSubstring)
        }

    }

    /**
     * Defaults let c return an all-empty result when no highlight is found.
     */
    data class TaskValueTextBean(
        val firstSubstring: String = "",
        val substring: String = "",
        val lastSubstring: String = ""
    )

    /**
     * Inner class, so it reads the popup's number and done and can dismiss the popup.
     */
    inner class AnchorGiftAdapter(data: MutableList<CouponItem>) :
        BaseQuickAdapter<CouponItem, BaseViewHolder>(R.layout.gift_recycler_item, data) {

        init {
            addChildClickViewIds(R.id.receiveBtn)
        }

        override fun convert(helper: BaseViewHolder, item: CouponItem) {
            GlideImageLoding.create().defaultImage(context, item.icon, helper.getView(R.id.icon))
            setGiftValueText(helper, item)
            helper.setText(R.id.rewardIntegral, "满${item.conditionsOfUse}元使用")

            // Button states: canReceive and carry show "已领取"; canReceive without carry shows "领取";
            // no canReceive shows "点赞" for like_live and hides the button for every other keyword.
            val canReceive = item.canReceive == 1
            val carry = item.carry == 1
            val receiveBtnView = helper.getView<Button>(R.id.receiveBtn)
            if (canReceive) {
                helper.setVisible(R.id.receiveBtn, true)
                if (carry) {
                    //已领取
                    helper.setText(R.id.receiveBtn, "已领取").setTextColor(
                        R.id.receiveBtn, ColorUtils.getColor(
                            R.color.white
                        )
                    )
                        .setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_un_btn_bg)
                } else {
                    helper.setText(R.id.receiveBtn, "领取").setTextColor(
                        R.id.receiveBtn,
                        ColorUtils.getColor(R.color.nutmeg_wood_finish)
                    ).setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
                }
            } else {
                if (item.keyword == "like_live") {
                    //点赞
                    helper.setVisible(R.id.receiveBtn, true)
                    helper.setText(R.id.receiveBtn, "点赞").setTextColor(
                        R.id.receiveBtn, ColorUtils.getColor(
                            R.color.nutmeg_wood_finish
                        )
                    )
                        .setBackgroundResource(R.id.receiveBtn, R.mipmap.receive_btn_bg)
                } else {
                    helper.setVisible(R.id.receiveBtn, false)
                }
            }

            // carry is captured at bind time. After a successful claim sets item.carry to 1 and
            // notifies, convert rebinds this listener with carry true, so later clicks only toast.
            helper.getView<Button>(R.id.receiveBtn).setOnClickListener {
                if (carry) {
                    ToastUtils.showShort("您已领取")
                } else {
                    // Checks the displayed text rather than the keyword; a "点赞" button only closes
                    // the popup and sends no request.
                    if (receiveBtnView.text == "点赞") {
                        dismiss()
                    } else {
                        val map: Map<String, Any?> =
                            mapOf("number" to number, "coupon" to item.id)
                        liveReceiveCouponObserver =
                            object : Observer<BaseData<XavierEntity>> {
                                override fun onSubscribe(d: Disposable) {}

                                override fun onNext(t: BaseData<XavierEntity>) {
                                    if (t.code == 200) {
                                        ToastUtils.showShort("领取成功,请到 我的-优惠券 查看")
                                        item.carry = 1
                                        giftAdapter?.notifyDataSetChanged()
                                    } else {
                                        showMessage(t.msg)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    showMessage(e.message)
                                }

                                override fun onComplete() {}

                            }

                        httpLiveReceiveCoupon(map)
                    }

                }
            }
        }

    }

    /**
     * Uses the same row layout as the coupon list; receiveBtn clicks reach the listener that
     * refreshData sets.
     */
    inner class AnchorTaskAdapter(data: MutableList<TaskItem>) :
        BaseQuickAdapter<TaskItem, BaseViewHolder>(R.layout.gift_recycler_item, data) {

        init {
            addChildClickViewIds(R.id.receiveBtn)
        }

        override fun convert(helper: BaseViewHolder, item: TaskItem) {
            GlideImageLoding.create().defaultImage(context, item.icon, helper.getView(R.id.icon))

            setTaskValueText(helper, item)
        }

    }

    /**
     * Implemented by the host to act on forwarded strings such as "getIntimacy" or task button
     * texts.
     */
    interface OnGiftClickCallback {
        fun onGiftClick(text: String)
    }

    /**
     * Gives every row, the header included, 12 dp above and below, and draws a 0.5 dp #EAEAEA line
     * under each attached child.
     */
    class AnchorGiftItemDecoration : RecyclerView.ItemDecoration() {

        private val vPx = SizeUtils.dp2px(12F)
        private val divide = SizeUtils.dp2px(0.5F)
        private var paint: Paint = Paint()

        init {
            paint.isAntiAlias = true
            paint.color = ColorUtils.string2Int("#EAEAEA")
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.top = vPx
            outRect.bottom = vPx
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val left = parent.paddingLeft.toFloat()
                // The line sits 12 dp below the child's bottom, at the end of its bottom offset.
                // translationY is added so the line follows items while they animate.
                val top = child.bottom.toFloat() + vPx + child.translationY.roundToInt()
                val right = parent.width.toFloat() - parent.paddingRight
                val bottom = top + divide
                c.drawRect(left, top, right, bottom, paint)
            }
        }

    }
}
