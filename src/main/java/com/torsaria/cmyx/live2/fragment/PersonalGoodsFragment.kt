/*
 * Shows a paged list of goods in a pull-to-refresh list, fetching pages over HTTP with RxJava and
 * appending them to a list that the adapter displays directly. A refresh resets the paging state
 * and requests page 1, and load-more requests the next page. Every response or error ends in
 * finishAnimation, which stops the running animation, sets the no-more-data footer and switches
 * the empty view. The character argument picks the mode: 3 uses personalGoodList with total-based
 * paging and shows commission, and any other value uses demandGoods and pages until an empty
 * result. An external callback receives item clicks and clicks on the status icon.
 */
package com.torsaria.cmyx.live2.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.LiveGoodsResult
import com.torsaria.cmyx.result.RowsBean
import com.torsaria.cmyx.utils.ButtonUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.popup.MerchandiseControlPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver

/**
 * Bundle keys written by newInstance and read back in onCreate; a missing key falls back to 0
 * there.
 */
private const val ARG_PARAM = "param"
private const val ARG_CHARACTER = "character"

/**
 * A simple [Fragment] subclass.
 * Use the [PersonalGoodsFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class PersonalGoodsFragment : Fragment() {

    /**
     * Sent as "status" on every request; it also decides whether onResume auto-refreshes and which
     * click type getClickType returns.
     */
    private var param = 0
    private var character = 0
    var flag = 0
    internal var callback: MerchandiseControlPopup.OnControlItemClickCallBack? = null
    /**
     * refresh and loadMore record which animation is running, so finishAnimation ends only that
     * one and then clears its flag.
     */
    private var refresh = false
    private var loadMore = false
    /**
     * Page numbers start at 1. initData resets the page, load-more increments it, and a failed
     * personal request steps it back while it is above 1.
     */
    private var page = 1
    /**
     * Reused for every request: limit is set once in init, and page and status are overwritten on
     * each http() call.
     */
    private val map: MutableMap<String, Any> = mutableMapOf()
    /**
     * This is the same instance handed to the adapter, so adding to or clearing this list and then
     * notifying changes what is on screen.
     */
    internal val list: MutableList<RowsBean> = mutableListOf()
    /**
     * Starts at -1 until a personal response arrives, and is read only when character is 3.
     */
    private var total = -1
    /**
     * Holds the success flag of the last finished request; outside character 3, its negation
     * becomes the no-more-data flag.
     */
    private var mayData = true
    private val disposables = CompositeDisposable()
    private val adapter = PersonalGoodsAdapter(list)

    init {
        map["limit"] = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param = it.getInt(ARG_PARAM, 0)
            character = it.getInt(ARG_CHARACTER, 0)
        }
        decor = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_personal_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflate = View.inflate(context, R.layout.layout_blank_pager, null)
        //暂无内容页面
        val viewById: ImageView = inflate.findViewById(R.id.blank_iv)!!
        val viewById1: TextView = inflate.findViewById(R.id.blank_tv)!!
        viewById.setImageResource(R.mipmap.shopping_ikon)
        viewById1.text = "暂无商品"
        adapter.setEmptyView(inflate)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnRefreshListener(object : OnRefreshListener {
                // initData must run before http() so page is 1 and old rows are gone before the
                // new rows are appended.
                override fun onRefresh(it: RefreshLayout) {
                    refresh = true
                    initData()
                    http()
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The flag is set before the branch so that the else path's finishAnimation
                    // still ends the load-more animation. Example for character 3: with total 3
                    // and page 3, no request is made and the footer shows no more data.
                    loadMore = true
                    // For character 3, load-more only requests while page is below total. Other
                    // characters have no total and keep requesting until an empty page arrives.
                    if (character != 3 || page < total) {
                        page++
                        http()
                    } else {
                        finishAnimation(true)
                    }
                }
            })
    }

    override fun onStart() {
        super.onStart()
        Log.i("xxx", "onStart: ")
    }

    override fun onResume() {
        super.onResume()
        flag = 1
        Log.i("xxx", "onResume: ")
        // Only statuses 0 to 2 refresh on every resume, which reloads page 1 from scratch each
        // time.
        if (param in 0..2) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                autoRefresh()
            }
        }
    }

    /**
     * Scrolls to the top, then lets SmartRefreshLayout start a refresh, which fires the onRefresh
     * listener above and so runs initData and http().
     */
    fun autoRefresh() {
        flag = 1
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.scrollToPosition(0)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.autoRefresh()
    }

    override fun onPause() {
        super.onPause()
        Log.i("xxx", "onPause: ")
    }

    override fun onStop() {
        super.onStop()
        Log.i("xxx", "onStop: ")
    }

    override fun onDestroyView() {
        // Clearing disposes pending requests so their observers cannot call requireView after the
        // view is gone; clear, unlike dispose, keeps the container usable for a recreated view.
        disposables.clear()
        super.onDestroyView()
    }

    private fun initData() {
        page = 1
        list.clear()
        adapter.notifyDataSetChanged()
        // Resets the footer's no-more-data state, so load-more works again after a refresh.
        requireView().findViewById<ClassicsFooter>(R.id.footer)!!.setNoMoreData(false)
    }

    private fun finishAnimation(success: Boolean) {
        // SmartRefreshLayout's finishLoadMore takes a delay, a success flag and a no-more-data
        // flag.
        mayData = success
        if (refresh) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh(success)
            refresh = false
        }
        if (loadMore) {
            // Character 3 compares page with total; for example, page 2 with total 5 gives false,
            // so more can load. In the other mode a failed or empty page (success false) sets
            // no-more-data.
            val boolean =
                if (character == 3) page >= total else !mayData
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore(
                300,
                success,
                boolean
            )
            loadMore = false
        }
        emptyPage()
    }

    private fun http() {
        // Observer for the character 3 endpoint: it stores total, and it appends rows only when
        // they are non-empty.
        val obser = object : ResourceObserver<BaseData<LiveGoodsResult>>() {
            override fun onNext(t: BaseData<LiveGoodsResult>) {
                // Only the non-empty-rows path returns early. Null or empty rows, and non-200
                // codes, fall through to finishAnimation(true), so the load-more animation still
                // reports success.
                if (t.code == 200) {
                    t.result?.let {
                        total = it.total
                        it.rows?.let { row ->
                            if (row.isNotEmpty()) {
                                list.addAll(row)
                                finishAnimation(true)
                                return
                            }
                        }
                    }
                } else {
                    // Example: a failed load of page 3 steps back to 2, so the next load-more asks
                    // for page 3 again.
                    if (page > 1) page--
                }
                finishAnimation(true)
            }

            override fun onError(e: Throwable) {
                // Steps the page back like a non-200 reply, but reports failure so the refresh or
                // load-more animation shows an error, then toasts the message.
                if (page > 1) page--
                finishAnimation(false)
                showError(e.message)
            }

            override fun onComplete() {
            }
        }
        map["page"] = page
        map["status"] = param
        if (character == 3) {
            disposables.add(HttpUtils.personalGoodList(map).subscribeWith(obser))
        } else {
            // For this endpoint, a non-200 code, a null result or an empty list all end with
            // success false, which also marks no more data through mayData.
            disposables.add(HttpUtils.demandGoods(map).subscribeWith(object : ResourceObserver<BaseData<List<RowsBean>>>() {
                override fun onNext(t: BaseData<List<RowsBean>>) {
                    if (t.code == 200) {
                        t.result?.let { row ->
                            if (row.isNotEmpty()) {
                                list.addAll(row)
                                finishAnimation(true)
                                return
                            }
                        }
                    }
                    finishAnimation(false)
                }

                override fun onError(e: Throwable) {
                    finishAnimation(false)
                    showError(e.message)
                }

                override fun onComplete() {
                }
            }))
        }
    }

    private fun emptyPage() {
        // An empty list switches on the adapter's empty view and also calls initData, so page
        // returns to 1 and the no-more-data footer is cleared.
        adapter.isUseEmpty = (if (list.isEmpty()) {
            initData()
            true
        } else {
            false
        })
        adapter.notifyDataSetChanged()
    }

    private var decor: DividerItemDecoration? = null

    private fun showError(error: String?) {
        // A null or empty message shows nothing.
        if (StringUtils.isEmpty(error)) {
            return
        }
        Log.w("error", "showError: " + error)
        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called with a new status; in character 3 mode it always reloads from the network.
     */
    fun notifyParamChanged(status: Int) {
        param = status
        if (character == 3) {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                autoRefresh()
            }
        } else {
            // When rows are already loaded, it plays only the refresh animation, reverses the
            // current rows in place, redraws, and finishes the animation after 400 ms without a
            // request.
            list?.let {
                if (it.isNotEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) !!.autoRefreshAnimationOnly()
                    list.reverse()
                    emptyPage()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) !!.finishRefresh(400)
                    return
                }
            }
            if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                autoRefresh()
            }
        }
    }

    /**
     * Declared as an inner class so the binding code can read character, list and callback from
     * the fragment.
     */
    inner class PersonalGoodsAdapter(data: MutableList<RowsBean>) :
        BaseQuickAdapter<RowsBean, BaseViewHolder>(R.layout.personal_goods_item, data) {
        override fun convert(helper: BaseViewHolder, item: RowsBean) {
            GlideImageLoding.create()
                .loadHeadPortrait(context, item.image, helper.getView(R.id.commodity))
            // Status 1 shows the live_goods_close icon; any other value shows live_goods_open.
            val bitmap = ImageUtils.getBitmap( if (item.demandGoodStatus == 1) R.mipmap.live_goods_close else R.mipmap.live_goods_open)
            SpanUtils.with(helper.getView(R.id.personalGoodsName))
                .appendImage(bitmap)
                .setClickSpan(ColorUtils.getColor(R.color.transparent), false, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Rapid repeat clicks are filtered using the name view's id as the key.
                        if (!ButtonUtils.isFastDoubleClick(R.id.personalGoodsName)) {
                            callback?.onClick(
                                this@PersonalGoodsAdapter,
                                v,
                                list,
                                helper.layoutPosition,
                                getClickType()
                            )
                        }
                    }

                })
                .appendSpace(30)
                .append(item.name)
                .create()

            // Character 3 rows show the personal price and the commission line; the other mode
            // shows only the plain price.
            helper.setVisible(R.id.personalPrice, character == 3)
                .setVisible(R.id.estimatedCommission, character == 3)
                .setVisible(R.id.price, character != 3)
            if (character == 3) {
                SpanUtils.with(helper.getView(R.id.estimatedCommission))
                    .append("预估佣金：")
                    .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                    .append("￥" + item.commission)
                    .setForegroundColor(ColorUtils.getColor(R.color.rad_fff42c2e))
                    .create()
                helper.setText(R.id.personalPrice, "￥" + item.price)
            } else {
                helper.setText(R.id.price, "￥" + item.price)
            }
        }

    }

    /**
     * Stores the callback for icon clicks and also forwards whole-item clicks, which use the
     * four-argument onClick without a click type.
     */
    fun setOnClickListener(callback: MerchandiseControlPopup.OnControlItemClickCallBack) {
        this.callback = callback
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, i: Int) {
                callback.onClick(this@PersonalGoodsFragment.adapter, v, list, i)
            }

        })
    }

    internal fun getClickType(): Int {
        // Maps param to the value passed with icon clicks: 0 gives 2, 1 gives 1, 2 gives 3, and
        // any other value gives 2.
        return when (param) {
            0 -> 2
            1 -> 1
            2 -> 3
            else -> 2
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment PersonalGoodsFragment.
         */
        @JvmStatic
        fun newInstance(status: Int, character: Int) =
            PersonalGoodsFragment().apply {
                // Arguments go into a Bundle so onCreate can read them back when the fragment is
                // recreated.
                arguments = Bundle().apply {
                    putInt(ARG_PARAM, status)
                    putInt(ARG_CHARACTER, character)
                }
            }
    }
}
