/*
 * Holds one of the user's orders with a shop, as a chat order card shows it. The order has its
 * ids, status, shipping method, refund and goods flags and number. Its goods are GoodsBean lines
 * that each carry both a line id and a goods_id.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One of the user's orders with the shop, as the chat's order card shows it (v3/chatroom/data,
 * label type 1).
 */
public class OrderInquiryResult {
    private int id;
    private int mid;
    private int status;
    private int shipping_method;
    private int has_refund;
    private int has_goods;
    private String order_sn;
    /**
     * The lines shown on the card. A null list means no goods key was read.
     */
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getStatus() {
        return status;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public int getHas_refund() {
        return has_refund;
    }

    public int getHas_goods() {
        return has_goods;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private int id;
        /**
         * The goods' own id, which is separate from id, the id of this order line.
         */
        private int goods_id;
        private int single_status;
        private String goods_image;
        private String goods_name;
        private String price;

        public int getId() {
            return id;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getSingle_status() {
            return single_status;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }
    }
}
