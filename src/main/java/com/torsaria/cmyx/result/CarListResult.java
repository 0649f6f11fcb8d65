/*
 * Models the cart reply as two lists: car, the goods grouped by store in CarBean entries, and
 * lapse, LapseBean entries kept apart. Each CarBean carries its store's mid, name, flags and
 * counts, and its goods as GoodsListBean rows, each of which may hold a Coupon. GoodsListBean
 * setters return the bean so calls can chain, while CarBean setters return nothing. The outer
 * class and LapseBean have getters only.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * The cart: goods grouped by store, and the lapsed goods apart.
 */
public class CarListResult {
    /**
     * Neither list is created by this class, so each stays null until something fills the field.
     */
    private List<CarBean> car;
    private List<LapseBean> lapse;

    public List<CarBean> getCar() {
        return car;
    }

    public List<LapseBean> getLapse() {
        return lapse;
    }

    /**
     * One store's group in the cart. Its setters return void, unlike those of GoodsListBean.
     */
    public static class CarBean {
        /**
         * The store's id. Each GoodsListBean has its own mid, and nothing here keeps the two
         * equal.
         */
        private int mid;
        private String store_name;
        /**
         * Set by the three-argument constructor or setShopLapse; no method here reads it to change
         * another field.
         */
        private int shopLapse;
        /**
         * Stored as given. Nothing here ties it to the size of the goods list.
         */
        private int childItemCount;
        /**
         * Starts false and changes only through setStoreCheck; nothing here sets it from the
         * goods' commodityCheck values.
         */
        private boolean storeCheck;
        private int is_coupon;

        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public int getShopLapse() {
            return shopLapse;
        }

        public void setShopLapse(int shopLapse) {
            this.shopLapse = shopLapse;
        }

        public int getChildItemCount() {
            return childItemCount;
        }

        public void setChildItemCount(int childItemCount) {
            this.childItemCount = childItemCount;
        }

        public boolean isStoreCheck() {
            return storeCheck;
        }

        public void setStoreCheck(boolean storeCheck) {
            this.storeCheck = storeCheck;
        }

        public int getIs_coupon() {
            return is_coupon;
        }

        public void setIs_coupon(int is_coupon) {
            this.is_coupon = is_coupon;
        }

        /**
         * A plain field declared after the other members. It is reached through getGoodsList and
         * setGoodsList, whose names differ from the field's.
         */
        private List<GoodsListBean> goods;

        /**
         * Leaves every field at its default: null lists and strings, 0 ints and false flags.
         */
        public CarBean() {
        }

        /**
         * Sets only mid, store_name and shopLapse. For example, new CarBean(5, name, 1) has a null
         * goods list until setGoodsList is called.
         */
        public CarBean(int mid, String store_name, int shopLapse) {
            this.mid = mid;
            this.store_name = store_name;
            this.shopLapse = shopLapse;
        }

        /**
         * Returns the list itself, so changes made through it change this CarBean.
         */
        public List<GoodsListBean> getGoodsList() {
            return goods;
        }

        /**
         * Keeps the given list itself, not a copy, so later changes made by the caller show here.
         */
        public void setGoodsList(List<GoodsListBean> goods) {
            this.goods = goods;
        }

        /**
         * One goods line of a store. Every setter returns this, so new
         * GoodsListBean().setId(1).setNum(2) builds a row in one expression.
         */
        public static class GoodsListBean {
            private int id;
            private int gid;
            private String goods_name;
            private String image;
            private int mid;
            private String shopname;
            private int num;
            private String sku;
            private String condition;
            /**
             * price is a String, while allMoney is a float and rebate a double; nothing here
             * converts between them.
             */
            private String price;
            private int canBuy;
            private int goodsCanBuy;
            /**
             * Stored as given. It is not computed here from price and num.
             */
            private float allMoney;
            private String msg;
            private int status;
            private int lapse;
            /**
             * Both this flag and amountEditing start false and change only through their setters.
             * Nothing here links them to canBuy or lapse.
             */
            private boolean commodityCheck;
            private boolean amountEditing;
            /**
             * Null unless setCoupon is called or the field is filled, so readers of getCoupon must
             * allow for null.
             */
            private Coupon coupon;
            private double rebate;
            private int is_astrict;
            private int is_astrict_num;
            private int purchase_type;
            /**
             * Kept apart from num, and neither is checked against the other.
             */
            private int skuNum;

            public int getId() {
                return id;
            }

            public GoodsListBean setId(int id) {
                this.id = id;
                return this;
            }

            public int getGid() {
                return gid;
            }

