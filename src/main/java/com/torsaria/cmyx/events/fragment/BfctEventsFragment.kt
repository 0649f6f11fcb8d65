/*
 * Shows a list of bargain goods and drives the flow from picking an item to requesting a cut. The
 * mode comes from the PARAM argument. Mode 1 lists goods with a header, mode 2 shows bargains in
 * progress with a progress bar and a countdown, and any other value shows finished bargains. A
 * "bargain now" tap runs a chain: appSelectSpecifications, then an optional SkuPopup, then
 * appSettlement, then the address popup or the needle-input popup, then kjinfo, then selfcut, then
 * the detail activity. Each step writes into the shared map that kjinfo and selfcut send. Every
 * subscription goes into disposable, which showMessage and showError clear before they show any
 * text.
 */
package com.torsaria.cmyx.events.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.api.TreeApis
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.events.BargainFreeChargeTakeActivity
import com.torsaria.cmyx.events.VirtualCommodityInfoPopup
import com.torsaria.cmyx.events.data.AppHelpChopData
import com.torsaria.cmyx.events.data.AppSettlementData
import com.torsaria.cmyx.events.data.GoodsInfo
import com.torsaria.cmyx.order.VirtualServerPlatformActivityActivity
import com.torsaria.cmyx.result.AddressChooseEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.DetailsResult
import com.torsaria.cmyx.result.IndexResult
import com.torsaria.cmyx.result.V3virtualSettlementResult
import com.torsaria.cmyx.result.deleclass.ActiveGoods
import com.torsaria.cmyx.result.deleclass.KjinfoData
import com.torsaria.cmyx.result.deleclass.SelfcutData
import com.torsaria.cmyx.result.deleclass.ShareBargainData
import com.torsaria.cmyx.utils.ClipboardUtils
import com.torsaria.cmyx.utils.PlatformUtil
import com.torsaria.cmyx.utils.code.GsonUtils
import com.torsaria.cmyx.utils.code.StringUtils.isEmpty
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.time.DateUtils
import com.torsaria.cmyx.utils.xavier.XavierJsonUtils
import com.torsaria.cmyx.utils.xavier.XavierSoftKeyboardUtils
import com.torsaria.cmyx.widght.popup.AddressChoosePopup
import com.torsaria.cmyx.widght.popup.BargainTakeAddressPopup
import com.torsaria.cmyx.widght.popup.CongratulationPopup
import com.torsaria.cmyx.widght.popup.FillAddressFreePopup
import com.torsaria.cmyx.widght.sku.SkuPopup
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

/**
 * Bundle key that newInstance writes the mode under and onCreate reads it back from.
 */
private const val PARAM = "param"

/**
 * @ClassName BfctEventsFragment
 */
class BfctEventsFragment : Fragment() {

    /**
     * List mode. It picks the row layout, the header or footer, and what convert draws. It also
     * decides whether taps open the detail screen or call the help-chop request.
     */
    private var param = 1
    /**
     * Holds every request subscription of the page. showMessage and showError clear it, and so
     * does onDestroy through showError.
     */
    private val disposable = CompositeDisposable()
    private var load: Boolean = false
    /**
     * Built on the first share and reused by every later appShareBargain request.
     */
    private var shareBargainObserver: Observer<BaseData<ShareBargainData>>? = null
    /**
     * Created in the share observer's onNext with the activity current at that moment, then kept.
     */
    private var shareListener: CustomShareListener? = null
    /**
     * Request fields built up across several steps and sent whole to kjinfo and selfcut.
     * onViewCreated seeds the defaults, a child click sets gid, settlement sets
     * sku/gid/num/goodsnum, and the address popup sets address_id. The virtual-info popup adds one
     * key per title_alias. A child click clears it and seeds the defaults again, so each item
     * starts from them.
     */
    private val map = mutableMapOf<String, Any>()
    /** The latest settlement that opened the address popup. Its confirm handler reads it. */
    private var lastSettlementData: AppSettlementData? = null
    private var bargainAddressPopup: BargainTakeAddressPopup? = null
    /**
     * Built on the first tap of the take-address layout and reused afterwards, so its fields and
     * listeners persist between openings.
     */
    var fillAddressFreePopup: FillAddressFreePopup? = null
    /**
     * The last share text. CustomShareListener copies it to the clipboard when a plain-text share
     * fails.
     */
    private var text = ""
    /**
     * Share target set by the congratulation popup buttons: 1 sends to QQ, and any other value,
     * including the initial -1, sends to WEIXIN.
     */
    private var sType = -1
    /** The rows' countdowns, stopped when the list is loaded again or the page goes. */
    private val timers = mutableListOf<CountDownTimer>()
    /**
     * Reads the mode from the arguments. A fragment created without them keeps mode 1.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getInt(PARAM, 1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bfct_events, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        load = true
        map["account"] = ""
        map["goodsnum"] = 1
        map["sku"] = ""
        map["remark"] = ""
    }

    /**
     * Reloads the list on every resume. A page the user returns to shows fresh data, and the
     * countdowns restart from the server's cTime.
     */
    override fun onResume() {
        super.onResume()
        if (load) {
            load = false
        }
        httpAppActiveGoodsList()
    }

