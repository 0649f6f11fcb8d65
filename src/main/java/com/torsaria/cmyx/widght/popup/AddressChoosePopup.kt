/*
 * Shows a bottom popup for picking a province, city and area from the given tree of entities, one
 * level per tab and pager page. flogList holds the chosen index for each level, or -1. Clicking an
 * item in a level's list stores its index, drops the tabs of deeper levels and clears their
 * choices, renames the level's tab, and appends a new "请选择" tab. setPagerData then copies the tabs
 * into tabList, which is the pager's data, and the new tab is selected, which moves the pager to
 * the next level's page. Save reads the three indexes back into names and passes them to the
 * callback.
 */
package com.torsaria.cmyx.widght.popup

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.torsaria.cmyx.R
import com.torsaria.cmyx.result.AddressChooseEntity

import razerdp.basepopup.BasePopupWindow

/**
 * The data list is walked by index: each entity's city list, then each city's area list, using the
 * positions stored in flogList.
 */
class AddressChoosePopup(context: Context, data: List<AddressChooseEntity>, callback: OnAddressChooseCallBack) : BasePopupWindow(context) {

    private val TAG : String = AddressChoosePopup::class.java.simpleName

    val dataList : List<AddressChooseEntity>
    private val chooseCallBack : OnAddressChooseCallBack
    val tabLayout: TabLayout
    /**
     * This is the same list object the pager adapter holds as its data, so it must be changed in
     * place by setPagerData and never replaced.
     */
    val tabList: MutableList<Tab>
    val pagerAdapter: AddressChoosePagerAdapter
    /**
     * Holds one slot per level: 0 indexes dataList, 1 indexes the chosen province's city list, and
     * 2 indexes the chosen city's area list. -1 means no choice at that level.
     */
    val flogList : MutableList<Int>

    val addressChooseTestAdapter: AddressChooseTestAdapter

    val cityChooseTestAdapter: CityChooseTestAdapter
    /**
     * Backs cityChooseTestAdapter as the same object, so the pager refills it in place for the
     * chosen province instead of assigning a new list.
     */
    var cityList: MutableList<AddressChooseEntity.CityBean>

    val areaChooseTestAdapter: AreaChooseTestAdapter
    var areaList: MutableList<AddressChooseEntity.CityBean.AreaBean>

