/*
 * Holds a bargain page's data as Gson reads it. SerializedName maps the answer's snake_case keys
 * onto camelCase fields. Helper records and orders arrive as lists of their own item types. Only
 * getters follow, so the data is read-only once parsed.
 */
package com.torsaria.cmyx.result.deleclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A bargain's page (app_getcutpop): the goods, how far it is cut, its helpers and its orders' reviews. */
public class AppGetcutpopData {

    /** 1 in progress, 2 expired, 3 succeeded. */
    private int status;
    @SerializedName("all_price")
    private String allPrice;
    /**
     * This field is a double, while all_price stays text, so comparing the two needs allPrice
     * parsed first.
     */
    @SerializedName("cut_price")
    private double cutPrice;
    private String img;
    @SerializedName("goods_name")
    private String goodsName;
    private List<RecordItem> record;
    private List<OrderItem> order;
    /** Seconds left. */
    @SerializedName("count_down")
    private int countDown;
    @SerializedName("bargain_id")
    private int bargainId;

    public int getStatus() {
        return status;
    }

    public String getAllPrice() {
        return allPrice;
    }

    public double getCutPrice() {
        return cutPrice;
    }

    public String getImg() {
        return img;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public List<RecordItem> getRecord() {
        return record;
    }

    public List<OrderItem> getOrder() {
        return order;
    }

    public int getCountDown() {
        return countDown;
    }

    public int getBargainId() {
        return bargainId;
    }
}
