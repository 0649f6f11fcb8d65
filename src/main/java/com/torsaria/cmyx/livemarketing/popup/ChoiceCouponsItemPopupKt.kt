/*
 * Declares the string constant NO_COUPONS for code in this package.
 */
@file:JvmName("ChoiceCouponsItemPopupKt")

package com.torsaria.cmyx.livemarketing.popup

const val NO_COUPONS = "0"
