/*
 * Shows the real name and Alipay account passed in the launching intent and asks the user to
 * confirm them in a ReminderPopup before sending the bind request. Only the popup's right button
 * sends HttpUtils.bindAlipay, with a map built from those two extras. On code 200 it fills the
 * activity's own intent with name, aliPay and bind=1, returns it as a RESULT_OK result and
 * finishes. Any other code toasts the server message, and a stream error toasts the exception
 * message.
 */
package com.torsaria.cmyx.commission

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.widght.popup.MenuPopup
import com.torsaria.cmyx.widght.popup.ReminderPopup
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionBindAlipayAccountActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_bind_alipay_account)
        initStatusbar()

        findViewById<TextView>(R.id.toolbarTitle)!!.text = "绑定支付宝账号"

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.navMenu)!!.setOnClickListener {
            MenuPopup(this).showPopupWindow(it)
        }

        // Each extra is read once and is null if the caller omits it. The same values are both
        // displayed and submitted, so the request carries exactly what the user sees.
        val name = intent.getStringExtra("name")
        val aliPay = intent.getStringExtra("aliPay")

        findViewById<TextView>(R.id.actualName)!!.text = name
        findViewById<TextView>(R.id.aliPayNumber)!!.text = aliPay

        // The map is built once, during creation, so every confirm click sends these same two
        // values.
        val map = mapOf("true_name" to name, "alipay" to aliPay)

        findViewById<Button>(R.id.submitCertification)!!.setOnClickListener {

            ReminderPopup(this@CommissionBindAlipayAccountActivity,object :ReminderPopup.OnClickEvent{
                override fun onClick(v: View) {
                    // A click on any other view of the popup does nothing, so the request is sent
                    // only on confirmation.
                    if (v.id == R.id.right_btn) {
                        HttpUtils.bindAlipay(map).subscribe(object : Observer<BaseData<XavierEntity>> {
                            override fun onComplete() {

                            }

                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onNext(t: BaseData<XavierEntity>) {
                                if (t.code == 200) {
                                    Toast.makeText(this@CommissionBindAlipayAccountActivity,"绑定成功",Toast.LENGTH_SHORT).show()
                                    // The activity's own launching intent is reused as the result
                                    // data, so any extras the caller sent come back together with
                                    // these three. bind=1 marks a successful bind.
                                    intent.putExtra("name",name)
                                    intent.putExtra("aliPay",aliPay)
                                    intent.putExtra("bind",1)
                                    setResult(RESULT_OK,intent)
                                    finish()
                                } else {
                                    // On a non-200 code the activity stays open, so the user can
                                    // confirm again.
                                    t.msg.toast()
                                }
                            }

                            override fun onError(e: Throwable) {
                                e.message.toast()
                            }

                        })
                    }
                }
            },"确认是否绑定","请确认您填写的支付宝账号信息与\n支付宝页面账户信息一致","取消","确认").showPopupWindow(Gravity.CENTER)

        }

    }
}
