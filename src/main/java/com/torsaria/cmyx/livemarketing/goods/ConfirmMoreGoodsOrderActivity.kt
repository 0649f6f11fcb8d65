/*
 * Screen that only inflates the multi-goods order confirmation layout. It adds no logic of its own
 * beyond the base activity.
 */
package com.torsaria.cmyx.livemarketing.goods

import android.os.Bundle
import com.torsaria.cmyx.R
import com.torsaria.cmyx.app.viewstratum.BaseActivity

/**
 * 多商品下单内容确认订单
 */
class ConfirmMoreGoodsOrderActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_more_goods_order)
    }

}
