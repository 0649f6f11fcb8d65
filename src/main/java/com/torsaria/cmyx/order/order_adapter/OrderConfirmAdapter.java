/*
 * Binds a checkout list where each group is one store entry from resultGoods and its children are
 * that store's goods, drawn from the GoodsBeanX and GoodsBean objects. A group row shows only the
 * store name. Each child row shows one item, and the last child of a group also shows the store's
 * footer: item count and total, a payment-detail popup, a shop coupon picker, the estimated
 * earnings line and an editable order remark. Choosing a coupon fetches the options over the
 * network, writes the pick into the group and into the activity's result, then rebinds the list
 * and calls the activity's setTotal. Two popups are created lazily and shared by every group.
 */
package com.torsaria.cmyx.order.order_adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.livemarketing.data.SettlementCouponParam;
import com.torsaria.cmyx.livemarketing.popup.ChoiceCouponsItemPopup;
import com.torsaria.cmyx.order.settleAccounts.ConfirmOrderActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.SettlementResult;
import com.torsaria.cmyx.utils.loging.GlideImageLoding;
import com.torsaria.cmyx.utils.xavier.XavierNumberUtils;
import com.torsaria.cmyx.utils.xavier.XavierViewUtils;
import com.torsaria.cmyx.widght.popup.BottomDetailPopUpWindow;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * description：确定订单列表适配器
 */
public class OrderConfirmAdapter extends BaseExpandableListAdapter {
    /**
     * Store groups in display order; group positions index straight into this list, and every
     * count and lookup below reads it directly.
     */
    private final List<SettlementResult.GoodsBeanX> resultGoods;
    /**
     * Host screen, used as the Context for images and popups and as the place where a chosen
     * coupon is written back, through result and setTotal.
     */
    private final ConfirmOrderActivity confirmOrderActivity;
    /**
     * Compared with "none" on every child bind, so it must not be null. "none" passes both center
     * views to XavierViewUtils.setVisible; any other value shows only the top one.
     */
    private final String strip;
    /**
     * Built on the first tap of any payment row and reused afterwards; each tap refills it with
     * the amounts from the bind that set the listener.
     */
    private BottomDetailPopUpWindow bottomDetailPopUpWindow = null;
    /**
     * Shared by all groups; its submit listener is replaced on each coupon tap so that it writes
     * into the group that was tapped.
     */
    private ChoiceCouponsItemPopup choiceSingleItemPopup = null;

    /**
     * Keeps the list as given rather than copying it, so later changes to that list show up after
     * notifyDataSetChanged.
     */
    public OrderConfirmAdapter(ConfirmOrderActivity confirmOrderActivity, List<SettlementResult.GoodsBeanX> resultGoods, String strip) {
        this.confirmOrderActivity = confirmOrderActivity;
        this.resultGoods = resultGoods;
        this.strip = strip;
    }

    @Override
    public int getGroupCount() {
        return resultGoods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires getGoods() to be non-null for every group; an empty list gives a store header
        // with no child rows, and so no footer.
        return resultGoods.get(groupPosition).getGoods().size();
    }

    @Override
    public SettlementResult.GoodsBeanX getGroup(int groupPosition) {
        return resultGoods.get(groupPosition);
    }

