/*
 * Shows a friend's shared bargain (price-cut) campaign and lets the viewer help cut its price. On
 * creation the activity reads the sharer's id and goods id from the intent. It sends one request
 * that fills the whole page and wires the help button to a second request. A successful help shows
 * a thanks popup and then calls httpAppHelpFriendsBargain, which refreshes only the price text,
 * the progress bar and the helper count. Every request's Disposable goes into one
 * CompositeDisposable, which showMessage clears on each call; onDestroy relies on that to cancel
 * pending requests.
 */
package com.torsaria.cmyx.events

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.events.data.AppHelpFriendsBargainData
import com.torsaria.cmyx.events.data.BargainListItem
import com.torsaria.cmyx.events.data.HelpcutData
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.XavierHelper
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.IView.CircleImageView
import com.torsaria.cmyx.widght.popup.EventsRulePopup
import com.torsaria.cmyx.widght.popup.ThanksBargainPopup
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class FriendOpenActivity : BaseActivity() {

    /**
     * Holds the subscription of every request started here. showMessage clears it on each call,
     * which cancels whatever is still in flight, both after errors and from onDestroy.
     */
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_open)
        // The spacer view is given exactly the status bar height, so the page content starts below
        // the status bar.
        val statusBarHeight = BarUtils.getStatusBarHeight()
        val statusBarView = findViewById<View>(R.id.statusBarView)
        statusBarView!!.layoutParams.height = statusBarHeight

        initStatusbar()

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        findViewById<TextView>(R.id.navMenu)!!.setOnClickListener {
            // A new rules popup is built on each tap.
            EventsRulePopup(this).showPopupWindow()
        }

        // Missing extras fall back to uid 0 and an empty goods id, and the requests are still sent
        // with those values.
        val shareUid = intent.getIntExtra("shareUid", 0)
        val shareUuid = intent.getStringExtra("shareUuid") ?: ""
        // The detail query uses the keys uid and goods_id, while the help request below sends the
        // same two values as gid and self_id. This map is reused for the refresh after a
        // successful help.
        val hashMap: Map<String, Any> = mapOf("uid" to shareUid, "goods_id" to shareUuid)
        findViewById<Button>(R.id.haggleGoodFriendBtn)!!.setOnClickListener {
            val params: Map<String, Any> = mapOf("gid" to shareUuid, "self_id" to shareUid)
            // The result code drives the reaction: 200 and 234 each have their own handling, and
            // any other code only shows the server message.
            HttpUtils.helpcut(params)
                    .subscribe(object : Observer<BaseData<HelpcutData>> {
                        // Registering here lets showMessage and onDestroy cancel this request.
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d)
                        }

                        override fun onNext(commonBody: BaseData<HelpcutData>) {
                            when (commonBody.code) {
                                // On 200 the popup appears only when there is a result, but the
                                // page refresh after the if runs in both cases.
                                200 -> {
                                    val resultBean = commonBody.result
                                    if (resultBean != null) {
                                        val popup = ThanksBargainPopup(this@FriendOpenActivity)
                                        popup.showPopupWindow()
                                        // The cut amount kjMoney is inserted in red between the
                                        // two text pieces. For example, kjMoney 1.5 reads as
                                        // thanks for cutting 1.5 yuan for your friend.
                                        SpanUtils.with(popup.amountCut)
                                                .append("感谢您已帮好友砍")
                                                .append("${resultBean.kjMoney}")
                                                .setForegroundColor(ColorUtils.string2Int("#FF0034"))
                                                .append("元\n您也去免费拿其他商品吧")
                                                .create()
                                        popup.freeTakeOtherCommodityBtn.setOnClickListener {
                                            XavierHelper.jumpEvent(this@FriendOpenActivity)
                                        }
                                    }
                                    //刷新界面
                                    httpAppHelpFriendsBargain(hashMap)
                                }
                                // On 234 with a result, the popup shows the completed text without
                                // an amount. With no result, the page itself is marked complete:
                                // progress is forced to 100, the completed text is set, and the
                                // server message is shown.
                                234 -> {
                                    if (commonBody.result != null) {
                                        val popup = ThanksBargainPopup(this@FriendOpenActivity)
                                        popup.showPopupWindow()
                                        SpanUtils.with(popup.amountCut)
                                                .append("感谢您已帮好友砍价成功\n")
                                                .append("您也去免费其他商品吧")
                                                .create()
                                        popup.freeTakeOtherCommodityBtn.setOnClickListener {
                                            XavierHelper.jumpEvent(this@FriendOpenActivity)
                                        }
                                    } else {
                                        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                                        progressBar!!.progress = 100
                                        val differenceOfPrices = findViewById<TextView>(R.id.differenceOfPrices)
                                        differenceOfPrices!!.text = "好友已砍成，即将为他发货"
                                        // showMessage also clears the disposables, which cancels
                                        // any request still pending, including the initial load.
                                        showMessage(commonBody.msg ?: "")
                                    }
                                }
                                else -> showMessage(commonBody.msg ?: "")
                            }
                        }

                        // A null exception message skips the log and toast, but the disposables
                        // are still cleared.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            showMessage(e.message, true)
                        }

                        override fun onComplete() {

                        }
                    })
        }
        // Initial load, started from onCreate. The same endpoint is called again by
        // httpAppHelpFriendsBargain after a help returns 200.
        HttpUtils.appHelpFriendsBargain(hashMap)
                .subscribe(object : Observer<BaseData<AppHelpFriendsBargainData>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(commonBody: BaseData<AppHelpFriendsBargainData>) {
                        // The code is kept in a local so that the text choice below can tell 200
                        // from 234 inside the shared branch.
                        val code = commonBody.code
                        when (commonBody.code) {
                            200, 234 -> {
                                val resultBean = commonBody.result
                                // A 200 or 234 response with a null result leaves the layout's
                                // default views untouched and shows no message.
                                if (resultBean != null) {
                                    val mDetailsBean = resultBean.bargainInfo
                                    GlideImageLoding.create().loadHeadPortrait(this@FriendOpenActivity, mDetailsBean.avatar, findViewById<CircleImageView>(R.id.circleImageView))
                                    val nickname = findViewById<TextView>(R.id.nickname)
                                    nickname!!.text = mDetailsBean.nickname
                                    GlideImageLoding.create().loadDefaultImage(this@FriendOpenActivity, mDetailsBean.activeImage, findViewById<ImageView>(R.id.imageView))
                                    val name = findViewById<TextView>(R.id.name)
                                    name!!.text = mDetailsBean.activeGoodsName
                                    val differenceOfPrices = findViewById<TextView>(R.id.differenceOfPrices)
                                    // 200 shows how many yuan (price) the friend still lacks; 234
                                    // says the friend's bargain is done and the item will be
                                    // shipped.
                                    differenceOfPrices!!.text = if(code == 200) "你的好友仅差${mDetailsBean.price}元，即将砍价成功" else "好友已砍成，即将为他发货"
                                    val priceAll = mDetailsBean.priceAll
                                    val priceCom = mDetailsBean.priceCom
                                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                                    // Progress is the share already cut, in percent, truncated by
                                    // toInt. For example, priceCom 45.0 and priceAll 60.0 give
                                    // 0.75 * 100 = 75.
                                    progressBar!!.progress = (priceCom / priceAll * 100.0).toInt()
                                    // This is the same view as progressBar, looked up again. Only
                                    // its drawable is swapped to seek_horizontal, and the refresh
                                    // path does not touch it.
                                    val seekBar = findViewById<ProgressBar>(R.id.progressBar)
                                    seekBar!!.progressDrawable = ResourceUtils.getDrawable(R.drawable.seek_horizontal)

                                    val successfully = findViewById<TextView>(R.id.haggleSuccessfully)
                                    // num is shown as the count of people who have bargained
                                    // successfully.
                                    successfully!!.text = "已有${resultBean.num}人砍价成功"
                                    val list = resultBean.bargainList
                                    // With no helpers, both the list and the helper-count text are
                                    // hidden, even though the count was set just above.
                                    if (list == null || list.isEmpty()) {
                                        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                                        recyclerView!!.visibility = View.GONE
                                        val haggleSuccessfully = findViewById<TextView>(R.id.haggleSuccessfully)
                                        haggleSuccessfully!!.visibility = View.GONE
                                    } else {
                                        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(
                                                XavierItemDecoration(1, 0.0f, 12.0f)
                                        )
                                        // The adapter receives the list converted with
                                        // toMutableList.
                                        val mAdapter = FriendOpenAdapter(list.toMutableList())
                                        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                                        recyclerView!!.adapter = mAdapter
                                    }
                                }

                            }
                            else -> showMessage(commonBody.msg ?: "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        showMessage(e.message, true)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Refreshes the page after a help returns 200. It updates only the remaining-price text, the
     * progress and the helper count, leaving the avatar, goods image, name and helper list as the
     * initial load set them. Its 234 text says that you have bargained successfully, which differs
     * from the initial load's 234 text.
     */
    private fun httpAppHelpFriendsBargain(hashMap: Map<String, Any>) {
        HttpUtils.appHelpFriendsBargain(hashMap)
                .subscribe(object : Observer<BaseData<AppHelpFriendsBargainData>> {
                    override fun onSubscribe(d: Disposable) {
                        disposable.add(d)
                    }

                    override fun onNext(commonBody: BaseData<AppHelpFriendsBargainData>) {
                        when (commonBody.code) {
                            200, 234 -> {
                                val resultBean = commonBody.result
                                if (resultBean != null) {
                                    val mDetailsBean = resultBean.bargainInfo
                                    val differenceOfPrices = findViewById<TextView>(R.id.differenceOfPrices)
                                    // 200 repeats the remaining-amount text from the initial load
                                    // with the new price value.
                                    differenceOfPrices!!.text = if (commonBody.code == 200)"你的好友仅差${mDetailsBean.price}元，即将砍价成功" else "您已砍价成功"
                                    val priceAll = mDetailsBean.priceAll
                                    val priceCom = mDetailsBean.priceCom
                                    val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                                    // Same percentage formula as the initial load, truncated by
                                    // toInt.
                                    progressBar!!.progress = (priceCom / priceAll * 100).toInt()
                                    val successfully = findViewById<TextView>(R.id.haggleSuccessfully)
                                    successfully!!.text = "已有${resultBean.num}人砍价成功"

                                }

                            }
                            else -> showMessage(commonBody.msg ?: "")
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        showMessage(e.message, true)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Binds each helper entry to event_frient_open_item: the goods image, the helper avatar and
     * nickname, and the goods name in the currentPrice view. activePrice is shown in the
     * marketPrice view as market price N yuan.
     */
    class FriendOpenAdapter(data: MutableList<BargainListItem>) : BaseQuickAdapter<BargainListItem, BaseViewHolder>(R.layout.event_frient_open_item, data) {
        override fun convert(helper: BaseViewHolder, item: BargainListItem) {
            GlideImageLoding.create().loadDefaultImage(context, item.activeImage, helper.getView(R.id.openImage))
            GlideImageLoding.create().loadHeadPortrait(context, item.avatar, helper.getView(R.id.openCircleImage))
            helper.setText(R.id.openName, item.nickname)
                    .setText(R.id.currentPrice, item.activeGoodsName)
                    .setText(R.id.marketPrice, "市场价${item.activePrice}元")
        }
    }

    /**
     * Passing an empty message makes showMessage clear the subscriptions and return before logging
     * or toasting. This is how pending requests are cancelled when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        showMessage("")
    }

    /**
     * Clears all subscriptions on every call. Then, for a non-empty message, it logs at error or
     * warning level depending on isError and shows a short toast; null and empty messages both
     * skip the log and the toast.
     */
    private fun showMessage(message: String?, isError: Boolean = false) {
        if (disposable.size() > 0) disposable.clear()
        if (StringUtils.isEmpty(message)) return
        if (isError) {
            Log.e("EventActivity", "showMessage: $message")
        } else {
            Log.w("EventActivity", "showMessage: $message")
        }
        ToastUtils.showShort(message)
    }
}
