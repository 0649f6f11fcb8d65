/*
 * Shows a popup placed at the bottom with a list of addresses in a `RecyclerView`. The list has
 * three placeholder rows with fixed sample text, one header and two footers. The adapter and the
 * custom decoration are set up in `init`. The decoration adds even vertical spacing and draws a
 * thin grey line under each visible child.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R

import kotlin.math.roundToInt

import razerdp.basepopup.BasePopupWindow

class BargainAddressPopup(context: Context) : BasePopupWindow(context), View.OnClickListener {

    /**
     * Initialised as a field before `init` runs, so the `RecyclerView` setup below can attach it.
     */
    val adapter = BargainAddressAdapter(R.layout.address_item)

    init {
        with(this) {
            setPopupGravity(Gravity.BOTTOM)
            findViewById<RecyclerView>(R.id.recyclerView).run {
                addItemDecoration(BargainDividerItemDecoration(DividerItemDecoration.VERTICAL))
                // Qualified with `this@`, because inside `run` the plain name `adapter` means the
                // `RecyclerView`'s own property.
                adapter = this@BargainAddressPopup.adapter
            }
            addViewLayout()
        }
    }

    override fun onCreateContentView(): View = createPopupById(R.layout.bargain_address_popup)

    private fun addViewLayout() {
        val inflater = LayoutInflater.from(context)
        adapter.run {
            // Inflating with a null parent means the `layout_*` attributes on these layouts' root
            // views are ignored. The two footers appear in the order they are added.
            addHeaderView(inflater.inflate(R.layout.bargain_address_top, null))
            addFooterView(inflater.inflate(R.layout.bargain_address_bottom, null))
            addFooterView(inflater.inflate(R.layout.bargain_address_comm, null))
        }
    }

    override fun onClick(v: View?) {}


    inner class BargainAddressAdapter(
            resId: Int
    ) : BaseQuickAdapter<Any, BaseViewHolder>(resId, listOf(Any(), Any(), Any()).toMutableList()) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            // Subtracts the header count so data rows start at 0: with one header, the row at
            // layout position 1 becomes 0.
            val layoutPosition = helper.layoutPosition - headerLayoutCount
            helper.setText(R.id.userName, "猕猴桃")
                    .setText(R.id.userPhone, "100****0000")
                    .setText(R.id.userAddress, "示例省 示例市 示例区 示例路 示例大厦")

            // Set on every bind so a recycled holder never keeps a stale check; only the first
            // data row ends up checked.
            helper.getView<CheckBox>(R.id.checkBox).isChecked = layoutPosition == 0
        }
    }

    inner class BargainDividerItemDecoration(orientation: Int) : RecyclerView.ItemDecoration() {


        // Vertical lists put half the spacing above and half below each item
        private val vPx: Int = when (orientation) {
            // Half of 12dp on each side: at density 2, that is 24px halved to 12px above and
            // below, giving 24px between neighbours.
            DividerItemDecoration.VERTICAL -> SizeUtils.dp2px(12f) / 2
            else -> SizeUtils.dp2px(12f)
        }
        private val divide = SizeUtils.dp2px(0.5f)
        private var paint = Paint().apply { color = ColorUtils.string2Int("#EAEAEA") }


        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Applied to every child, so the header and footers get the same spacing.
            outRect.set(0, vPx, 0, vPx)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val childAt = parent.getChildAt(i)
                val paddingLeft = parent.paddingLeft
                // Places the line at the outer edge of this child's bottom spacing, shifted by
                // `translationY` so it follows item animations.
                val bottomVpx = childAt.bottom + vPx + childAt.translationY.roundToInt()
                c.drawRect(
                        paddingLeft.toFloat(),
                        bottomVpx.toFloat(),
                        (parent.width - parent.paddingRight).toFloat(),
                        (bottomVpx + divide).toFloat(),
                        paint
                )
            }
        }
    }

}
