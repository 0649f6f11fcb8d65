/*
 * Screen where the user enters an invitation code to be certified as a commission customer, done
 * in two server calls. Submitting runs HttpUtils.invitees with the typed code. A 200 reply opens
 * CommissionConfirmContactPopup with the returned result, and its confirm button sends
 * certifiedCommissionCustomers with the same code. Certification success closes the activity. Any
 * other lookup reply opens a ReminderPopup that lets the user type again. Transport errors from
 * either call only toast the throwable message.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import com.blankj.utilcode.util.KeyboardUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.popup.CommissionConfirmContactPopup
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.xavier.bean.result.CommissionInviteesResult
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_approve_commission_guest.*

class ApproveCommissionGuestActivity : BaseActivity() {
    // setContentView must run before any synthetic view property such as toolbarTitle or editText
    // is used, because those properties look the views up in the layout set here.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_approve_commission_guest)
        initStatusbar()
        toolbarTitle.text = "认证佣金客"

        returnPager.setOnClickListener { finish() }

        navMenu.setOnClickListener {
            MenuPopup(this).showPopupWindow(it)
        }

        editText.background = MaterialShapeDrawableUtils.getShapeDrawable(4f, R.color.white_FFF8F8F8)
        submit.background = MaterialShapeDrawableUtils.getShapeDrawable(4f, R.color.black_FF14100E)

        submit.setOnClickListener {

            // The code is read once per click, and this same value is reused by the later
            // certification call, so edits made while the popup is open do not change what gets
            // certified.
            val inviteesCode = editText.text.toString()
            // Only an empty field is stopped here; a code made of spaces still goes to the server.
            if (editText.text.isNullOrEmpty()) {
                "请填写邀请码".toast()
                return@setOnClickListener
            }

            HttpUtils.invitees(inviteesCode)
                .subscribe(object : Observer<BaseData<CommissionInviteesResult>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(result: BaseData<CommissionInviteesResult>) {
                        // Only code 200 counts as a found inviter; every other code takes the
                        // reminder branch, and the server message is not shown.
                        if (result.code == 200) {
                            KeyboardUtils.hideSoftInput(editText)

                            // Inside apply the popup is the receiver, so findViewById and dismiss
                            // act on the popup's own views, not the activity's.
                            CommissionConfirmContactPopup(this@ApproveCommissionGuestActivity, result.result).apply {
                                showPopupWindow()
                                findViewById<Button>(R.id.fillInAgain).setOnClickListener {
                                    dismiss()
                                }
                                findViewById<Button>(R.id.confirm).setOnClickListener {

                                    // The certification request is started and the popup is
                                    // dismissed right after, without waiting; the reply arrives
                                    // later through this observer.
                                    HttpUtils.certifiedCommissionCustomers(inviteesCode)
                                        .subscribe(object : Observer<BaseData<XavierEntity>> {
                                            override fun onComplete() {

                                            }

                                            override fun onSubscribe(d: Disposable) {

                                            }

                                            override fun onNext(t: BaseData<XavierEntity>) {
                                                // On 200 the activity finishes after a toast; on any
                                                // other code it stays open and shows the server's
                                                // msg.
                                                if (t.code == 200) {
                                                    "认证成功".toast()
                                                    finish()
                                                }else {
                                                    t.msg.toast()
                                                }
                                            }

                                            override fun onError(e: Throwable) {
                                                e.message.toast()
                                            }
                                        })
                                    dismiss()
                                }
                            }
                        } else {
                            // The keyboard is hidden so the centred reminder is not covered.
                            KeyboardUtils.hideSoftInput(editText)

                            ReminderPopup(
                                this@ApproveCommissionGuestActivity,
                                object : ReminderPopup.OnClickEvent {
                                    override fun onClick(view: View?) {
                                        // For left_btn the keyboard is reopened on editText only
                                        // when it is not already visible, so the user can retype
                                        // at once; a null view would throw here.
                                        if (view!!.id == R.id.left_btn) {
                                            if (!KeyboardUtils.isSoftInputVisible(this@ApproveCommissionGuestActivity))
                                                KeyboardUtils.showSoftInput(editText)
                                        }
                                    }
                                },
                                "未找到邀请人，请重新填写",
                                "",
                                "重新填写",
                                "确认"
                            ).showPopupWindow(Gravity.CENTER)
                        }
                    }

                    // Failures of the lookup call toast the throwable message, and no popup is
                    // opened.
                    override fun onError(e: Throwable) {
                        e.message.toast()
                    }

                })
        }
    }
}
