/*
 * Describes a goods shown in place of an invalid cart item, with its id, name, picture, price and
 * sales count as read-only fields.
 */
package com.torsaria.cmyx.result;

/**
 * One of the goods like an invalid cart item.
 */
public class FindSimilarResult {
    private int id;
    private String name;
    private String image;
    private String price;
    private int sales;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return price;
    }

    public int getSales() {
        return sales;
    }
}