    /**
     * Shows one input per needle entry and, on confirm, copies each answer into map under that
     * entry's title_alias. The request starts only after every input is checked. The first
     * required field left empty shows a toast and stops the loop, so no kjinfo call is made. The
     * answers already written stay in map until the next child click resets it.
     */
    fun newVirtualCommodityInfoPopup(data: List<V3virtualSettlementResult.NeedleBean>) {
        val virtualCommodityInfoPopup = VirtualCommodityInfoPopup(activity!!, data)
        virtualCommodityInfoPopup.showPopupWindow()
        virtualCommodityInfoPopup.bargainNow.setOnClickListener {
            // inputReceivers[i] is paired with data[i] by index, so the popup must build its
            // inputs in the same order as the needle list.
            for (i in 0 until virtualCommodityInfoPopup.inputReceivers.size) {
                val inputReceiver =
                    virtualCommodityInfoPopup.inputReceivers[i] as VirtualServerPlatformActivityActivity.InputReceiver
                val virtualInfoAssist = data[i]
                val required = virtualInfoAssist.need
                val inputContent = inputReceiver.text
                // need == 1 marks a required field. Any other value lets an empty input through as
                // an empty string.
                if (required == 1 && isEmpty(inputContent)) {
                    ToastUtils.showShort("请输入" + virtualInfoAssist.title)
                    return@setOnClickListener
                }
                val inputText =
                    if (inputReceiver.text == null || inputReceiver.text.isEmpty()) "" else inputReceiver.text
                map[virtualInfoAssist.title_alias] = inputText
                Log.i("xavier", "newVirtualCommodityInfoPopup: " + inputText)
            }
            //插入参数
            httpKjinfoandSelfcut()
        }
    }

    /**
     * Loads the goods for the current mode and rebuilds the list from scratch. Only a code-200
     * reply with a non-null result replaces the adapter. A reply with any other code shows its
     * message. A null result leaves the current list and its timers as they are.
     */
    fun httpAppActiveGoodsList() {
        HttpUtils.appActiveGoodsList(param)
            .subscribe(object : Observer<BaseData<List<ActiveGoods>>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d!!)
                }

