/*
 * Shows a bottom sheet that lists delivery addresses for a bargain item. Below the list it adds
 * footers for expanding the list, a second address row, an out-of-delivery-area notice and a card
 * for the active goods. Construction builds the adapter and then attaches the four footers in
 * fixed positions, so every lateinit view is set before any public method can run. With more than
 * one address the list starts folded to its first entry; spreadList() shows every address and
 * foldList() returns to the folded view.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.events.data.GoodsInfo
import com.torsaria.cmyx.result.IndexResult
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import kotlin.math.roundToInt
import razerdp.basepopup.BasePopupWindow

class BargainTakeAddressPopup(context: Context?, val addressIndexList: MutableList<IndexResult.ResultBean>, var activeGoods: GoodsInfo, var noSendArea: String = "") : BasePopupWindow(context), View.OnClickListener {
    val takeRecyclerView: RecyclerView = findViewById(R.id.takeRecyclerView)
    val bargainNow: Button = findViewById(R.id.bargainNow)
    lateinit var chooseAddressLayout: RelativeLayout
    lateinit var takeAddressLayout: RelativeLayout
    lateinit var noSendAreaTv: TextView
    lateinit var commLayout: RelativeLayout
    lateinit var commImage: ImageView
    lateinit var commName: TextView
    lateinit var bargainNum: TextView
    private var foldList: MutableList<IndexResult.ResultBean> = ArrayList()
    /**
     * True only with two or more addresses; with one or zero addresses the full list is shown and
     * the expand footer stays hidden.
     */
    var fold = addressIndexList.size > 1
    /**
     * Number of leading addresses kept while folded; with 3 addresses and this at 1, only the
     * first is shown. The copy loops run only on a non-empty list, which is enough while this
     * stays 1; a larger value needs at least that many addresses.
     */
    private var defItemCount = 1
    /**
     * Declared before the init block, so it is already set when addFooterViews() inflates the
     * footers.
     */
    private val from: LayoutInflater = LayoutInflater.from(context)
    val takeAddressAdapter: BargainAddressAdapter

    init {
        //从底部弹出
        popupGravity = Gravity.BOTTOM
        findViewById<ImageView>(R.id.close).setOnClickListener(this)
        //做一个折叠列表处理
        foldList.clear()
        // Takes the first defItemCount addresses as the folded view, the same copy that foldList()
        // makes.
        if (addressIndexList.isNotEmpty()) {
            for (i in 0 until defItemCount) {
                foldList.add(addressIndexList[i])
            }
        }
        // The adapter is created here, before addFooterViews(), because every footer is added to
        // it.
        takeAddressAdapter = BargainAddressAdapter(R.layout.bargain_take_address_item, if (fold) foldList else addressIndexList)
        takeRecyclerView.adapter = takeAddressAdapter
        addFooterViews()
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.bargain_take_address_popup)
    }

    /**
     * Inflates four footers and adds them at indexes 0 to 3, so under the addresses they appear in
     * this order: expand row, second address row, out-of-area notice, goods card.
     */
    private fun addFooterViews() {
        //选择其他收货地址
        val takeAddressView = from.inflate(R.layout.bargain_take_address_view, null)
        chooseAddressLayout = takeAddressView.findViewById<RelativeLayout>(R.id.takeAddressLayout)!!
        takeAddressAdapter.addFooterView(takeAddressView, 0)
        val takeText = takeAddressView.findViewById<TextView>(R.id.takeText)
        val takeIcon = takeAddressView.findViewById<ImageView>(R.id.takeIcon)
        takeText!!.text = "选择其他收货地址"
        takeIcon!!.setImageResource(R.mipmap.downward_angle)
        // Shown only while folded, because without folding there are no hidden addresses to
        // reveal.
        chooseAddressLayout.visibility = if (fold) View.VISIBLE else View.GONE

        val rechargeAddressView = from.inflate(R.layout.bargain_take_address_view, null)
        takeAddressLayout = rechargeAddressView.findViewById<RelativeLayout>(R.id.takeAddressLayout)!!
        // This row keeps the layout's own text and icon; only the first row's text and icon are
        // set in code.
        takeAddressAdapter.addFooterView(rechargeAddressView, 1)

        //不在配送范围内
        val noSendAreaView = from.inflate(R.layout.no_send_area_view, null)
        noSendAreaTv = noSendAreaView.findViewById<TextView>(R.id.noSendArea)!!
        // An empty noSendArea hides the notice; any other text is shown exactly as given.
        if (noSendArea.isEmpty()) {
            noSendAreaView.visibility = View.GONE
        } else {
            noSendAreaView.visibility = View.VISIBLE
            noSendAreaTv.text = noSendArea
        }
        takeAddressAdapter.addFooterView(noSendAreaView, 2)

        val commView = from.inflate(R.layout.bargain_address_comm, null)
        commLayout = commView.findViewById<RelativeLayout>(R.id.commLayout)!!
        commImage = commView.findViewById<ImageView>(R.id.commodityImage)!!
        commName = commView.findViewById<TextView>(R.id.commodityName)!!
        bargainNum = commView.findViewById<TextView>(R.id.bargainNum)!!
        setCommView()
        takeAddressAdapter.addFooterView(commView, 3)
    }

    /**
     * Recomputes fold from the current list size, rebuilds foldList from the first defItemCount
     * addresses and hands that list to the adapter, even when fold comes out false. The expand
     * footer is made visible when folding applies; otherwise its visibility is left as it was.
     */
    fun foldList() {
        fold = addressIndexList.size > 1
        foldList.clear()
        if (addressIndexList.isNotEmpty()) {
            for (i in 0 until defItemCount) {
                foldList.add(addressIndexList[i])
            }
        }
        if (fold) chooseAddressLayout.visibility = View.VISIBLE
        takeAddressAdapter.setNewData(foldList)
        takeAddressAdapter.notifyDataSetChanged()
    }

    /**
     * Shows every address and hides the expand footer; fold stays false until foldList() runs
     * again.
     */
    fun spreadList() {
        fold = false
        chooseAddressLayout.visibility = View.GONE
        takeAddressAdapter.setNewData(addressIndexList)
    }

    /**
     * Reads activeGoods each time it runs, so calling it again after that field changes redraws
     * the card.
     */
    fun setCommView() {
        GlideImageLoding.create().loadDefaultImage(context, activeGoods.image, commImage)
        commName.text = activeGoods.goodsName
        // For bargain = 12 this renders "已有12人砍价成功" with only the count in red, because
        // setForegroundColor applies to the segment appended just before it.
        SpanUtils.with(bargainNum).append("已有").append(activeGoods.bargain.toString()).setForegroundColor(ColorUtils.string2Int("#FF0030")).append("人砍价成功").create()
    }

    /**
     * Only the close icon is registered with this listener; any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> dismiss()
        }
    }

    /**
     * Leaves a gap above and below each item and draws a thin grey line inside the gap under every
     * visible child.
     */
    class BargainDividerItemDecoration(orientation: Int) : RecyclerView.ItemDecoration() {
        private val divide: Int
        private var paint: Paint = Paint()
        /**
         * A vertical list splits 15dp into half above and half below each item, so neighbours end
         * up 15dp apart; any other orientation uses the full 15dp on each side.
         */
        private val vPx: Int = if (orientation == LinearLayout.VERTICAL) (SizeUtils.dp2px(15f)) / 2 else SizeUtils.dp2px(15f)

        init {
            divide = SizeUtils.dp2px(0.5f)
            paint.color = ColorUtils.string2Int("#EAEAEA")
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Indexed assignment on Rect calls set(left, top, right, bottom), so top and bottom
            // become vPx and left and right become 0, whatever the orientation.
            outRect[0, vPx, 0] = vPx
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val view = parent.getChildAt(i)
                val paddingLeft = parent.paddingLeft
                // The line starts vPx below the child, which in a vertical list is the middle of
                // the gap. Adding translationY keeps the line with the item while it animates. At
                // 2 pixels per dp, vPx is 15, so a child ending at y=200 gets a 1px line starting
                // at y=215.
                val top = view.bottom + vPx + view.translationY.roundToInt()
                val right = parent.width - parent.paddingRight
                c.drawRect(paddingLeft.toFloat(), top.toFloat(), right.toFloat(), (top + divide).toFloat(), paint)
            }
        }
    }

    /**
     * Binds one address row: name, phone, and the address built from province, city, county and
     * the address field, joined with single spaces.
     */
    class BargainAddressAdapter(layoutResId: Int, data: MutableList<IndexResult.ResultBean>) : BaseQuickAdapter<IndexResult.ResultBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: IndexResult.ResultBean) {
            helper.setText(R.id.userName, item.name).setText(R.id.userPhone, item.mobile).setText(R.id.userAddress, item.province + " " + item.city + " " + item.county + " " + item.address)
            val checkBox = helper.getView<CheckBox>(R.id.checkBox)
            // Set on every bind so a recycled row never keeps the previous item's check; only
            // is_default == 1 counts as checked.
            checkBox.isChecked = item.is_default == 1
        }
    }

}
