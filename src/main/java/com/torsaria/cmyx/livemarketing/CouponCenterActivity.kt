package com.torsaria.cmyx.livemarketing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.helloworld.CouponCenterData
import com.example.helloworld.CouponCenterItem
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.xavier.XavierNetworkRequest
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 领券中心: the stores' coupons one can claim, a row per coupon under its store; a claimed one
 * (carry 1) shows 已领取.
 */
class CouponCenterActivity : BaseActivity() {

    private val couponList = mutableListOf<CouponCenterItem>()
    private val storeNames = mutableMapOf<Int, String>()
    private lateinit var adapter: CouponCenterAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_center)
        findViewById<View>(R.id.statusBarView)!!.layoutParams.height = BarUtils.getStatusBarHeight()
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "领券中心"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        adapter = CouponCenterAdapter(couponList)
        adapter.addChildClickViewIds(R.id.takeBtn)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = couponList[position]
            if (item.carry == 1) return@setOnItemChildClickListener
            XavierNetworkRequest.couponReceive(item.id, object : XavierNetworkRequest.OnXavierEntitySucceed {
                override fun onSucceed(t: BaseData<XavierEntity>) {
                    item.carry = 1
                    adapter.notifyItemChanged(position)
                }
            })
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        httpCouponCenter()
    }

    @Suppress("UNCHECKED_CAST")
    private fun httpCouponCenter() {
        (HttpUtils.couponCenter(1) as io.reactivex.Observable<BaseData<List<CouponCenterData>>>)
            .subscribe(object : Observer<BaseData<List<CouponCenterData>>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(t: BaseData<List<CouponCenterData>>) {
                    if (t.code == 200) {
                        couponList.clear()
                        t.result?.forEach { store ->
                            store.coupon?.forEach { storeNames[it.id] = store.storeName }
                            store.coupon?.let { couponList.addAll(it) }
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        toastMessage(t.msg)
                    }
                }

                override fun onError(e: Throwable) {
                    toastMessage(e.message)
                }

                override fun onComplete() {}
            })
    }

    inner class CouponCenterAdapter(data: MutableList<CouponCenterItem>) :
        BaseQuickAdapter<CouponCenterItem, BaseViewHolder>(R.layout.coupon_center_item, data) {
        override fun convert(holder: BaseViewHolder, item: CouponCenterItem) {
            holder.setText(R.id.storeNameText, storeNames[item.id])
                .setText(R.id.price, "￥" + XavierNumberUtils.ifIntRemoveDecimalPoint(item.discount))
                .setText(R.id.conditionsOfUse, "满" + XavierNumberUtils.ifIntRemoveDecimalPoint(item.conditionsOfUse) + "元可用")
                .setText(R.id.takeBtn, if (item.carry == 1) "已领取" else "领取")
        }
    }
}
