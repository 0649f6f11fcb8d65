/*
 * Screen that searches commission orders by a typed term and shows the hits in a list. onCreate
 * takes type from the launching intent, seeds a request map with type, state, limit, search and
 * lastId, and attaches an adapter to the list. The search button refuses empty input and calls
 * httpCommissionOrder. That method writes the current text into the map and replaces the list
 * contents with the returned rows. The adapter holds the same list object, so notifyDataSetChanged
 * is enough to redraw it.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.fragment.CommissionFansOrderAdapter
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.widght.IView.EditTextWithDel
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.lantanex.simple.demo.bean.result.CommissionOrderItem
import com.lantanex.simple.demo.bean.result.CommissionOrderResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionSearchActivity : BaseActivity() {

    /**
     * state and lastId are written into the map once and never changed here, so every search asks
     * for the same first page of at most limit (8) rows.
     */
    private var type = 0
    private var state = 0
    private val limit = 8
    private var search = ""
    private var lastId = 0

    /**
     * One map is reused across searches; only the search entry changes between requests.
     */
    private val map = mutableMapOf<String, Any>()
    /**
     * Shared with the adapter by reference; it must be mutated in place, not reassigned, or the
     * list stops updating.
     */
    private val list = ArrayList<CommissionOrderItem>()

    private lateinit var adapter: CommissionFansOrderAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_search)

        type = intent.getIntExtra("type", 0)

        map["type"] = type
        map["state"] = state
        map["limit"] = limit
        map["search"] = search
        map["lastId"] = lastId

        // 状态栏
        val statusBarHeight = BarUtils.getStatusBarHeight()
        // Sizes the spacer view to the status bar height so content sits below the transparent bar
        // set on the next lines.
        findViewById<ImageView>(R.id.statusBarView)!!.layoutParams.height = statusBarHeight
        StatusBarUtil.setTransparentForImageView(this, null)
        BarUtils.setStatusBarLightMode(this, true)
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.searchBtn)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val trim = findViewById<EditTextWithDel>(R.id.editText)!!.text
                // Only empty text is refused; a term of spaces passes and is sent as typed.
                if (trim.isNullOrEmpty()) {
                    toast("请先输入要搜索的内容")
                    return
                }
                httpCommissionOrder()
            }

        })

        findViewById<EditTextWithDel>(R.id.editText)!!.background = MaterialShapeDrawableUtils.getShapeDrawable(4f, R.color.initial_FFF5F6F8)

        adapter = CommissionFansOrderAdapter(list, type)
        findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(XavierItemDecoration(1, 0f, 12f))
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
    }

    private fun httpCommissionOrder() {
        val trim = findViewById<EditTextWithDel>(R.id.editText)!!.text
        // The string template copies the Editable to a String, so later typing does not change
        // what the map holds.
        map["search"] = "$trim"

        val subscribe = HttpUtils.commissionOrder(map)
        subscribe.subscribe(object : Observer<BaseData<CommissionOrderResult>> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseData<CommissionOrderResult>) {
                // The list is cleared before the code check, so a non-200 reply empties the
                // results as well as showing msg; onError leaves the old results in place.
                list.clear()
                if (t.code == 200) {
                    val rows = t.result.rows
                    // Null or empty rows leave the list cleared, which shows an empty result.
                    if (!rows.isNullOrEmpty()) {
                        list.addAll(rows)
                    }
                } else {
                    toast(t.msg)
                }
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                toast(e.message)
            }

        })
    }
}
