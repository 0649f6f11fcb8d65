package com.torsaria.cmyx.livemarketing.data;

import com.google.gson.annotations.SerializedName;

public class CommodityCouponBean {
    private String discount;
    @SerializedName("conditions_of_use")
    private String conditionsOfUse;

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setConditionsOfUse(String conditionsOfUse) {
        this.conditionsOfUse = conditionsOfUse;
    }
}
