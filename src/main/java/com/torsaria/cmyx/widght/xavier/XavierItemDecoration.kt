/*
 * Adds spacing around RecyclerView items, converted from dp to px. Outer edges get the full
 * spacing, while an edge shared by two neighbours gets half on each side, so the two halves make
 * one gap. Orientation picks which axis is halved. The other axis always gets the full spacing.
 */
package com.torsaria.cmyx.widght.xavier

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 *describe item间距
 */
class XavierItemDecoration(
    val orientation: Int,
    spaceWidth: Float,
    spaceHeight: Float
) : RecyclerView.ItemDecoration() {
    private val spaceX = if (spaceWidth == 0f) 0 else SizeUtils.dp2px(spaceWidth.toFloat())
    private val spaceY = if (spaceHeight == 0f) 0 else SizeUtils.dp2px(spaceHeight.toFloat())
    /**
     * Integer division drops the odd pixel: a spaceX of 15 gives 7, so the gap between items is 14
     * while the outer edges stay 15.
     */
    private val divideSpaceX = if (spaceX == 0) 0 else spaceX / 2
    private val divideSpaceY = if (spaceY == 0) 0 else spaceY / 2


    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // After minus(1) this holds the last index, not the count. With no adapter the method
        // returns and outRect is left unchanged.
        val itemCount: Int = parent.adapter?.itemCount?.minus(1) ?: return
        if (itemCount < 0) return
        // A lone item has no neighbours, so it gets the full spacing on all four sides.
        if (itemCount == 0) {
            outRect.set(spaceX, spaceY, spaceX, spaceY)
            return
        }
        // Any orientation value other than VERTICAL falls into the horizontal branch.
        when (orientation) {
            RecyclerView.VERTICAL -> {
                when (position) {
                    0 -> {
                        // 顶部Item
                        outRect.set(spaceX, spaceY, spaceX, divideSpaceY)
                    }
                    itemCount -> {
                        // 底部Item
                        outRect.set(spaceX, divideSpaceY, spaceX, spaceY)
                    }
                    else -> {
                        outRect.set(spaceX, divideSpaceY, spaceX, divideSpaceY)
                    }
                }
            }
            else -> {
                when (position) {
                    0 -> {
                        // 最左边
                        outRect.set(spaceX, spaceY, divideSpaceX, spaceY)
                    }
                    itemCount -> {
                        // 最右边
                        outRect.set(divideSpaceX, spaceY, spaceX, spaceY)
                    }
                    else -> {
                        outRect.set(divideSpaceX, spaceY, divideSpaceX, spaceY)
                    }
                }
            }
        }
    }
}
