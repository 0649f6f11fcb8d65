/*
 * Feeds an ExpandableListView in which each group is a store name and its children are Info items,
 * held in two parallel lists indexed by group position. getGroupView and getChildView inflate a
 * row only when no recycled view is given; otherwise they reuse the holder stored in the view's
 * tag. flashData swaps both lists but does not notify the list view, so a redraw waits for a
 * notifyDataSetChanged call from the caller.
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
import com.torsaria.cmyx.utils.OtherUtils;
import com.torsaria.cmyx.widght.IView.OvalImageView;

import java.util.ArrayList;

public class ExpandableCartListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<String> mGroups;
    /**
     * mChilds.get(i) must exist for every group index i, so mChilds needs at least as many entries
     * as mGroups; a shorter list makes getChildrenCount throw IndexOutOfBoundsException.
     */
    private ArrayList<ArrayList<Info>> mChilds;

    /**
     * Both lists are kept by reference, not copied, so outside edits change what the adapter
     * reports.
     */
    public ExpandableCartListAdapter(Context mContext, ArrayList<String> Groups, ArrayList<ArrayList<Info>> Childs) {
        this.mContext = mContext;
        mGroups = Groups;
        mChilds = Childs;
    }

    @Override
    public int getGroupCount() {
        return this.mGroups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return mChilds.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return this.mGroups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mChilds.get(i).get(i1);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so an id has no meaning once the
     * data moves. A child id is only its index inside its group, so children at the same index in
     * different groups share an id.
     */
    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * This uses the holders below, so a recycled view must carry that holder type in
     * its tag. Every group shows the same pending-payment state.
     */
    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        PendingPayGroupViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pending_payent_group, viewGroup, false);
            holder = new PendingPayGroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PendingPayGroupViewHolder) view.getTag();
        }

        String group = mGroups.get(i);
        holder.mStoreName.setText(group);
        holder.mOrderState.setText(R.string.pendingPayment);

        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_pending_payment_child, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Info info = mChilds.get(i).get(i1);
        // Only a group's last child shows the total and the two buttons. For a group of 3
        // children, i1 == 2 takes the first branch, while i1 == 0 and 1 pass 8, the value of
        // View.GONE, to setViewBlack. Both branches must run because a recycled view may come from
        // a different position.
        if (getChildrenCount(i) - 1 == i1) {
            OtherUtils.setViewVisible(holder.mTotal, holder.mBtnBlack, holder.mBtnGray);
        } else {
            OtherUtils.setViewBlack(8, holder.mTotal, holder.mBtnBlack, holder.mBtnGray);
        }

        holder.mCommodityName.setText(info.name);
        // The quantity is shown after an "x" and the price after a "￥" sign, each joined to the
        // raw field value by string concatenation.
        holder.mNumber.setText("x" + info.numberOfProducts);
        holder.mPrice.setText("￥" + info.price);
        holder.mSpecification.setText(info.specification);
        holder.mTime.setText(info.timer);

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    public void flashData(ArrayList<String> Groups, ArrayList<ArrayList<Info>> Childs) {
        mGroups = Groups;
        mChilds = Childs;
    }

    /**
     * Caches the child row's view lookups so that a recycled row skips findViewById.
     */
    static class ViewHolder {
        View view;
        OvalImageView mCommodityPic;
        TextView mCommodityName;
        TextView mPrice;
        TextView mNumber;
        TextView mTime;
        TextView mSpecification;
        TextView mTotal;
        Button mBtnBlack;
        Button mBtnGray;

        ViewHolder(View view) {
            this.view = view;
            mCommodityPic = (OvalImageView) view.findViewById(R.id.commodity_pic);
            mCommodityName = (TextView) view.findViewById(R.id.commodity_name);
            mPrice = (TextView) view.findViewById(R.id.price);
            mNumber = (TextView) view.findViewById(R.id.number);
            mTime = (TextView) view.findViewById(R.id.time);
            mSpecification = (TextView) view.findViewById(R.id.specification);
            mTotal = (TextView) view.findViewById(R.id.total);
            mBtnBlack = (Button) view.findViewById(R.id.btn_black);
            mBtnGray = (Button) view.findViewById(R.id.btn_gray);
        }
    }

    /**
     * Group row holder; getGroupView writes only mStoreName and mOrderState.
     */
    static class PendingPayGroupViewHolder {
        View view;

        TextView mStoreName;
        ImageView mIvGoPager;
        TextView mOrderState;
        LinearLayout mLlStore;

        PendingPayGroupViewHolder(final View view) {
            this.view = view;
            mStoreName = (TextView) view.findViewById(R.id.store_name);
            mIvGoPager = (ImageView) view.findViewById(R.id.iv_go_pager);
            mOrderState = (TextView) view.findViewById(R.id.order_state);
            mLlStore = (LinearLayout) view.findViewById(R.id.ll_store);
        }
    }

}
