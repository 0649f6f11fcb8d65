package com.torsaria.cmyx.result;

/**
 * A recommended product under the orders: its picture, name, price and how many have paid.
 */
public class OrderRecommendResult {
    private String images;
    private String name;
    private String price;
    private int sales;

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }
}
