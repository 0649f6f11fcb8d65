/*
 * Shows a paged list of commission orders filtered by the type and state passed in the arguments.
 * newInstance stores both values in a Bundle, and onCreate copies them into a request map that is
 * reused for every call. onViewCreated sets up the adapter, the empty view and the refresh
 * listeners, then fires the first request. Each request sends the id of the last loaded item as
 * its cursor, and each successful response appends rows to a list that the adapter reads directly.
 * A refresh clears that list first, so the next request starts again from 0.
 */
package com.torsaria.cmyx.commission.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseDeriveFragment
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.lantanex.simple.demo.bean.result.CommissionOrderItem
import com.lantanex.simple.demo.bean.result.CommissionOrderResult
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_commission_fans_order.*
import kotlin.jvm.JvmStatic

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_TYPE = "type"
private const val ARG_STATE = "state"

class CommissionFansOrderFragment : BaseDeriveFragment() {

	override fun loadLayout(): Int {
		return R.layout.fragment_commission_fans_order
	}

	/**
	 * type also picks the empty-view text: 0 gets one message and any other value gets the other.
	 */
	private var type: Int = 0 //0 自购分享  1 粉丝订单
	private var state: Int = 0
	/**
	 * Overwritten by each successful response. The load-more listener treats 1 as the end of the
	 * data and skips the request. It is not the value sent as the lastId parameter.
	 */
	private var lastId = 0
	/**
	 * Page size sent with every request.
	 */
	private val limit = 8
	private var search: String = ""
	/**
	 * Request parameters, filled once in onCreate; only lastId is rewritten before each request.
	 * If arguments is null, only lastId is ever set.
	 */
	private val map: MutableMap<String, Any> = mutableMapOf()
	/**
	 * The adapter holds this same list, so changes here appear after notifyDataSetChanged.
	 */
	private val list: MutableList<CommissionOrderItem> = mutableListOf()
	private lateinit var adapter: CommissionFansOrderAdapter
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// getInt returns 0 for a missing key, so absent arguments act as type 0 and state 0.
		arguments?.let {
			type = it.getInt(ARG_TYPE)
			state = it.getInt(ARG_STATE)
			map["type"] = type
			map["state"] = state
			map["limit"] = limit
			map["search"] = search
		}
	}


	companion object {
		/**
		 * @param type 订单来源
		 * @param state 订单状态
		 * @return A new instance of fragment CommissionFansOrderFragment.
		 */
		@JvmStatic
		fun newInstance(type: Int, state: Int) =
			CommissionFansOrderFragment().apply {
				arguments = Bundle().apply {
					putInt(ARG_TYPE, type)
					putInt(ARG_STATE, state)
				}
			}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The adapter must exist before the first request, because the response callbacks call
		// notifyDataSetChanged on it.
		adapter = CommissionFansOrderAdapter(list, type)
		adapter.isUseEmpty = true
		adapter.setEmptyView(getEmptyView())
		recyclerView.addItemDecoration(XavierItemDecoration(1, 0f, 12f))
		recyclerView.adapter = adapter

		refreshLayout.setOnRefreshListener {
			// Clearing the list before the request makes httpCommissionOrder send lastId 0, so the
			// first page is fetched again.
			lastId = 0
			list.clear()
			adapter.notifyDataSetChanged()
			httpCommissionOrder()
		}

		refreshLayout.setOnLoadMoreListener {
			// Ends the load-more animation after 1500 ms and marks that no more data is available,
			// instead of sending another request.
			if (lastId == 1) {
				refreshLayout.finishLoadMore(1500, true, true)
			} else {
				httpCommissionOrder()
			}
		}

		httpCommissionOrder()
	}

	private fun httpCommissionOrder() {
		// The cursor comes from the list, not the field: if the last loaded item has id 57, the
		// request sends lastId 57, and an empty list sends 0.
		map["lastId"] = if (list.isEmpty()) 0 else list[list.lastIndex].id
		HttpUtils.commissionOrder(map)
			.subscribe(object : Observer<BaseData<CommissionOrderResult>> {
				override fun onSubscribe(d: Disposable) {

				}

				// On failure the spinner stops and the exception message is toasted; the list is
				// not changed.
				override fun onError(e: Throwable) {
					XavierViewUtils.finishRefreshLayoutAnim(refreshLayout)
					e.message.toast()
				}

				override fun onComplete() {
				}

				override fun onNext(t: BaseData<CommissionOrderResult>) {
					XavierViewUtils.finishRefreshLayoutAnim(refreshLayout)
					// Only code 200 counts as success; any other code toasts the server's msg.
					if (t.code == 200) {
						t.result.run {
							// The qualified this is needed because the result has its own lastId.
							this@CommissionFansOrderFragment.lastId = this.lastId
							// Null or empty rows still reach notifyDataSetChanged, so the empty
							// view can show after a refresh.
							if (!this.rows.isNullOrEmpty()) {
								list.addAll(rows)
							}
							adapter.notifyDataSetChanged()
						}
					} else {
						t.msg.toast()
					}
				}
			})
	}

	private fun getEmptyView(): View {
		val emptyView = View.inflate(context, R.layout.blank_page, null)
		emptyView.findViewById<ImageView>(R.id.blankIv)!!
			.setImageResource(R.mipmap.pending_payment_blank)
		emptyView.findViewById<TextView>(R.id.textView)!!
			.text = if (type == 0) "暂无自购分享订单" else "暂无粉丝订单"
		// Pulling on the empty page does the same reset and reload as the main refresh.
		// finishRefresh runs right away without waiting for the response.
		emptyView.findViewById<SmartRefreshLayout>(R.id.blankSrl)!!
			.setOnRefreshListener {
				lastId = 0
				list.clear()
				adapter.notifyDataSetChanged()
				httpCommissionOrder()
				it.finishRefresh()
			}
		return emptyView
	}
}
