/*
 * Pairs a label text with a mutable checked flag, unchecked by default.
 */
package com.torsaria.cmyx.livemarketing.data

data class CouponSection(
    val text:String = "",
    var isChecked:Boolean = false
)
