/*
 * Binds a list of orders to an expandable list, with one group row per order (shop name and order
 * state) and one child row per goods line. The last child of each group also carries the totals
 * line and up to three action buttons. The order status and shipping method decide which buttons
 * show, what they say and which private action method each click calls. Those methods either
 * confirm through a ReminderPopup or go straight to an HttpUtils request, then open an activity,
 * show a toast, or pass the row positions to a callback set by the host. The adapter never removes
 * rows itself, so the host's callbacks must supply fresh data, for example through flashData.
 */
package com.torsaria.cmyx.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.http.HttpUtils;
import com.torsaria.cmyx.commission.data.OrderPayMethodResult;
import com.torsaria.cmyx.commission.popup.ChoosePayMethodPopup;
import com.torsaria.cmyx.order.logistics.LogisticsTransactionDetailsActivity;
import com.torsaria.cmyx.result.BaseData;
import com.torsaria.cmyx.result.ExtractCdkResult;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.store.StoreFirstActivity;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.code.ToastUtils;
import com.torsaria.cmyx.utils.loging.GlideTools;
import com.torsaria.cmyx.utils.tool.OrderTools;
import com.torsaria.cmyx.widght.popup.ReminderPopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.ResourceObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;

public class OrderExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Tag used by the android.util.Log calls in this class.
     */
    private String TAG = OrderExpandableAdapter.class.getSimpleName();
    /**
     * When 0, every group shows its header view; any other value hides the header above the first
     * group only.
     */
    private int type = 0;
    /**
     * Backing list with one entry per group. The constructor turns null into an empty list, but
     * setResult and flashData store their argument as given, so callers must pass a non-null list.
     */
    private List<OrderInfoResult> result;
    private final Context context;
    private int op;
    /**
     * Created on the first successful pay-method response in toPay, then reused and refreshed for
     * later payments from this adapter.
     */
    private ChoosePayMethodPopup choosePayMethodPopup;

    /**
     * A null list becomes an empty one, so getGroupCount returns 0 rather than throwing.
     */
    OrderExpandableAdapter(Context context, List<OrderInfoResult> result, int type, int op) {
        this.context = context;
        if (result == null) {
            result = new ArrayList<>();
        }
        this.result = result;
        this.type = type;
        this.op = op;
    }

    public List<OrderInfoResult> getResult() {
        return result;
    }

    /**
     * Swaps the list without notifying the view; the caller must call notifyDataSetChanged, or use
     * flashData, which does both.
     */
    public void setResult(List<OrderInfoResult> result) {
        this.result = result;
    }

    @Override
    public int getGroupCount() {
        return result.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the number of goods in that order, so getGoods must be non-null for every
        // order.
        return result.get(groupPosition).getGoods().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return result.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return result.get(groupPosition).getGoods().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list view does not match
        // rows by id across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates and tags a holder only for a new row; a recycled row reuses the holder stored
        // in its tag.
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payent_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // type 为 0 时全部显示 headerView
        if (type == 0) {
            holder.headerView.setVisibility(View.VISIBLE);
        } else {
            // 否则第一个隐藏headerView,其他的显示
            if (groupPosition == 0) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
            }
        }

        // Also captured by the click listener below, so a click opens the shop of the order bound
        // at that time.
        OrderInfoResult orderInfoResult = result.get(groupPosition);

        holder.storeName.setText(orderInfoResult.getShop_name());
        // The whole group row opens the shop page. The mid is stored under the activity's simple
        // class name plus "_mid", and StoreFirstActivity must read the same key.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StoreFirstActivity.class);
                intent.putExtra(StoreFirstActivity.class.getSimpleName() + "_mid", orderInfoResult.getMid());
                context.startActivity(intent);
            }
        });
        // Statuses 2 and 8 share the shipped label, and 3 and 5 share the completed label. Any
        // other status, such as 1 or 7, takes the default branch and leaves the label empty.
        String orderState = "";
        int status = orderInfoResult.getStatus();
        switch (status) {
            case 0:
                orderState = "买家未付款";
                break;
            case 1:
                orderState = "买家已付款";
                break;
            case 2:
            case 8:
                orderState = "卖家已发货";
                break;
            case 3:
            case 5:
                orderState = "交易完成";
                break;
            case 6:
                orderState = "取消订单";
                break;
            case 24:
                orderState = "交易关闭";
                break;
            default:
                LogUtils.e("defult: " + orderState);
                break;

        }
        // Runs for every status, so a recycled row never keeps the previous order's label.
        holder.orderState.setText(orderState);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Order-level values are read once here and captured by the button listeners set up
        // further down.
        OrderInfoResult orderInfoResult = result.get(groupPosition);

        String orderSn = orderInfoResult.getOrder_sn();
        int orderId = orderInfoResult.getId();
        int status = orderInfoResult.getStatus();
        // Passed to extractCard, which uses it to decide whether to warn before extracting the
        // card secret.
        int has_refund = orderInfoResult.getHas_refund();
        int shippingMethod = orderInfoResult.getShipping_method();

        // The goods line for this child; childPosition must be below getGoods().size().
        OrderInfoResult.GoodsBean goodsBean = orderInfoResult.getGoods().get(childPosition);

        // 商品单个规格ID
        int goodsId = goodsBean.getId();

        // 0.待付款1.待发货2.待收货3.待评价5.已完成6.取消订单7.申请退款8.已查看卡密
        int singleStatus = goodsBean.getSingle_status();

        // Copies for the anonymous listeners. btnOne switches on status and btnTwo and btnThree
        // switch on btnStatus, and both hold the same value.
        final int oid = orderId;
        final int btnStatus = status;
        final String order_sn = orderSn;

        // 最后一个子项显示底部的布局
        if ((getChildrenCount(groupPosition) - 1) == childPosition) {
            // Only the last child shows the footer. For an order with 3 goods, childPosition 2
            // equals 3 - 1, so child 2 gets it and children 0 and 1 do not.
            holder.btnLayout.setVisibility(View.VISIBLE);
            // Made visible again on every footer bind because status 1 hides it, and a recycled
            // row would otherwise keep it hidden.
            holder.actionLayout.setVisibility(View.VISIBLE);
            // 设置总件数
            String discount = orderInfoResult.getDiscount();

            // 使用SpanUtils 来设置不同的样式
            SpanUtils spanUtils = SpanUtils.with(holder.totalMoney)
                    .append("共计" + String.valueOf(orderInfoResult.getTotal()) + "件商品  ");

            // With a discount the text reads item count, discount amount, then total. Each
            // setFontSize(14, true) and setForegroundColor styles the amount appended just before
            // it, at 14sp, and create() writes the result into totalMoney.
            if (!StringUtils.isEmpty(discount)) {
                spanUtils.append("优惠：")
                        .append("￥" + orderInfoResult.getDiscount())
                        .setFontSize(14, true)
                        .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                        .append("  合计：").append("￥" + orderInfoResult.getTotal_price())
                        .setFontSize(14, true)
                        .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                        .create();
            } else {
                // Without a discount only the item count and the styled total are shown.
                spanUtils.append("合计：")
                        .append("￥" + orderInfoResult.getTotal_price())
                        .setFontSize(14, true)
                        .setForegroundColor(ColorUtils.getColor(R.color.black_ff333333))
                        .create();
            }

            // Buttons two and three start with the dark text color, so a recycled button is reset
            // unless a case below picks another color.
            int btnTwoTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
            int btnThreeTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);

            // A null background means the button keeps whatever background it already has, which
            // on a recycled row may come from an earlier order.
            Drawable btnOneBackground = null;
            Drawable btnTwoBackground = null;
            Drawable btnThreeBackground = null;

            String btnOneText = "";
            String btnTwoText = "";
            String btnThreeText = "";

            // Cleared first; the singleStatus switch after this block sets the text again for
            // every child.
            holder.smallState.setText("");

            // All three buttons start visible, and each status case hides the ones it does not
            // use.
            int btnOneVis = View.VISIBLE;
            int btnTwoVis = View.VISIBLE;
            int btnThreeVis = View.VISIBLE;

            // Picks labels, colors, backgrounds and visibility for the footer buttons from the
            // order status. The click handlers below repeat the same branching to decide what each
            // button does.
            switch (status) {
                case 0:// 待付款
                    btnOneText = "去付款";
                    btnTwoText = "取消订单";


                    // Unpaid order: button one pays, button two cancels, button three is hidden.
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                    btnTwoTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
                    btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                    btnTwoVis = View.VISIBLE;
                    btnThreeVis = View.GONE;
                    break;
                case 1:// 待配货
                    // Awaiting dispatch: hides actionLayout. The three buttons are still applied
                    // below with empty labels and default visibility.
                    holder.actionLayout.setVisibility(View.GONE);
                    break;
                case 2:// 待收货
                    btnTwoVis = View.VISIBLE;
                    // Shipping method 0 gets a logistics button next to confirm receipt. Methods 1
                    // and 3 show only confirm receipt, and method 2 shows only card extraction.
                    if (shippingMethod == 0) {  // 物流

                        btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                        btnTwoText = "查看物流";
                        btnOneText = "确认收货";
                    } else if (shippingMethod == 1) {
                        btnTwoText = "";
                        btnOneText = "确认收货";

                        btnTwoBackground = null;
                        btnTwoVis = View.GONE;
                    } else if (shippingMethod == 2) {// 虚拟发货
                        // 提取卡密
                        btnTwoText = "";
                        btnOneText = "提取卡密";
                        btnTwoBackground = null;
                        btnTwoVis = View.GONE;
                    } else if (shippingMethod == 3) {
                        btnTwoText = "";
                        btnOneText = "确认收货";

                        btnTwoBackground = null;
                        btnTwoVis = View.GONE;
                    } else {

                        // Any other shipping method clears both labels but leaves button two
                        // visible.
                        btnOneText = "";
                        btnTwoText = "";
                        btnTwoVis = View.VISIBLE;
                    }
                    // A goods line with singleStatus 8 replaces the labels with view card and
                    // confirm receipt. The click handlers still branch on the order status and
                    // shipping method, not on singleStatus.
                    if (singleStatus == 8) {
                        btnTwoText = "确认收货";
                        btnOneText = "查看卡密";

                        btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                        btnTwoVis = View.VISIBLE;
                    }
                    // Set after the shipping branch, so button one gets the highlighted background
                    // for every shipping method in this status.
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                    btnThreeVis = View.GONE;

                    break;
                case 3:// 待评价
                    // Awaiting review: button one always evaluates. Virtual goods (method 2) use
                    // button two to view the card and button three to delete; otherwise button two
                    // deletes and button three is hidden.
                    btnOneText = "评价";
                    btnTwoVis = View.VISIBLE;
                    btnThreeVis = View.VISIBLE;
                    if (shippingMethod == 2) {// 虚拟发货
                        btnTwoTextColor = ResourcesUtil.getColor(context, R.color.orange_FFD0A147);
                        btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                        btnTwoText = "查看卡密";
                        btnThreeTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
                        btnThreeBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                        btnThreeText = "删除订单";
                    } else {
                        btnTwoTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
                        btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                        btnTwoText = "删除订单";
                        btnThreeVis = View.GONE;
                    }
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);

                    break;
                case 5:// 完成
                    // Completed: virtual goods offer view card plus delete, and other goods offer
                    // delete only on button one.
                    if (shippingMethod == 2) {// 虚拟发货
                        btnOneText = "查看卡密";
                        btnTwoText = "删除订单";
                        btnTwoTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
                        btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                        btnTwoVis = View.VISIBLE;
                    } else {
                        btnOneText = "删除订单";
                        btnTwoText = "";
                        btnTwoVis = View.GONE;
                    }
                    btnThreeVis = View.GONE;
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);

                    break;
                case 6:// 已取消
                    // Cancelled orders, like closed ones in status 24, offer only delete on button
                    // one.
                    btnOneText = "删除订单";
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                    btnTwoVis = View.GONE;
                    btnThreeVis = View.GONE;
                    break;
                case 24: // 订单交易关闭
                    btnOneText = "删除订单";
                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                    btnTwoVis = View.GONE;
                    btnThreeVis = View.GONE;
                    break;
                case 8: // 已查看卡密
                    // Card secret viewed: button one views the card again and button two confirms
                    // receipt.
                    btnOneText = "查看卡密";
                    btnTwoText = "确认收货";

                    btnOneBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_beloved_bg);
                    btnTwoTextColor = ResourcesUtil.getColor(context, R.color.black_ff333333);
                    btnTwoBackground = ResourcesUtil.getDrawable(context, R.drawable.shape_radius_letter_box);
                    btnTwoVis = View.VISIBLE;
                    btnThreeVis = View.GONE;
                    break;
                default:
                    // Unknown status: the buttons keep empty labels and default visibility, and
                    // the status is logged.
                    Log.e(TAG, "getChildView: status = " + status);
                    break;
            }
            holder.btnOne.setText(btnOneText);
            // Setting the background only when one was chosen leaves the button's existing
            // background in place otherwise.
            if (btnOneBackground != null) {
                holder.btnOne.setBackground(btnOneBackground);
            }
            holder.btnOne.setVisibility(btnOneVis);

            holder.btnTwo.setText(btnTwoText);
            // A color of 0 would skip the call and keep the button's current text color.
            if (btnTwoTextColor != 0) {
                holder.btnTwo.setTextColor(btnTwoTextColor);
            }
            if (btnTwoBackground != null) {
                holder.btnTwo.setBackground(btnTwoBackground);
            }
            holder.btnTwo.setVisibility(btnTwoVis);

            holder.btnThree.setText(btnThreeText);
            if (btnThreeTextColor != 0) {
                holder.btnThree.setTextColor(btnThreeTextColor);
            }
            // 第二个按钮有背景时才设置第三个按钮的背景
            if (btnTwoBackground != null) {
                // btnThreeBackground may still be null here, as in status 0, and
                // setBackground(null) then removes button three's background.
                holder.btnThree.setBackground(btnThreeBackground);
            }
            holder.btnThree.setVisibility(btnThreeVis);
        } else {
            // Non-last children hide only btnLayout; actionLayout keeps its last state.
            holder.btnLayout.setVisibility(View.GONE);
        }

        // Per-goods label, separate from the order-level state. Values 10 and 14 both show refund
        // refused, 13 and 24 both show refund succeeded, and anything outside 0 to 24 clears the
        // label.
        switch (singleStatus) {
            case 0:
                holder.smallState.setText("待付款");
                break;
            case 1:
                holder.smallState.setText("待发货");
                break;
            case 2:
                holder.smallState.setText("待收货");
                break;
            case 3:
                holder.smallState.setText("待评价");
                break;
            case 4:
                holder.smallState.setText("申请换货");
                break;
            case 5:
                holder.smallState.setText("已完成");
                break;
            case 6:
                holder.smallState.setText("取消订单");
                break;
            case 7:
                holder.smallState.setText("申请退款");
                break;
            case 8:
                holder.smallState.setText("已查看卡密");
                break;
            case 9:
                holder.smallState.setText("同意退款");
                break;
            case 10:
                holder.smallState.setText("拒绝退款");
                break;
            case 11:
                holder.smallState.setText("申请退款退货");
                break;
            case 12:
                holder.smallState.setText("退款中");
                break;
            case 13:
                holder.smallState.setText("退款成功");
                break;
            case 14:
                holder.smallState.setText("拒绝退款");
                break;
            case 15:
                holder.smallState.setText("撤销退款");
                break;
            case 16:
                holder.smallState.setText("换货中");
                break;
            case 17:
                holder.smallState.setText("换货成功");
                break;
            case 18:
                holder.smallState.setText("拒绝换货");
                break;
            case 19:
                holder.smallState.setText("撤销换货");
                break;
            case 20:
                holder.smallState.setText("退货退款中");
                break;
            case 21:
                holder.smallState.setText("退货退款成功");
                break;
            case 22:
                holder.smallState.setText("拒绝退货退款");
                break;
            case 23:
                holder.smallState.setText("撤销退货退款");
                break;
            case 24:
                holder.smallState.setText("退款成功");
                break;

            default:
                holder.smallState.setText("");
                break;
        }
        GlideTools.loadPfeFilletUnDiskImage(context, goodsBean.getGoods_image(), holder.commodityPic);
        // Only active_type 1 shows the badge. INVISIBLE rather than GONE keeps its space, so the
        // layout does not shift between rows.
        if (goodsBean.getActive_type() == 1) {
            holder.activeTypeView.setVisibility(View.VISIBLE);
        } else {
            holder.activeTypeView.setVisibility(View.INVISIBLE);
        }
        holder.commodityName.setText(goodsBean.getGoods_name());
        String sku_condition = goodsBean.getSku_condition();
        // Uses the project's own StringUtils, not the blankj one imported above, to decide whether
        // to show the spec line.
        if (com.torsaria.cmyx.utils.code.StringUtils.isEmpty(sku_condition)) {
            holder.commoditySpecification.setVisibility(View.GONE);
        } else {
            holder.commoditySpecification.setVisibility(View.VISIBLE);
            holder.commoditySpecification.setText(sku_condition);
        }
        // String.concat throws on a null argument, so getPrice must return non-null.
        holder.price.setText("￥".concat(goodsBean.getPrice()));
        holder.number.setText("x".concat(String.valueOf(goodsBean.getNum())));

        String rebate_order_msg = goodsBean.getRebate_order_msg();
        // A null or empty rebate message hides the rebate line.
        if (rebate_order_msg == null || rebate_order_msg.isEmpty()) {
            holder.rebate.setVisibility(View.GONE);
        } else {
            holder.rebate.setVisibility(View.VISIBLE);
            holder.rebate.setText(goodsBean.getRebate_order_msg());
        }

        // The shipping method and mid are re-read from the list at click time, while the order id
        // is the oid captured at bind time. Method 0 opens the physical order details and any
        // other method opens the virtual one.
        holder.commodityInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderInfoResult orderInfoResult = result.get(groupPosition);
                // 物流
                if (orderInfoResult.getShipping_method() == 0) {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("id", oid);
                    // Each details activity reads its mid under its own key, which differs between
                    // the two branches.
                    intent.putExtra("OrderDetailsActivity_mid", orderInfoResult.getMid());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, OrderDetailsVirtualActivity.class);
                    intent.putExtra("id", oid);
                    intent.putExtra("OrderDetailsVirtualActivity_mid", orderInfoResult.getMid());
                    context.startActivity(intent);
                }

            }
        });

        // 第一个按钮
        holder.btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case 0:
                        toPay(oid);
                        break;
                    case 2:
                        pendingReceipt(status, shippingMethod, order_sn, groupPosition, childPosition);
                        break;
                    case 3:
                        OrderTools.getInstance().evaluate(context, oid);
                        break;
                    case 5:
                        // 判断是否是虚拟商品
                        if (shippingMethod == 2) {
                            extractCard(order_sn, has_refund);
                        } else {
                            deleteOrder(order_sn, groupPosition, childPosition);
                        }

                        break;
                    case 6:
                        deleteOrder(order_sn, groupPosition, childPosition);
                        break;
                    case 8:
                        // 提取卡密
                        extractCard(order_sn, has_refund);
                        break;
                    case 24:
                        deleteOrder(order_sn, groupPosition, childPosition);
                        break;
                    default:
                        LogUtils.e("btnOne: ", "default: " + status);
                        break;
                }
            }
        });

        holder.btnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (btnStatus) {
                    case 0:
                        cancelOrder(order_sn, groupPosition, childPosition);
                        break;
                    case 2:
                        // Only shipping method 0 opens logistics; for other methods this branch
                        // does nothing.
                        if (shippingMethod == 0) {
                            Intent intent = new Intent(context, LogisticsTransactionDetailsActivity.class);
                            intent.putExtra("oid", oid);
                            intent.putExtra("id", goodsId);
                            intent.putExtra("logisticsType", 1);
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is
                            // not an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                        break;
                    case 3:
                        // 判断是否是虚拟商品
                        if (shippingMethod == 2) {
                            extractCard(order_sn, has_refund);
                        } else {
                            deleteOrder(order_sn, groupPosition, childPosition);
                        }
                        break;

                    case 5:
                        deleteOrder(order_sn, groupPosition, childPosition);
                        break;
                    case 6:
                        deleteOrder(order_sn, groupPosition, childPosition);
                        break;
                    case 8:
                        confirmReceipt(order_sn, groupPosition, childPosition);
                        break;
                    default:
                        Log.e(TAG, "onClick: " + btnStatus);
                        break;
                }
            }
        });

        // Button three acts only in status 3, where it is shown as delete for virtual goods; in
        // other statuses clicks do nothing.
        holder.btnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (btnStatus) {
                    case 3:
                        deleteOrder(order_sn, groupPosition, childPosition);
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the list and redraws at once; the same non-null rule as setResult applies.
     */
    public void flashData(List<OrderInfoResult> result) {
        this.result = result;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction happens through the listeners on the shop row,
        // goods info and buttons.
        return false;
    }

    private void deleteOrder(String order_sn, int groupPosition, int childPosition) {
        // The id sent to the server comes from the order at groupPosition when the popup's confirm
        // button is pressed.
        OrderInfoResult orderInfoResult = result.get(groupPosition);

        int shipping_method = orderInfoResult.getShipping_method();

        int status = orderInfoResult.getStatus();
        int has_refund = orderInfoResult.getHas_refund();
        int has_goods = orderInfoResult.getHas_goods();


        // Shown as the popup message and also gating the request: the delete is sent only while
        // tips is empty, which it is here.
        String tips = "";

        ReminderPopup reminderPopup = new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                // Only the right button (confirm) sends the request; other clicks do nothing here.
                switch (view.getId()) {
                    case R.id.right_btn:
                        if ("".equals(tips)) {
                            FormBody body = new FormBody.Builder()
                                    .add("id", String.valueOf(orderInfoResult.getId()))
                                    .build();
                            // Deletes by order id as a form field. A 200 code shows a toast and
                            // reports the positions; any other code shows the server message;
                            // errors are only logged.
                            Observable<BaseData> resultObservable = HttpUtils.getDelOrderResult(body);
                            // 删除订单
                            resultObservable.subscribe(new ResourceObserver<BaseData>() {
                                @Override
                                public void onNext(BaseData baseData) {
                                    if (baseData.getCode() == 200) {
                                        ToastUtils.showShort("删除成功");
                                        if (onDeleteOrderCallback != null) {
                                            // The positions are those captured when the row was
                                            // bound, and the host must drop the row and refresh
                                            // the list.
                                            onDeleteOrderCallback.onDeleteOrder(groupPosition, childPosition);
                                        }
                                    } else {
                                        ToastUtils.showShort(baseData.getMsg());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.e("getDelOrderResult", e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                        break;
                }
            }
        }, "确认删除订单？", tips, "取消", "确定");

        reminderPopup.showPopupWindow(Gravity.CENTER);

    }

    /**
     * For status 2, virtual goods (method 2) extract the card and every other method goes to the
     * receipt confirmation.
     */
    private void pendingReceipt(int status, int shippingMethod, String order_sn, int groupPosition, int childPosition) {
        int has_refund = result.get(groupPosition).getHas_refund();
        if (status == 2) {
            // 提取卡密
            if (shippingMethod == 2) {
                extractCard(order_sn, has_refund);
            } else {
                confirmReceipt(order_sn, groupPosition, childPosition);
            }
        }
    }

    /**
     * With no refund (has_refund 0) extraction starts at once. Otherwise a popup warns that
     * extracting closes the refund, and only its confirm button continues.
     */
    private void extractCard(String order_sn, int has_refund) {
        LogUtils.e("has_refund --- " + has_refund);
        if (has_refund == 0) {
            if (onExtractCardSecretCallback != null) {
                // The host is told before the request, so it runs even when the request later
                // fails.
                onExtractCardSecretCallback.onExtractCardSecret(order_sn);
            }
            // A null or empty order number becomes "", so the form field is never given null.
            httpExtractCdk(com.torsaria.cmyx.utils.code.StringUtils.isEmpty(order_sn) ? "" : order_sn);
        } else {
            ReminderPopup reminderPopup = new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.right_btn:
                            // 点击去提取卡密
                            if (onExtractCardSecretCallback != null) {
                                onExtractCardSecretCallback.onExtractCardSecret(order_sn);
                            }
                            httpExtractCdk(com.torsaria.cmyx.utils.code.StringUtils.isEmpty(order_sn) ? "" : order_sn);
                            break;
                    }
                }
            }, "是否提取卡密？", "该订单中存在有退款记录的宝贝，提取卡密将关闭退款", "取消", "确定");

            reminderPopup.showPopupWindow(Gravity.CENTER);
        }
    }

    /**
     * Posts the order number. A 200 code opens SeeCardActivity with the number under its simple
     * class name plus "_order_sn"; other codes show the server message, and errors are only
     * logged.
     */
    private void httpExtractCdk(String order_sn) {
        FormBody body = new FormBody.Builder()
                .add("order_sn", order_sn)
                .build();

        LogUtils.e("extractCdk --- " + order_sn);

        HttpUtils.extractCdk(body).subscribe(new ResourceObserver<BaseData<ExtractCdkResult>>() {
            @Override
            public void onNext(BaseData<ExtractCdkResult> extractCdkResultBaseData) {
                if (extractCdkResultBaseData.getCode() == 200) {
                    Intent intent = new Intent(context, SeeCardActivity.class);
                    intent.putExtra(SeeCardActivity.class.getSimpleName() + "_order_sn", com.torsaria.cmyx.utils.code.StringUtils.isEmpty(order_sn) ? "" : order_sn);
                    context.startActivity(intent);
                } else {
                    ToastUtils.showShort(extractCdkResultBaseData.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.e(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The popup's message depends on shipping method and refund flags, and the request is sent
     * only after the confirm button is pressed.
     */
    private void confirmReceipt(String order_sn, int groupPosition, int childPosition) {
        OrderInfoResult orderInfoResult = result.get(groupPosition);
        int oid = orderInfoResult.getId();
        int has_goods = orderInfoResult.getHas_goods();
        int has_refund = orderInfoResult.getHas_refund();
        int shippingMethod = orderInfoResult.getShipping_method();

        String tips = "";

        // Physical goods (method 0) with any refund or exchange in progress are refused with a
        // toast, and no popup appears.
        if (shippingMethod == 0) {
            if (has_refund != 0 || has_goods != 0) {
                ToastUtils.showShort("退换中的订单不能确认收货哦~");
                return;
            }
        } else {
            // Other methods still allow confirmation but show a warning. has_refund and has_goods
            // set the same text, so either flag alone is enough to show it.
            if (has_refund != 0) {
                tips = "该订单中存在有退款记录的宝贝，确认收货将关闭退款";
            }

            if (has_goods != 0) {
                tips = "该订单中存在有退款记录的宝贝，确认收货将关闭退款";
            }
        }

        ReminderPopup reminderPopup = new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.right_btn:
                        // The order id goes in a map, and HttpUtils gets the endpoint path
                        // directly.
                        Map<String, Object> map = new HashMap<>();
                        map.put("id", oid);
                        Log.w(TAG, "takeDelivery: id = " + oid);
                        Observable<BaseData> resultObservable = HttpUtils.takeDelivery("v3/order/matter/takeDelivery", map);

                        // 确认收货
                        resultObservable.subscribe(new ResourceObserver<BaseData>() {
                            @Override
                            public void onNext(BaseData baseData) {
                                if (baseData.getCode() == 200) {
                                    ToastUtils.showShort("已确认收货");

                                    if (onConfirmGoodsReceiptCallback != null) {
                                        // On success the host gets the bound positions so it can
                                        // update or reload the row.
                                        onConfirmGoodsReceiptCallback.onConfirmGoodsReceipt(groupPosition, childPosition);
                                    }
                                } else {
                                    Log.w(TAG, "takeDelivery: " + baseData.getMsg());
                                    ToastUtils.showShort(baseData.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.w(TAG, "onError: " + e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        break;
                }
            }
        }, "是否确定收货？", tips, "取消", "确定");

        reminderPopup.showPopupWindow(Gravity.CENTER);
    }

    /**
     * Fetches the payment methods for one order. On code 200 it shows the shared popup, refreshed
     * with the result and the order id; otherwise it shows the server message, and errors show the
     * exception message.
     */
    private void toPay(int oid) {
        // A plain Observer is used, and onSubscribe ignores the Disposable, so this request is not
        // tied to any lifecycle here.
        HttpUtils.singleOrderPayMethod(oid).subscribe(new Observer<BaseData<OrderPayMethodResult>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseData<OrderPayMethodResult> result) {
                if (result.code == 200) {
                    // 初始化popUp
                    if (choosePayMethodPopup == null) {
                        choosePayMethodPopup = new ChoosePayMethodPopup(context);
                    }
                    // 刷新数据
                    choosePayMethodPopup.refresh(result.result, oid);

                    choosePayMethodPopup.showPopupWindow();
                } else {
                    ToastUtils.showShort(result.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void cancelOrder(String ordersn, int groupPosition, int childPosition) {
        // The order id is read when the button is clicked, and the request sends only this id and
        // the endpoint path.
        int id = result.get(groupPosition).getId();

        ReminderPopup reminderPopup = new ReminderPopup(context, new ReminderPopup.OnClickEvent() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.right_btn:
                        Observable<BaseData> resultObservable = HttpUtils.getCancelOrderResult("v3/order/matter/cancel", id);
                        // 取消订单
                        resultObservable.subscribe(new ResourceObserver<BaseData>() {
                            @Override
                            public void onNext(BaseData baseData) {
                                // Code 200 toasts and hands the positions to the host's cancel
                                // callback; other codes show the server message, and errors are
                                // only logged.
                                if (baseData.getCode() == 200) {
                                    ToastUtils.showShort("已取消订单");

                                    if (onCancelOrderCallback != null) {
                                        onCancelOrderCallback.onCancelOrder(groupPosition, childPosition);
                                    }

                                } else {
                                    ToastUtils.showShort(baseData.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtils.e("getCancelOrderResult.onError", e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                        break;
                }
            }
        }, "是否取消订单", "", "取消", "确定");

        reminderPopup.showPopupWindow(Gravity.CENTER);
    }

    /**
     * Caches the group row's view lookups so a recycled row does not search its views again.
     */
    public static class GroupViewHolder {
        public View rootView;
        public TextView storeName;
        public ImageView ivGoPager;
        public TextView orderState;
        public LinearLayout llStore;
        public View headerView;

        public GroupViewHolder(View view) {
            this.rootView = view;
            this.storeName = view.findViewById(R.id.store_name);
            this.ivGoPager = view.findViewById(R.id.iv_go_pager);
            this.orderState = view.findViewById(R.id.order_state);
            this.llStore = (LinearLayout) view.findViewById(R.id.ll_store);
            this.headerView = view.findViewById(R.id.headerView);
        }
    }

    /**
     * Caches the child row's view lookups, including the footer's totals text, the three buttons
     * and the goods status label.
     */
    public static class ChildViewHolder {
        public View rootView;
        public RelativeLayout rlCommodity;
        public ImageView commodityPic;
        public View activeTypeView;
        public TextView commodityName;
        public TextView commoditySpecification;
        public TextView price;
        public TextView number;
        public TextView rebate;
        public RelativeLayout commodityInfo;
        public LinearLayout totalLayout;
        public TextView totalMoney;
        public LinearLayout btnLayout;
        public TextView smallState;
        public TextView btnThree;
        public TextView btnTwo;
        public TextView btnOne;
        public LinearLayout actionLayout;
        public View footerView;
        public TextView total;


        public ChildViewHolder(View view) {
            this.rootView = view;

            commodityPic = view.findViewById(R.id.commodity_pic);
            activeTypeView = view.findViewById(R.id.activeTypeView);
            commodityName = view.findViewById(R.id.commodity_name);
            price = view.findViewById(R.id.price);
            number = view.findViewById(R.id.number);
            commoditySpecification = view.findViewById(R.id.commodity_specification);
            commodityInfo = view.findViewById(R.id.commodity_info);
            total = view.findViewById(R.id.total);
            totalMoney = view.findViewById(R.id.total_money);
            btnThree = view.findViewById(R.id.btn_three);
            btnTwo = view.findViewById(R.id.btn_two);
            btnOne = view.findViewById(R.id.btn_one);
            btnLayout = view.findViewById(R.id.btn_layout);
            totalLayout = view.findViewById(R.id.totalLayout);
            actionLayout = view.findViewById(R.id.actionLayout);
            rlCommodity = view.findViewById(R.id.rl_commodity);
            footerView = view.findViewById(R.id.footerView);

            smallState = view.findViewById(R.id.smallState);
            rebate = view.findViewById(R.id.rebate);
        }
    }

    /**
     * Set by the host through its setter; when null, extraction still runs and only the
     * notification is skipped.
     */
    public OnExtractCardSecretCallback onExtractCardSecretCallback;

    public void setOnExtractCardSecretCallback(OnExtractCardSecretCallback onExtractCardSecretCallback) {
        this.onExtractCardSecretCallback = onExtractCardSecretCallback;
    }

    /**
     * Called after a delete succeeds; when null, the row stays until the host refreshes the list.
     */
    public OnDeleteOrderCallback onDeleteOrderCallback;

    public void setOnDeleteOrderCallback(OnDeleteOrderCallback onDeleteOrderCallback) {
        this.onDeleteOrderCallback = onDeleteOrderCallback;
    }

    /**
     * Receives the group and child positions of the deleted row as they were when it was bound.
     */
    public interface OnDeleteOrderCallback {
        void onDeleteOrder(int groupPosition, int childPosition);
    }

    /**
     * Called after receipt is confirmed; when null, the row keeps its old state until the data is
     * replaced.
     */
    public OnConfirmGoodsReceiptCallback onConfirmGoodsReceiptCallback;

    public void setOnConfirmGoodsReceiptCallback(OnConfirmGoodsReceiptCallback onConfirmGoodsReceiptCallback) {
        this.onConfirmGoodsReceiptCallback = onConfirmGoodsReceiptCallback;
    }

    public interface OnConfirmGoodsReceiptCallback {
        void onConfirmGoodsReceipt(int groupPosition, int childPosition);
    }

    /**
     * Called after a cancel succeeds; when null, the row keeps showing the unpaid buttons until
     * refreshed.
     */
    public OnCancelOrderCallback onCancelOrderCallback;

    public void setOnCancelOrderCallback(OnCancelOrderCallback onCancelOrderCallback) {
        this.onCancelOrderCallback = onCancelOrderCallback;
    }

    public interface OnCancelOrderCallback {
        void onCancelOrder(int groupPosition, int childPosition);
    }

    /**
     * Receives the order number just before the extraction request is sent.
     */
    public interface OnExtractCardSecretCallback {
        void onExtractCardSecret(String order_sn);
    }

}
