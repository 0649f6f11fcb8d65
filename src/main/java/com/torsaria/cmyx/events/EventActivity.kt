/*
 * Runs a screen of bargain events. It loads the active goods, and a tap on an item's button walks
 * through a spec picker, a settlement request, then an address popup or an extra-info popup. Last
 * come two chained requests, kjinfo and then selfcut, and if both succeed
 * BargainFreeChargeTakeActivity opens. The activity-level map is the shared request body: onCreate
 * sets defaults, each item tap resets it, and settlement results, the chosen address and the
 * extra-info fields fill it before kjinfo and selfcut read it. Every subscription goes into one
 * CompositeDisposable, which showMessage clears.
 */
package com.torsaria.cmyx.events

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.api.TreeApis
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.events.data.AppSettlementData
import com.torsaria.cmyx.events.data.GoodsInfo
import com.torsaria.cmyx.result.AddressChooseEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.DetailsResult
import com.torsaria.cmyx.result.IndexResult
import com.torsaria.cmyx.result.V3virtualSettlementResult
import com.torsaria.cmyx.result.deleclass.ActiveGoods
import com.torsaria.cmyx.result.deleclass.KjinfoData
import com.torsaria.cmyx.result.deleclass.SelfcutData
import com.torsaria.cmyx.utils.code.GsonUtils
import com.torsaria.cmyx.utils.code.SizeUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.xavier.XavierJsonUtils
import com.torsaria.cmyx.utils.xavier.XavierSoftKeyboardUtils
import com.torsaria.cmyx.widght.popup.AddressChoosePopup
import com.torsaria.cmyx.widght.popup.BargainTakeAddressPopup
import com.torsaria.cmyx.widght.popup.EventsRulePopup
import com.torsaria.cmyx.widght.popup.FillAddressFreePopup
import com.torsaria.cmyx.widght.sku.SkuPopup
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class EventActivity : BaseActivity(), View.OnClickListener {

	/**
	 * Created on the first settlement that returns 200. It is reused after that, and only its
	 * goods header and no-send-area text are refreshed.
	 */
	private var bargainAddressPopup: BargainTakeAddressPopup? = null
	/**
	 * Latest settlement result with code 200. The buy button prefers it over the result captured
	 * when the popup was built, so a reused popup reads the current needle list.
	 */
	private var settlementData: AppSettlementData? = null
	/**
	 * Created lazily on the first tap of the add-address row and then kept, so typed fields stay
	 * until a save succeeds and clears them.
	 */
	internal var fillAddressFreePopup: FillAddressFreePopup? = null
	/**
	 * Holds every request subscription in the screen. showMessage clears it, and onDestroy does so
	 * through showMessage("").
	 */
	internal val disposable = CompositeDisposable()
	internal var eventAdapter: EventsAdapter? = null
	/**
	 * Shared request body for kjinfo and selfcut. Its keys come from the onCreate defaults, the
	 * per-item reset, settlement results, the chosen address_id and the extra-info fields keyed by
	 * title_alias.
	 */
	internal val map = mutableMapOf<String, Any>()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_event)
		map["account"] = ""
		map["goodsnum"] = 1
		map["sku"] = ""
		map["remark"] = ""
		initStatusbar()
		// Grows the app bar by however much the status bar exceeds 24dp. For example, a 96px
		// status bar against 72px for 24dp adds 24px; otherwise the layout height stays.
		val statusBarHeight = getStatusBarHeight(this)
		val dp2px = SizeUtils.dp2px(24f)
		if (statusBarHeight > dp2px) {
			val appBar = findViewById<FrameLayout>(R.id.appBar)
			val layoutParams = appBar!!.layoutParams
			var height = layoutParams.height
			height += statusBarHeight - dp2px
			appBar.layoutParams.height = height
		}
		findViewById<RelativeLayout>(R.id.relativeLayout)!!.background =
			ResourceUtils.getDrawable(R.mipmap.events_background)

		findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(this)
		findViewById<TextView>(R.id.navMenu)!!.setOnClickListener(this)

		// Loads page 1 of the active goods. Only a 200 code with a non-empty list fills the
		// RecyclerView.
		HttpUtils.appActiveGoodsList(1)
			.subscribe(object : Observer<BaseData<List<ActiveGoods>>> {
				override fun onComplete() {
				}

				override fun onSubscribe(d: Disposable) {
					disposable.add(d)
				}

				override fun onNext(t: BaseData<List<ActiveGoods>>) {
					if (t.code == 200) {
						val data = t.result
						data?.apply {
							if (isNotEmpty()) {
								// The adapter is built only from the first non-empty result. The
								// click listener uses position to index this same list.
								if (null == eventAdapter) {
									eventAdapter = EventsAdapter(toMutableList())
									findViewById<RecyclerView>(R.id.recyclerView)!!.adapter =
										eventAdapter
								}
								eventAdapter?.setOnItemChildClickListener { _, _, position ->
									val activeGoods = this[position]
									val goodsId = activeGoods.goodsId
									val activeGoodsId = activeGoods.activeGoodsId
									val type = activeGoods.type
									// This local map serves only the settlement call, with gid as
									// goodsId and goods_id as activeGoodsId. In the callbacks
									// below, a plain map means this local one, not the activity
									// map.
									val map = mutableMapOf<String, Any>()
									map["gid"] = goodsId
									map["sku"] = ""
									map["goods_id"] = activeGoodsId
									// Each item starts from the defaults, so nothing of an earlier
									// item (note, virtual fields, address) is sent with it.
									this@EventActivity.map.clear()
									this@EventActivity.map["account"] = ""
									this@EventActivity.map["goodsnum"] = 1
									this@EventActivity.map["sku"] = ""
									this@EventActivity.map["remark"] = ""
									this@EventActivity.map["gid"] = activeGoodsId
									// Fetches the goods' spec data. A 200 opens the spec picker, a
									// 234 skips it and settles with an empty sku, and any other
									// code shows the message.
									HttpUtils.appSelectSpecifications(goodsId)
										.subscribe(object : Observer<BaseData<DetailsResult.RowsBean.AttrBean>> {
											override fun onSubscribe(d: Disposable) {
												disposable.add(d)
											}

											override fun onNext(baseData: BaseData<DetailsResult.RowsBean.AttrBean>) {
												when (baseData.code) {
													200 -> {
														val result = baseData.result
														// Declared before construction so the confirm
														// callback can reach the popup's note field. It is
														// assigned right after construction, before the
														// popup is shown, so it is set by the time the user
														// confirms.
														var skuPopup: SkuPopup? = null
														val skuPopup1 =
															SkuPopup(this@EventActivity, result, Int.MAX_VALUE,
																Int.MAX_VALUE,
																1,
																result.is_astrict,
																result.purchase_type,
																result.is_astrict_num, null, null,
																object : TreeApis.DetermineCallBack<DetailsResult.RowsBean.AttrBean.SkuDataBean> {
																	override fun onDetarmine(key: Int, bean: DetailsResult.RowsBean.AttrBean.SkuDataBean?) {
																		// A null bean means no spec was confirmed, so no
																		// request is sent.
																		if (bean == null) return

																		map["sku"] = bean.sku

																		// Type 1 settles with the spec alone. Other types
																		// also copy a non-empty order note into the activity
																		// map, where kjinfo and selfcut read it as remark.
																		if (type == 1) {
																			appSettlement(map)
																		} else {
																			skuPopup?.apply {
																				val text = inputOrderNotes.text
																				if (!text.isNullOrEmpty())
																					this@EventActivity.map["remark"] = text
																			}
																			appSettlement(map)
																		}
																	}
																},
																1,
																true, activeGoods.activeGoodsName, type)
														skuPopup = skuPopup1
														skuPopup1.showPopupWindow()
													}
													234 -> {
														appSettlement(map)
													}
													else -> showMessage(baseData.msg)
												}
											}

											override fun onError(e: Throwable) {
												e.printStackTrace()
												showMessage(e.message)
											}

											override fun onComplete() {
											}

										})
								}
							}
						}
					} else {
						showMessage(t.msg)
					}
				}

				override fun onError(e: Throwable) {
					e.printStackTrace()
					showMessage(e.message)
				}
			})
	}

	/**
	 * Posts the settlement. Codes 200 and 234 both copy sku, gid (as activeId), num and goodsnum
	 * from goodsInfo into the activity map, so later steps send the server's values instead of the
	 * local choice.
	 */
	internal fun appSettlement(map: Map<String, Any>) {
		HttpUtils.appSettlement(map).subscribe(object : Observer<BaseData<AppSettlementData>> {
			override fun onSubscribe(d: Disposable) {
				disposable.add(d)
			}

			override fun onNext(t: BaseData<AppSettlementData>) {
				when (t.code) {
					200, 234 -> {
						val result = t.result

						if (null != result) {
							val goodsInfo = result.goodsInfo
							this@EventActivity.map["sku"] = goodsInfo.sku
							this@EventActivity.map["gid"] = goodsInfo.activeId
							this@EventActivity.map["num"] = goodsInfo.num
							this@EventActivity.map["goodsnum"] = goodsInfo.num

							// A 200 leads to the address step, which opens the popup. A 234 skips
							// addresses and goes to the extra-info popup, or straight to kjinfo.
							if (t.code == 200) {
								settlementData = result
								val getAddress = result.getAddress
								val noSendArea = result.noSendArea ?: ""
								val addressList = getAddress ?: ArrayList()
								// A reused popup keeps its address list and listeners.
								if (bargainAddressPopup != null) {
									bargainAddressPopup?.activeGoods = goodsInfo
									bargainAddressPopup?.setCommView()
									bargainAddressPopup?.noSendArea = noSendArea
									bargainAddressPopup?.noSendAreaTv?.text = noSendArea
								} else
									newBargainAddressPopup(
										addressList.toMutableList(),
										goodsInfo,
										noSendArea,
										result
									)
								bargainAddressPopup?.showPopupWindow()
							} else {
								// needle lists the extra fields to fill. When it is null or empty,
								// the bargain request starts at once.
								val virtual = result.needle
								if (virtual == null || virtual.isEmpty()) {
									httpKjinfoandSelfcut()
								} else {
									newVirtualCommodityInfoPopup(virtual)
								}
							}
						}
					}
					else -> showMessage(t.msg)
				}
			}

			override fun onError(e: Throwable) {
				e.printStackTrace()
				showMessage(e.message)
			}

			override fun onComplete() {
			}

		})
	}

	/**
	 * Shows one input per needle entry. inputReceivers[j] is paired with virtual[j], so both lists
	 * must match in order and size.
	 */
	internal fun newVirtualCommodityInfoPopup(virtual: List<V3virtualSettlementResult.NeedleBean>?) {
		val virtualCommodityInfoPopup = VirtualCommodityInfoPopup(this, virtual!!)
		virtualCommodityInfoPopup.showPopupWindow()
		virtualCommodityInfoPopup.bargainNow.setOnClickListener {
			val editTexts = virtualCommodityInfoPopup.inputReceivers
			val size = editTexts.size
			for (j in 0 until size) {
				val editText = editTexts[j]
				val params = virtual!![j]
				val need = params.need
				val str = editText.text
				// A required field (need == 1) left empty ends the loop with a toast naming its
				// title. Fields before it have already been written into the map.
				if (need == 1) {
					if (str == null || str.isEmpty()) {
						ToastUtils.showShort("请输入" + params.title)
						return@setOnClickListener
					}
				}
				val str1 = editText.text ?: ""
				this@EventActivity.map[params.title_alias] = str1

				Log.i("dev_trace", "newVirtualCommodityInfoPopup: $str1")
			}
			// Reached only when every required field has text.
			httpKjinfoandSelfcut()
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// An empty message skips the toast, so this call only clears the subscriptions, disposing
		// any request still running.
		showMessage("")
	}

	private fun newBargainAddressPopup(
		addressList: MutableList<IndexResult.ResultBean>,
		activeGoodsBean: GoodsInfo, noSendAreaText: String,
		result: AppSettlementData
	) {
		bargainAddressPopup =
			BargainTakeAddressPopup(this, addressList, activeGoodsBean, noSendAreaText)
		bargainAddressPopup?.apply {
			// The tapped address becomes the default and is moved to the top of the list
			takeAddressAdapter.setOnItemClickListener { _, _, position ->
				for (i in addressIndexList.indices) {
					val resultBean = addressIndexList[i]
					if (i == position)
						resultBean.is_default = 1
					else
						resultBean.is_default = 0
				}
				val element = addressIndexList[position]
				addressIndexList[position] = addressIndexList[0]
				addressIndexList[0] = element
				takeRecyclerView.smoothScrollToPosition(0)
				foldList()
			}
			chooseAddressLayout.setOnClickListener { spreadList() }
			takeAddressLayout.setOnClickListener {
				if (null == fillAddressFreePopup)
					fillAddressFreePopup = FillAddressFreePopup(this@EventActivity)
				fillAddressFreePopup?.apply {
					showPopupWindow()
					area.setOnClickListener { v ->
						XavierSoftKeyboardUtils.hideKeyboardFrom(this@EventActivity, v)
						// city_code.json is read from assets on each tap. If the text fails
						// XavierJsonUtils.validate, no picker is shown.
						val address = ResourceUtils.readAssets2String("city_code.json")
						if (XavierJsonUtils.validate(address)) {
							val fromJson = GsonUtils.fromJson<ArrayList<AddressChooseEntity>>(
								address,
								object : TypeToken<ArrayList<AddressChooseEntity>>() {}.type
							)
							AddressChoosePopup(
								this@EventActivity,
								fromJson as ArrayList<AddressChooseEntity>,
								object : AddressChoosePopup.OnAddressChooseCallBack {
									override fun onChoose(province: String, city: String, county: String) {
										Log.i(
											"AddressChoosePopup",
											"onChoose: province = $province city = $city county = $county"
										)
										// The area text is province, city and county joined by
										// single spaces. The save handler splits it on spaces and
										// reads three parts.
										area.text = "$province $city $county"
									}
								}
							)
								.showPopupWindow()
						} else {
							showMessage("数据错误")
						}
					}
					save.setOnClickListener saveOnClickListener@{ v ->
						val consignee = consignee.text.toString()
						// The checks run in order and stop at the first failure: a name of at
						// least two characters, a phone that passes RegexUtils.isMobileExact, a
						// chosen area, then a detailed address.
						if ((StringUtils.isEmpty(consignee) || consignee.length < 2)) {
							ToastUtils.showShort("请填写您的真实姓名")
							return@saveOnClickListener
						}
						val phone = phone.text.toString()
						if (StringUtils.isEmpty(phone) || !RegexUtils.isMobileExact(phone)) {
							ToastUtils.showShort("请填写正确的手机号")
							return@saveOnClickListener
						}
						val area = area.text.toString()
						if (StringUtils.isEmpty(area)) {
							ToastUtils.showShort("请选择所在地区")
							return@saveOnClickListener
						}
						val detailedAddress = this.detailedAddress.text.toString()
						if (StringUtils.isEmpty(detailedAddress)) {
							ToastUtils.showShort("请填写详细地址")
							return@saveOnClickListener
						}
						val areas = area.split(" ")
						// The save button is disabled while the request runs and re-enabled in
						// doFinally, which RxJava runs on completion, error or disposal, so no
						// second save can start meanwhile.
						v.isEnabled = false
						HttpUtils.addressAdd(
							mutableMapOf<String, Any>(
								"name" to consignee,
								"mobile" to phone,
								"province" to areas[0],
								"city" to areas[1],
								"county" to areas[2],
								"address" to detailedAddress
							)
						)
							.doFinally { v.isEnabled = true }
							.subscribe(object : Observer<BaseData<Int>> {
								override fun onComplete() {
								}

								override fun onSubscribe(d: Disposable) {
									disposable.add(d)
								}

								override fun onNext(t: BaseData<Int>) {
									if (t.code == 200) {
										ToastUtils.showShort("添加成功")
										this@apply.consignee.setText("")
										this@apply.phone.setText("")
										this@apply.area.text = ""
										this@apply.detailedAddress.setText("")
										this@apply.dismiss()
										XavierSoftKeyboardUtils.hideKeyboardFrom(this@EventActivity, v)
										// On success the new address, with the id the server
										// returned, goes to the top of the list as the only
										// default, so the buy button sends its id.
										val resultBean = IndexResult.ResultBean()
										resultBean.id = t.result
										resultBean.name = consignee
										resultBean.mobile = phone
										resultBean.province = areas[0]
										resultBean.city = areas[1]
										resultBean.county = areas[2]
										resultBean.address = detailedAddress
										addressIndexList.add(0, resultBean)
										for (i in addressIndexList.indices) {
											val bean = addressIndexList[i]
											if (i == 0)
												bean.is_default = 1
											else
												bean.is_default = 0
										}
										takeRecyclerView.smoothScrollToPosition(0)
										foldList()
									} else {
										showMessage(t.msg)
									}
								}

								override fun onError(e: Throwable) {
									e.printStackTrace()
									showMessage(e.message)
								}

							})
					}
				}
			}
			// The empty listener takes taps on the goods header so they do nothing.
			commLayout.setOnClickListener { }
			bargainNow.setOnClickListener {
				Log.i("bargainNow", "newBargainAddressPopup: $activeGoods")
				// With no saved address, the add-address popup opens instead and no request is
				// made.
				if (addressIndexList.isEmpty()) {
					ToastUtils.showShort("请先添加收货地址")
					takeAddressLayout.performClick()
					return@setOnClickListener
				}
				// Sends the id of the last address flagged as default, or 0 if none is flagged.
				var addressId = 0
				for (i in addressIndexList) {
					if (i.is_default == 1) addressId = i.id
				}
				map["address_id"] = addressId
				// Uses the latest stored settlement, and falls back to the result this popup was
				// built with.
				val virtual = (settlementData ?: result).needle
				if (virtual == null || virtual.isEmpty()) {
					httpKjinfoandSelfcut()
				} else {
					newVirtualCommodityInfoPopup(virtual)
				}
				this.dismiss()
			}
		}
	}

	/**
	 * First step of the bargain chain. A 200 from kjinfo triggers selfcut with the same map; any
	 * other code or an error is shown and ends the chain.
	 */
	internal fun httpKjinfoandSelfcut() {
		val gid = map["gid"] ?: 0
		HttpUtils.kjinfo(map)
			.subscribe(object :
				Observer<BaseData<KjinfoData>> {
				override fun onComplete() {
				}

				override fun onSubscribe(d: Disposable) {
					disposable.add(d)
				}

				override fun onNext(t: BaseData<KjinfoData>) {
					if (t.code == 200) {
						selfcut()
					} else {
						showMessage(t.msg)
					}
				}

				override fun onError(e: Throwable) {
					showMessage(e.message)
				}

			})
	}

	private fun selfcut() {
		// gid is read before the request, and the cast below needs the stored value to be an Int.
		val gid = map["gid"] ?: 0
		HttpUtils.selfcut(this.map)
			.subscribe(object : Observer<BaseData<SelfcutData>> {
				override fun onSubscribe(d: Disposable) {
					disposable.add(d)
				}

				override fun onNext(t: BaseData<SelfcutData>) {
					if (t.code == 200) {
						Log.i("dev_trace", "onNext: selfcut()")
						// On success the next screen opens with the gid and a bargain flag, and
						// this screen closes.
						startActivity(Intent(this@EventActivity, BargainFreeChargeTakeActivity::class.java).apply {
							putExtra("gid", gid as Int)
							putExtra("bargain", true)
						})
						finish()
					} else {
						showMessage(t.msg)
					}
				}

				override fun onError(e: Throwable) {
					e.printStackTrace()
					showMessage(e.message)
				}

				override fun onComplete() {
				}
			})
	}

	/**
	 * Clears every tracked subscription first, so each failure message also disposes any other
	 * request in flight. A null or empty message shows no toast.
	 */
	internal fun showMessage(message: String?) {
		if (disposable.size() > 0) disposable.clear()
		if (StringUtils.isEmpty(message)) return
		Log.w("EventActivity", "showMessage: $message")
		ToastUtils.showShort(message)
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.returnPager -> finish()
			R.id.navMenu -> EventsRulePopup(this).showPopupWindow()
		}
	}

	/**
	 * Binds ActiveGoods rows. Taps on each row's bargainNow view go to the child-click listener
	 * set in onCreate.
	 */
	class EventsAdapter(data: MutableList<ActiveGoods>) :
		BaseQuickAdapter<ActiveGoods, BaseViewHolder>(
			R.layout.bargain_commodity_item,
			data
		) {

		init {
			addChildClickViewIds(R.id.bargainNow)
		}

		override fun convert(helper: BaseViewHolder, item: ActiveGoods) {
			GlideImageLoding.create().defaultImage(
				context, item.activeImage,
				helper.getView(R.id.image)
			)
			val goodsName = item.activeGoodsName
			helper.setText(R.id.bargainGoodsTitle, goodsName)
			val bargainNum = item.bargainNum.toString()
			// Builds one line of text with the bargain count in red between a fixed prefix and
			// suffix.
			SpanUtils.with(helper.getView(R.id.bargainNum))
				.append("已有").append(bargainNum).setForegroundColor(ColorUtils.string2Int("#FF0030"))
				.append("人砍价成功")
				.create()
		}
	}

}
