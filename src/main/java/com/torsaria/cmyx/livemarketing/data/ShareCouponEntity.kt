/*
 * Groups coupon, share, store and user objects decoded from one Gson payload; all four are
 * declared non-null.
 */
package com.torsaria.cmyx.livemarketing.data

import com.google.gson.annotations.SerializedName

data class ShareCouponEntity(
    @SerializedName("coupon")
    val coupon: ShareCoupon,
    @SerializedName("share")
    val share: Share,
    @SerializedName("store")
    val store: ShareStoreStore,
    @SerializedName("user")
    val user: ShareUser
)
