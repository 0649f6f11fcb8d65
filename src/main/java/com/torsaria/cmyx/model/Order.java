/*
 * Groups a shop name and an order state with the Info lines that belong to that order.
 */
package com.torsaria.cmyx.model;

import java.util.ArrayList;

public class Order {
    public String shop;
    public String orderState;

    public ArrayList<Info> mInfos;

    public Order() {
    }

    public Order(String shop, String orderState) {
        this.shop = shop;
        this.orderState = orderState;
    }

    public Order(String shop, String orderState, ArrayList<Info> list) {
        this.shop = shop;
        this.orderState = orderState;
        // Keeps the caller's list reference itself, so later changes to that list are seen through
        // mInfos.
        this.mInfos = list;
    }
}
