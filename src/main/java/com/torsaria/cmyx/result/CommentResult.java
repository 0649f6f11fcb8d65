package com.torsaria.cmyx.result;

/**
 * An item of an order still to be reviewed: the goods, its store, the specification bought and the
 * amount paid; virtual 1 for goods that are not shipped.
 */
public class CommentResult {
    private int id;
    private int shop_id;
    private int goods_id;
    private String goods_name;
    private String goods_image;
    private String realmoney;
    private String sku;
    private String sku_condition;
    private int virtual;

    public int getId() {
        return id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public String getSku() {
        return sku;
    }

    public String getSku_condition() {
        return sku_condition;
    }

    public int getVirtual() {
        return virtual;
    }
}
