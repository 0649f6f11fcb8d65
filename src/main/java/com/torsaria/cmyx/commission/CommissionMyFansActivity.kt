/*
 * Lists the member's fans, with pull-to-refresh and load-more. Each request asks for limit rows
 * after lastId, which is the id of the last fan already shown, or 0 when the list is empty.
 * Refresh therefore clears the list first to start again from the top, and load-more simply
 * continues. Each successful reply also rewrites the header with the inviter's nickname and the
 * fan count, then appends its fans.
 */
package com.torsaria.cmyx.commission

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.http.HttpUtils
import com.torsaria.cmyx.app.viewstratum.BaseActivity
import com.torsaria.cmyx.commission.data.CommissionFansItem
import com.torsaria.cmyx.commission.data.CommissionFansResult
import com.torsaria.cmyx.result.BaseData
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.utils.xavier.XavierViewUtils
import com.torsaria.cmyx.xavier.utils.extend.setInVisible
import com.torsaria.cmyx.xavier.utils.extend.toast
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 我的粉丝: who invited the member, how many fans they have and the fans, a page at a time (the
 * last fan's id is the cursor); a fan opens CommissionFanDetailsActivity with its id.
 */
class CommissionMyFansActivity : BaseActivity() {
    /**
     * Page size sent as limit. For example, with 10 here and a last loaded id of 57, the next
     * request sends limit=10 and lastId=57.
     */
    private val limit = 10
    private val list = mutableListOf<CommissionFansItem>()
    private lateinit var adapter: CommissionFansAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_my_fans)
        initStatusbar()
        findViewById<TextView>(R.id.toolbarTitle)!!.text = "我的粉丝"
        findViewById<ImageView>(R.id.returnPager)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.navMenu)!!.setInVisible()
        adapter = CommissionFansAdapter(list)
        // position indexes list, which is the adapter's data, so list[position] is the fan in the
        // tapped row.
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, CommissionFanDetailsActivity::class.java).putExtra("id", list[position].id))
        }
        findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!
        refreshLayout.setOnRefreshListener {
            // Clearing first makes http() send lastId 0; notifying straight away empties the view
            // while the request runs.
            list.clear()
            adapter.notifyDataSetChanged()
            http()
        }
        refreshLayout.setOnLoadMoreListener { http() }
        http()
    }

    private fun http() {
        // The list is read when the request is made, so a second load-more fired before the first
        // reply sends the same lastId again.
        val map = mapOf("limit" to limit, "lastId" to if (list.isEmpty()) 0 else list.last().id)
        HttpUtils.commissionFans(map).subscribe(object : Observer<BaseData<CommissionFansResult>> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: BaseData<CommissionFansResult>) {
                // The refresh or load-more animation is ended first, whether the reply succeeds or
                // carries a failure code; onError ends it as well.
                XavierViewUtils.finishRefreshLayoutAnim(findViewById(R.id.refreshLayout))
                if (t.code != 200) {
                    t.msg.toast()
                    return
                }
                // A null superior shows "无" in place of a nickname; the second line shows the
                // member's own commissionNum.
                findViewById<TextView>(R.id.superior)!!.text =
                    "邀请人：${t.result.superior?.nickname ?: "无"}\n粉丝 ${t.result.user.commissionNum}"
                // A null fans list appends nothing, so the list stays as it was.
                t.result.fans?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                XavierViewUtils.finishRefreshLayoutAnim(findViewById(R.id.refreshLayout))
                e.message.toast()
            }

            override fun onComplete() {
            }
        })
    }

    class CommissionFansAdapter(data: MutableList<CommissionFansItem>) :
        BaseQuickAdapter<CommissionFansItem, BaseViewHolder>(R.layout.recycler_item_commission_fans, data) {
        override fun convert(helper: BaseViewHolder, item: CommissionFansItem) {
            // Each row shows the avatar (loaded through loadHeadPortrait), the nickname, and a
            // line with the fan's id and that fan's own fan count.
            GlideImageLoding.create().loadHeadPortrait(context, item.avatar, helper.getView(R.id.avatar))
            helper.setText(R.id.nickname, item.nickname)
                .setText(R.id.info, "ID：${item.id}  粉丝 ${item.commissionNum}")
        }
    }
}
