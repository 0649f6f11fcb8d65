/*
 * Holds a checkout's settlement: per-store groups of goods, each with its coupon, remark and
 * totals, plus the delivery address, a buy string and the pay methods to offer. Instead of writing
 * fields one by one, SettlementResult and its AddressBean each parcel themselves as one Gson-made
 * JSON string, which their CREATORs parse back. That is why GoodsBeanX, GoodsBean and CouponBean
 * need no Parcelable code. Because Gson maps by field name, each field's name is its key in the
 * parcelled JSON, except CouponBean's choice, which is stored under is_choice.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole object graph below this class, lists included, travels inside the single string
 * written by writeToParcel.
 */
public class SettlementResult implements Parcelable {

    /**
     * One GoodsBeanX per store, identified by mid and store_name, each holding its own goods list.
     */
    private List<GoodsBeanX> goods;
    private AddressBean address;
    private String buy;
    /**
     * Written into the parcelled JSON along with everything else, so it survives a round trip only
     * as far as Gson can serialize its type.
     */
    private List<ChoosePayResult> pay_method;

    public List<GoodsBeanX> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBeanX> goods) {
        this.goods = goods;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public List<ChoosePayResult> getPay_method() {
        return pay_method;
    }

    public void setPay_method(List<ChoosePayResult> pay_method) {
        this.pay_method = pay_method;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as the JSON it came as. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is created on each write. toJson walks every non-static, non-transient field,
        // nested objects and lists included, so a field added anywhere below becomes part of the
        // parcel with no further code, while the static CREATOR is skipped.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<SettlementResult> CREATOR = new Creator<SettlementResult>() {
        @Override
        public SettlementResult createFromParcel(Parcel in) {
            // Parses the one string written above into a new SettlementResult. Gson sets the
            // fields directly, so no setter runs during the rebuild.
            return new Gson().fromJson(in.readString(), SettlementResult.class);
        }

        @Override
        public SettlementResult[] newArray(int size) {
            return new SettlementResult[size];
        }
    };

    /**
     * Setters on every field let a page change a store's coupon, remark or totals before the
     * result is parcelled again.
     */
    public static class GoodsBeanX {

        private int mid;
        private String store_name;
        private List<GoodsBean> goods;
        private CouponBean coupon;
        private String remark;
        /**
         * The three totals are doubles, while GoodsBean's price stays the String it was parsed as.
         */
        private double free_total;
        private double all_money;
        private double all_rebate;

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

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<GoodsBean> goods) {
            this.goods = goods;
        }

        public CouponBean getCoupon() {
            return coupon;
        }

        public void setCoupon(CouponBean coupon) {
            this.coupon = coupon;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public double getFree_total() {
            return free_total;
        }

        public void setFree_total(double free_total) {
            this.free_total = free_total;
        }

        public double getAll_money() {
            return all_money;
        }

        public void setAll_money(double all_money) {
            this.all_money = all_money;
        }

        public double getAll_rebate() {
            return all_rebate;
        }

        public void setAll_rebate(double all_rebate) {
            this.all_rebate = all_rebate;
        }

        public static class GoodsBean {

            private int gid;
            private int mid;
            private int num;
            private String sku;
            private double allMoney;
            private String image;
            private String price;
            private String goods_name;
            private double rebate;
            private String condition;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getSku() {
                return sku;
            }

            public void setSku(String sku) {
                this.sku = sku;
            }

            public double getAllMoney() {
                return allMoney;
            }

            public void setAllMoney(double allMoney) {
                this.allMoney = allMoney;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public double getRebate() {
                return rebate;
            }

            public void setRebate(double rebate) {
                this.rebate = rebate;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

        }

        public static class CouponBean {

            /**
             * The coupon id is a String here, while the other ids in this file are ints.
             */
            private String id;
            private double coupon_money;
            private String coupon_name;
            private String discount;
            /**
             * The JSON key is_choice maps to the field choice, both when the response is parsed
             * and in the parcelled JSON. Its getter isChoice returns the int unchanged.
             */
            @SerializedName("is_choice")
            private int choice;
            private int use_range;
            private int mid;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public double getCoupon_money() {
                return coupon_money;
            }

            public void setCoupon_money(double coupon_money) {
                this.coupon_money = coupon_money;
            }

            public String getCoupon_name() {
                return coupon_name;
            }

            public void setCoupon_name(String coupon_name) {
                this.coupon_name = coupon_name;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public int isChoice() {
                return choice;
            }

            public void setChoice(int choice) {
                this.choice = choice;
            }

            public int getUse_range() {
                return use_range;
            }

            public void setUse_range(int use_range) {
                this.use_range = use_range;
            }

            public int getMid() {
                return mid;
            }

            public void setMid(int mid) {
                this.mid = mid;
            }

        }
    }

    /**
     * Parcelable on its own, using the same JSON scheme. Inside a parcelled SettlementResult it
     * travels as part of the outer JSON, so its own writeToParcel runs only when an AddressBean is
     * parcelled alone.
     */
    public static class AddressBean implements Parcelable {

        private int id;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String county;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCounty() {
            return county;
        }

        public void setCounty(String county) {
            this.county = county;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }


    @Override
    public int describeContents() {
        return 0;
    }

    /** Parcelled as the JSON it came as. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string, which is all the CREATOR below reads back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            // Rebuilds the address from that one string, with fields matched by name as in the
            // outer class.
            return new Gson().fromJson(in.readString(), AddressBean.class);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    }
}
