/*
 * Shows a list of bargaining records in a RecyclerView that does not scroll vertically. When there
 * are more records than defItemCount, only the first ones are shown, and a footer toggles between
 * the short list and the full one. newInstance stores the records in the arguments, onCreate reads
 * them into param, and onViewCreated builds foldList, picks dataList, and attaches the adapter
 * and, when needed, the footer. Tapping the footer flips expansion, gives the adapter the matching
 * list, and updates the footer's label and icon.
 */
package com.torsaria.cmyx.events.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ResourceUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.deleclass.RecordItem
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import kotlinx.android.synthetic.main.fragment_bargaining_record.view.*

private const val ARG_PARAM = "param"

class BargainingRecordFragment : Fragment() {
    private var param:ArrayList<RecordItem> = arrayListOf()
    private var foldList:ArrayList<RecordItem> = arrayListOf()
    private var dataList:ArrayList<RecordItem> = arrayListOf()
    private var expansion = false           // 是否展开
    /**
     * Number of rows shown while folded; for example, 5 records show 2 rows plus the footer, while
     * 2 records show both rows and no footer.
     */
    private var defItemCount = 2
    private lateinit var adapter: BargainingRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing or null list becomes an empty list, so the view then shows no rows and no
            // footer.
            param = it.getParcelableArrayList(ARG_PARAM) ?: arrayListOf()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bargaining_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val linearLayoutManager = object :  LinearLayoutManager(context) {
            // Vertical scrolling is turned off for this list's own layout manager.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().recyclerView.layoutManager = linearLayoutManager
        requireView().recyclerView.addItemDecoration(XavierItemDecoration(1,0F,20F))
        // The fragment object keeps its fields when its view is created again, so foldList is
        // emptied first to avoid adding duplicate rows; expansion is kept, so a rebuilt view
        // returns to its last folded or expanded state.
        foldList.clear()
        if(param.size > defItemCount) {
            for(i in  0 until defItemCount)
                foldList.add(param[i])
            // dataList refers to the same list object as param or foldList, not a copy.
            dataList = if(expansion) param else foldList
        } else {
            dataList = param
        }
        adapter = BargainingRecordAdapter(dataList)
        requireView().recyclerView.adapter = adapter

        // The footer is only added when there are hidden rows to reveal, using the same test that
        // built foldList.
        if(param.size > defItemCount) {
            adapter.addFooterView(getFooterView())
        }
    }

    /**
     * Set by getFooterView; setFooterViewText reads it, so that method may only run after the
     * footer has been inflated.
     */
    private lateinit var textView: TextView
    private fun getFooterView(): View {
        val footerView: View =
            View.inflate(context, R.layout.bargaining_record_footer_view, null)

        textView = footerView.findViewById<TextView>(R.id.textView)!!
        textView.setOnClickListener {
            expansion = !expansion

            for (item in  foldList) {
                Log.i("foldList", "getFooterView: $item")
            }
            adapter.notifyDataSetChanged()
            // The adapter switches to param or foldList itself; with 5 records, the first tap
            // shows 5 rows and the second returns to 2.
            dataList = if(expansion) param else  foldList
            adapter.setNewData(dataList)

            setFooterViewText()
        }

        setFooterViewText()
        return footerView
    }

    private fun setFooterViewText() {
        // The label and the right-hand icon both follow expansion: the expanded state shows the
        // collapse text with bargain_unfold, and the folded state shows the see-more text with
        // bargain_see_more.
        textView.text = if(expansion) "收起 " else "查看更多 "
        val drawable = if(expansion) ResourceUtils.getDrawable(R.mipmap.bargain_unfold)
        else ResourceUtils.getDrawable(R.mipmap.bargain_see_more)
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first or the icon could have no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, null,drawable, null)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param the bargaining records to show.
         * @return A new instance of fragment BargainingRecordFragment.
         */
        @JvmStatic
        fun newInstance(param:ArrayList<RecordItem>) =
            BargainingRecordFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(ARG_PARAM, param)
                }
            }
    }

    class BargainingRecordAdapter(data: MutableList<RecordItem>) :
        BaseQuickAdapter<RecordItem, BaseViewHolder>(R.layout.bargaining_record_item, data) {

        override fun convert(helper: BaseViewHolder, item: RecordItem) {

            // A record whose selfId equals its uid is shown as the platform's own cut, with a
            // fixed name, an empty avatar address and fixed wording; every other record shows the
            // helper's avatar and nickname. Both cases show kjPrice as the amount cut.
            if(item.selfId == item.uid) {
                GlideImageLoding.create().loadHeadPortrait(context,"",helper.getView(R.id.headPortrait))
                helper.setText(R.id.userName, "诚美优选")
                    .setText(R.id.chopOff,"砍掉${item.kjPrice}元")
                    .setText(R.id.content,"平台免费砍一刀呦")
            } else {
                GlideImageLoding.create().loadHeadPortrait(context,item.avatar,helper.getView(R.id.headPortrait))
                helper.setText(R.id.userName, item.nickname)
                    .setText(R.id.chopOff,"砍掉${item.kjPrice}元")
                    .setText(R.id.content,"好友帮忙砍一刀啦")
            }
        }
    }
}
