/*
 * Shows the complaint named by the "id" extra and lets the user open its negotiation history or
 * revoke it. onCreate wires the toolbar and buttons, then loadDetail fetches the complaint and
 * fills the fields, showing the revoke button only for status 0 or 3. revoke sends the request
 * and, on code 200, posts ComplaintEntity(0) and reloads, so the button follows the new status
 * from the server. Every request goes into one CompositeDisposable that onDestroy clears.
 */
package com.torsaria.cmyx.order.complaint

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.result.deleclass.ComplaintDetailsData
import com.torsaria.cmyx.widght.popup.MenuPopup
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus

/**
 * 投诉详情: a complaint's type, reason, text and status ("id"); its negotiation history, and
 * revoking it while it is open. Just submitted ("isSubmit"), it tells the order screens that the
 * order now has a complaint; revoked, that it has none.
 */
class ComplaintDetailsActivity : BaseActivity() {

    private val disposable = CompositeDisposable()
    /**
     * Stays 0 when the "id" extra is missing, and both requests are then sent with 0.
     */
    private var complaintId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complaint_details)
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "投诉详情"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener { MenuPopup(this).showPopupWindow(it) }

        complaintId = intent.getIntExtra("id", 0)
        if (intent.getBooleanExtra("isSubmit", false)) {
            // This is posted on each creation, so an activity recreated from the same intent posts
            // it again.
            EventBus.getDefault().post(ComplaintEntity(1))
        }
        findViewById<View>(R.id.negotiationHistory)!!.setOnClickListener {
            startActivity(Intent(this, ComplaintNegotiationHistoryActivity::class.java).putExtra("id", complaintId))
        }
        findViewById<View>(R.id.revokeComplaint)!!.setOnClickListener { revoke() }
        loadDetail()
    }

    private fun loadDetail() {
        // Success needs both code 200 and a non-null result. Otherwise the server's message is
        // shown and the fields keep their layout text.
        disposable.add(HttpUtils.complaintDetail(complaintId).subscribe({ t: BaseData<ComplaintDetailsData> ->
            val bean = t.result
            if (t.code == 200 && bean != null) {
                findViewById<TextView>(R.id.complaintOrderSn)!!.text = bean.order_sn
                findViewById<TextView>(R.id.complaintType)!!.text = bean.type
                findViewById<TextView>(R.id.complaintReason)!!.text = bean.title
                findViewById<TextView>(R.id.complaintContent)!!.text = bean.content
                findViewById<TextView>(R.id.complaintStatus)!!.text = statusText(bean.status)
                // Only an untreated or in-progress complaint can be revoked.
                findViewById<View>(R.id.revokeComplaint)!!.visibility =
                    if (bean.status == 0 || bean.status == 3) View.VISIBLE else View.GONE
            } else {
                showMessage(t.msg)
            }
        }, { e -> showMessage(e.message) }))
    }

    private fun revoke() {
        // On code 200 the revoke is posted before the reload, so listeners hear of it even if the
        // reload fails.
        disposable.add(HttpUtils.complaintRevoke(complaintId).subscribe({ t: BaseData<*> ->
            if (t.code == 200) {
                EventBus.getDefault().post(ComplaintEntity(0))
                showMessage(t.msg)
                // The status text and the revoke button are refreshed from the server instead of
                // being set here.
                loadDetail()
            } else {
                showMessage(t.msg)
            }
        }, { e -> showMessage(e.message) }))
    }

    /**
     * Maps the server's status code to its label. For example, 3 gives 处理中, and any code outside 0
     * to 6 gives an empty label.
     */
    private fun statusText(status: Int): String = when (status) {
        0 -> "未处理"
        1 -> "已完结"
        2 -> "已撤销"
        3 -> "处理中"
        4 -> "不成立"
        5 -> "未完结"
        6 -> "商家逾期未处理"
        else -> ""
    }

    private fun showMessage(message: String?) {
        // A null or empty message shows nothing, so replies without msg produce no toast.
        if (!StringUtils.isEmpty(message)) ToastUtils.showShort(message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every pending request so that no callback touches the views of a
        // destroyed activity.
        disposable.clear()
    }
}