    @Override
    public SettlementResult.GoodsBeanX.GoodsBean getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if childPosition is beyond the store's goods;
        // ExpandableListView only asks for positions below getChildrenCount.
        List<SettlementResult.GoodsBeanX.GoodsBean> goods = resultGoods.get(groupPosition).getGoods();
        return goods.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first item of every store is 0), which is acceptable
        // only because hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so the list must not treat them as stable across data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row's holder from its tag; a new row is inflated and tagged only when
        // convertView is null.
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payent_group, parent, false);
            holder = new OrderConfirmAdapter.GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        SettlementResult.GoodsBeanX group = getGroup(groupPosition);
        holder.storeName.setText(group.getStore_name());
        // The state label and the arrow are hidden on every bind, so a checkout header never shows
        // them.
        holder.orderState.setVisibility(View.GONE);
        holder.ivGoPager.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            // The same child layout holds both the item views and the store footer; the footer is
            // shown or hidden per bind, not per layout.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirm_order_list_child_item, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        SettlementResult.GoodsBeanX group = getGroup(groupPosition);
        List<SettlementResult.GoodsBeanX.GoodsBean> goods = group.getGoods();
        SettlementResult.GoodsBeanX.GoodsBean child = getChild(groupPosition, childPosition);
        /**Child适配数据*/
        //列表item 子item的数量
        int size = goods.size();
        // Index of the store's last child. Only that row draws the footer, so a store with 3 goods
        // gets its footer on child 2.
        int goodsNumberInPanel = size - 1;

        // May be null, meaning the store has no coupon; the footer then hides the shop coupon row
        // and leaves the total undiscounted.
        SettlementResult.GoodsBeanX.CouponBean couponBean = group.getCoupon();

        //商品信息展示
        GlideImageLoding.create().defaultImage(confirmOrderActivity, child.getImage(), holder.goodsImage);

        //商品数量
        int number = child.getNum();
        holder.goodsPrice.setText("￥".concat(child.getPrice()));
        holder.goodsName.setText(child.getGoods_name());
        holder.goodsNumber.setText("X".concat(String.valueOf(number)));
        // The rebate is shown by plain double concatenation, so 2.0 shows as "2.0", not "2.00".
        // The label is hidden when the rebate is zero or negative.
        double rebate = child.getRebate();
        if (rebate > 0) {
            holder.goodsRebate.setVisibility(View.VISIBLE);
            holder.goodsRebate.setText("预估可赚￥" + rebate);
        } else {
            holder.goodsRebate.setVisibility(View.GONE);
        }

        holder.goodsSku.setText(child.getCondition());

        if (strip.equals("none")) {
            XavierViewUtils.INSTANCE.setVisible(holder.centerTopView, holder.centerBottomView);
        } else {
            holder.centerTopView.setVisibility(View.VISIBLE);
            holder.centerBottomView.setVisibility(View.GONE);
        }
        // True when the whole order has only one store; the divider views below are then shown,
        // and the per-store total line is hidden because the order total covers it.
        boolean theTruth = resultGoods.size() == 1 ? true : false;
        holder.footerConstraintLayout.setVisibility(View.VISIBLE);
        // Every per-store amount is computed here from the full goods list, so this footer block
        // must run only once per store.
        if (childPosition == goodsNumberInPanel) {
            holder.footerConstraintLayout.setVisibility(View.VISIBLE);
            int allNumber = 0;
            double allPrice = 0;
            // Sums quantities and the per-line allMoney text parsed as double. For example, lines
            // of "30.00" and "20.50" give allPrice 50.5.
            for (SettlementResult.GoodsBeanX.GoodsBean bean : goods) {
                allNumber += bean.getNum();
                allPrice += Double.valueOf(bean.getAllMoney());
            }
            double free_total = group.getFree_total();
            // Adds the store's freight to the goods sum. With allPrice 50.5 and free_total 5,
            // allCouponPrice is 55.5.
            double allCouponPrice = allPrice + free_total;
            double couponPrice = 0;
            double total = allCouponPrice;
            // With a coupon_money of 10, the total becomes 55.5 - 10 = 45.5; without a coupon it
            // stays 55.5 and couponPrice stays 0.
            if (couponBean != null) {
                couponPrice = couponBean.getCoupon_money();
                total = allCouponPrice - couponBean.getCoupon_money();
            }

            // These formatted values are captured by the payment-detail click listener below, so
            // they must stay final for the anonymous class.
            String sumPrice = XavierNumberUtils.INSTANCE.places2Decimal(allCouponPrice);
            double keepCouponPrice = XavierNumberUtils.INSTANCE.keep2DecimalPlaces(couponPrice);
            String keepTotalPrice = XavierNumberUtils.INSTANCE.places2Decimal(total);
            // Builds "count + total" as spans, with the currency sign and the amount in the
            // crimson color at different sizes.
            holder.total.setVisibility(theTruth ? View.GONE : View.VISIBLE);
            SpanUtils.with(holder.total)
                    .append("共".concat(String.valueOf(allNumber)).concat("件"))
                    .setFontSize(11, true)
                    .append(" 合计：")
                    .setFontSize(14, true)
                    .append("￥")
                    .setFontSize(11, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson))
                    .append(keepTotalPrice)
                    .setFontSize(14, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson))
                    .create();
            /**实付款*/
            holder.paymentAmountInclude.setVisibility(View.VISIBLE);
            // The divider is only ever made visible here, never hidden, so a recycled row keeps
            // whatever state it had before when the order has more than one store.
            if (theTruth) {
                holder.paymentAmountCutView.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so the popup always shows the sums from the
            // latest bind of this row.
            holder.paymentAmountInclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is created only once, on the first tap, and then reused; each tap
                    // overwrites its sum, coupon, freight and total before showing it.
                    if (bottomDetailPopUpWindow == null) {
                        bottomDetailPopUpWindow = new BottomDetailPopUpWindow(confirmOrderActivity);
                    }
                    bottomDetailPopUpWindow
                            .setSum(sumPrice)
                            .setCoupon(keepCouponPrice)
                            .setFare(XavierNumberUtils.INSTANCE.places2Decimal(free_total))
                            .setTotal(keepTotalPrice);

                    bottomDetailPopUpWindow.showPopupWindow();
                }
            });
            // The payment row reuses a generic action layout, so its label, size and visibility
            // are set on every bind.
            holder.paymentAmountText.setText("支付金额：");
            holder.paymentAmountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.paymentAmountBehindText.setVisibility(View.VISIBLE);
            holder.paymentAmountBehindText.setText("明细");
            holder.paymentAmountInput.setVisibility(View.VISIBLE);
            SpanUtils paymentBuilder = SpanUtils.with(holder.paymentAmountInput)
                    .append("￥")
                    .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson))
                    .setFontSize(12, true)
                    .append(keepTotalPrice)
                    .setFontSize(14, true)
                    .setForegroundColor(ColorUtils.getColor(R.color.alizarin_crimson));
            // With zero freight the amount stands alone; otherwise a smaller grey suffix quoting
            // the freight, such as 5 formatted by places2Decimal, is appended before create().
            if (free_total == 0) {
                paymentBuilder.create();
            } else {
                paymentBuilder.append(" (含运费￥" + XavierNumberUtils.INSTANCE.places2Decimal(free_total) + ")")
                        .setForegroundColor(ColorUtils.getColor(R.color.martini))
                        .setFontSize(11, true)
                        .create();
            }

            /**店铺优惠*/
            if (couponBean == null) {
                // A store without a coupon hides the whole shop coupon row, so none of its click
                // or text setup runs.
                holder.shopPromotionsInclude.setVisibility(View.GONE);
            } else {
                holder.shopPromotionsInclude.setVisibility(View.VISIBLE);
                if (theTruth) {
                    holder.shopPromotionsCutView.setVisibility(View.VISIBLE);
                }
                // Tapping the row asks the server for the coupons this store's goods can use, then
                // opens the shared picker.
                holder.shopPromotionsInclude.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //组装查询可用优惠券的参数
                        List<SettlementCouponParam> param = new ArrayList<>();
                        // Sends one entry per goods line holding its mid, gid and allMoney,
                        // serialized by Gson into a JSON array under "param".
                        for (SettlementResult.GoodsBeanX.GoodsBean bean : goods) {
                            SettlementCouponParam couponParam = new SettlementCouponParam(bean.getMid(), bean.getGid(), bean.getAllMoney());
                            param.add(couponParam);
                        }
                        Gson gson = new Gson();
                        // Request map: "param" is the JSON goods list and "money" is the store's
                        // all_money from the settlement result.
                        Map<String, Object> params = new HashMap<>();
                        params.put("param", gson.toJson(param));
                        params.put("money", group.getAll_money());

                        // onSubscribe and onComplete do nothing, and the Disposable is not kept,
                        // so the request cannot be cancelled from here.
                        HttpUtils.settlementCoupon(params).subscribe(new Observer<BaseData<List<SettlementResult.GoodsBeanX.CouponBean>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseData<List<SettlementResult.GoodsBeanX.CouponBean>> listBaseData) {
                                // Only code 200 counts as success; any other code shows the
                                // server's msg as a toast.
                                if (listBaseData.code == 200) {
                                    List<SettlementResult.GoodsBeanX.CouponBean> result = listBaseData.getResult();
                                    // An empty or null coupon list ends quietly: no popup opens
                                    // and no message is shown.
                                    if (result == null || result.isEmpty()) {
                                        return;
                                    }
                                    // The coupon popup is created once, with the first non-empty
                                    // result. Later taps reuse it through updateData with the
                                    // fresh list and the current coupon id; the submit listener is
                                    // set on every tap so it applies to the tapped group.
                                    if (choiceSingleItemPopup == null) {
                                        // couponBean is non-null here because this listener is
                                        // attached only in the non-null branch; its id marks the
                                        // current choice in the popup.
                                        choiceSingleItemPopup = new ChoiceCouponsItemPopup(confirmOrderActivity, result, couponBean.getId());
                                        choiceSingleItemPopup.getTitle().setText("店铺优惠");
                                    } else {
                                        choiceSingleItemPopup.updateData(result, couponBean.getId());
                                    }
                                    // Replaced on every tap so the captured couponBean, group and
                                    // groupPosition belong to the store that opened the popup.
                                    choiceSingleItemPopup.getSubmit().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //循环获取数据
                                                List<SettlementResult.GoodsBeanX.CouponBean> list = choiceSingleItemPopup.getList();
                                                // Every entry flagged isChoice() == 1 is applied in
                                                // list order, so if several are flagged, the last
                                                // one becomes the group's coupon.
                                                for (SettlementResult.GoodsBeanX.CouponBean bean : list) {
                                                    if (bean.isChoice() == 1) {
                                                        couponBean.setId(bean.getId());
                                                        couponBean.setCoupon_name(bean.getCoupon_name());
                                                        couponBean.setDiscount(bean.getDiscount());
                                                        bean.setCoupon_money(bean.getCoupon_money());
                                                        // The original couponBean object is first updated
                                                        // with the chosen id, name and discount, and then
                                                        // the group's coupon is replaced by the chosen bean
                                                        // itself.
                                                        group.setCoupon(bean);
                                                        // Writes the same choice into the activity's own
                                                        // result at the same position, so its recalculation
                                                        // sees the new coupon.
                                                        confirmOrderActivity.result.getGoods().get(groupPosition).setCoupon(bean);
                                                    }
                                                }
                                                // Rebinding recomputes this store's footer total
                                                // from the new coupon_money before the activity
                                                // updates the order total.
                                                notifyDataSetChanged();
                                                confirmOrderActivity.setTotal();
                                                choiceSingleItemPopup.dismiss();
                                            }
                                    });
                                    choiceSingleItemPopup.showPopupWindow();
                                } else {
                                    // Non-200 responses and network errors both go through
                                    // showMessage, which shows nothing when the text is null or
                                    // empty.
                                    showMessage(listBaseData.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                showMessage(e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });
                holder.shopPromotionsText.setText("店铺优惠");
                holder.shopPromotionsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.shopPromotionsInput.setVisibility(View.VISIBLE);
                // The coupon name goes into the generic action layout's input field, sized smaller
                // than the label.
                holder.shopPromotionsInput.setText(couponBean.getCoupon_name());
                holder.shopPromotionsInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                // A coupon id of "0" hides the discount text and shows the btn_enter icon; any
                // other id shows the discount and the go_pager_rad icon.
                if (couponBean.getId().equals("0")) {
                    holder.shopPromotionsBehindText.setVisibility(View.GONE);
                    holder.shopPromotionsImageIcon.setImageResource(R.mipmap.btn_enter);
                } else {
                    holder.shopPromotionsBehindText.setVisibility(View.VISIBLE);
                    holder.shopPromotionsImageIcon.setImageResource(R.mipmap.go_pager_rad);
                }

                // The discount text is set even when hidden, so it is ready if a later bind makes
                // it visible.
                holder.shopPromotionsBehindText.setText("-￥".concat(couponBean.getDiscount()));
                holder.shopPromotionsBehindText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                holder.shopPromotionsBehindText.setTextColor(ColorUtils.getColor(R.color.alizarin_crimson));
            }

            /**预估可赚*/
            double all_rebate = group.getAll_rebate();
            // A zero or negative store rebate removes the earnings row; a positive one shows it as
            // plain double text, for example 3.5 as "￥3.5".
            if (all_rebate <= 0) {
                holder.estimateEarnInclude.setVisibility(View.INVISIBLE);
                holder.estimateEarnInclude.setVisibility(View.GONE);
                holder.estimateEarnInput.setVisibility(View.INVISIBLE);
                holder.estimateEarnInput.setVisibility(View.GONE);
            } else {
                holder.estimateEarnInclude.setVisibility(View.VISIBLE);
                holder.estimateEarnInput.setVisibility(View.VISIBLE);
                // As with the other dividers, this one is only made visible for a single-store
                // order and is never hidden here.
                if (theTruth) {
                    holder.estimateEarnCutView.setVisibility(View.VISIBLE);
                }
                holder.estimateEarnText.setText("预估可赚");
                holder.estimateEarnText.setTextSize(13f);
                holder.estimateEarnText.setTextColor(ColorUtils.getColor(R.color.alizarin_crimson));
                holder.estimateEarnInput.setTextSize(13f);
                holder.estimateEarnInput.setTextColor(ColorUtils.getColor(R.color.alizarin_crimson));
                holder.estimateEarnImageIcon.setVisibility(View.INVISIBLE);
                holder.estimateEarnInput.setText("￥" + all_rebate);
            }
            /**订单备注*/
            holder.orderNotesInclude.setVisibility(View.VISIBLE);
            holder.orderNotesText.setText("订单备注：");
            holder.orderNotesText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.orderNotesBehindText.setVisibility(View.VISIBLE);
            holder.orderNotesBehindText.setGravity(Gravity.START);
            // The previous watcher must come off before setText; otherwise filling in this group's
            // remark on a recycled row would write that text into the group the row showed before.
            holder.orderNotesBehindText.removeTextChangedListener(holder.orderNotesWatcher);
            String remark = group.getRemark();
            // An empty or null remark clears any text left from recycling and shows the hint
            // instead.
            if (StringUtils.isEmpty(remark)) {
                holder.orderNotesBehindText.setText("");
                holder.orderNotesBehindText.setHint("填写内容请先和商家协商确认");
            } else {
                holder.orderNotesBehindText.setText(remark);
            }
            holder.orderNotesBehindText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

            // A fresh watcher is built per bind so that it captures the current group; the holder
            // keeps it so the next bind can remove it.
            holder.orderNotesWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit is stored on the group straight away, so the remark survives
                    // scrolling and rebinds without reading the view back.
                    group.setRemark(s.toString());
                }
            };
            // Added only after the text is set, so binding itself never triggers a write-back.
            holder.orderNotesBehindText.addTextChangedListener(holder.orderNotesWatcher);

            holder.orderNotesImageIcon.setVisibility(View.INVISIBLE);
        } else {
            // Non-last children hide the whole footer, so a recycled footer row cannot leave store
            // totals under an ordinary item.
            holder.footerConstraintLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Skips null or empty text, which covers a Throwable with no message and a server reply with
     * no msg.
     */
    private void showMessage(String msg) {
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; all interaction goes through the click listeners set on footer
        // rows.
        return false;
    }

    /**
     * Caches the store header views and is stored as the row tag so recycled rows skip
     * findViewById.
     */
    public static class GroupViewHolder {
        public View rootView;
        public TextView storeName;
        public TextView orderState;
        public ImageView ivGoPager;

        public GroupViewHolder(View itemView) {
            rootView = itemView;
            storeName = itemView.findViewById(R.id.store_name);
            orderState = itemView.findViewById(R.id.order_state);
            /**箭头*/
            ivGoPager = itemView.findViewById(R.id.iv_go_pager);

        }
    }

    /**
     * Holds both the item views and the footer views of one child row; four footer rows reuse one
     * action layout, so each is looked up inside its own include.
     */
    public static class ChildViewHolder {
        public View view;
        private final View contentView;
        private final ImageView goodsImage;
        private final TextView goodsPrice;
        private final TextView goodsName;
        private final TextView goodsNumber;
        private final TextView goodsSku;
        private final TextView goodsRebate;
        private final TextView total;
        private final View centerTopView;
        private final View centerBottomView;
        private final LinearLayout footerConstraintLayout;
        private final View paymentAmountInclude;
        private final ConstraintLayout paymentAmountLayout;
        private final TextView paymentAmountText;
        private final TextView paymentAmountBehindText;
        private final EditText paymentAmountInput;
        private final View paymentAmountCutView;
        private final View shopPromotionsInclude;
        private final ConstraintLayout shopPromotionsLayout;
        private final TextView shopPromotionsText;
        private final EditText shopPromotionsInput;
        private final TextView shopPromotionsBehindText;
        private final ImageView shopPromotionsImageIcon;
        private final View shopPromotionsCutView;
        private final View estimateEarnInclude;
        private final TextView estimateEarnText;
        private final EditText estimateEarnInput;
        private final ImageView estimateEarnImageIcon;
        private final View estimateEarnCutView;
        private final View orderNotesInclude;
        private final ConstraintLayout orderNotesLayout;
        private final TextView orderNotesText;
        private final EditText orderNotesBehindText;
        private final ImageView orderNotesImageIcon;
        private final View footerView;
        /**
         * Not final because it is replaced on every footer bind; it holds the watcher currently
         * attached to the remark field, or null before the first footer bind.
         */
        private TextWatcher orderNotesWatcher;

        public ChildViewHolder(View itemView) {
            view = itemView;
            contentView = view.findViewById(R.id.contentView);
            goodsImage = view.findViewById(R.id.goodsImage);
            goodsPrice = view.findViewById(R.id.goodsPrice);
            goodsName = view.findViewById(R.id.goodsName);
            goodsNumber = view.findViewById(R.id.goodsNumber);
            goodsSku = view.findViewById(R.id.goodsSku);
            goodsRebate = view.findViewById(R.id.goodsRebate);
            total = view.findViewById(R.id.total);
            centerTopView = view.findViewById(R.id.centerTopView);
            centerBottomView = view.findViewById(R.id.centerBottomView);
            footerConstraintLayout = view.findViewById(R.id.footerConstraintLayout);
            paymentAmountInclude = view.findViewById(R.id.paymentAmountInclude);
            // Ids such as actionText repeat in every include, so each lookup must start from its
            // include view, not from the row root.
            paymentAmountLayout = paymentAmountInclude.findViewById(R.id.actionLayout);
            paymentAmountText = paymentAmountInclude.findViewById(R.id.actionText);
            paymentAmountBehindText = paymentAmountInclude.findViewById(R.id.actionBehindText);
            paymentAmountInput = paymentAmountInclude.findViewById(R.id.actionInput);
            paymentAmountCutView = paymentAmountInclude.findViewById(R.id.actionCutView);
            shopPromotionsInclude = view.findViewById(R.id.shopPromotionsInclude);
            shopPromotionsLayout = shopPromotionsInclude.findViewById(R.id.actionLayout);
            shopPromotionsText = shopPromotionsInclude.findViewById(R.id.actionText);
            shopPromotionsInput = shopPromotionsInclude.findViewById(R.id.actionInput);
            shopPromotionsBehindText = shopPromotionsInclude.findViewById(R.id.actionBehindText);
            shopPromotionsImageIcon = shopPromotionsInclude.findViewById(R.id.actionImageIcon);
            shopPromotionsCutView = shopPromotionsInclude.findViewById(R.id.actionCutView);
            estimateEarnInclude = view.findViewById(R.id.estimateEarnInclude);
            estimateEarnText = estimateEarnInclude.findViewById(R.id.actionText);
            estimateEarnInput = estimateEarnInclude.findViewById(R.id.actionInput);
            estimateEarnImageIcon = estimateEarnInclude.findViewById(R.id.actionImageIcon);
            estimateEarnCutView = estimateEarnInclude.findViewById(R.id.actionCutView);
            orderNotesInclude = view.findViewById(R.id.orderNotesInclude);
            // The remark row uses a different include layout, whose ids start with "elect" rather
            // than "action".
            orderNotesLayout = orderNotesInclude.findViewById(R.id.electLayout);
            orderNotesText = orderNotesInclude.findViewById(R.id.electActionText);
            orderNotesBehindText = orderNotesInclude.findViewById(R.id.electActionBehindTv);
            // Enabled and made focusable once at creation, so recycled rows keep the remark field
            // editable.
            orderNotesBehindText.setEnabled(true);
            orderNotesBehindText.setFocusable(true);
            orderNotesBehindText.setFocusableInTouchMode(true);
            orderNotesImageIcon = orderNotesInclude.findViewById(R.id.electActionIv);
            footerView = view.findViewById(R.id.footerView);
        }

    }
}