            public GoodsListBean setGid(int gid) {
                this.gid = gid;
                return this;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public GoodsListBean setGoods_name(String goods_name) {
                this.goods_name = goods_name;
                return this;
            }

            public String getImage() {
                return image;
            }

            public GoodsListBean setImage(String image) {
                this.image = image;
                return this;
            }

            public int getMid() {
                return mid;
            }

            public GoodsListBean setMid(int mid) {
                this.mid = mid;
                return this;
            }

            public String getShopname() {
                return shopname;
            }

            public GoodsListBean setShopname(String shopname) {
                this.shopname = shopname;
                return this;
            }

            public int getNum() {
                return num;
            }

            public GoodsListBean setNum(int num) {
                this.num = num;
                return this;
            }

            public String getSku() {
                return sku;
            }

            public GoodsListBean setSku(String sku) {
                this.sku = sku;
                return this;
            }

            public String getCondition() {
                return condition;
            }

            public GoodsListBean setCondition(String condition) {
                this.condition = condition;
                return this;
            }

            public String getPrice() {
                return price;
            }

            public GoodsListBean setPrice(String price) {
                this.price = price;
                return this;
            }

            public int getCanBuy() {
                return canBuy;
            }

            public GoodsListBean setCanBuy(int canBuy) {
                this.canBuy = canBuy;
                return this;
            }

            public int getGoodsCanBuy() {
                return goodsCanBuy;
            }

            public GoodsListBean setGoodsCanBuy(int goodsCanBuy) {
                this.goodsCanBuy = goodsCanBuy;
                return this;
            }

            public float getAllMoney() {
                return allMoney;
            }

            public GoodsListBean setAllMoney(float allMoney) {
                this.allMoney = allMoney;
                return this;
            }

            public String getMsg() {
                return msg;
            }

            public GoodsListBean setMsg(String msg) {
                this.msg = msg;
                return this;
            }

            public int getStatus() {
                return status;
            }

            public GoodsListBean setStatus(int status) {
                this.status = status;
                return this;
            }

            public int getLapse() {
                return lapse;
            }

            public GoodsListBean setLapse(int lapse) {
                this.lapse = lapse;
                return this;
            }

            public boolean isCommodityCheck() {
                return commodityCheck;
            }

            public GoodsListBean setCommodityCheck(boolean commodityCheck) {
                this.commodityCheck = commodityCheck;
                return this;
            }

            public boolean isAmountEditing() {
                return amountEditing;
            }

            public GoodsListBean setAmountEditing(boolean amountEditing) {
                this.amountEditing = amountEditing;
                return this;
            }

            public Coupon getCoupon() {
                return coupon;
            }

            public GoodsListBean setCoupon(Coupon coupon) {
                this.coupon = coupon;
                return this;
            }

            public double getRebate() {
                return rebate;
            }

            public GoodsListBean setRebate(double rebate) {
                this.rebate = rebate;
                return this;
            }

            public int getIs_astrict() {
                return is_astrict;
            }

            public GoodsListBean setIs_astrict(int is_astrict) {
                this.is_astrict = is_astrict;
                return this;
            }

            public int getIs_astrict_num() {
                return is_astrict_num;
            }

            public GoodsListBean setIs_astrict_num(int is_astrict_num) {
                this.is_astrict_num = is_astrict_num;
                return this;
            }

            public int getPurchase_type() {
                return purchase_type;
            }

            public GoodsListBean setPurchase_type(int purchase_type) {
                this.purchase_type = purchase_type;
                return this;
            }

            public int getSkuNum() {
                return skuNum;
            }

            public GoodsListBean setSkuNum(int skuNum) {
                this.skuNum = skuNum;
                return this;
            }

            /**
             * The coupon of a goods line. Its id is a String while the goods ids are ints, and
             * discount is a double while discount_after is a String, each stored without
             * conversion.
             */
            public static class Coupon {
                private String id;
                private double discount;
                private String discount_after;
                private int use_range;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public double getDiscount() {
                    return discount;
                }

                public void setDiscount(double discount) {
                    this.discount = discount;
                }

                public String getDiscount_after() {
                    return discount_after;
                }

                public void setDiscount_after(String discount_after) {
                    this.discount_after = discount_after;
                }

                public int getUse_range() {
                    return use_range;
                }

                public void setUse_range(int use_range) {
                    this.use_range = use_range;
                }
            }
        }
    }

    /**
     * Has the first fifteen fields of GoodsListBean in the same order, but not coupon, rebate,
     * is_astrict, is_astrict_num, purchase_type, skuNum, lapse or the two flags.
     */
    public static class LapseBean {
        private int id;
        private int gid;
        private String goods_name;
        private String image;
        private int mid;
        private String shopname;
        private int num;
        private String sku;
        private String condition;
        private String price;
        private int canBuy;
        private int goodsCanBuy;
        /**
         * As in GoodsListBean, allMoney is a float stored as given and not derived from price or
         * num.
         */
        private float allMoney;
        private String msg;
        private int status;

        public int getId() {
            return id;
        }

        public int getGid() {
            return gid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getImage() {
            return image;
        }

        public int getMid() {
            return mid;
        }

        public String getShopname() {
            return shopname;
        }

        public int getNum() {
            return num;
        }

        public String getSku() {
            return sku;
        }

        public String getCondition() {
            return condition;
        }

        public String getPrice() {
            return price;
        }

        public int getCanBuy() {
            return canBuy;
        }

        public int getGoodsCanBuy() {
            return goodsCanBuy;
        }

        public float getAllMoney() {
            return allMoney;
        }

        public String getMsg() {
            return msg;
        }

        public int getStatus() {
            return status;
        }
    }
}