    init {
        dataList = data
        chooseCallBack = callback
        tabLayout = findViewById(R.id.tabLayout)
        tabList = ArrayList<Tab>()
        pagerAdapter = AddressChoosePagerAdapter(tabList)
        flogList = MutableList(3) {i -> -1}
        val cancel: TextView = findViewById(R.id.cancel)
        setPopupGravity(Gravity.BOTTOM)
        cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        val save: TextView = findViewById(R.id.save)
        save.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Saving needs all three levels. After reselecting a province, for example, slots
                // 1 and 2 are back to -1 and the toast is shown.
                if (flogList[0] == -1 || flogList[1] == -1 || flogList[2] == -1) {
                    ToastUtils.showShort("请选择完整的省市区")
                    return
                }
                // Names are read by walking the tree with the stored indexes, which are list
                // positions from the item adapters.
                val province = dataList[flogList[0]].name
                val city = dataList[flogList[0]].city[flogList[1]].name
                val area = dataList[flogList[0]].city[flogList[1]].area[flogList[2]].name
                chooseCallBack.onChoose(province, city, area)
                dismiss()
            }

        })

        val pager: ViewPager2 = findViewById(R.id.vp2Pager)
        // Swiping is off, so the page changes only through tab selection and can't move past a
        // level that has not been chosen yet.
        pager.isUserInputEnabled = false
        pager.adapter = pagerAdapter

        // Starts with one placeholder tab, so the pager shows only the province page.
        tabLayout.addTab(tabLayout.newTab().setText("请选择"))
        setPagerData()
        pagerAdapter.notifyDataSetChanged()

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: Tab) {
                // Also runs when the item click handlers call selectTab on the newly added tab,
                // which is how the pager moves forward.
                pager.setCurrentItem(tab.position)
            }

            override fun onTabUnselected(tab: Tab) {}

            override fun onTabReselected(tab: Tab) {}

        })

        addressChooseTestAdapter = AddressChooseTestAdapter(dataList, 0)

        cityList = mutableListOf<AddressChooseEntity.CityBean>()
        cityChooseTestAdapter = CityChooseTestAdapter(cityList, 1)

        areaList = mutableListOf<AddressChooseEntity.CityBean.AreaBean>()
        areaChooseTestAdapter = AreaChooseTestAdapter(areaList, 2)

    }

    override fun onCreateContentView(): View {
        return createPopupById(R.layout.three_level_address_choose_popup)
    }

    /**
     * Rebuilds tabList from the TabLayout's current tabs, so the pager has one page per tab.
     * Callers follow it with notifyDataSetChanged.
     */
    fun setPagerData() {
        val tabCount = tabLayout.tabCount
        tabList.clear()
        for (i in 0 until tabCount) {
            val tabAt = tabLayout.getTabAt(i)
            if (tabAt != null) {
                tabList.add(tabAt)
            }
        }
    }

    /**
     * Removes every tab after index and resets its slot in flogList. With 3 tabs and index 0,
     * tabCount becomes 2. Tab 2 is removed, then tab 1, and slots 2 and 1 go back to -1, leaving
     * only the province tab.
     */
    fun removeTabs(index: Int) {
        var tabCount = tabLayout.tabCount
        Log.i(TAG, "removeTabs: tabCount == " + tabCount)
        // Turns the count into the last tab index. With no tabs it becomes 1, and the loop then
        // only resets flogList[1] when index is 0.
        tabCount = if (tabCount > 0) tabCount - 1 else 1
        // The loop counts down so each removal does not shift the tabs still to be visited.
        for (i in tabCount downTo 0) {
            // 只移除index之后的tab，并清空其选中位置
            if (i > index) {
                tabLayout.removeTabAt(i)
                flogList[i] = -1
            }
        }
    }

    /**
     * Each page is a RecyclerView, and the page's position picks which level's list adapter it
     * gets.
     */
    inner class AddressChoosePagerAdapter(data: List<Tab>) : BaseQuickAdapter<Tab, BaseViewHolder>(R.layout.address_choose_list_item, data as MutableList) {

        override fun convert(holder: BaseViewHolder, item: Tab) {
            val position = holder.layoutPosition
            Log.i(TAG, "convert: " + position)
            val rvData: RecyclerView = holder.getView(R.id.rvData)

            when (position) {
                0 -> {
                    rvData.adapter = addressChooseTestAdapter
                    if (flogList[0] != -1) {
                        rvData.scrollToPosition(flogList[0])
                    }
                }

                1 -> {
                    // Without a province there is no city list to show, so the page stays without
                    // an adapter.
                    if (flogList[0] == -1) {
                        return
                    }

                    val addressChooseEntity = dataList[flogList[0]]

                    // The city list is rebuilt from the current province on every bind. Setting
                    // the adapter after this makes the list show the refreshed data.
                    cityList.clear()
                    cityList.addAll(addressChooseEntity.city)

                    rvData.setAdapter(cityChooseTestAdapter)
                    if (flogList[1] != -1) {
                        rvData.scrollToPosition(flogList[1])
                    }
                }

                2 -> {
                    // The area page needs both a province and a city index to find its city.
                    if (flogList[0] == -1 || flogList[1] == -1) {
                        return
                    }
                    val cityBean = dataList[flogList[0]].city[flogList[1]]

                    areaList.clear()
                    areaList.addAll(cityBean.area)

                    rvData.setAdapter(areaChooseTestAdapter)
                    if (flogList[2] != -1) {
                        rvData.scrollToPosition(flogList[2])
                    }

                }
                else -> {
                    // Only throws when all three choices are set. Otherwise a page past the third
                    // does nothing.
                    if (flogList[0] == -1 || flogList[1] == -1 || flogList[2] == -1) {
                    } else {
                        throw IllegalStateException("data exception!")
                    }
                }
            }
        }

    }


    /**
     * Lists the provinces. index is this adapter's slot in flogList, and the city and area
     * adapters repeat the same pattern for slots 1 and 2.
     */
    inner class AddressChooseTestAdapter(data: List<AddressChooseEntity>, val index: Int) : BaseQuickAdapter<AddressChooseEntity, BaseViewHolder>(R.layout.address_choose_text_item, data as MutableList) {

        override fun convert(holder: BaseViewHolder, item: AddressChooseEntity) {
            // The position is taken at bind time, and the click listener below stores this value
            // as the choice.
            val position: Int = holder.layoutPosition
            val itemTvZone: TextView = holder.getView(R.id.itemTvZone)
            val ll: LinearLayout = holder.getView(R.id.ll)
            itemTvZone.text = item.name

            // The chosen row gets the orange color and the visible chooseTag. Every other row is
            // reset, because recycled views may still show an old highlight.
            if (flogList[index] == position) {
                chooseTest(itemTvZone, holder)
            } else {
                itemTvZone.setTextColor(ColorUtils.getColor(R.color.black_ff333333))
                holder.setVisible(R.id.chooseTag, false)
            }

            ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both branches store the position, but only a change to an existing choice
                    // trims the deeper tabs and their indexes.
                    if (flogList[index] == -1) {
                        flogList[index] = position
                    } else {
                        flogList[index] = position
                        removeTabs(index)
                    }
                    // The current tab takes the item's name. A fresh "请选择" tab for the next level
                    // is then added, and the pager is rebuilt so that selecting that tab can
                    // scroll to its page.
                    tabLayout.getTabAt(index)?.setText(item.name)
                    val newTab = tabLayout.newTab().setText("请选择")
                    tabLayout.addTab(newTab)
                    setPagerData()
                    pagerAdapter.notifyDataSetChanged()
                    tabLayout.selectTab(newTab)
                }
            })
        }

        private fun chooseTest(textView: TextView, holder: BaseViewHolder) {
            textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
            holder.setVisible(R.id.chooseTag, true)
        }
    }

    inner class CityChooseTestAdapter(data: List<AddressChooseEntity.CityBean>, val index: Int) : BaseQuickAdapter<AddressChooseEntity.CityBean, BaseViewHolder>(R.layout.address_choose_text_item, data as MutableList) {

        override fun convert(holder: BaseViewHolder, item: AddressChooseEntity.CityBean) {
            val position: Int = holder.layoutPosition
            val itemTvZone: TextView = holder.getView(R.id.itemTvZone)
            val ll: LinearLayout = holder.getView(R.id.ll)
            itemTvZone.text = item.name

            if (flogList[index] == position) {
                chooseTest(itemTvZone, holder)
            } else {
                itemTvZone.setTextColor(ColorUtils.getColor(R.color.black_ff333333))
                holder.setVisible(R.id.chooseTag, false)
            }

            ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (flogList[index] == -1) {
                        flogList[index] = position
                    } else {
                        flogList[index] = position
                        removeTabs(index)
                    }
                    // Same as the province step, one level down. Reselecting a city drops only the
                    // area tab and clears only slot 2.
                    tabLayout.getTabAt(index)?.setText(item.name)
                    val newTab = tabLayout.newTab().setText("请选择")
                    tabLayout.addTab(newTab)
                    setPagerData()
                    pagerAdapter.notifyDataSetChanged()
                    tabLayout.selectTab(newTab)
                }
            })
        }

        private fun chooseTest(textView: TextView, holder: BaseViewHolder) {
            textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
            holder.setVisible(R.id.chooseTag, true)
        }
    }

    inner class AreaChooseTestAdapter(data: List<AddressChooseEntity.CityBean.AreaBean>, val index: Int) : BaseQuickAdapter<AddressChooseEntity.CityBean.AreaBean, BaseViewHolder>(R.layout.address_choose_text_item, data as MutableList) {

        override fun convert(holder: BaseViewHolder, item: AddressChooseEntity.CityBean.AreaBean) {
            val position: Int = holder.layoutPosition
            val itemTvZone: TextView = holder.getView(R.id.itemTvZone)
            val ll: LinearLayout = holder.getView(R.id.ll)
            itemTvZone.text = item.name

            if (flogList[index] == position) {
                chooseTest(itemTvZone, holder)
            } else {
                itemTvZone.setTextColor(ColorUtils.getColor(R.color.black_ff333333))
                holder.setVisible(R.id.chooseTag, false)
            }

            ll.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The area is the last level, so no new tab is added. The tab is renamed, and
                    // this list is redrawn to move the highlight.
                    flogList[index] = position
                    tabLayout.getTabAt(index)?.setText(item.name)
                    setPagerData()
                    notifyDataSetChanged()
                }
            })
        }

        private fun chooseTest(textView: TextView, holder: BaseViewHolder) {
            textView.setTextColor(ColorUtils.getColor(R.color.orange_FFD0A147))
            holder.setVisible(R.id.chooseTag, true)
        }
    }


    interface OnAddressChooseCallBack {
        /**
         * Called only from the save button, with names resolved from all three stored indexes.
         */
        fun onChoose(province: String, city: String, county: String)
    }
}
