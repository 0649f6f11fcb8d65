/*
 * Activity screen where the user changes the Alipay account that commission is paid to. At the end
 * of onCreate it loads page data from HttpUtils.updateAliPayPage and fills the real-name and phone
 * fields. The send-code button asks HttpUtils.updateAliPaySendSms for an SMS and starts the
 * countdown only after the server accepts. Submitting checks the name, account and code, posts
 * them through HttpUtils.updateAlipay, and on success hands them back to the caller as result
 * extras before closing. Every request follows one pattern: only onNext and onError act, code 200
 * means success, and any other code shows the server's msg.
 */
package com.torsaria.cmyx.commission

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionUpdateAliPayPageResult
import com.torsaria.cmyx.livemarketing.data.XavierEntity
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.widght.CountDownTextView
import com.torsaria.cmyx.widght.IView.EditTextWithDel
import com.torsaria.cmyx.xavier.utils.MaterialShapeDrawableUtils
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import com.torsaria.cmyx.xavier.utils.extend.value
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Holds no fields, so all state lives in the views and in values captured by the listener
 * closures.
 */
class CommissionModifyAliPayActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_modify_ali_pay)

        initStatusbar()

        findViewById<TextView>(R.id.toolbarTitle)!!.text = "修改支付宝"

        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        setInVisible(findViewById<ImageView>(R.id.navMenu))

        // The chain only sets the labels and listeners; the count itself starts from
        // startCountDown(60) in the SMS success handler below, not from the click.
        findViewById<CountDownTextView>(R.id.sendVerificationCode)!!
                .setNormalText("获取验证码")
                .setCountDownText("重新发送", "")
                .setCloseKeepCountDown(false)
                .setCountDownClickable(false)
                .setShowFormatTime(false)
                .setIntervalUnit(TimeUnit.SECONDS)
                .setOnCountDownStartListener(
                        object : CountDownTextView.OnCountDownStartListener {
                            // Greys the button while counting; onFinish below must restore the
                            // idle colours, so change the two together.
                            override fun onStart() {
                                findViewById<CountDownTextView>(R.id.sendVerificationCode)!!.setTextColor(value(R.color.white))
                                findViewById<CountDownTextView>(R.id.sendVerificationCode)!!
                                        .background = MaterialShapeDrawableUtils.getShapeDrawable(4f, R.color.black_ff666666)
                            }
                        }
                )
                .setOnCountDownTickListener(
                        object : CountDownTextView.OnCountDownTickListener {
                            override fun onTick(l: Long) {
                                // Ticks are only logged; the label update is left to the widget.
                                Log.i("xavier", "onCreate: ${l}")
                            }
                        }
                )
                .setOnCountDownFinishListener(object : CountDownTextView.OnCountDownFinishListener {
                    // Restores the idle orange text and dark background that the countdown
                    // replaced in onStart.
                    override fun onFinish() {
                        findViewById<CountDownTextView>(R.id.sendVerificationCode)!!.setTextColor(value(R.color.orange_FFD0A147))
                        findViewById<CountDownTextView>(R.id.sendVerificationCode)!!
                                .background = MaterialShapeDrawableUtils.getShapeDrawable(4f, R.color.black_FF14100E)
                    }
                })

        findViewById<CountDownTextView>(R.id.sendVerificationCode)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The request takes no arguments, so the phone field on this screen does not
                // choose where the SMS goes.
                val subscribe = HttpUtils.updateAliPaySendSms()
                subscribe.subscribe(object : Observer<BaseData<XavierEntity>> {
                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: BaseData<XavierEntity>) {
                        if (t.code == 200) {
                            toast("发送成功")
                            // The countdown starts only on code 200, so a failed send leaves the
                            // button ready to try again at once.
                            findViewById<CountDownTextView>(R.id.sendVerificationCode)!!.startCountDown(60)
                        } else {
                            toast(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        toast(e.message)
                    }

                })
            }
        })

        findViewById<Button>(R.id.submitApplication)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inputActualName = findViewById<EditTextWithDel>(R.id.inputActualName)!!
                val nameText = inputActualName.text.toString()
                // The checks run in order (name, account, code) and the first empty one stops with
                // its own toast; isEmpty does not trim, so a name of two spaces passes.
                if (nameText.isEmpty()) {
                    toast("请填写您的真实姓名")
                    return
                }
                val inputAliPayNumber = findViewById<EditText>(R.id.inputAliPayNumber)!!
                val aliPayText = inputAliPayNumber.text.toString()
                if (aliPayText.isEmpty()) {
                    toast("请填写您的支付宝账号")
                    return
                }
                val inputVerificationCode = findViewById<EditText>(R.id.inputVerificationCode)!!
                val verificationCodeText = inputVerificationCode.text.toString()
                if (verificationCodeText.isEmpty()) {
                    toast("请填写短信验证码")
                    return
                }

                // The keys are the request field names. The phone number is read into the screen
                // but never sent.
                val map = mapOf("code" to verificationCodeText, "alipay" to aliPayText, "true_name" to nameText)
                val subscribe = HttpUtils.updateAlipay(map)
                subscribe.subscribe(object : Observer<BaseData<XavierEntity>> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: BaseData<XavierEntity>) {
                        if (t.code == 200) {
                            Toast.makeText(this@CommissionModifyAliPayActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            // Reuses the launching intent as the result, so any extras the caller
                            // passed in come back alongside name, aliPay and bind.
                            val intent = intent
                            intent.putExtra("name", nameText)
                            intent.putExtra("aliPay", aliPayText)
                            // bind is set to 1 on every success, marking the account as bound for
                            // the caller.
                            intent.putExtra("bind", 1)
                            setResult(Activity.RESULT_OK, intent)
                            this@CommissionModifyAliPayActivity.finish()
                        } else {
                            toast(t.msg)
                        }
                    }

                    override fun onError(e: Throwable) {
                        toast(e.message)
                    }

                })
            }
        })


        // Runs after the listeners are wired. A late response calls setText on the name field and
        // so replaces anything the user has already typed; the Alipay account field is never
        // prefilled.
        val subscribe = HttpUtils.updateAliPayPage()
        subscribe.subscribe(object : Observer<BaseData<CommissionUpdateAliPayPageResult>> {
            override fun onComplete() {

            }

            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseData<CommissionUpdateAliPayPageResult>) {
                if (t.code == 200) {
                    val result = t.result
                    findViewById<EditTextWithDel>(R.id.inputActualName)!!.setText(result.trueName)
                    findViewById<EditText>(R.id.inputPhoneNumber)!!.setText(result.phone)

                } else {
                    toast(t.msg)
                }
            }

            override fun onError(e: Throwable) {
                toast(e.message)
            }

        })
    }
}
