package com.torsaria.cmyx.utils.xavier

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.torsaria.cmyx.xavier.utils.extend.dp

/**
 * Visibility of several views at once, the end of a refresh layout's animations, list spacers.
 */
object XavierViewUtils {

    fun setVisible(vararg views: View?) {
        views.forEach { it?.visibility = View.VISIBLE }
    }

    fun setInVisible(vararg views: View?) {
        views.forEach { it?.visibility = View.INVISIBLE }
    }

    fun setGone(vararg views: View?) {
        views.forEach { it?.visibility = View.GONE }
    }

    /** Ends both the refresh and the load-more animation. */
    fun finishRefreshLayoutAnim(refreshLayout: SmartRefreshLayout?) {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /** An empty 24dp high view. */
    fun getDivide24View(context: Context?): View {
        val view = View(context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 24f.dp().toInt())
        return view
    }
}
