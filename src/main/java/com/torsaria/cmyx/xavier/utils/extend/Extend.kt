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

fun View.setGone() {
    visibility = View.GONE
}

/** Shows the text in a short toast, from wherever the caller is. */
fun Any?.toast(message: String?) {
    message.toast()
}

/** The colour this colour resource id names. */
fun Int.value(): Int = com.blankj.utilcode.util.ColorUtils.getColor(this)

@JvmName("valueOf")
fun value(res: Int): Int = res.value()

@JvmName("setInVisibleView")
fun setInVisible(view: View?) {
    view?.setInVisible()
}
