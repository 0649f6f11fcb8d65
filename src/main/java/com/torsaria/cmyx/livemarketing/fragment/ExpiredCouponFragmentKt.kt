/*
 * Holds the argument key under which newInstance stores the coupon type and onCreate reads it.
 */
@file:JvmName("ExpiredCouponFragmentKt")

package com.torsaria.cmyx.livemarketing.fragment

internal const val ARG_TYPE = "param_type"
