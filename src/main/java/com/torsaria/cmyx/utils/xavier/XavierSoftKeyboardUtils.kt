package com.torsaria.cmyx.utils.xavier

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Soft keyboard helpers.
 */
object XavierSoftKeyboardUtils {

    /** Hides the keyboard opened for the window that holds [view]. */
    fun hideKeyboardFrom(context: Context?, view: View?) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