                override fun onNext(t: BaseData<List<ActiveGoods>>) {
                    if (t.code == 200) {
                        val data = t.result
                        if (data != null) {
                            val layoutId =
                                if (param == 1) R.layout.bargain_commodity_item else R.layout.bfcteing_item
                            // The countdowns of the list shown before stop with it.
                            timers.forEach { it.cancel() }
                            timers.clear()
                            // A new adapter is built on each load, so the row and child listeners
                            // below are wired again every time. They capture this load's data.
                            val adapter = BfctEventsListAdapter(layoutId, data.toMutableList())
                            requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter =
                                adapter
                            // Mode 1 gets a transparent blank header. Every other mode gets a
                            // blank footer instead.
                            if (param == 1) {
                                adapter.addHeaderView(getHeaderView())
                            } else {
                                adapter.addFooterView(
                                    View.inflate(
                                        context,
                                        R.layout.view_footerview_blank,
                                        null
                                    )
                                )
                            }
                            // A whole-row tap only opens the detail screen in mode 2. In other
                            // modes only the child buttons react.
                            adapter.setOnItemClickListener { _, _, position ->
                                if (param == 2) {
                                    startActivity(
                                        Intent(
                                            context,
                                            BargainFreeChargeTakeActivity::class.java
                                        ).apply {
                                            putExtra(
                                                "gid",
                                                adapter.data[position].activeGoodsId
                                            )
                                            putExtra("param", param)
                                            putExtra("bargaining", true)
                                        })
                                }
                            }
                            // Both child buttons share this handler. The handler resets map before
                            // branching, so even a continue-to-bargain tap drops the fields left
                            // from an earlier item.
                            adapter.setOnItemChildClickListener { _, view, position ->
                                val bean = data[position]
                                val good_id = bean.goodsId
                                val goods_id = bean.activeGoodsId
                                val actyType = bean.type
                                val cutPrice = bean.cutPrice
                                // The settlement request uses its own map. Its gid is the goods
                                // id, while map's gid is the active goods id. Example: goodsId 12
                                // and activeGoodsId 34 give settlementMap gid 12 and map gid 34,
                                // until settlement overwrites map's gid with goodsInfo.activeId.
                                val settlementMap = mutableMapOf<String, Any>(
                                    "gid" to good_id,
                                    "sku" to "",
                                    "goods_id" to goods_id
                                )
                                map.clear()
                                map["account"] = ""
                                map["goodsnum"] = 1
                                map["sku"] = ""
                                map["remark"] = ""
                                map["gid"] = goods_id
                                when (view.id) {
                                    // Asks for the item's specifications first. The reply code
                                    // decides whether the user picks a SKU before settlement.
                                    R.id.bargainNow -> {
                                        HttpUtils.appSelectSpecifications(good_id)
                                            .subscribe(object :
                                                Observer<BaseData<DetailsResult.RowsBean.AttrBean>> {
                                                override fun onSubscribe(d: Disposable) {
                                                    disposable.add(d!!)
                                                }

                                                override fun onNext(t: BaseData<DetailsResult.RowsBean.AttrBean>) {
                                                    // 200 opens the SKU picker. 234 skips it and settles
                                                    // with the empty sku. Any other code only shows the
                                                    // message.
                                                    when (t.code) {
                                                        200 -> {
                                                            val attrBean = t.result
                                                            var skuPopup: SkuPopup? = null
                                                            // skuPopup is declared first so the confirm callback
                                                            // can reach the popup's note field through the
                                                            // variable.
                                                            skuPopup = SkuPopup(
                                                                context,
                                                                attrBean,
                                                                Int.MAX_VALUE,
                                                                Int.MAX_VALUE,
                                                                1,
                                                                attrBean.is_astrict,
                                                                attrBean.purchase_type,
                                                                attrBean.is_astrict_num,
                                                                null,
                                                                null,
                                                                object :
                                                                    TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> {
                                                                    override fun onDetarmine(
                                                                        position: Int,
                                                                        skuDataBean: DetailsResult.RowsBean.AttrBean.SkuDataBean?
                                                                    ) {
                                                                        // A null selection does nothing: no settlement
                                                                        // request is made and the popup stays as the SKU
                                                                        // popup left it.
                                                                        if (skuDataBean != null) {
                                                                            settlementMap["sku"] =
                                                                                skuDataBean.sku
                                                                            // Type 1 settles at once. Other types first copy a
                                                                            // typed order note into map. The note goes to kjinfo
                                                                            // and selfcut, not into settlementMap.
                                                                            if (actyType == 1) {
                                                                                appSettlement(settlementMap)
                                                                            } else {
                                                                                skuPopup?.apply {
                                                                                    // Only a non-empty note replaces remark, which
                                                                                    // otherwise keeps its empty default.
                                                                                    if (inputOrderNotes.text != null && inputOrderNotes.text.isNotEmpty()) {
                                                                                        map["remark"] =
                                                                                            inputOrderNotes.text
                                                                                    }
                                                                                }
                                                                                appSettlement(settlementMap)
                                                                            }
                                                                        }
                                                                    }
                                                                },
                                                                1,
                                                                true,
                                                                bean.activeGoodsName,
                                                                actyType
                                                            )
                                                            skuPopup?.showPopupWindow()
                                                        }
                                                        // The server skips SKU choice here, so settlementMap
                                                        // keeps the empty sku set above.
                                                        234 -> {
                                                            appSettlement(settlementMap)
                                                        }
                                                        else -> {
                                                            showMessage(t.msg)
                                                        }
                                                    }
                                                }

                                                // A failed specification request shows the error
                                                // text. Like every showMessage call, it also clears
                                                // all subscriptions.
                                                override fun onError(e: Throwable) {
                                                    e?.printStackTrace()
                                                    showMessage(e?.message)
                                                }

                                                override fun onComplete() {

                                                }

                                            })
                                    }
                                    // In mode 2 the tap asks the server to cut once more and
                                    // reports the result in a congratulation popup. Other modes
                                    // open the detail screen instead.
                                    R.id.continueToBargain -> {
                                        if (param == 2) {
                                            HttpUtils.app_Help_chop(adapter.data[position].bargainId)
                                                .subscribe(object :
                                                    Observer<BaseData<AppHelpChopData>> {
                                                    override fun onSubscribe(d: Disposable) {
                                                        disposable.add(d!!)
                                                    }

                                                    override fun onNext(t: BaseData<AppHelpChopData>) {
                                                        if (t.code == 200) {
                                                            val appHelpChopData = t.result
                                                            if (appHelpChopData != null) {
                                                                CongratulationPopup(context).apply {
                                                                    showPopupWindow()
                                                                    // When selfId equals uid the cut is credited to the
                                                                    // mall. Otherwise the popup names the friend by
                                                                    // nickname.
                                                                    if (appHelpChopData.selfId == appHelpChopData.uid) {
                                                                        cmKnife.text = "好物商城帮您砍了一刀呦"
                                                                    } else {
                                                                        cmKnife.text =
                                                                            "您的好友" + appHelpChopData.nickname
                                                                    }
                                                                    setDifferenceKnifeText(
                                                                        appHelpChopData.kjPrice.toDouble(),
                                                                        appHelpChopData.nowPrice.toDouble()
                                                                    )
                                                                    // Share of the price already cut. Example: cutPrice
                                                                    // 30 and nowPrice 70 give 30 / (30 + 70) * 100 = 30.
                                                                    progressBar.progress =
                                                                        ((cutPrice / (cutPrice + appHelpChopData.nowPrice.toDouble())) * 100).toInt()
                                                                    progressBar.progressDrawable =
                                                                        ResourceUtils.getDrawable(R.drawable.seek_horizontal)
                                                                    // sType is set before the request because the shared
                                                                    // observer reads it only when the share reply
                                                                    // arrives.
                                                                    qqFriend.setOnClickListener {
                                                                        sType = 1
                                                                        shareBargain(
                                                                            appHelpChopData
                                                                        )
                                                                    }
                                                                    weChatFriend.setOnClickListener {
                                                                        sType = 2
                                                                        shareBargain(
                                                                            appHelpChopData
                                                                        )
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            showMessage(t.msg)
                                                        }
                                                    }

                                                    override fun onError(e: Throwable) {
                                                        e?.printStackTrace()
                                                        showError(e?.message)
                                                    }

                                                    override fun onComplete() {

                                                    }

                                                })

                                        } else {
                                            // Outside mode 2 the button only opens the detail
                                            // screen. The extras are the same as for a row tap.
                                            startActivity(
                                                Intent(
                                                    context,
                                                    BargainFreeChargeTakeActivity::class.java
                                                )
                                                    .apply {
                                                        putExtra(
                                                            "gid",
                                                            adapter.data[position].activeGoodsId
                                                        )
                                                        putExtra("param", param)
                                                        putExtra("bargaining", true)
                                                    })
                                        }

                                    }
                                }
                            }
                        }
                    } else {
                        // A code other than 200 shows the message and clears all subscriptions,
                        // including any requests still in flight.
                        showError(t.msg)
                    }
                }

                // Parse failures are only printed, with no toast. Other errors show their message.
                override fun onError(e: Throwable) {
                    e?.printStackTrace()
                    if (e is JsonSyntaxException) {
                        return
                    }
                    showError(e?.message)
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Fetches share data for the goods and sends a text share to the platform chosen by sType. The
     * observer is created once and reused for every later share.
     */
    fun shareBargain(appHelpChopData: AppHelpChopData) {
        if (shareBargainObserver == null) {
            shareBargainObserver = object : Observer<BaseData<ShareBargainData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d!!)
                }

                override fun onNext(t: BaseData<ShareBargainData>) {
                    if (t.code == 200) {
                        t.result?.apply {
                            // The text embeds the goods name and the invitation value from the
                            // reply. It is kept in the text field for the failure fallback.
                            text =
                                "我正在参加好物商城APP的砍价免费拿活动，免费送【$name】\n快来帮我砍一刀吧！\nhttps://h5.shop.example/?copy=${invitation}#/jumpindex"
                            // The listener is created once, so it keeps a weak reference to the
                            // activity current at the first share.
                            if (shareListener == null) shareListener = CustomShareListener(activity)
                            Log.i("shareBargainObserver", "onNext: $sType")
                            if (sType == 1) {
                                ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withText(text)
                                    .setCallback(shareListener).share()
                            } else {
                                ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withText(text)
                                    .setCallback(shareListener).share()
                            }
                        }
                    } else {
                        showError(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    e?.printStackTrace()
                    showError(e?.message)
                }

                override fun onComplete() {

                }

            }
        }
        // The reused observer is subscribed for each call. Each subscription is added to
        // disposable in onSubscribe.
        HttpUtils.appShareBargain(appHelpChopData.goodsId).subscribe(shareBargainObserver!!)
    }

    /**
     * Logs share outcomes and handles one failure case. The activity is held weakly, so the
     * listener does not keep it from being collected.
     */
    private inner class CustomShareListener internal constructor(activity: Activity?) :
        UMShareListener {
        private val mActivity: WeakReference<Activity> = WeakReference(activity)
        override fun onStart(platform: SHARE_MEDIA?) {}
        override fun onResult(platform: SHARE_MEDIA) {
            // A WEIXIN_FAVORITE result is logged as a favourite. Other results are logged as
            // shares only when the platform is outside the listed exclusions.
            if (platform.name == "WEIXIN_FAVORITE") {
                Log.i("CustomShareListener", "onResult: $platform 收藏成功啦")
            } else {
                // The success log is skipped for the listed platforms. They are the same ones
                // onError ignores.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Log.i("CustomShareListener", "onResult: $platform 分享成功啦")
                }
            }
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Log.i("CustomShareListener", "onResult:  $platform 分享失败啦")
                // When the SDK reports that plain-text sharing is not supported, the text is
                // copied to the clipboard and handed to PlatformUtil.shareQQ. mActivity.get() is
                // null once the activity has been collected.
                if ("该平台不支持纯文本分享" == t.message) {
                    ClipboardUtils.copyText(text)
                    PlatformUtil.shareQQ(mActivity.get(), text)
                }
            }
        }

        /**
         * A cancel is only logged. The popup and the fields are left unchanged.
         */
        override fun onCancel(platform: SHARE_MEDIA) {
            Log.i("CustomShareListener", "onResult: $platform 分享取消了")
        }

    }


    /**
     * Sends the whole map to kjinfo. Only a code-200 reply moves on to selfcut, so the cut depends
     * on kjinfo accepting the same fields first.
     */
    fun httpKjinfoandSelfcut() {
        val gid = map["gid"] ?: 0
        HttpUtils.kjinfo(map)
            .subscribe(object : Observer<BaseData<KjinfoData>> {
                override fun onSubscribe(d: Disposable) {
                    disposable.add(d)
                }

                override fun onNext(kjinfoData: BaseData<KjinfoData>) {
                    if (kjinfoData.code == 200) {
                        selfcut()
                    } else {
                        showMessage(kjinfoData.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    showMessage(e.message)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Clears every subscription in disposable first, including unrelated in-flight requests. It
     * then shows msg as a toast unless the message is null or empty.
     */
    fun showMessage(msg: String?) {
        if (disposable.size() > 0) {
            disposable.clear()
        }
        if (StringUtils.isEmpty(msg)) {
            return
        }
        Log.w("EventActivity", "showMessage: " + msg)
        ToastUtils.showShort(msg)
    }


    /**
     * Settles the chosen goods and, from the reply, decides the next step. On 200 and 234 it
     * copies goodsInfo into map. Code 200 goes on to the address popup. Code 234 goes to the
     * needle inputs, or straight to kjinfo when there are none.
     */
    fun appSettlement(fieldMap: Map<String, Any>) {
        HttpUtils.appSettlement(fieldMap)
            .subscribe(object : Observer<BaseData<AppSettlementData>> {
                override fun onSubscribe(d: Disposable) {
                    d?.let { disposable.add(it) }
                }

                override fun onNext(t: BaseData<AppSettlementData>) {
                    when (t.code) {
                        200, 234 -> {
                            val appSettlementData = t.result
                            if (appSettlementData != null) {
                                //插入参数
                                val goodsInfo = appSettlementData.goodsInfo
                                // Example: a goodsInfo with sku "s1", activeId 34 and num 2 sets
                                // map sku "s1", gid 34, num 2 and goodsnum 2. kjinfo and selfcut
                                // send these values.
                                map["sku"] = goodsInfo.sku
                                map["gid"] = goodsInfo.activeId
                                map["num"] = goodsInfo.num
                                map["goodsnum"] = goodsInfo.num
                                if (t.code == 200) {
                                    // Saved before the popup is shown so the popup's confirm
                                    // handler reads this settlement's needle list, even when the
                                    // popup was built by an earlier settlement.
                                    lastSettlementData = appSettlementData
                                    // A missing address list becomes an empty list, so the popup
                                    // opens with no entries and its confirm leads to the
                                    // add-address form.
                                    val getAddress = (appSettlementData.getAddress
                                        ?: ArrayList<IndexResult.ResultBean>()).toMutableList()
                                    val noSendAreaText = appSettlementData.noSendArea ?: ""
                                    // A reused popup only gets the new goods and no-send-area
                                    // text. The getAddress list of this reply is used only when
                                    // the popup is first created.
                                    if (bargainAddressPopup != null) {
                                        bargainAddressPopup?.apply {
                                            activeGoods = goodsInfo
                                            setCommView()
                                            noSendArea = noSendAreaText
                                            noSendAreaTv.text = noSendAreaText
                                        }
                                    } else {
                                        newBargainAddressPopup(
                                            getAddress,
                                            goodsInfo,
                                            noSendAreaText,
                                            appSettlementData
                                        )
                                    }
                                    bargainAddressPopup?.showPopupWindow()
                                } else {
                                    // An empty or missing needle list means no extra input is
                                    // needed. Otherwise the inputs are collected before kjinfo.
                                    val needle = appSettlementData.needle
                                    if (needle == null || needle.isEmpty()) {
                                        httpKjinfoandSelfcut()
                                    } else {
                                        newVirtualCommodityInfoPopup(needle)
                                    }
                                }
                            }
                        }
                        else -> {
                            showMessage(t.msg)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    e?.printStackTrace()
                    showMessage(e?.message)
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Creates the address popup and wires selection, address entry and confirmation. The confirm
     * handler reads the latest settlement's needle list, including when the popup is reused later.
     */
    private fun newBargainAddressPopup(
        addressList: MutableList<IndexResult.ResultBean>,
        activeGoodsBean: GoodsInfo,
        noSendAreaText: String,
        appSettlementData: AppSettlementData?
    ) {
        // Only the first code-200 settlement runs this. Later ones reuse the popup and its
        // listeners.
        bargainAddressPopup =
            BargainTakeAddressPopup(context, addressList, activeGoodsBean, noSendAreaText)
        bargainAddressPopup?.apply {
            // Makes the tapped address the only default and moves it to the top. Example: a tap on
            // position 2 swaps entries 0 and 2, so the chosen address shows first.
            takeAddressAdapter.setOnItemClickListener { _, _, position ->
                for (i in 0 until addressIndexList.size) {
                    val bean = addressIndexList[i]
                    if (i == position) {
                        bean.is_default = 1
                    } else {
                        bean.is_default = 0
                    }
                }
                val temp: IndexResult.ResultBean = addressIndexList[position]
                addressIndexList[position] = addressIndexList[0]
                addressIndexList[0] = temp
                takeRecyclerView.smoothScrollToPosition(0)
                foldList()
            }
            // Tapping the selected-address area expands the list so another address can be picked.
            chooseAddressLayout.setOnClickListener {
                spreadList()
            }
            // Opens the add-address form. Its listeners are set again on each opening, so each tap
            // replaces the earlier ones.
            takeAddressLayout.setOnClickListener {
                if (fillAddressFreePopup == null) {
                    fillAddressFreePopup = FillAddressFreePopup(context)
                }
                fillAddressFreePopup?.apply {
                    showPopupWindow()
                    area.setOnClickListener {
                        XavierSoftKeyboardUtils.hideKeyboardFrom(context, it)
                        // The region list is read from city_code.json in the assets. Text that
                        // fails validation shows an error message instead of a picker.
                        val addressListJson = ResourceUtils.readAssets2String("city_code.json")
                        if (XavierJsonUtils.validate(addressListJson)) {
                            val addressList: ArrayList<AddressChooseEntity> =
                                GsonUtils.fromJson(
                                    addressListJson,
                                    object :
                                        TypeToken<ArrayList<AddressChooseEntity>>() {}.type
                                )
                            AddressChoosePopup(
                                context,
                                addressList,
                                object : AddressChoosePopup.OnAddressChooseCallBack {
                                    override fun onChoose(
                                        province: String,
                                        city: String,
                                        county: String
                                    ) {
                                        Log.i(
                                            "AddressChoosePopup",
                                            "onChoose: province = $province city = $city county = $county"
                                        )
                                        // Province, city and county are joined with single spaces.
                                        // The save handler relies on that format when it splits
                                        // the text.
                                        area.text = "$province $city $county"
                                    }
                                })
                                .showPopupWindow()
                        } else {
                            showMessage("数据错误")
                        }
                    }
                    save.setOnClickListener {
                        val consigneeText = consignee.text.toString()
                        // The name must have at least two characters.
                        if (StringUtils.isEmpty(consigneeText) || consigneeText.length < 2) {
                            ToastUtils.showShort("请填写您的真实姓名")
                            return@setOnClickListener
                        }
                        val phoneText = phone.text.toString()
                        // The phone number must match RegexUtils.isMobileExact.
                        if (StringUtils.isEmpty(phoneText) || !RegexUtils.isMobileExact(phoneText)) {
                            ToastUtils.showShort("请填写正确的手机号")
                            return@setOnClickListener
                        }
                        val areaText = area.text.toString()
                        if (StringUtils.isEmpty(areaText)) {
                            ToastUtils.showShort("请选择所在地区")
                            return@setOnClickListener
                        }
                        val address = detailedAddress.text.toString()
                        if (StringUtils.isEmpty(address)) {
                            ToastUtils.showShort("请填写详细地址")
                            return@setOnClickListener
                        }
                        // Example: "P C D" splits into province "P", city "C" and county "D". The
                        // save handler only gets here with a non-empty area.
                        val split = areaText.split(" ")
                        // The button stays disabled while the request runs. doFinally enables it
                        // again after success, error or disposal, which blocks double submits.
                        it.isEnabled = false
                        HttpUtils.addressAdd(
                            mutableMapOf<String, Any>(
                                "name" to consigneeText,
                                "mobile" to phoneText,
                                "province" to split[0],
                                "city" to split[1],
                                "county" to split[2],
                                "address" to address
                            )
                        )
                            .doFinally { it.isEnabled = true }
                            .subscribe(object : Observer<BaseData<Int>> {
                                override fun onSubscribe(d: Disposable) {
                                    disposable.add(d!!)
                                }

                                override fun onNext(t: BaseData<Int>) {
                                    // On success the form is cleared and closed, and the new
                                    // address goes to the top of the list as the only default. The
                                    // confirm button then picks it without another tap.
                                    if (t.code == 200) {
                                        ToastUtils.showShort("添加成功")
                                        consignee.setText("")
                                        phone.setText("")
                                        area.setText("")
                                        detailedAddress.setText("")
                                        dismiss()
                                        XavierSoftKeyboardUtils.hideKeyboardFrom(context, it)
                                        val addressResultBean = IndexResult.ResultBean()
                                        // The reply's result is the new address id. Confirm sends
                                        // it as address_id.
                                        addressResultBean.id = t.result.toInt()
                                        addressResultBean.name = consigneeText
                                        addressResultBean.mobile = phoneText
                                        addressResultBean.province = split[0]
                                        addressResultBean.city = split[1]
                                        addressResultBean.county = split[2]
                                        addressResultBean.address = address
                                        addressIndexList.add(0, addressResultBean)
                                        for (i in addressIndexList.indices) {
                                            val bean = addressIndexList[i]
                                            if (i == 0) {
                                                bean.is_default = 1
                                            } else {
                                                bean.is_default = 0
                                            }
                                        }
                                        takeRecyclerView.smoothScrollToPosition(0)
                                        foldList()
                                    } else {
                                        showMessage(t.msg)
                                    }
                                }

                                override fun onError(e: Throwable) {
                                    e?.printStackTrace()
                                    showMessage(e?.message)
                                }

                                override fun onComplete() {

                                }

                            })
                    }
                }
            }
            // An empty listener makes commLayout clickable, so taps on it are consumed there.
            commLayout.setOnClickListener { }
            // Confirms the address and continues the bargain. With no address it opens the add
            // form and stops, without making a request.
            bargainNow.setOnClickListener {
                Log.i("bargainNow", "newBargainAddressPopup: " + this.activeGoods.toString())
                if (addressIndexList.isEmpty()) {
                    ToastUtils.showShort("请先添加收货地址")
                    takeAddressLayout.performClick()
                    return@setOnClickListener
                }
                var address_id = 0

                // The last entry with is_default 1 wins. If no entry is marked, address_id stays 0
                // and is sent as is.
                for (bean in addressIndexList) {
                    if (bean.is_default == 1) {
                        address_id = bean.id
                    }
                }
                map["address_id"] = address_id
                // needle comes from the latest settlement that opened the popup.
                val needle = this@BfctEventsFragment.lastSettlementData?.needle
                if (needle == null || needle.isEmpty()) {
                    httpKjinfoandSelfcut()
                } else {
                    newVirtualCommodityInfoPopup(needle)
                }
                // The popup closes right after the next step starts, whether that step is the
                // kjinfo request or the needle popup.
                dismiss()
            }
        }
    }

    /**
     * Stops every row countdown so none can fire after the page is gone. showError("") then
     * disposes all subscriptions; the empty message is not shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        timers.forEach { it.cancel() }
        showError("")
    }


    /**
     * Inner class, so rows read the fragment's param, timers and disposable directly.
     */
    inner class BfctEventsListAdapter(layoutResId: Int, data: MutableList<ActiveGoods>) :
        BaseQuickAdapter<ActiveGoods, BaseViewHolder>(layoutResId, data) {

        init {
            // Only these two ids reach the fragment's child-click listener.
            addChildClickViewIds(R.id.bargainNow, R.id.continueToBargain)
        }

        /**
         * Binds a row according to the mode. Modes other than 1 share one layout: mode 2 shows the
         * progress bar and a countdown, and any other mode shows the success state.
         */
        override fun convert(helper: BaseViewHolder, item: ActiveGoods) {
            if (param == 1) {
                GlideImageLoding.create()
                    .defaultImage(context, item.activeImage, helper.getView(R.id.activeImage))
                helper.setText(R.id.name, item.activeGoodsName)
                SpanUtils.with(helper.getView<TextView>(R.id.bargainNum))
                    .append("已有")
                    .append(item.bargainNum.toString())
                    .setForegroundColor(ColorUtils.string2Int("#FF0030"))
                    .append("人砍价成功")
                    .create()
            } else {
                GlideImageLoding.create()
                    .defaultImage(context, item.goodsImg, helper.getView(R.id.activeImage))
                val promptTextView = helper.getView<TextView>(R.id.prompt)
                if (param == 2) {
                    //砍价中
                    promptText(promptTextView, item)
                    helper.setGone(R.id.successProgressBar, true)
                        .setVisible(R.id.bargainingProgressBar, true)
                        .setVisible(R.id.timeLeft, true)
                    val progressBar = helper.getView<ProgressBar>(R.id.bargainingProgressBar)
                    // Same share of the price cut as the congratulation popup. Example: cutPrice
                    // 20 and nowPrice "80" give 20.
                    progressBar.progress =
                        ((item.cutPrice / (item.cutPrice + item.nowPrice.toDouble())) * 100).toInt()
                    progressBar.progressDrawable =
                        ResourceUtils.getDrawable(R.drawable.seek_horizontal)
                    // Starts the countdown for this row. Recycled TextViews cancel their earlier
                    // timer inside.
                    setTimeLeftText(helper.getView<TextView>(R.id.timeLeft), item)
                    helper
                        .setBackgroundResource(
                            R.id.continueToBargain,
                            R.mipmap.bfct_purple_botton
                        )
                        .setTextColor(R.id.continueToBargain, ColorUtils.getColor(R.color.white))
                        .setText(R.id.continueToBargain, "继续砍价")

                } else {
                    //砍价成功
                    promptTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    promptTextView.text = "恭喜您，砍价成功啦！"
                    helper.setVisible(R.id.successProgressBar, true)
                        .setGone(R.id.bargainingProgressBar, true)
                        .setGone(R.id.timeLeft, true)
                    helper
                        .setBackgroundResource(
                            R.id.continueToBargain,
                            R.mipmap.bfct_yellow_botton
                        )
                        .setTextColor(R.id.continueToBargain, ColorUtils.string2Int("#7C2A00"))
                        .setText(R.id.continueToBargain, "砍价成功")

                }
            }
        }

        /**
         * cTime is in seconds and the display ticks every second. Example: cTime 90 counts down
         * from 90000 ms. Each bind stops the row's earlier timer and starts a new one. When it
         * finishes, the bargain status is updated on the server and the whole list reloads while
         * the view exists. With cTime 0 or less, Android's
         * CountDownTimer calls onFinish as soon as it starts.
         */
        private fun setTimeLeftText(timeLeft: TextView, item: ActiveGoods) {
            val cTime = item.cTime
            (timeLeft.tag as? CountDownTimer)?.cancel()
            // The timer is started and stored in timers in one step, so the fragment can cancel it
            // on reload or destroy.
            timers.add(object : CountDownTimer(cTime * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    SpanUtils.with(timeLeft)
                        .append((DateUtils.remainingTimeCountdown(millisUntilFinished)))
                        .append("后砍价过期")
                        .setForegroundColor(ColorUtils.string2Int("#333333"))
                        .create()
                }

                override fun onFinish() {
                    // The cancel call stops the timer before the status request goes out.
                    cancel()
                    HttpUtils.setkjstatus(item.bargainId).subscribe(object : Observer<BaseData<Any>> {
                        override fun onSubscribe(d: Disposable) {
                            disposable.add(d!!)
                        }

                        override fun onNext(t: BaseData<Any>) {
                            if (t.code == 200) {
                                // Reloads only while the view exists, because
                                // httpAppActiveGoodsList calls requireView, which throws without
                                // one.
                                if (this@BfctEventsFragment.view != null) httpAppActiveGoodsList()
                            } else {
                                showMessage(t.msg)
                            }
                        }

                        override fun onError(e: Throwable) {
                            e?.printStackTrace()
                            showError(e?.message)
                        }

                        override fun onComplete() {

                        }

                    })

                }

            }.start())
            // The tag ties the timer to this TextView, so the next bind of the same view can
            // cancel it.
            timeLeft.tag = timers.last()
        }

        /**
         * Writes "cut X, only Y left" into the prompt. The two amounts are shown in the highlight
         * colour.
         */
        private fun promptText(textView: TextView, item: ActiveGoods) {
            SpanUtils.with(textView)
                .append("您已砍了")
                .append(item.cutPrice.toString())
                .setForegroundColor(ColorUtils.string2Int("#FF0030"))
                .append("元，仅差")
                .append(item.nowPrice)
                .setForegroundColor(ColorUtils.string2Int("#FF0030"))
                .append("元免费拿")
                .create()
        }
    }


    /**
     * A transparent blank view used as the mode-1 header, only to add top space.
     */
    fun getHeaderView(): View {
        val inflate = View.inflate(context, R.layout.view_top_blank_dp, null)
        inflate.background = ColorDrawable(ColorUtils.getColor(R.color.transparent))
        return inflate
    }

    /**
     * Behaves like showMessage: it clears every subscription, then toasts a non-empty msg. Only
     * the log tag differs.
     */
    fun showError(msg: String?) {
        if (disposable.size() > 0) {
            disposable.clear()
        }
        if (StringUtils.isEmpty(msg)) {
            return
        }
        Log.w("BfctEventsFragment", "showMessage: " + msg)
        ToastUtils.showShort(msg)
    }

    /**
     * Performs the actual cut with the fields gathered in map. gid is read before the request, and
     * on success it opens the detail screen with that gid and the "bargain" flag.
     */
    private fun selfcut() {
        val gid = map["gid"] ?: 0
        HttpUtils.selfcut(map).subscribe(object : Observer<BaseData<SelfcutData>> {
            override fun onSubscribe(d: Disposable) {
                disposable.add(d!!)
            }

            override fun onNext(t: BaseData<SelfcutData>) {
                if (t.code == 200) {
                    startActivity(
                        Intent(context, BargainFreeChargeTakeActivity::class.java).apply {
                            putExtra("gid", gid as Int)
                            putExtra("bargain", true)
                        })
                } else {
                    showMessage(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                e?.printStackTrace()
                showMessage(e?.message)
            }

            override fun onComplete() {

            }

        })
    }

    /**
     * Creates the fragment with its mode in the arguments. onCreate reads it back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param: Int) = BfctEventsFragment().apply {
            arguments = Bundle().apply {
                putInt(PARAM, param)
            }
        }
    }

}
