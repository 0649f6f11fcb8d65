/*
 * Binds the goods rows of one order and adds a totals bar with status-dependent action buttons
 * under the last row. Each bind looks up the row's views, wires click forwarding through
 * setBtnClick and fills in image, price, quantity and name. When the row is the last goods row, it
 * sums quantity and price × quantity over the whole list and picks button labels and backgrounds
 * from the item's single_status. Clicks reach the caller only after setOnItemClickEvent has
 * installed a listener.
 */
package com.torsaria.cmyx.adapter.cycle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torsaria.cmyx.R;
import com.torsaria.cmyx.result.OrderInfoResult;
import com.torsaria.cmyx.utils.ResourcesUtil;
import com.torsaria.cmyx.utils.code.LogUtils;
import com.torsaria.cmyx.utils.loging.GlideUtils;

import java.math.BigDecimal;
import java.util.List;

public class OrderCommodityAdapter extends BaseQuickAdapter<OrderInfoResult.GoodsBean, BaseViewHolder> {
    /**
     * Both strings are compile-time constants, so this qualified forward reference to KEY is legal
     * and evaluates to "OrderCommodityAdapter_order_id".
     */
    public static final String KEY_order_id = OrderCommodityAdapter.KEY + "_order_id";
    private static final String KEY = "OrderCommodityAdapter";
    /**
     * The same list handed to the base adapter; convert reads its size to find the last row and
     * iterates it to compute the order totals.
     */
    private final List<OrderInfoResult.GoodsBean> data;
    /**
     * Read at click time, so a listener set after binding still receives clicks; while it is null,
     * clicks are dropped.
     */
    public OnItemClickEvent onItemClickEvent;
    /**
     * These view fields are overwritten on every convert, so they only ever point at the row bound
     * most recently and are not per-row state.
     */
    private RelativeLayout commodityInfo;
    private ImageView commodityPic;
    private TextView commodityName;
    private TextView price;
    private TextView number;
    private RelativeLayout rlCommodity;
    private LinearLayout btnLayout;
    private TextView total;  //商品件数与合计标签
    private TextView totalMoney; //合计金额
    private TextView btnOne;//按钮1
    private TextView btnTwo;//按钮2

