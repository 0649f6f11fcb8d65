package com.torsaria.cmyx.result;

/**
 * A goods the chat recommends (v3/chatroom/data, label types 2 and 3).
 */
public class MayAlsoLikeResult {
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
