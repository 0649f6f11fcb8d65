package com.torsaria.cmyx.xavier.utils.extend

import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.torsaria.cmyx.utils.code.ToastUtils

/** dp to px */
fun Float.dp(): Float = SizeUtils.dp2px(this).toFloat()

fun View.setVisible() {
    visibility = View.VISIBLE
}

fun View.setInVisible() {
    visibility = View.INVISIBLE
}

/** Shows this text in a short toast; nothing for null or empty text. */
fun String?.toast() {
    if (!isNullOrEmpty()) ToastUtils.showShort(this)
}
