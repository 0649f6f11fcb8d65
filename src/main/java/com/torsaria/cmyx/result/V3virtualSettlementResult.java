/*
 * Holds a virtual product's settlement as read from JSON and carries it between screens as a
 * Parcelable. Instead of writing field by field, it parcels itself as a single Gson string and is
 * rebuilt by parsing that string back. That way every field, nested lists included, crosses
 * without read or write code of its own. The nested beans hold the chosen sku, the inputs the
 * buyer must fill in, and the game areas with their servers. The pay methods and coupon reuse
 * types declared elsewhere.
 */
package com.torsaria.cmyx.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/** The settlement of a virtual product (card key, top-up): what the confirm screen shows and asks for. */
public class V3virtualSettlementResult implements Parcelable {

    private int id;
    private int start_selling;
    private int is_astrict_num;
    private int canBuy;
    private int num;
    private String shopname;
    private String image;
    private String name;
    /**
     * The price stays text as sent, so arithmetic on it needs a parse first.
     */
    private String price;
    private int shipping_method;
    private String account_recharge;
    private List<ChoosePayResult> pay_method;
    private double rebate;
    private double rebate_rate;
    /**
     * This field is typed with the coupon bean of the general settlement answer, so Gson fills it
     * by that class's field names.
     */
    private SettlementResult.GoodsBeanX.CouponBean coupon;
    private SkuBean sku;
    /**
     * Gson leaves a list null when its key is missing from the JSON, so readers of needle, area or
     * pay_method may meet null rather than an empty list.
     */
    private List<NeedleBean> needle;
    private List<AreaBean> area;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStart_selling() {
        return start_selling;
    }

    public void setStart_selling(int start_selling) {
        this.start_selling = start_selling;
    }

    public int getIs_astrict_num() {
        return is_astrict_num;
    }

    public void setIs_astrict_num(int is_astrict_num) {
        this.is_astrict_num = is_astrict_num;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(int shipping_method) {
        this.shipping_method = shipping_method;
    }

    public String getAccount_recharge() {
        return account_recharge;
    }

    public void setAccount_recharge(String account_recharge) {
        this.account_recharge = account_recharge;
    }

    public List<ChoosePayResult> getPay_method() {
        return pay_method;
    }

    public void setPay_method(List<ChoosePayResult> pay_method) {
        this.pay_method = pay_method;
    }

    public double getRebate() {
        return rebate;
    }

    public void setRebate(double rebate) {
        this.rebate = rebate;
    }

    public double getRebate_rate() {
        return rebate_rate;
    }

    public void setRebate_rate(double rebate_rate) {
        this.rebate_rate = rebate_rate;
    }

    public SettlementResult.GoodsBeanX.CouponBean getCoupon() {
        return coupon;
    }

    public void setCoupon(SettlementResult.GoodsBeanX.CouponBean coupon) {
        this.coupon = coupon;
    }

    public SkuBean getSku() {
        return sku;
    }

    public void setSku(SkuBean sku) {
        this.sku = sku;
    }

    public List<NeedleBean> getNeedle() {
        return needle;
    }

    public void setNeedle(List<NeedleBean> needle) {
        this.needle = needle;
    }

    public List<AreaBean> getArea() {
        return area;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only one string goes into the parcel, with no file descriptors.
        return 0;
    }

    /** Parcelled as the JSON it came as. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serialises the whole object, nested beans and lists included, to one JSON string with a
        // fresh Gson, and ignores flags. A field marked transient would be dropped by Gson and so
        // would not cross.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Parcelable requires this public static field named CREATOR, which Android looks up to
     * rebuild the object.
     */
    public static final Creator<V3virtualSettlementResult> CREATOR = new Creator<V3virtualSettlementResult>() {
        @Override
        public V3virtualSettlementResult createFromParcel(Parcel in) {
            // Reads back the single string that writeToParcel wrote and parses it. The result is a
            // new object with equal field values, not the sender's instance.
            return new Gson().fromJson(in.readString(), V3virtualSettlementResult.class);
        }

        @Override
        public V3virtualSettlementResult[] newArray(int size) {
            return new V3virtualSettlementResult[size];
        }
    };

    /**
     * Holds the chosen sku's code and condition text, both exactly as deserialised.
     */
    public static class SkuBean {

        private String condition;
        private String sku;

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

    }

    /** A field the buyer fills in (itemType 1 text, 2 another kind of input). */
    public static class NeedleBean implements com.chad.library.adapter.base.entity.MultiItemEntity {

        private int need;
        private String title;
        private String title_alias;
        private String placeholder;
        /**
         * getItemType below implements MultiItemEntity, so a multi-type adapter from that library
         * chooses each row's layout from this deserialised value.
         */
        private int itemType;

        public int getNeed() {
            return need;
        }

        public void setNeed(int need) {
            this.need = need;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle_alias() {
            return title_alias;
        }

        public void setTitle_alias(String title_alias) {
            this.title_alias = title_alias;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

    }

    /** A game area and its servers. */
    public static class AreaBean {

        private int id;
        private String area_name;
        /**
         * Holds the servers nested under this area, read from the area's server key.
         */
        private List<ServerBean> server;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public List<ServerBean> getServer() {
            return server;
        }

        public void setServer(List<ServerBean> server) {
            this.server = server;
        }

        /**
         * Holds one server of an area, with its id and display name.
         */
        public static class ServerBean {

            private int id;
            private String server_name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getServer_name() {
                return server_name;
            }

            public void setServer_name(String server_name) {
                this.server_name = server_name;
            }

        }
    }
}
