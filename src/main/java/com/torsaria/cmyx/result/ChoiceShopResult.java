package com.torsaria.cmyx.result;

/**
 * A selected shop on the home page.
 */
public class ChoiceShopResult {
    private int id;
    private String store_name;
    private String image;

    public int getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getImage() {
        return image;
    }
}
