/*
 * Feeds an ExpandableListView with one group row per store name and, under it, one child row per
 * ordered item. The two lists are parallel: the group at index i owns the item list at index i of
 * mChilds, so both must keep the same length and order. Every group row sends clicks on its store
 * area to the hosting activity. The last child row of each group also shows the total and two
 * action buttons. flashData swaps both lists in together.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.model.Info;
import com.torsaria.cmyx.order.PendingPaymentActivity;
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.utils.code.LogUtils;

import java.util.ArrayList;

public class PendingPaymentAdapter extends BaseExpandableListAdapter {

    /**
     * Prefix for the debug log written on each child bind.
     */
    private static final String KEY = "PendingPaymentAdapter: ";
    private final Context mContext;
    private final PendingPaymentActivity mActivity;
    private ArrayList<String> mGroups;
    /**
     * Parallel to mGroups: entry i holds the items shown under group i, and an empty inner list
     * gives a group with no children.
     */
    private ArrayList<ArrayList<Info>> mChilds;

    public PendingPaymentAdapter(Context context, PendingPaymentActivity activity, ArrayList<String> groups, ArrayList<ArrayList<Info>> childs) {
        mContext = context;
        mActivity = activity;
        mGroups = groups;
        mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if groupPosition has no matching inner list, which is why mChilds must be at
        // least as long as mGroups.
        return mChilds.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids come straight from positions, so they change whenever the data
        // shifts; returning false tells the list not to treat them as stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        PendingPayGroupViewHolder viewHolder;
        // Inflate and cache a holder only for a new row. A recycled row reuses its tagged holder,
        // so every field below must be set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_payent_group, parent, false);
            viewHolder = new PendingPayGroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (PendingPayGroupViewHolder) convertView.getTag();
        }
        String s = mGroups.get(groupPosition);
        viewHolder.mStoreName.setText(s);
        viewHolder.mOrderState.setText("orderState");//订单状态
        // The same listener is set on every group, so a click carries only the view and no group
        // position.
        viewHolder.mLlStore.setOnClickListener(mActivity);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LogUtils.e(KEY + childPosition + " ``size -> " + mChilds.get(groupPosition).size());
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_payment_child, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Info childData = mChilds.get(groupPosition).get(childPosition);
        // Only the last child of a group shows the total and the two buttons. With 3 children,
        // position 2 shows them and positions 0 and 1 hide them. Both branches are needed because
        // a recycled row keeps whatever visibility it last had.
        if (getChildrenCount(groupPosition) - 1 == childPosition) {
            OtherUtils.setViewVisible(viewHolder.mTotal, viewHolder.mBtnBlack, viewHolder.mBtnGray);
        } else {
            OtherUtils.setViewBlack(View.GONE, viewHolder.mTotal, viewHolder.mBtnBlack, viewHolder.mBtnGray);
        }
        viewHolder.mCommodityName.setText(childData.name);
        // Quantity and price get fixed prefixes: a count of 2 shows as x2 and a price of 9.9 as
        // ￥9.9.
        viewHolder.mNumber.setText("x" + childData.numberOfProducts);
        viewHolder.mPrice.setText("￥" + childData.price);
        viewHolder.mSpecification.setText(childData.specification);
        viewHolder.mTime.setText(childData.timer);
        return convertView;
    }

    /**
     * Replaces both lists by reference without notifying the list, so the caller still has to call
     * notifyDataSetChanged afterwards for a redraw. The two lists must be passed as a matching
     * pair.
     */
    public void flashData(ArrayList<String> groups, ArrayList<ArrayList<Info>> childs) {
        mGroups = groups;
        mChilds = childs;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected or clicked as list items.
        return false;
    }

    /**
     * Caches the group row's views so findViewById runs once per inflated row.
     */
    static class PendingPayGroupViewHolder {
        View view;
        TextView mStoreName;
        LinearLayout mLlStore;
        ImageView mIvGoPager;
        TextView mOrderState;

        PendingPayGroupViewHolder(View view) {
            this.view = view;
            mStoreName = view.findViewById(R.id.store_name);
            mIvGoPager = view.findViewById(R.id.iv_go_pager);
            mOrderState = view.findViewById(R.id.order_state);
            mLlStore = view.findViewById(R.id.ll_store);
        }


    }

    /**
     * Caches the child row's views in the same way; getChildView toggles mTotal and the two
     * buttons for each row.
     */
    static class ViewHolder {
        View view;
        ImageView mCommodityPic;
        TextView mCommodityName;
        TextView mSpecification;
        TextView mNumber;
        TextView mPrice;
        TextView mTotal;
        Button mBtnGray;
        Button mBtnBlack;
        TextView mTime;

        ViewHolder(View view) {
            this.view = view;
            mCommodityPic = view.findViewById(R.id.commodity_pic);
            mCommodityName = view.findViewById(R.id.commodity_name);
            mPrice = view.findViewById(R.id.price);
            mNumber = view.findViewById(R.id.number);
            mTime = view.findViewById(R.id.time);
            mSpecification = view.findViewById(R.id.specification);
            mTotal = view.findViewById(R.id.total);
            mBtnBlack = view.findViewById(R.id.btn_black);
            mBtnGray = view.findViewById(R.id.btn_gray);
        }
    }
}
