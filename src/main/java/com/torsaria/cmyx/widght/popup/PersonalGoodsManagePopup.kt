/*
 * Shows a bottom popup for managing personal goods as four tabs over a ViewPager2: three list
 * pages built per position, plus a final sort page backed by one shared PersonalGoodsFragment.
 * Swiping is off, so clicks on tabs in the MagicIndicator navigator set the page, and page
 * callbacks flow back to the indicator to recolor the titles. The fragments list records each page
 * by position. dismiss uses it to flag the current page, and showPopupWindow uses it to refresh
 * that page on the next show.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.ColorUtils
import com.torsaria.cmyx.R
import com.torsaria.cmyx.live2.fragment.PersonalGoodsFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import razerdp.basepopup.BasePopupWindow

/**
 * character defaults to 1; it is passed to every created page and, when it is 3, changes the last
 * tab's title. callBack is attached to every page as its click listener.
 */
class PersonalGoodsManagePopup constructor(context: Context, callBack: MerchandiseControlPopup.OnControlItemClickCallBack, character: Int = 1) : BasePopupWindow(context) {
    private val magicIndicator: MagicIndicator
    private val viewPager: ViewPager2
    private val list: List<String>
    /**
     * Created once in init with position 3, and reused both as the last page and as the
     * placeholder in every fragments slot.
     */
    private val sortFragment: PersonalGoodsFragment
    /**
     * Holds the clicked tab index (0 to 2) or, for the sort tab, the sort code 3 or 4; here it is
     * only written and logged.
     */
    private var status : Int = 0
    /**
     * Sort direction of the last tab: 0 until its first click, then alternating between 3 (top
     * icon) and 4 (bottom icon) on each click.
     */
    private var assistStatus = 0
    /**
     * Indexed by page position and pre-filled, so reading fragments[viewPager.currentItem] works
     * before the adapter has created that page; each slot is overwritten when createFragment
     * builds its page.
     */
    val fragments: MutableList<PersonalGoodsFragment>
    private val context: Context?
    val character: Int
    val callBack: MerchandiseControlPopup.OnControlItemClickCallBack
    /**
     * Exposes the same context that was passed to the constructor.
     */
    val context2: Context?
        get() = context

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.personal_goods_manage_popup)
    }

    /**
     * Reopening the popup refreshes the visible page only if dismiss marked it with flag 2; a page
     * not yet created resolves to sortFragment here.
     */
    override fun showPopupWindow() {
        super.showPopupWindow()
        try {
            val p = fragments[viewPager.currentItem]
            if (p.flag == 2) {
                p.autoRefresh()
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Marks the page visible at close time with flag 2 so the next showPopupWindow refreshes it;
     * other pages keep their flag.
     */
    override fun dismiss() {
        super.dismiss()
        try {
            fragments[viewPager.currentItem].flag = 2
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * Inner so it can read the popup's list, fragments, sortFragment, character and callBack; the
     * page count equals the tab count.
     */
    inner class PersonalGoodsManagePagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return list.size
        }

        /**
         * The last position returns the shared sortFragment instead of a new instance, so
         * notifyParamChanged from the sort tab reaches the page being shown. Positions 0 to 2 get
         * new fragments keyed by their position. Either way the result is stored in
         * fragments[position].
         */
        override fun createFragment(position: Int): PersonalGoodsFragment {
            return if (position == list.lastIndex){
                sortFragment.setOnClickListener(callBack)
                fragments[position] = sortFragment
                sortFragment
            } else {
                val fragment = PersonalGoodsFragment.newInstance(position, character)
                fragment.setOnClickListener(callBack)
                fragments[position] = fragment
                fragment
            }
        }
    }

    init {
        this.context = context
        this.callBack = callBack
        this.character = character
        this.magicIndicator = findViewById(R.id.magicIndicator)
        this.viewPager = findViewById(R.id.view_pager)
        // Four titles; the last is a commission sort label when character is 3 and a price sort
        // label otherwise. list.lastIndex (3) marks the sort tab throughout.
        this.list = listOf("全部", "已开启", "未开启", if (this.character == 3) "佣金排序" else "价格排序")
        this.sortFragment = PersonalGoodsFragment.newInstance(3, this.character) // 最后一个fragment只做排序
        // With four titles, for example, this holds sortFragment four times until the adapter
        // replaces entries 0 to 2.
        this.fragments = ArrayList<PersonalGoodsFragment>(list.size).apply { repeat(list.size){ add(sortFragment)} }

        popupGravity = Gravity.BOTTOM
        findViewById<ImageView>(R.id.imgCancel).setOnClickListener {
            dismiss()
        }

        // The popup must be created with a FragmentActivity context: the as cast throws
        // ClassCastException otherwise, and FragmentStateAdapter needs the activity.
        val fragmentActivity = this.context as FragmentActivity

        val personalGoodsManagePagerAdapter = PersonalGoodsManagePagerAdapter(fragmentActivity)
        viewPager.adapter = personalGoodsManagePagerAdapter
        // Swipes are disabled, so the page changes only when a tab click sets currentItem.
        viewPager.isUserInputEnabled = false

        //创建导航栏中题目的位置
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = true
        val inflater = LayoutInflater.from(context)
        val finalSortFragment = sortFragment
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return list.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val pagerTitleView = CommonPagerTitleView(context)
                // Each title gets its own inflated tab layout; textView and iv are captured by the
                // listeners below for this index.
                val inflaterView = inflater.inflate(R.layout.personal_goods_manage_tab_item, null)
                val textView = inflaterView.findViewById<TextView>(R.id.tv)
                val iv = inflaterView.findViewById<ImageView>(R.id.iv)
                textView!!.text = list[index]
                // Only the last (sort) tab shows the direction arrow.
                iv!!.visibility = if (index < list.lastIndex) View.GONE else View.VISIBLE
                pagerTitleView.setContentView(inflaterView)
                pagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onSelected(index: Int, totalCount: Int) {
                        textView!!.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
                    }

                    override fun onDeselected(index: Int, totalCount: Int) {
                        textView!!.setTextColor(ColorUtils.getColor(R.color.black_ff333333))
                    }

                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                    }

                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                    }
                }
                // Tabs 0 to 2 just store their index. The sort tab toggles direction and pushes it
                // to the shared sort fragment: the first click turns 0 into 3 with the top icon,
                // the next turns 3 into 4 with the bottom icon, then it goes back to 3. Each click
                // calls notifyParamChanged, even the one that switches onto that tab.
                pagerTitleView.setOnClickListener {
                    if (index < list.lastIndex) status = index
                    else {
                        if (assistStatus == 0 || assistStatus == 4) {
                            assistStatus = 3
                            iv!!.setImageResource(R.mipmap.screen_sel_top)
                        }
                        else if (assistStatus == 3){
                            assistStatus = 4
                            iv!!.setImageResource(R.mipmap.screen_sel_bottom)
                        }
                        status = assistStatus
                        finalSortFragment.notifyParamChanged(status)
                    }
                    // Changes the page only when a different tab was clicked, so repeated sort
                    // clicks re-sort without re-selecting.
                    if (index != viewPager.currentItem)
                        viewPager.currentItem = index
                    Log.i("pagerTitleView", "getTitleView: $index $assistStatus $status")
                }
                return pagerTitleView
            }

            // No underline indicator; the selected tab is shown by its text color alone.
            override fun getIndicator(context: Context): IPagerIndicator? {
                return null
            }
        }
        magicIndicator.navigator = commonNavigator
        // Forwards ViewPager2 events so the navigator's onSelected and onDeselected recolor the
        // titles after currentItem changes.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }
        })
    }
}
