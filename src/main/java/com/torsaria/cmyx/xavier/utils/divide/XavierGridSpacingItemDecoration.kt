/*
 * Gives each grid cell offsets so that columns keep equal width. For every column the left and
 * right insets add to the same total, and the cell's column index decides how that total is split.
 */
package com.torsaria.cmyx.xavier.utils.divide

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsaria.cmyx.xavier.utils.extend.dp

/**
 * Even gaps between the cells of a grid; with includeEdge also before the first and after the
 * last column and row.
 */
class XavierGridSpacingItemDecoration(
    private val spacing: Int = 8f.dp().toInt(),
    private val includeEdge: Boolean = true
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // A view with no adapter position (NO_POSITION, -1) keeps zero offsets.
        if (position < 0) return
        val column = position % spanCount
        if (includeEdge) {
            // Example with spacing 24 and three columns: column 0 gets 24 left and 8 right, column
            // 1 gets 16 and 16, and column 2 gets 8 and 24. Each outer edge and each gap is then
            // 24.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Without edges, the column insets are zero at the outer edges.
            if (position >= spanCount) outRect.top = spacing
        }
    }
}
