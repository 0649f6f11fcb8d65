/*
 * Presents settlement goods as a two-level expandable list: each GoodsBeanX in goodsBeanXList is
 * one group, and the entries of its goods list are that group's children. Counts and lookups read
 * the list directly, so it must not change while a list view uses this adapter.
 */
package com.torsaria.cmyx.order.order_adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import com.torsaria.cmyx.result.SettlementResult

class ConfirmOrderListAdapter(activity: Activity, val goodsBeanXList: List<SettlementResult.GoodsBeanX>,type:String) : BaseExpandableListAdapter() {

    override fun getGroup(groupPosition: Int): SettlementResult.GoodsBeanX {
        return goodsBeanXList[groupPosition]
    }

    /**
     * Goes through getGroup, so a group or child position outside its list throws an index
     * exception.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return getGroup(groupPosition).goods[childPosition]
    }

    override fun getGroupCount(): Int {
        return goodsBeanXList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        return goodsBeanXList[groupPosition].goods.size
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Ids are just positions, so child ids repeat across groups; child 0 of every group has id 0.
     * hasStableIds returns false to match.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        TODO("Not yet implemented")
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        TODO("Not yet implemented")
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        TODO("Not yet implemented")
    }


}
