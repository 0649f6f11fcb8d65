package com.torsaria.cmyx.livemarketing.data;

import com.google.gson.annotations.SerializedName;

/**
 * A coupon a product can be bought with: discount off at least conditionsOfUse, the price after
 * it (discountAfter), store-wide when useRange is 1; op is set by the product page (0 add to cart,
 * 1 buy now); carry 1 once the user has claimed it, usable until useEndTime (seconds).
 */
public class CommodityCouponBean {
    private int id;
    private String name;
    private String discount;
    @SerializedName("conditions_of_use")
    private String conditionsOfUse;
    private String discountAfter;
    private int useRange;
    private int op;
    private int carry;
    private long useEndTime;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDiscount() {
        return discount;
    }

    public String getConditionsOfUse() {
        return conditionsOfUse;
    }

    public String getDiscountAfter() {
        return discountAfter;
    }

    public int getUseRange() {
        return useRange;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setConditionsOfUse(String conditionsOfUse) {
        this.conditionsOfUse = conditionsOfUse;
    }

    public int getCarry() {
        return carry;
    }

    public long getUseEndTime() {
        return useEndTime;
    }
}
