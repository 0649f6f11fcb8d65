/*
 * Read-only goods entry for the shop's new-goods grid. The price stays text and is displayed as
 * given.
 */
package com.torsaria.cmyx.first.jwebsocket;

public class StoreOnlineResult {
    private int id;
    private String name;
    private String image;
    private String price;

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
}
