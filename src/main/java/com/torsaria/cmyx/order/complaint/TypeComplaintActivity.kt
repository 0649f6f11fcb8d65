/*
 * Opens the complaint flow for one order, in one of two modes chosen by the "is_complaint" extra.
 * When it is 0, the list is filled locally from one of two type arrays in TypeReasonComplaint
 * chosen by order status, and tapping a type opens ApplyComplaintsActivity. Otherwise the order's
 * existing complaint is fetched with HttpUtils.complaintList, and tapping it opens
 * ComplaintDetailsActivity with its id. Both modes share list and newAdapter.
 */
package com.torsaria.cmyx.order.complaint

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.adapter.cycle.ElectActionAdapter
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.ComplaintData
import com.torsaria.cmyx.widght.popup.MenuPopup
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_type_complaint.*

/**
 * 申请投诉首页
 */
class TypeComplaintActivity : BaseActivity() {

    // Holds the complaintList subscription so that showMessage and onDestroy can dispose of it.
    private  var disposable: Disposable ?= null
    // Zero selects the local type list, and any other value fetches the existing complaint.
    private var isComplaint = 0
    // Picks the type array and is passed on to ApplyComplaintsActivity.
    private var status = 0
    // Passed through unchanged to ApplyComplaintsActivity.
    private var json = ""
    // Key sent to complaintList.
    private var orderSn = ""
    // The adapter and the click handler share this list, so a click position indexes straight into
    // it.
    private val list: MutableList<ComplaintData> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type_complaint)
        val layoutParams = statusBarView.layoutParams
        layoutParams.height = BarUtils.getStatusBarHeight()
        initStatusbar()

        toolbarTitle.setText(R.string.apply_for_a_complaint)
        returnPager.setOnClickListener { finish() }
        navMenu.setOnClickListener {
            val popup = MenuPopup(this@TypeComplaintActivity)
            popup.showPopupWindow(it)
        }

        // Missing extras default to "" and 0, so an intent without "is_complaint" takes the local
        // type path.
        json = intent.getStringExtra("json")?:""
        isComplaint = intent.getIntExtra("is_complaint", 0)
        orderSn = intent.getStringExtra("order_sn")?:""
        status = intent.getIntExtra("status", 0)
        if(isComplaint == 0){
            // Status 3 lists every complaint type, while status 0 or 1 lists the not-yet-shipped
            // set.
            if(status > 1){
                for (type in TypeReasonComplaint.ARRAY_OF_COMPLAINT_TYPES) {
                    list.add(ComplaintData(type))
                }
            }else{
                for (type in TypeReasonComplaint.ARRAY_OF_COMPLAINT_TYPES_NOT_YET_SHIPPED) {
                    list.add(ComplaintData(type))
                }
            }
            newAdapter()
        }else{
            // Hides the hint view in this mode.
            hint.visibility = View.GONE
            HttpUtils.complaintList(orderSn)
                .subscribe(object : Observer<BaseData<ComplaintData>>{
                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }

                    override fun onNext(t: BaseData<ComplaintData>) {
                        val code = t.code
                        if(code == 200){
                            val result = t.result
                            if(result!=null){
                                // The reply carries one complaint, so the list has a single row,
                                // and the adapter is created only once it arrives.
                                list.add(result)
                                newAdapter()
                            }

                        }else{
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

    }
    /**
     * 列表
     */
    private fun newAdapter() {
        // Creates a fresh adapter on every call, backed by the same list instance.
        val mAdapter = ElectActionAdapter(list)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { baseAdapter, view, position ->
            if(isComplaint == 0){
                startActivity(
                    Intent(
                        this@TypeComplaintActivity,
                        ApplyComplaintsActivity::class.java
                    )
                        .putExtra("投诉类型", list[position].type).putExtra("json", json).putExtra("status", status)
                )
            }else{
                startActivity(
                    Intent(
                        this@TypeComplaintActivity,
                        ComplaintDetailsActivity::class.java
                    )
                        .putExtra("id", list[position].id)
                )
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        if(disposable!=null){
            disposable!!.dispose()
        }
    }

    // Disposes of the subscription first, then returns silently for a null or empty message, and
    // otherwise logs it and shows a short toast.
    private fun showMessage(message: String?) {
        if(disposable!=null){
            disposable!!.dispose()
        }
        if (StringUtils.isEmpty(message)) {
            return
        }
        Log.w("TypeComplaintActivity", "showMessage: $message")
        ToastUtils.showShort(message)
    }
}
