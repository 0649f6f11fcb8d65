/*
 * Binds a shopping cart grouped by store to an expandable list: each group is a CarBean and its
 * children are that bean's goods list. A group row shows either a checkable store header or a
 * header for lapsed goods with a delete button. A child row picks one of three layouts from the
 * goods status. Rows are recycled through view holders, so every bind resets visibility and
 * re-attaches listeners. The adapter writes check state into the beans but leaves totals,
 * quantities and deletion to callbacks the host sets beforehand.
 */
package com.torsaria.cmyx.first.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.first.game.FindSimilarActivity;
import com.torsaria.cmyx.result.CarListResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.ButtonUtils;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.widght.popup.ReminderPopup;

import java.util.List;

public class ShopCartAdapter extends BaseExpandableListAdapter {
    private static final String TAG = ShopCartAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Backing data, kept by reference rather than copied. Group positions index it, and each
     * element's goods list supplies that group's children.
     */
    private List<CarListResult.CarBean> carList;

    /**
     * Receives store and goods checkbox changes. It is invoked without a null check, so it must be
     * set before any checkbox can be tapped.
     */
    private CheckInterface checkInterface;
    /**
     * Receives increase, decrease and confirmed delete requests. It is called directly from row
     * listeners, so it must be set before rows are shown.
     */
    private ModifyCountInterface modifyCountInterface;
    /**
     * Optional, because its only call site checks it for null first.
     */
    public DeleteLapsedBabyCallback deleteLapsedBabyCallback;
    /**
     * Invoked without a null check when a visible specification is tapped, so it must be set
     * before such a tap.
     */
    public SelectSizeCallback selectSizeCallback;

    public ShopCartAdapter(Context context, List<CarListResult.CarBean> carList) {
        this.context = context;
        this.carList = carList;
    }

    /**
     * Replaces the whole list and notifies observers, so the list rebinds every visible row from
     * the new data. A null list would make getGroupCount throw.
     */
    public void flashData(List<CarListResult.CarBean> carList) {
        this.carList = carList;
        notifyDataSetChanged();
    }

    public void setDeleteLapsedBabyCallback(DeleteLapsedBabyCallback deleteLapsedBabyCallback) {
        this.deleteLapsedBabyCallback = deleteLapsedBabyCallback;
    }

    public void setSelectSizeCallback(SelectSizeCallback selectSizeCallback) {
        this.selectSizeCallback = selectSizeCallback;
    }

    @Override
    public int getGroupCount() {
        return carList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if the group's goods list is null. An empty list gives a store header with no
        // rows under it.
        return carList.get(groupPosition).getGoodsList().size();
    }

    @Override
    public CarListResult.CarBean getGroup(int groupPosition) {
        return carList.get(groupPosition);
    }

