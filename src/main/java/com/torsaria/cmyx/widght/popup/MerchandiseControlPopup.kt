/*
 * A bottom popup listing RowsBean products with a header count and an empty state. The adapter is
 * built over the popup's own list object. refreshData clears and refills that list in place and
 * then notifies the adapter, so the two always share data. setOnClickListener must be called to
 * get row behavior: a row tap dismisses the popup, and a tap on the row button is forwarded to the
 * callback.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.RowsBean
import com.torsaria.cmyx.utils.code.SizeUtils
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.IView.MaxHeightRecyclerView
import com.torsaria.cmyx.widght.itemdecoration.RecyclerViewSpacesItemDecoration
import razerdp.basepopup.BasePopupWindow

class MerchandiseControlPopup : BasePopupWindow {

    /**
     * Shared with the adapter by reference. Replacing the object instead of mutating it would
     * detach the adapter from the data.
     */
    private val list = mutableListOf<RowsBean>()

    private lateinit var adapter: MerchandiseControlAdapter
    private lateinit var topLayout:RelativeLayout
    private lateinit var amountGoods:TextView
    private lateinit var recyclerView: MaxHeightRecyclerView
    private var callBack: OnControlItemClickCallBack? = null
    /**
     * Read in convert. A value of 3 hides each row's button, and any other value shows it.
     */
    val character: Int

    constructor(context: Context?, character: Int) : super(context) {
        adapter = MerchandiseControlAdapter(list)
        topLayout = findViewById(R.id.topLayout)
        amountGoods = findViewById(R.id.tvGoodNum)
        recyclerView = findViewById(R.id.recyclerView)
        val close = findViewById<ImageView>(R.id.close)
        val backTop = findViewById<ImageView>(R.id.backTop)
        close.setOnClickListener { dismiss() }
        backTop.setOnClickListener { dismiss() }
        recyclerView.addItemDecoration(DividerItemDecoration(context,DividerItemDecoration.VERTICAL))
        val itemData:HashMap<String,Int> = HashMap()
        // Adds 12dp of bottom spacing through the map key that RecyclerViewSpacesItemDecoration
        // reads. It applies together with the vertical divider added above.
        itemData["bottom_decoration"] = SizeUtils.dp2px(12f)
        recyclerView.addItemDecoration(RecyclerViewSpacesItemDecoration(itemData))
        this.character = character
        // Inflated with no parent and set as the adapter's empty view. It only appears while
        // isUseEmpty is true.
        val emptyView = View.inflate(context, R.layout.layout_blank_pager, null)
        val blankIv = emptyView.findViewById<ImageView>(R.id.blank_iv)
        val blankTv = emptyView.findViewById<TextView>(R.id.blank_tv)
        blankIv!!.setImageResource(R.mipmap.shopping_ikon)
        blankTv!!.text = "暂无商品"
        adapter.setEmptyView(emptyView)
        recyclerView.adapter = adapter
        backgroundColor = Color.TRANSPARENT
        popupGravity = Gravity.BOTTOM
    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.show_case_popup)
    }


    /**
     * The row tap ignores the callback and only dismisses. The button tap passes the popup's list,
     * the position and clickType 1. It uses the callBack parameter directly rather than the field.
     */
    fun setOnClickListener(callBack: OnControlItemClickCallBack) {
        this.callBack = callBack
        adapter.setOnItemClickListener { adapter, view, position ->
            dismiss()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            callBack.onClick(this.adapter, view, list,position,1)
        }
    }



    /**
     * An empty input hides the header and turns on the empty view. Otherwise the header shows the
     * count, for example 3 items gives the text ending in 3件.
     */
    fun refreshData(data:MutableList<RowsBean>) {
        list.clear()
        list.addAll(data)
        var useEmptyView = false
        if (list.isEmpty()) {
            topLayout.visibility = View.GONE
            useEmptyView = true
        } else {
            topLayout.visibility = View.VISIBLE
            amountGoods.text = "全部商品${list.size}件"
        }
        adapter.isUseEmpty = (useEmptyView)
        adapter.notifyDataSetChanged()
    }

    interface OnControlItemClickCallBack {

        /**
         * clickType defaults to 0. The only caller shown passes 1, for the button tap.
         */
        fun onClick(adapter: BaseQuickAdapter<*, *>, view: View, list: MutableList<RowsBean>, position: Int,clickType: Int =0)
    }

    inner class MerchandiseControlAdapter(data: MutableList<RowsBean>) :
            BaseQuickAdapter<RowsBean, BaseViewHolder>(R.layout.show_case_item, data) {

        init {
            // Registers the button for child clicks. Without it, setOnItemChildClickListener would
            // never fire.
            addChildClickViewIds(R.id.grabImmediately)

        }
        override fun convert(holder: BaseViewHolder, item: RowsBean) {
            // The row number is layoutPosition plus 1, so the first row shows 1.
            val layoutPosition = holder.layoutPosition
            GlideImageLoding.create().loadDefaultImage(context,item.image,holder.getView(R.id.commodity))
            // The explain badge shows only when explain_status is 1. Commission and personal price
            // are always gone, and the button text is fixed whatever character is.
            holder.setText(R.id.label,(layoutPosition+1).toString())
                    .setText(R.id.name,item.name)
                    .setVisible(R.id.explain,item.explain_status == 1)
                    .setVisible(R.id.grabImmediately, character != 3)
                    .setGone(R.id.estimatedCommission,true)
                    .setGone(R.id.personalPrice,true)
                    .setText(R.id.price,"￥${item.price}")
                    .setText(R.id.grabImmediately,"下架")
        }

    }

}