    public OrderCommodityAdapter(int layoutResId, @Nullable List<OrderInfoResult.GoodsBean> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, OrderInfoResult.GoodsBean item) {
        View itemView = helper.itemView;
        // Layout position counts the header view added by the owning adapter, so goods rows start
        // at 1 rather than 0.
        int position = helper.getLayoutPosition();
        Context mContext = itemView.getContext();
        commodityInfo = (RelativeLayout) itemView.findViewById(R.id.commodity_info);
        commodityPic = (ImageView) itemView.findViewById(R.id.commodity_pic);
        commodityName = (TextView) itemView.findViewById(R.id.commodity_name);
        price = (TextView) itemView.findViewById(R.id.price);
        number = (TextView) itemView.findViewById(R.id.number);
        rlCommodity = (RelativeLayout) itemView.findViewById(R.id.rl_commodity);

        btnLayout = (LinearLayout) itemView.findViewById(R.id.btn_layout);
        total = (TextView) itemView.findViewById(R.id.total);
        totalMoney = (TextView) itemView.findViewById(R.id.total_money);
        btnOne = (TextView) itemView.findViewById(R.id.btn_one);
        btnTwo = (TextView) itemView.findViewById(R.id.btn_two);

        // A fresh listener is attached on each bind, so the item and position it captures always
        // match the current binding of a recycled view.
        setBtnClick(item,position,commodityInfo,btnOne,btnTwo);
        GlideUtils.loadDefaultFilletImageView(mContext, item.getGoods_image(), commodityPic);
        price.setText(item.getPrice());
        // The quantity is prefixed with a full-width "ｘ", so a quantity of 2 shows as "ｘ2".
        number.setText("ｘ" + item.getNum());
        commodityName.setText(item.getGoods_name());

        // 头部占位置0，最后一个商品的位置等于数据条数
        if (data.size() == position) {
            LogUtils.e("position",position);
            btnLayout.setVisibility(View.VISIBLE);
            // The totals add up every goods row of the order. For example, 2 × "9.90" and 1 ×
            // "5.00" give "共计3件商品 合计：" and "￥24.80".
            int count = 0;
            BigDecimal money = BigDecimal.ZERO;
            for (OrderInfoResult.GoodsBean goods : data) {
                count += goods.getNum();
                // Each price must be a plain decimal string; otherwise the BigDecimal constructor
                // throws NumberFormatException and the bind fails.
                money = money.add(new BigDecimal(goods.getPrice()).multiply(BigDecimal.valueOf(goods.getNum())));
            }
            total.setText("共计" + count + "件商品 合计：");
            totalMoney.setText("￥" + money);

            // 获取btn的状态
            int single_status = item.getSingle_status();

            LogUtils.e("single_status",single_status);
            String one_circle = "待评价";
            String two_circle = "";
            Drawable oneDraw = null;
            Drawable twoDraw = null;
            int visibility = View.GONE;
            // Status 0 gives "去付款" and "取消订单" with both buttons styled, status 1 gives "退款" with
            // the second button hidden, 3 to 5 keep "待评价" and show "取消订单", 6 gives "删除订单" alone,
            // and any other value shows empty labels.
            switch (single_status) {
                case 0: // 待付款，2个按钮，
                    one_circle = "去付款";
                    oneDraw = ResourcesUtil.getDrawable(getContext(), R.drawable.shape_radius_beloved_bg);
                    two_circle = "取消订单";
                    twoDraw = ResourcesUtil.getDrawable(getContext(), R.drawable.shape_radius_letter_box);
                    visibility = View.VISIBLE;
                    break;
                case 1: // 待发货，1个按钮,
                    one_circle = "退款";
                    oneDraw = ResourcesUtil.getDrawable(getContext(), R.drawable.shape_radius_beloved_bg);
                    two_circle = "";
                    twoDraw = ResourcesUtil.getDrawable(getContext(), R.drawable.shape_radius_letter_box);
                    visibility = View.GONE;
                    break;
                case 2: // 待收货，2个按钮
                    one_circle = "待收货";
                    two_circle = "取消订单";
                case 3: // 待评价，2个按钮
                case 4:
                case 5:
                    two_circle = "取消订单";
                    visibility = View.VISIBLE;
                    break;
                case 6://删除订单
                    one_circle = "删除订单";
                    visibility = View.GONE;
                    break;
                default:
                    one_circle = "";
                    visibility = View.VISIBLE;
                    break;
            }

            btnOne.setText(one_circle);
            // When no drawable was chosen for this status, the button keeps the background it
            // already has, which may come from an earlier bind of a recycled view.
            if (null != oneDraw)
                btnOne.setBackground(oneDraw);
            // The first button is shown for every status; only the second button's visibility
            // depends on the switch.
            btnOne.setVisibility(View.VISIBLE);
            btnTwo.setText(two_circle);
            if (null != twoDraw)
                btnTwo.setBackground(twoDraw);
            btnTwo.setVisibility(visibility);
        } else {
            // Every row except the last hides the bar, which also resets recycled views that were
            // last bound as the final row.
            btnLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Installs the same forwarding listener on each given view, so a tap on any of them reports
     * this row's item and layout position.
     */
    private void setBtnClick(OrderInfoResult.GoodsBean item, int position, View... views) {
        for (View v : views) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickEvent != null)
                        onItemClickEvent.onItemClick(view,item,position);
                }
            });
        }
    }

    public void setOnItemClickEvent(OnItemClickEvent onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
    }

    public interface OnItemClickEvent {
        void onItemClick(View v, OrderInfoResult.GoodsBean item, int position);
    }

}
