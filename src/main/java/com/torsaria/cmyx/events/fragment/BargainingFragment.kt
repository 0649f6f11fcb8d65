/*
 * Shows a list of bargaining records in a RecyclerView that does not scroll its own items. When
 * there are more than two records, the list starts folded to the first two and gets a footer that
 * toggles between the folded and the full list. Records travel from newInstance through the
 * fragment arguments into param in onCreate. onViewCreated then chooses dataList from param or
 * foldList and builds the adapter. Tapping a record's thumbnail splits that record's comma-joined
 * image string and opens PicturePreviewActivity at the tapped slot with a shared-element
 * transition.
 */
package com.torsaria.cmyx.events.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.torsaria.cmyx.PicturePreviewActivity
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.deleclass.OrderItem
import com.torsaria.cmyx.utils.loging.GlideImageLoding
import com.torsaria.cmyx.widght.xavier.XavierItemDecoration
import kotlinx.android.synthetic.main.fragment_bargaining.*

private const val ARG_PARAM = "param"

/**
 * A simple [Fragment] subclass.
 * Use the [BargainingFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BargainingFragment : Fragment() {

    /**
     * Starts false, so the list first appears folded, and only the footer click flips it.
     */
    private var expansion = false// 是否展开列表
    /**
     * Full record list from the arguments. The click listeners index it directly, which works
     * because the rows shown are always the first rows of this list.
     */
    private var param: ArrayList<OrderItem> = ArrayList()
    private lateinit var adapter: BargainingAdapter
    /**
     * Holds the first defItemCount records of param, and is filled only when param is longer than
     * that.
     */
    private var foldList: ArrayList<OrderItem> = ArrayList()
    /**
     * The list currently handed to the adapter, which is either param itself or foldList.
     */
    private var dataList: ArrayList<OrderItem> = ArrayList()
    /**
     * Rows shown while folded: with 5 records, only records 0 and 1 show until the list is
     * expanded.
     */
    private var defItemCount = 2
    /**
     * Footer label, assigned in getFooterView before setFooterViewText reads it. It exists only
     * when a footer was added.
     */
    private lateinit var textView: TextView
    private val comma = ","


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing argument leaves an empty list, so the fragment shows no rows and no
            // footer.
            param = it.getParcelableArrayList(ARG_PARAM) ?: ArrayList()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bargaining, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val manager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerView.layoutManager = manager
        recyclerView.addItemDecoration(XavierItemDecoration(1, 0f, 20f))
        // Cleared because onViewCreated can run again on the same fragment instance when its view
        // is recreated; otherwise records would be appended twice.
        foldList.clear()
        // With 5 records, foldList gets records 0 and 1. With 2 records, nothing is folded,
        // dataList is param itself, and the footer at the end of this method is skipped.
        if (param.size > defItemCount) {
            for (i in 0 until defItemCount) {
                foldList.add(param[i])
            }

            // expansion survives view recreation, so a list that was expanded is rebuilt expanded.
            dataList = if (expansion) param else foldList
        } else {
            dataList = param
        }

        adapter = BargainingAdapter(dataList)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter position indexes param directly, since the shown rows are a prefix
                // of it.
                ToastUtils.showShort(param[position].uNickname)
            }

        })
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter1: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Records without images ignore thumbnail taps.
                if (param[position].images.isNullOrEmpty()){
                    return
                }
                val images: ArrayList<String> = stringToList(param[position].images)
                var indexOf = 0
                // Maps the tapped thumbnail to its index in the image list: imageStart is 0,
                // imageCenter is 1, and any other registered child (imageEnd) is 2.
                when (view.id) {
                    R.id.imageCenter -> {
                        indexOf = 1
                    }
                    R.id.imageStart -> {
                        indexOf = 0
                    }
                    else -> {
                        indexOf = 2
                    }
                }
                val intent = Intent(context, PicturePreviewActivity::class.java)
                intent.putStringArrayListExtra("list", images)
                intent.putExtra("indexOf", indexOf)
                // The tapped view is the shared element, and the transition string names it. Both
                // this call and startActivity need the fragment's context to resolve to an
                // Activity.
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    ActivityUtils.getActivityByContext(requireContext())!!,
                    view,
                    getString(R.string.transition)
                )
                ActivityCompat.startActivity(
                    ActivityUtils.getActivityByContext(requireContext())!!,
                    intent,
                    compat.toBundle()
                )
            }

        })
        recyclerView.adapter = adapter

        // The footer is added under the same condition as the folding above.
        if (param.size > defItemCount) adapter.addFooterView(getFooterView())
    }

    /**
     * Inflates the footer and wires its toggle. It must run after adapter is assigned, because the
     * click handler uses that field.
     */
    private fun getFooterView(): View {
        val view = View.inflate(context, R.layout.bargaining_record_footer_view, null)
        textView = view.findViewById<TextView>(R.id.textView)!!
        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                expansion = !expansion
                foldList.forEach {
                    Log.i("foldList", "getFooterView: $it")
                }
                adapter.notifyDataSetChanged()
                // Swaps the adapter's data between the full list and the first two records, then
                // refreshes the label and icon to match the new state.
                dataList = if (expansion) param else foldList
                adapter.setNewData(dataList)
                setFooterViewText()
            }

        })
        setFooterViewText()
        return view
    }


    private fun setFooterViewText() {
        textView.text = if (expansion) "收起 " else "查看更多 "
        val drawable = if (expansion) ResourceUtils.getDrawable(R.mipmap.bargain_unfold) else ResourceUtils.getDrawable(R.mipmap.bargain_see_more)
        // setCompoundDrawables draws using the drawable's current bounds, so the bounds must be
        // set explicitly, here to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight);
        textView.setCompoundDrawables(null, null, drawable, null);//画在右边
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param The bargaining records to show.
         * @return A new instance of fragment BargainingFragment.
         */
        @JvmStatic
        fun newInstance(param: ArrayList<OrderItem>) =
                BargainingFragment().apply {
                    // Records are passed as a Parcelable list, so they are restored in onCreate
                    // even after the fragment is recreated.
                    arguments = Bundle().apply {
                        putParcelableArrayList(ARG_PARAM, param)
                    }
                }
    }

    /**
     * An inner class so that convert can call the fragment's stringToList.
     */
    inner class BargainingAdapter(data: MutableList<OrderItem>) : BaseQuickAdapter<OrderItem, BaseViewHolder>(R.layout.bargaining_item, data) {

        private val pattern: String = "yyyy.MM.dd"

        init {
            // Registers the three thumbnails so their taps reach the fragment's onItemChildClick.
            addChildClickViewIds(R.id.imageStart, R.id.imageCenter, R.id.imageEnd)
        }

        override fun convert(helper: BaseViewHolder, item: OrderItem) {
            GlideImageLoding.create().loadHeadPortrait(
                    context,
                    item.uAvatar,
                    helper.getView(R.id.avatarImage)
            )
            helper.setText(R.id.nameTV, item.uNickname)
                    .setText(R.id.time, TimeUtils.millis2String(item.createtime * 1000L, pattern))
                    .setText(R.id.contentTv, item.content)

            // A record without images hides the whole image row and skips the thumbnail loading.
            if (item!!.images.isNullOrEmpty()){
                helper.setGone(R.id.imageLayout, true)
                return
            } else {
                helper.setVisible(R.id.imageLayout, true)
            }
            val images: ArrayList<String> = stringToList(item.images)
            // All three thumbnails are hidden first because row views are recycled; a record with
            // one image would otherwise keep the pictures of an earlier record.
            helper.setVisible(R.id.imageStart, false)
                    .setVisible(R.id.imageCenter, false)
                    .setVisible(R.id.imageEnd, false)
            // Only the first three images get a thumbnail, and any further entries are ignored.
            for (i in images.indices) {
                val s = images[i]
                if (i == 0) {
                    val imageStart = helper.getView<ImageView>(R.id.imageStart)
                    loadImage(imageStart, s)
                }
                if (i == 1) {
                    val imageCenter = helper.getView<ImageView>(R.id.imageCenter)
                    loadImage(imageCenter, s)
                }
                if (i == 2) {
                    val imageEnd = helper.getView<ImageView>(R.id.imageEnd)
                    loadImage(imageEnd, s)
                }
            }
        }

        private fun loadImage(imageView: ImageView, image: String) {
            imageView.visibility = View.VISIBLE
            GlideImageLoding.create().loadDefaultMapImage(context, image, imageView)
        }
    }

    /**
     * Splits a comma-joined string, so "a.jpg,b.jpg" gives two entries and "a.jpg" gives one.
     * Empty pieces such as the middle of "a,,b" are kept. Callers check for null or empty input
     * first.
     */
    private fun stringToList(images: String?): ArrayList<String> {
        var list: ArrayList<String> = ArrayList()
        if (images!!.contains(comma)) {
            val split = images.split(comma)
            split.forEach {
                list.add(it)
            }
        } else {
            list.add(images)
        }
        return list
    }
}
