/*
 * Shows a bottom popup that lists settlement needle fields as editable rows and collects what the
 * user types. The init block creates one InputReceiver per needle at the matching index, then
 * attaches NeedleAdapter to the recycler view. Each bound row adds a TextWatcher that pushes every
 * text change into the receiver at that row's position, so callers read the entered values through
 * inputReceivers. Receivers are filled before the adapter is set, so every position the adapter
 * binds already has one. The close icon dismisses the popup, while no listener is set on
 * bargainNow here.
 */
package com.torsaria.cmyx.events

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.order.VirtualServerPlatformActivityActivity
import com.torsaria.cmyx.result.V3virtualSettlementResult

import razerdp.basepopup.BasePopupWindow

class VirtualCommodityInfoPopup(context: Activity, val needle: List<V3virtualSettlementResult.NeedleBean>) : BasePopupWindow(context) {

    val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
    val bargainNow: Button = findViewById(R.id.bargainNow)
    private var viewId = -1;
    private lateinit var view: View

    /**
     * One receiver per needle, where index i holds the text of row i; a row's watcher replaces its
     * receiver's text on each change, so it always has the field's latest content.
     */
    val inputReceivers: MutableList<VirtualServerPlatformActivityActivity.InputReceiver> = ArrayList()

    init {
        findViewById<ImageView>(R.id.close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dismiss()
            }
        })
        // Runs zero times for an empty needle list, which leaves inputReceivers empty and the
        // adapter with no rows.
        for (i in 0..needle.size - 1) {
            val inputReceiver = VirtualServerPlatformActivityActivity.InputReceiver().setIndex(i)
            inputReceivers.add(inputReceiver)
        }
        // A mutable copy, because the adapter takes a MutableList.
        val needleAdapter = NeedleAdapter(needle.toMutableList())
        recyclerView.adapter = needleAdapter
        setAdjustInput()
        setPopupGravity(Gravity.BOTTOM);
    }

    override fun onCreateContentView(): View {
        view = createPopupById(R.layout.virtual_commodity_info_popup)
        return view;
    }


    private fun setAdjustInput() {
        setAdjustInputMethod(true)
    }

    /**
     * Picks each row's layout from the item's type; convert binds only types 1 and 2.
     */
    inner class NeedleAdapter(data: MutableList<V3virtualSettlementResult.NeedleBean>) : BaseMultiItemQuickAdapter<V3virtualSettlementResult.NeedleBean, BaseViewHolder>(data) {

        init {
            addItemType(1, R.layout.item_needle_one)
            addItemType(2, R.layout.item_needle_two)

        }

        override fun convert(helper: BaseViewHolder, item: V3virtualSettlementResult.NeedleBean) {
            // Captured once per bind and used by the watchers below, so a row rebound at a new
            // position gets a fresh watcher with the new index.
            val layoutPosition = helper.layoutPosition
            val itemViewType = helper.itemViewType
            when (itemViewType) {

                1 -> {
                    helper.setText(R.id.text, item.title)
                    val view = helper.getView<EditText>(R.id.input)
                    view.hint = item.placeholder
                    // Offsets the id by position so each type-1 field has its own id, e.g. row 3
                    // gets R.id.input + 3; this is the id passed to setAdjustInputMode below.
                    view.id = R.id.input + layoutPosition
                    (view.getTag(R.id.input) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            // Passes the whole current text rather than the change, so the
                            // receiver ends up holding what the field shows.
                            val receiver = inputReceivers.get(layoutPosition).setIndex(layoutPosition)
                            receiver.setText(s.toString())
                        }
                    }
                    view.setTag(R.id.input, watcher)
                    view.addTextChangedListener(watcher)
                    setAdjustInputMode(view.id, 294912)
                }
                2 -> {
                    helper.setText(R.id.key, item.title)
                            .setText(R.id.prompt, item.placeholder)
                    val view = helper.getView<EditText>(R.id.value)
                    view.hint = item.placeholder
                    (view.getTag(R.id.value) as? TextWatcher)?.let { view.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable) {
                        }

                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                            val receiver1 = inputReceivers.get(layoutPosition).setIndex(layoutPosition)
                            receiver1.setText(s.toString())
                        }
                    }
                    view.setTag(R.id.value, watcher)
                    view.addTextChangedListener(watcher)
                    setAdjustInputMode(view.id, 294912)
                }
            }
        }
    }
}
