/*
 * Holds the full detail of one order: status and delivery method, the receiver's name, phone and
 * address, the order number and its four times, and the money fields. goods holds the ordered
 * lines as GoodsBean. GoodsBean is Serializable so lines can be passed in a Bundle or Intent. Its
 * transient state field lives only in memory, so the complaint screen can mark lines without that
 * mark being parsed or sent.
 */
package com.torsaria.cmyx.result;

import java.io.Serializable;
import java.util.List;

/**
 * One order of api/v4/order/detail: status, delivery, times (seconds, 0 not yet), money and goods.
 */
public class OrderDeatailResult {
    private int status;
    private int shipping_method;
    private String truename;
    private String phone;
    private String address;
    private String order_sn;
    /**
     * The times are int, so each fits values up to 2147483647 seconds.
     */
    private int createtime;
    private int paytime;
    private int shiptime;
    private int endtime;
    private String remark;
    private int count;
    /**
     * Money fields are strings, which keeps their decimals exactly as sent. Any sum needs parsing
     * first, for example through BigDecimal.
     */
    private String amount_money;
    private String courier_fee;
    private String discount;
    private int coupon_type;
    private String real_money;
    private int is_complaint;
    private String account_recharge;
    /**
     * One entry per ordered line. A null list means no goods key was read.
     */
    private List<GoodsBean> goods;

    public int getStatus() {
        return status;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public String getTruename() {
        return truename;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public int getCreatetime() {
        return createtime;
    }

    public int getPaytime() {
        return paytime;
    }

    public int getShiptime() {
        return shiptime;
    }

    public int getEndtime() {
        return endtime;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }

    public String getAmount_money() {
        return amount_money;
    }

    public String getCourier_fee() {
        return courier_fee;
    }

    public String getDiscount() {
        return discount;
    }

    public int getCoupon_type() {
        return coupon_type;
    }

    public String getReal_money() {
        return real_money;
    }

    public int getIs_complaint() {
        return is_complaint;
    }

    public String getAccount_recharge() {
        return account_recharge;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Serializable lets a line go through Java serialization, for example Bundle.putSerializable.
     */
    public static class GoodsBean implements Serializable {
        private int id;
        private int oid;
        private int rid;
        private int goods_id;
        private int shop_id;
        private String shop_name;
        private String order_sn;
        private String goods_image;
        private String goods_name;
        /**
         * The chosen spec as a single display string, not separate attributes.
         */
        private String sku_condition;
        private String price;
        private String realmoney;
        private String amount_money;
        private int num;
        private int single_status;
        private int carry_out;
        private int is_refund;
        private int platform;
        private int active_type;

        public int getId() {
            return id;
        }

        public int getOid() {
            return oid;
        }

        public int getRid() {
            return rid;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getOrder_sn() {
            return order_sn;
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

        public String getRealmoney() {
            return realmoney;
        }

        public String getAmount_money() {
            return amount_money;
        }

        public int getNum() {
            return num;
        }

        public int getSingle_status() {
            return single_status;
        }

        public int getCarry_out() {
            return carry_out;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public int getPlatform() {
            return platform;
        }

        public int getActive_type() {
            return active_type;
        }

        /** Whether the complaint screen's goods picker has this line checked (1) or not (0); not sent. */
        private transient int state;

        /**
         * Returns 0 for a line that arrived from JSON or through Java serialization. For example,
         * a line checked with state 1 and then passed as Serializable arrives with state 0.
         */
        public int getState() {
            return state;
        }

        /**
         * Accepts any int. The picker's rule of 1 for checked and 0 for unchecked is not enforced
         * here.
         */
        public void setState(int state) {
            this.state = state;
        }
    }
}
