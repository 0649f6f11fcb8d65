/*
 * Supplies the entries of a menu. Each entry pairs an icon and a label with the activity class it
 * opens, except the live entry, which has a null class.
 */
package com.torsaria.cmyx.first

import com.torsaria.cmyx.R
import com.torsaria.cmyx.customer_service_center.OfficialCustomerServiceActivity
import com.torsaria.cmyx.livemarketing.CouponActivity
import com.torsaria.cmyx.order.settleAccounts.ShippingAddressListActivity
import com.torsaria.cmyx.settting.AccountSecurityActivity
import com.torsaria.cmyx.skin.SkinActivity
import com.torsaria.cmyx.store.StoreAttentionActivity
import com.torsaria.cmyx.xavier.bean.entity.MenuEntity

internal object MineModel {
    /**
     * 订单管理
     */
    fun getOrderManagementList() = mutableListOf(
        MenuEntity(R.mipmap.live, "直播", null),
        MenuEntity(R.mipmap.pay_attention_store, "关注店铺", StoreAttentionActivity::class.java),
        MenuEntity(R.mipmap.accounts_security, "账户与安全", AccountSecurityActivity::class.java),
        MenuEntity(R.mipmap.topics_skin, "主题换肤", SkinActivity::class.java),
        MenuEntity(R.mipmap.receiving_address, "收货地址", ShippingAddressListActivity::class.java),
        MenuEntity(R.mipmap.official_customer_service, "官方客服", OfficialCustomerServiceActivity::class.java),
        MenuEntity(R.mipmap.my_coupon, "优惠券", CouponActivity::class.java),
        MenuEntity(R.mipmap.merchants_settled, "商家入驻", MerchantsSettledActivity::class.java),
    )
}
