/*
 * Holds one order as the order list shows it. Each order has its shop, order number, status code,
 * refund and goods flags, shipping method, line count and string totals. Its goods are GoodsBean
 * lines with their own single_status, so the order and each of its lines carry separate states.
 * The fields are only set by reflection, because no setter or constructor assigns them. A missing
 * key leaves null or 0, and 0 reads as "to pay" for status.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One order of v6/order/list: its shop, number, status (0 to pay, 1 to ship, 2 to receive, 3 to
 * review, 5 done, 6 cancelled, 8 card keys seen, 24 closed), totals and goods.
 */
public class OrderInfoResult {
    private int id;
    private int mid;
    private String shop_name;
    private String order_sn;
    private int status;
    /**
     * An int flag, so 0 is also what a missing key gives.
     */
    private int has_refund;
    private int has_goods;
    private int shipping_method;
    /**
     * An int total, while total_price and discount are strings holding money as sent.
     */
    private int total;
    private String total_price;
    private String discount;
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getStatus() {
        return status;
    }

    public int getHas_refund() {
        return has_refund;
    }

    public int getHas_goods() {
        return has_goods;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public int getTotal() {
        return total;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getDiscount() {
        return discount;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * A lighter line than OrderDeatailResult.GoodsBean. It has no Serializable, no goods_id and no
     * shop fields.
     */
    public static class GoodsBean {
        private int id;
        private String goods_image;
        private String goods_name;
        private String sku_condition;
        private String price;
        private int num;
        /**
         * The status of this line alone, which can differ from the order's status.
         */
        private int single_status;
        private int active_type;
        /**
         * Text shown with a rebate line, taken as it arrives.
         */
        private String rebate_order_msg;

        public int getId() {
            return id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSku_condition() {
            return sku_condition;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public int getSingle_status() {
            return single_status;
        }

        public int getActive_type() {
            return active_type;
        }

        public String getRebate_order_msg() {
            return rebate_order_msg;
        }
    }
}
