/*
 * Shows one bargain-for-free item loaded by `gid`: its image, name, price progress, a countdown
 * and two tabs of records and orders. `httpAppActiveGoodsList` fetches the data, stores it in
 * `result` and branches on `status`: 2 shows the expired state, 3 the success state, and any other
 * value the running bargain with share buttons and a `CountDownTimer`. When the timer ends, a
 * status update is sent, and on code 200 the whole screen loads again. Share clicks go through
 * `onClick` into `shareBargain`, which asks for an invitation, builds `text` and hands it to the
 * Umeng share library for QQ or WeChat. Every request's subscription goes into `disposable`, which
 * `showError` clears and `onDestroy` empties with the timer.
 */
package com.torsaria.cmyx.events

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.events.fragment.BargainingFragment
import com.torsaria.cmyx.events.fragment.BargainingRecordFragment
import com.torsaria.cmyx.order.xavier.OrderListActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.AppGetcutpopData
import com.torsaria.cmyx.result.deleclass.OrderItem
import com.torsaria.cmyx.result.deleclass.RecordItem
import com.torsaria.cmyx.result.deleclass.ShareBargainData
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.PlatformUtil
import com.torsaria.cmyx.utils.XavierHelper
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.time.DateUtils
import com.torsaria.cmyx.widght.popup.CongratulationPopup
import com.torsaria.cmyx.widght.popup.EventsRulePopup
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_bargain_free_charge_take.*
import timber.log.Timber

/**
 * Registers itself as the click listener for the share buttons on the page and in the
 * congratulation popup, so `onClick` tells them apart by view id.
 */
class BargainFreeChargeTakeActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read from the "bargain" extra. When true and the status is neither 2 nor 3, each load opens
     * the congratulation popup.
     */
    private var bargain = false

    private var bargaining = false

    /**
     * Falls back to 0 when the starting intent has no "gid" extra. The same value is sent to both
     * `appGetcutpop` and `appShareBargain`.
     */
    private var gid = 0
    /**
     * Holds the subscriptions of the load, status-update and share requests, and `showError`
     * clears them all at once.
     */
    private val disposable = CompositeDisposable()
    /**
     * The last successful load. `shareBargain` reads the goods name from it, so the share text
     * depends on a load having finished first.
     */
    var result: AppGetcutpopData? = null
    /**
     * Built on the first selection of the second tab and then kept, so it keeps the order list
     * that existed at that moment.
     */
    var bargainingFragment: BargainingFragment? = null
    val tabs = arrayOf("砍价记录", "砍价晒单")

    /**
     * Replaced only when a load returns a non-empty record list. An empty or null list leaves the
     * previous contents in place.
     */
    var recordList: ArrayList<RecordItem> = ArrayList()

    var orderList: ArrayList<OrderItem> = ArrayList()

    var bargainingRecordFragment: BargainingRecordFragment? = null

    /**
     * Set by `onClick` before each share: 1 picks QQ, 2 picks WeChat. It stays -1 until the first
     * click.
     */
    private var type = -1

    /**
     * Created on the first share and then reused for every later share request.
     */
    private var shareBargainObserver: Observer<BaseData<ShareBargainData>>? = null

    /**
     * The share message from the latest share. `CustomShareListener.onError` copies this same
     * string when the platform rejects plain text.
     */
    private var text = ""

    private var shareListener: CustomShareListener? = null

    private var param: Int = 0

    /**
     * Only one countdown runs at a time, because `setTimeLeftText` cancels the previous timer
     * before it starts a new one.
     */
    private var timer: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bargain_free_charge_take)
        StatusBarUtil.setTranslucentForImageView(this, 0, bfctToolbar)
        // Back in the toolbar and the system back button both open `BfctEventsActivity` and then
        // finish this screen, so leaving never just pops the stack.
        returnPager.setOnClickListener {
            this@BargainFreeChargeTakeActivity.startActivity(Intent(this,BfctEventsActivity::class.java))
            finish()
        }
        rule.setOnClickListener { EventsRulePopup(this).showPopupWindow() }
        val intent = intent
        gid = intent.getIntExtra("gid", 0)
        bargain = intent.getBooleanExtra("bargain", false)

        Timber.i("onNext: gid = $gid --- bargain = $bargain")
        bargaining = intent.getBooleanExtra("bargaining", false)
        param = intent.getIntExtra("param", 0)
        // Every view on the page is filled from this one request, so nothing apart from the click
        // handlers is set before it returns.
        httpAppActiveGoodsList()
    }

    override fun onBackPressed() {
        startActivity(Intent(this,BfctEventsActivity::class.java))
        finish()
    }


    /**
     * Also called again from the timer's `onFinish`, so each step below must work on views already
     * filled by an earlier load. That is why the tabs are cleared before they are added again.
     */
    private fun httpAppActiveGoodsList() {
        HttpUtils.appGetcutpop(gid)
            .subscribe(object : Observer<BaseData<AppGetcutpopData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d)
                }

                override fun onNext(t: BaseData<AppGetcutpopData>) {
                    // Any code other than 200 goes to `showError`, which clears all subscriptions
                    // before it shows the message.
                    if (t.code == 200) {
                        val data = t.result
                        result = data
                        if (data != null) {

                            // Only status 2 and 3 have their own branches. Every other value is
                            // treated as a bargain still in progress, which is the only case that
                            // starts a countdown.
                            val status: Int = data.status

                            when (status) {

                                //砍价过期
                                2 -> {
                                    bargainExpired()
                                }
                                //砍价成功
                                3 -> {

                                    // On success the time area shows the full price in place of a
                                    // countdown, and the two share buttons are relabelled and
                                    // rewired to non-share actions.
                                    residueTimeSection.text = "￥" + data.allPrice

                                    successfulBargainingText.visibility = View.VISIBLE

                                    differenceMoney.visibility = View.INVISIBLE

                                    shareMarked.visibility = View.GONE
                                    qq.text = "去砍其他商品"
                                    qq.setOnClickListener {
                                        XavierHelper.jumpEvent(this@BargainFreeChargeTakeActivity)
                                    }
                                    weChat.text = "查看订单"
                                    weChat.setOnClickListener {
                                        startActivity(
                                            Intent(this@BargainFreeChargeTakeActivity, OrderListActivity::class.java).apply {
                                                // Asks `OrderListActivity` for type -1, which is
                                                // passed as given.
                                                putExtra("type", -1)
                                            }
                                        )
                                    }
                                }

                                else -> {

                                    Log.i(
                                        "xavier",
                                        "onNext: status = $status --- bargain = $bargain"
                                    )
                                    // The popup repeats the page's own numbers. For example, an
                                    // `allPrice` of "80" with a `cutPrice` of 20 gives 20 already
                                    // cut, 60 left and progress 25.
                                    if (bargain) {
                                        Log.i(
                                            "xavier",
                                            "onNext: status = $status --- bargain = $bargain"
                                        )
                                        CongratulationPopup(this@BargainFreeChargeTakeActivity).apply {
                                            showPopupWindow()
                                            val toDouble = data.allPrice.toDouble()
                                            val cutPrice = data.cutPrice
                                            setDifferenceKnifeText(cutPrice, toDouble - cutPrice)
                                            progressBar.progress = (cutPrice / toDouble * 100).toInt()
                                            progressBar.progressDrawable =
                                                ResourceUtils.getDrawable(R.drawable.seek_horizontal)
                                            qqFriend.setOnClickListener(this@BargainFreeChargeTakeActivity)
                                            weChatFriend.setOnClickListener(this@BargainFreeChargeTakeActivity)
                                        }
                                    }
                                    // While the bargain runs, both page buttons go to `onClick`,
                                    // which maps `qq` to QQ and `weChat` to WeChat.
                                    qq.setOnClickListener(this@BargainFreeChargeTakeActivity)
                                    weChat.setOnClickListener(this@BargainFreeChargeTakeActivity)
                                    setTimeLeftText(data)
                                }
                            }

                            Log.i("xavier", "onNext: status = $status --- bargain = $bargain")

                            GlideImageLoding.create().loadDefaultImage(
                                this@BargainFreeChargeTakeActivity,
                                data.img,
                                commodityImage
                            )

                            var name: String = data.goodsName
                            commodityName.text = name
                            // `allPrice` is parsed from text, and the remainder is formatted to
                            // two decimals. For example, "100" and 37.5 give "62.50".
                            val toDouble = data.allPrice.toDouble()
                            val cutPrice = data.cutPrice
                            val format = NumberUtils.format(toDouble - cutPrice, 2)
                            SpanUtils.with(differenceKnife)
                                .append("您已砍了")
                                .append(cutPrice.toString())
                                .setForegroundColor(ColorUtils.string2Int("#FF002F"))
                                .append("元，仅差")
                                .append(format).setForegroundColor(ColorUtils.string2Int("#FF002F"))
                                .append("元免费拿")
                                .create()
                            // Integer percent, truncated. For example, 37.5 of 100 gives 37.
                            // Truncation keeps the bar below 100 until the whole price is cut.
                            progressBar.progress = (cutPrice / toDouble * 100).toInt()
                            progressBar.progressDrawable = ResourceUtils.getDrawable(R.drawable.seek_horizontal)

                            // The casts assume the response lists are `ArrayList`s. They run only
                            // for non-empty lists.
                            var record = data.record
                            if (!record.isNullOrEmpty()) {
                                recordList = record as ArrayList<RecordItem>
                            }

                            var order = data.order
                            if (!order.isNullOrEmpty()) {
                                orderList = order as ArrayList<OrderItem>
                            }

                            // A reload (the countdown's end) puts up the two tabs again, not two more.
                            tabLayout.clearOnTabSelectedListeners()
                            // Together with clearing the listeners just above, this keeps exactly
                            // two tabs and one listener after any number of reloads.
                            tabLayout.removeAllTabs()
                            tabs.forEach {
                                tabLayout.newTab().apply {
                                    text = it
                                    tabLayout.addTab(this)
                                }
                            }

                            // A new record fragment is built on every load, so the first tab
                            // always shows the latest records.
                            bargainingRecordFragment = BargainingRecordFragment.newInstance(recordList)

                            // `commitAllowingStateLoss` lets this replacement go through even when
                            // the response arrives after the activity has saved its state, where a
                            // plain `commit` throws.
                            bargainingRecordFragment?.let {
                                supportFragmentManager
                                        .beginTransaction()
                                        .replace(
                                                R.id.bargainFrameLayout,
                                                it
                                        )
                                        .commitAllowingStateLoss()
                            }

                            // The listener is attached after the record fragment is in place, so
                            // adding the tabs does not trigger a second replacement.
                            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                                override fun onTabReselected(tab: TabLayout.Tab?) {
                                }

                                override fun onTabUnselected(tab: TabLayout.Tab?) {
                                }

                                override fun onTabSelected(tab: TabLayout.Tab?) {
                                    // Shadows the activity's `supportFragmentManager` with a
                                    // transaction. Each selection opens one transaction and
                                    // commits it in exactly one branch.
                                    val supportFragmentManager = supportFragmentManager.beginTransaction()
                                    tab?.let {
                                        if (it.position == 0) {

                                            bargainingRecordFragment?.let { it1 ->
                                                supportFragmentManager
                                                        .replace(
                                                                R.id.bargainFrameLayout,
                                                                it1
                                                        )
                                                        .commit()
                                            }
                                        } else {
                                            // Built lazily with `orderList` as it stands now.
                                            // Reloads after this point do not rebuild it.
                                            if (bargainingFragment == null) {
                                                bargainingFragment = BargainingFragment.newInstance(orderList)
                                            }

                                            bargainingFragment?.let { it1 ->
                                                supportFragmentManager
                                                        .replace(
                                                                R.id.bargainFrameLayout,
                                                                it1
                                                        )
                                                        .commit()
                                            }
                                        }
                                    }
                                }

                            })

                            // Puts the selection on the record tab, matching the fragment placed
                            // above.
                            tabLayout.getTabAt(0)?.select()

                        }
                    } else {
                        showError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    // Network and parsing failures are logged and shown as a toast. Like error
                    // codes, they also drop every pending subscription.
                    showError(e.message)
                }

                override fun onComplete() {
                }

            })
    }

    //砍价过期
    private fun bargainExpired() {
        // The expired state hides the price gap and share hint. The buttons still share, but no
        // countdown starts.
        differenceMoney.visibility = View.GONE
        shareMarked.visibility = View.GONE
        residueTimeSection.text = "砍价已过期"

        qq.setOnClickListener(this)
        weChat.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown stops with the screen: its end would reload a screen that is gone.
        timer?.cancel()
        // The empty message makes `showError` only clear `disposable`, so no callbacks reach views
        // after destruction.
        showError("")
    }

    private fun setTimeLeftText(item: AppGetcutpopData) {
        // `countDown` is in seconds. For example, 90 becomes a 90000 ms timer that ticks every
        // second and rewrites the remaining time each tick.
        val timeTheSword: Long = item.countDown.toLong()
        timer?.cancel()
        timer = object : CountDownTimer(timeTheSword * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                SpanUtils.with(residueTimeSection)
                    .append(DateUtils.remainingTimeCountdown(millisUntilFinished))
                    .setBackgroundColor(ColorUtils.string2Int("#FFE87B"))
                    .append("后砍价过期")
                    .setForegroundColor(ColorUtils.string2Int("#333333"))
                    .create()
            }

            override fun onFinish() {
                // When the time runs out, the server is told through `setkjstatus` for this
                // bargain. Only a 200 reply reloads the page, which then shows whatever status
                // comes back.
                cancel()
                HttpUtils.setkjstatus(item.bargainId).subscribe(object : Observer<BaseData<Any>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(t: BaseData<Any>) {
                        if (t.code == 200) {
                            httpAppActiveGoodsList()
                        } else {
                            showMessage(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        showError(e.message)
                    }

                    override fun onComplete() {
                    }

                })
            }


        }.start()
    }


    private fun getTimestamp(time: Int): String {
        return if (time < 10) {
            "0$time"
        } else time.toString()
    }

    fun showError(error: String?) {
        // Clears before the empty check, so even calls with a null or empty message cancel all
        // running requests.
        if (disposable.size() > 0) disposable.clear()
        if (StringUtils.isEmpty(error)) return
        Log.w("BargainFreeChargeTake", "showMessage: $error")
        ToastUtils.showShort(error)
    }

    fun showMessage(message: String) {
        if (StringUtils.isEmpty(message)) return
        ToastUtils.showShort(message)
    }


    /**
     * QQ buttons set `type` to 1, and the three WeChat buttons set it to 2. Any other id is
     * ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.qqFriend, R.id.qq -> {
                type = 1
                shareBargain()
            }
            R.id.pasteWeChatFriends, R.id.weChat, R.id.weChatFriend -> {
                type = 2
                shareBargain()
            }
        }
    }


    /**
     * Every click sends a new share request for `gid`. The platform is read from `type` only when
     * the reply arrives, so a later click before the reply changes which app is used.
     */
    private fun shareBargain() {
        if (null == shareBargainObserver) {
            shareBargainObserver = object : Observer<BaseData<ShareBargainData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d)
                }

                override fun onNext(t: BaseData<ShareBargainData>) {
                    if (t.code == 200) {
                        val bargainData = t.result

                        // The share text is rebuilt only when both the invitation and `result`
                        // exist. Otherwise `text` keeps its earlier value.
                        bargainData?.let {
                            result?.let { appGetcutpopData ->
                                text =
                                    "我正在参加好物集市APP的砍价免费拿活动，免费送【${appGetcutpopData.goodsName}】\n快来帮我砍一刀吧！\nhttps://h5.shop.example/?copy=${it.invitation}#/jumpindex"
                            }

                            // One listener is shared by all shares and holds this activity only
                            // weakly.
                            if (shareListener == null) {
                                shareListener = CustomShareListener(this@BargainFreeChargeTakeActivity)
                            }
                            Log.i("shareBargainObserver", "onNext: $type")
                            // Any `type` other than 1 shares to WeChat.
                            if (type == 1) {
                                ShareAction(this@BargainFreeChargeTakeActivity)
                                    .setPlatform(SHARE_MEDIA.QQ)
                                    .withText(text)
                                    .setCallback(shareListener)
                                    .share()
                            } else {
                                ShareAction(this@BargainFreeChargeTakeActivity)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)
                                    .withText(text)
                                    .setCallback(shareListener)
                                    .share()
                            }
                        }
                    } else
                        showError(t.msg)

                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    showError(e.message)
                }

                override fun onComplete() {
                }

            }
        }
        // Subscribes the cached observer, so every share request reports to the same handler.
        HttpUtils.appShareBargain(gid).subscribe(shareBargainObserver!!)
    }


    private fun setResidueTimeSectionText(countDown: AppGetcutpopData) {
    }

    inner class BargainFreeChargeTakePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(
        fragmentActivity
    ) {

        override fun getItemCount(): Int = tabs.size

        override fun createFragment(position: Int): Fragment {
            return if (position == 0)
                BargainingRecordFragment.newInstance(recordList)
            else BargainingFragment.newInstance(orderList)
        }

    }

    private inner class CustomShareListener(activity: Activity) : UMShareListener {
        /**
         * The weak reference lets the share callback outlive the activity without holding it.
         * `get()` may return null once the activity is gone.
         */
        private val mActivity: WeakReference<Activity> = WeakReference<Activity>(activity)
        override fun onStart(platform: SHARE_MEDIA) {

        }

        /**
         * WeChat favourites log a save. A fixed set of other platforms returns silently, and only
         * the remaining ones log a successful share.
         */
        override fun onResult(platform: SHARE_MEDIA) {
            if ("WEIXIN_FAVORITE" == platform.name) {
                Log.i("CustomShareListener", "onResult: " + platform + " 收藏成功啦")
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS) {
                    if (platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR) {
                        if (platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR) {
                            if (platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST) {
                                if (platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS) {
                                    if (platform != SHARE_MEDIA.YNOTE) {
                                        if (platform == SHARE_MEDIA.EVERNOTE) {
                                            return
                                        }
                                        Log.i("CustomShareListener", "onResult: " + platform + " 分享成功啦")
                                        return
                                    }
                                } else {
                                    return
                                }
                            } else {
                                return
                            }
                        } else {
                            return
                        }
                    } else {
                        return
                    }
                } else {
                    return
                }
            }
        }

        /**
         * The same platform list that `onResult` skips is ignored here too. For the rest, the
         * failure is logged.
         */
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS) {
                if (platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR) {
                    if (platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR) {
                        if (platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST) {
                            if (platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS) {
                                if (platform == SHARE_MEDIA.YNOTE) {
                                    return
                                }
                                if (platform == SHARE_MEDIA.EVERNOTE) {
                                    return
                                }
                                Log.i(
                                    "CustomShareListener",
                                    "onResult:  $platform 分享失败啦"
                                )
                                // When the platform reports that it does not support plain-text
                                // sharing, the text is copied to the clipboard and passed to
                                // `PlatformUtil.shareQQ`, whatever platform failed.
                                if ("该平台不支持纯文本分享" == t.message) {
                                    ClipboardUtils.copyText(text)
                                    PlatformUtil.shareQQ(mActivity.get(), text)
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Cancelling is only logged. No state changes, and a later click can share again.
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            Log.i("CustomShareListener", "onResult: $platform 分享取消了")
        }
    }
}