    @Override
    public CarListResult.CarBean.GoodsListBean getChild(int groupPosition, int childPosition) {
        return carList.get(groupPosition).getGoodsList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Position-based ids. Because hasStableIds returns false, the list does not rely on them
        // to identify items across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns only the child position, so ids repeat across groups; the first child of every
        // group gets 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        final GroupViewHolder holder;
        // A null convertView means nothing can be recycled. A new view is inflated with its holder
        // stored as the tag, and reused views read the holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_shop_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final CarListResult.CarBean group = getGroup(groupPosition);
        // A value of 0 shows the normal store header. Any other value hides it and the checkbox
        // column and shows the lapsed header instead. For example, a child item count of 3
        // produces "失效商品3件".
        if (group.getShopLapse() == 0) {
            holder.lapse.setVisibility(View.GONE);
            holder.shop.setVisibility(View.VISIBLE);
            holder.cbLayout.setVisibility(View.VISIBLE);
            holder.shopTv.setText(group.getStore_name());
            holder.shopCb.setChecked(group.isStoreCheck());
            // A click listener rather than a checked-change listener, so the setChecked call
            // during binding never triggers the callback. The bean is updated first, so a later
            // rebind shows the new state.
            holder.shopCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    group.setStoreCheck(((CheckBox) v).isChecked());
                    checkInterface.checkGroup(groupPosition, ((CheckBox) v).isChecked());// 暴露组选接口
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the store page for this group's mid. FLAG_ACTIVITY_NEW_TASK lets
                    // startActivity succeed even when the context is not an Activity.
                    Intent intent = new Intent(context, StoreFirstActivity.class);
                    intent.putExtra("StoreFirstActivity_mid", group.getMid());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.shop.setVisibility(View.GONE);
            holder.cbLayout.setVisibility(View.GONE);
            holder.lapse.setVisibility(View.VISIBLE);
            int childItemCount = group.getChildItemCount();
            String shopLapse = "失效商品".concat(String.valueOf(childItemCount).concat("件"));
            holder.lapseShopName.setText(shopLapse);
            holder.lapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Passes no position, so the callback decides which lapsed goods to remove.
            holder.lapseDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteLapsedBabyCallback != null)
                        deleteLapsedBabyCallback.deleteLapsedBaby();
                }
            });
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View contentView, ViewGroup parent) {
        final ChildViewHolder holder;
        // Follows the same recycle-or-inflate pattern as getGroupView, keeping the ChildViewHolder
        // in the view's tag.
        if (contentView == null) {
            contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_child, parent, false);
            holder = new ChildViewHolder(contentView);
            contentView.setTag(holder);
        } else {
            holder = (ChildViewHolder) contentView.getTag();
        }

        final CarListResult.CarBean.GoodsListBean child = getChild(groupPosition, childPosition);
        // Status 0 is purchasable, 2 can no longer be bought, and 3 has limited stock. Any other
        // value sets no visibility at all, so a recycled row keeps the layout of the item it last
        // showed.
        int status = child.getStatus();
        // The image and name are bound for every status, before the status branches.
        GlideTools.loadPfeFilletUnDiskImage(context, child.getImage(), holder.commodityImage);
        holder.commodityName.setText(child.getGoods_name());
        if (status == 0) {
            holder.childShopCb.setVisibility(View.VISIBLE);
            holder.commoditySpecification.setVisibility(View.VISIBLE);
            holder.yang.setVisibility(View.VISIBLE);
            holder.commodityPrice.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);

            holder.invalidation.setVisibility(View.GONE);
            holder.findSimilar.setVisibility(View.GONE);
            holder.remainingInventory.setVisibility(View.GONE);
            holder.stockReminder.setVisibility(View.GONE);


            holder.commodityPrice.setText(child.getPrice());
            holder.commodityNum.setText(String.valueOf(child.getNum()));
            final String commoditySpecification = child.getCondition();
            holder.commoditySpecification.setText(commoditySpecification);
            holder.childShopCb.setChecked(child.isCommodityCheck());
            // Updates the bean before calling checkChild, so the host reads the current state from
            // the data when it recounts.
            holder.childShopCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    child.setCommodityCheck(((CheckBox) v).isChecked());
                    holder.childShopCb.setChecked(((CheckBox) v).isChecked());
                    checkInterface.checkChild(groupPosition, childPosition, ((CheckBox) v).isChecked());// 暴露子选接口
                }
            });
        } else if (status == 2) {
            holder.childShopCb.setVisibility(View.GONE);
            holder.commoditySpecification.setVisibility(View.GONE);
            holder.yang.setVisibility(View.GONE);
            holder.commodityPrice.setVisibility(View.GONE);
            holder.amountView.setVisibility(View.GONE);
            holder.stockReminder.setVisibility(View.GONE);

            holder.invalidation.setVisibility(View.VISIBLE);
            holder.findSimilar.setVisibility(View.VISIBLE);
            holder.remainingInventory.setVisibility(View.VISIBLE);

            holder.remainingInventory.setText("商品已不能购买");
            holder.findSimilar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FindSimilarActivity.class);
                    // The goods id is sent under the "iCid" extra to the similar-goods screen.
                    intent.putExtra("iCid", child.getId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (status == 3) {
            holder.childShopCb.setVisibility(View.GONE);
            holder.yang.setVisibility(View.GONE);
            holder.commodityPrice.setVisibility(View.GONE);
            holder.findSimilar.setVisibility(View.GONE);

            holder.commoditySpecification.setVisibility(View.VISIBLE);
            holder.amountView.setVisibility(View.VISIBLE);
            holder.invalidation.setVisibility(View.VISIBLE);
            holder.remainingInventory.setVisibility(View.VISIBLE);
            holder.stockReminder.setVisibility(View.VISIBLE);

            holder.commoditySpecification.setText(child.getCondition());
            // Example with can-buy of 5: the text becomes "剩余库存(5)". The bracket pair below sits
            // at indices 4 and 6.
            String remainingInventory = "剩余库存".concat("(").concat(String.valueOf(child.getCanBuy())).concat(")");
            holder.remainingInventory.setText(remainingInventory);
            holder.commodityNum.setText(String.valueOf(child.getNum()));
            SpannableString styledText = new SpannableString(remainingInventory);
            int start = remainingInventory.indexOf('(');
            int end = remainingInventory.indexOf(')');
            // The span end is exclusive, so end + 1 colours the closing bracket too. In the
            // example the span covers indices 4 to 6, which is "(5)".
            styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD0A147")), start, end + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            holder.remainingInventory.setText(styledText);
        }

        // The footer shows only under the very last child of the last group. With two groups where
        // the second has three children, only group 1, child 2 shows it.
        if (groupPosition == (getGroupCount() - 1) && childPosition == (getChildrenCount(groupPosition) - 1)) {
            holder.footerView.setVisibility(View.VISIBLE);
        } else {
            holder.footerView.setVisibility(View.GONE);
        }
        // The add and reduce listeners are attached only when the quantity controls are visible,
        // which is status 0 or 3. The quantity TextView is passed so the host can write the new
        // count straight into the row.
        if (holder.amountView.getVisibility() == View.VISIBLE) {
            holder.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountInterface.doIncrease(groupPosition, childPosition, holder.commodityNum, holder.childShopCb.isChecked());
                }
            });

            holder.reduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyCountInterface.doDecrease(groupPosition, childPosition, holder.commodityNum, holder.childShopCb.isChecked());

                }
            });
        }
        // The specification is tappable only when visible (status 0 or 3). The callback runs only
        // when ButtonUtils.isFastClick returns true.
        if (holder.commoditySpecification.getVisibility() == View.VISIBLE)
            holder.commoditySpecification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ButtonUtils.isFastClick())
                        selectSizeCallback.selectAttributes(groupPosition, childPosition,
                                holder.commodityImage, holder.commoditySpecification,
                                holder.remainingInventory, holder.commodityPrice, holder.commodityNum, holder.childShopCb.isChecked());
                }
            });

        // The delete button sits in the swipe menu. A confirmation popup is built on each tap, and
        // only its left button removes the item.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderPopup reminderPopup = new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.left_btn:
                                // The delete goes through the host, which owns the data. The swipe
                                // menu is then closed so a recycled row does not stay open.
                                modifyCountInterface.childDelete(groupPosition, childPosition);
                                holder.sml.quickClose();
                                break;
                            case R.id.right_btn:
                                // Cancelling only closes the swipe menu and leaves the data
                                // untouched.
                                holder.sml.quickClose();
                                break;
                        }
                    }
                }, ResourcesUtil.getString(context, R.string.confirmToDeleteThisItem), "",
                        ResourcesUtil.getString(context, R.string.delete),
                        ResourcesUtil.getString(context, R.string.considerAgain));
                reminderPopup.showPopupWindow();
            }
        });
        return contentView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable as list items, so all interaction goes through the row's own
        // checkbox, buttons and text views.
        return false;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.checkInterface = checkInterface;
    }

    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.modifyCountInterface = modifyCountInterface;
    }

    /**
     * 失效商品删除回调
     */
    public interface DeleteLapsedBabyCallback {
        /**
         * Fired by the lapsed header's delete button, and only when a callback is set.
         */
        void deleteLapsedBaby();
    }

    /**
     * 进入商品选择属性
     */
    public interface SelectSizeCallback {
        /**
         * Receives the row's views along with the positions, so the implementer can update image,
         * specification, stock, price and quantity in place after a new attribute is chosen.
         */
        void selectAttributes(int groupPosition, int childPosition, ImageView commodityImage,
                              TextView commoditySpecification, TextView remainingInventory,
                              TextView commodityPrice, TextView commodityNum, boolean childShopCbChecked);
    }


    /**
     * 复选框接口
     */
    public interface CheckInterface {
        /**
         * 组选框状态改变触发的事件
         *
         * @param groupPosition 组元素位置
         * @param isChecked     组元素选中与否
         */
        void checkGroup(int groupPosition, boolean isChecked);

        /**
         * 子选框状态改变时触发的事件
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void checkChild(int groupPosition, int childPosition, boolean isChecked);
    }

    /**
     * 改变商品数量接口
     */
    public interface ModifyCountInterface {
        /**
         * 增加操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void doIncrease(int groupPosition, int childPosition, TextView childShopCb, boolean isChecked);

        /**
         * 删减操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void doDecrease(int groupPosition, int childPosition, TextView childShopCb, boolean isChecked);

        /**
         * 更新操作
         *
         * @param groupPosition 组元素位置
         * @param childPosition 子元素位置
         * @param isChecked     子元素选中与否
         */
        void doUpdate(int groupPosition, int childPosition, TextView childShopCb, boolean isChecked);

        /**
         * Called only after the user confirms in the delete popup, with the positions captured at
         * the time the row was bound.
         */
        void childDelete(int groupPosition, int childPosition);
    }

    /**
     * Caches a group row's views so findViewById runs once per inflated view, not on every bind.
     */
    public static class GroupViewHolder {
        public View rootView;
        LinearLayout shop;
        LinearLayout cbLayout;
        CheckBox shopCb;
        ImageView shopLogo;
        TextView shopTv;
        ImageView ivGoPager;
        /**
         * Container shown in place of the store header when the group is lapsed.
         */
        LinearLayout lapse;
        TextView lapseShopName;
        TextView lapseDelBtn;

        GroupViewHolder(View view) {
            this.rootView = view;
            shop = (LinearLayout) view.findViewById(R.id.shop);
            cbLayout = (LinearLayout) view.findViewById(R.id.cbLayout);
            shopCb = (CheckBox) view.findViewById(R.id.shop_cb);
            shopLogo = (ImageView) view.findViewById(R.id.shop_logo);
            shopTv = (TextView) view.findViewById(R.id.shop_tv);
            ivGoPager = (ImageView) view.findViewById(R.id.iv_go_pager);
            lapse = (LinearLayout) view.findViewById(R.id.lapse);
            lapseShopName = (TextView) view.findViewById(R.id.lapseShopName);
            lapseDelBtn = (TextView) view.findViewById(R.id.lapseDelBtn);
        }
    }

    /**
     * Caches a child row's views. The holder travels with the recycled view in its tag, so its
     * fields always belong to the row currently being bound.
     */
    public static class ChildViewHolder {
        public View rootView;
        /**
         * Swipe container around the row; quickClose is called after either choice in the delete
         * popup.
         */
        SwipeMenuLayout sml;
        LinearLayout llCommodityLayout;
        CheckBox childShopCb;
        ImageView commodityImage;
        public TextView commodityName;
        TextView commoditySpecification;
        TextView yang;
        public
        TextView commodityPrice;
        public
        RelativeLayout amountView;
        public
        TextView reduce;
        TextView commodityNum;
        public
        TextView add;
        Button btnDelete;
        TextView invalidation;
        TextView findSimilar;
        TextView remainingInventory;
        TextView stockReminder;
        /**
         * Spacer made visible only for the last child of the last group.
         */
        View footerView;

        ChildViewHolder(View view) {
            this.rootView = view;
            sml = (SwipeMenuLayout) view.findViewById(R.id.sml);
            llCommodityLayout = (LinearLayout) view.findViewById(R.id.ll_commodity_layout);
            childShopCb = (CheckBox) view.findViewById(R.id.child_shop_cb);
            commodityImage = (ImageView) view.findViewById(R.id.commodity_image);
            commodityName = (TextView) view.findViewById(R.id.commodity_name);
            commoditySpecification = (TextView) view.findViewById(R.id.commodity_specification);
            yang = (TextView) view.findViewById(R.id.yang);
            commodityPrice = (TextView) view.findViewById(R.id.commodity_price);
            amountView = (RelativeLayout) view.findViewById(R.id.amountView);
            reduce = (TextView) view.findViewById(R.id.reduce);
            commodityNum = (TextView) view.findViewById(R.id.commodity_num);
            add = (TextView) view.findViewById(R.id.add);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            invalidation = (TextView) view.findViewById(R.id.invalidation);
            findSimilar = (TextView) view.findViewById(R.id.findSimilar);
            remainingInventory = (TextView) view.findViewById(R.id.remainingInventory);
            stockReminder = (TextView) view.findViewById(R.id.stockReminder);
            footerView = view.findViewById(R.id.footerView);
        }
    }

}
