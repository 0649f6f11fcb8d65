/*
 * Caps input length at max by trimming incoming text to the room left after the replaced range.
 * When no room remains, it rejects the input and either shows a toast or, if a callback was set,
 * passes max to the callback.
 */
package com.torsaria.cmyx.utils.mingw

import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.widget.Toast

/**
 * 限制输入框字数
 */
class XavierLengthFilter : InputFilter {

    val context: Context

    private val max: Int

    var callback: OnUserPromptCallback? = null


    constructor(context: Context, max: Int) {
        this.max = max
        this.context = context
    }

    constructor(context: Context, max: Int, callback: OnUserPromptCallback) : this(context, max) {
        this.callback = callback
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        // E.g. max 10, dest length 8 and nothing replaced gives keep 2, so pasting 5 chars keeps
        // only the first 2.
        val keep: Int = max - (dest.length - (dend - dstart))
        if (keep <= 0) {
            if (null == callback) {
                Toast.makeText(context,"字数不能超过$max",Toast.LENGTH_SHORT).show()
            } else {
                callback?.promptCallback(max)
            }
            return ""
        } else if (keep >= end - start) {
            return null
        } else {
            var rep = start + keep
            // Cutting right after a high surrogate would split the pair, so one char less is kept.
            return if (Character.isHighSurrogate(source[rep - 1])) { //emoji表情跳过
                if (--rep == start) {
                    ""
                } else source.subSequence(start, rep)
            } else source.subSequence(start, rep)
        }
    }


    interface OnUserPromptCallback{
        fun promptCallback(max:Int)
    }



}
