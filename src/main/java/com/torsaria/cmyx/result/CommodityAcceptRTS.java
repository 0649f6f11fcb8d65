/*
 * Holds one goods entry as six private fields, each with a getter and a setter that returns this
 * so calls can be chained.
 */
package com.torsaria.cmyx.result;

/**
 * 获取商品消息
 */
public class CommodityAcceptRTS {

    private int id;
    private String name;
    /**
     * The price is a String, so it is stored and returned exactly as given, with no numeric
     * parsing.
     */
    private String price;
    private int sales;
    private String img;
    /**
     * This class does not interpret the values of shipping_method, and an unset value reads as 0.
     */
    private int shipping_method;

    public int getId() {
        return id;
    }

    public CommodityAcceptRTS setId(int id) {
        this.id = id;
        return this;
    }

    public String getImg() {
        return img;
    }

    public CommodityAcceptRTS setImg(String img) {
        this.img = img;
        return this;
    }

    public String getName() {
        return name;
    }

    public CommodityAcceptRTS setName(String name) {
        this.name = name;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public CommodityAcceptRTS setPrice(String price) {
        this.price = price;
        return this;
    }

    public int getSales() {
        return sales;
    }

    public CommodityAcceptRTS setSales(int sales) {
        this.sales = sales;
        return this;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public CommodityAcceptRTS setShipping_method(int shipping_method) {
        this.shipping_method = shipping_method;
        return this;
    }
}
