/*
 * Shows one fan's detail page. It loads the record whose id comes from the launching intent and
 * fills an avatar and five styled text views from the reply. Work starts in onCreate: the status
 * bar spacer is sized first, then the request is sent. The anonymous Observer turns the reply into
 * the views on success, and into a toast on a non-200 code or an error.
 */
package com.torsaria.cmyx.commission

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.jaeger.library.StatusBarUtil
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionFanDetailResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CommissionFanDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_commission_fan_details)
        // The spacer view's height is set to the real status bar height, so content starts below
        // the transparent bar set up on the next line.
        val statusbar = findViewById<ImageView>(R.id.statusBarView)!!
        statusbar.layoutParams.height = BarUtils.getStatusBarHeight()
        StatusBarUtil.setTransparentForImageView(this@CommissionFanDetailsActivity, null)
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "粉丝详情"
        // An intent without an "id" extra falls back to 0 and still sends the request with that
        // value.
        HttpUtils.commissionFanDetail(intent.getIntExtra("id",0))
            .subscribe(object : Observer<BaseData<CommissionFanDetailResult>> {
                // A failed request only shows the exception's message as a toast; the views keep
                // their layout defaults.
                override fun onError(e: Throwable) {
                    toast(e.message)
                }
                @SuppressLint("SetTextI18n")
                override fun onNext(t: BaseData<CommissionFanDetailResult>) {
                    // Only code 200 fills the views; any other code shows the server's msg
                    // instead.
                    if (t.code == 200) {
                        // fan, superior, issue and data are all read from result without null
                        // checks before use.
                        val fan = t.result.fan
                        val superior = t.result.superior
                        val issue = t.result.issue
                        val data = t.result.data

                        GlideImageLoding.create().loadHeadPortrait(this@CommissionFanDetailsActivity, fan.avatar, findViewById(R.id.avatar))
                        // In SpanUtils a setter styles the text appended just before it. So the
                        // nickname line is 14dp, the inviter and ID lines keep the default size,
                        // and the registration line is 11dp.
                        SpanUtils.with(findViewById(R.id.info))
                            .append("昵称：${fan.nickname}\n").setFontSize(14, true)
                            .append("邀请人：${superior.nickname}\n")
                            .append("ID：${fan.id}\n")
                            .append("注册时间：${TimeUtils.millis2String(fan.bindTime*1000L, "yyyy-MM-dd HH:mm:ss")}").setFontSize(11, true)
                            .create()

                        // Here only the count is enlarged to 14dp. The label line before it and
                        // the unit text after it keep the default size.
                        SpanUtils.with(findViewById(R.id.orderMonth))
                            .append("本月出单\n").append("${issue.thisMonthIssue}").setFontSize(14, true)
                            .append("单").create()

                        SpanUtils.with(findViewById(R.id.firstMonth))
                            .append("上月出单\n").append("${issue.lastMonthIssue}").setFontSize(14, true)
                            .append("单").create()

                        // The currency sign sits in the default-size label span, and only the
                        // amount after it is 14dp.
                        SpanUtils.with(findViewById(R.id.dataMonth))
                            .append("本月预估返佣\n￥").append("${data.thisMonthEstimated}").setFontSize(14, true)
                            .create()

                        SpanUtils.with(findViewById(R.id.dataFirstMonth))
                            .append("上月结算返佣\n￥").append("${data.lastMonthSettlement}").setFontSize(14, true)
                            .create()
                    } else {
                        toast(t.msg)
                    }
                }
                override fun onComplete() {

                }
                override fun onSubscribe(d: Disposable) {

                }
            })
    }


}
