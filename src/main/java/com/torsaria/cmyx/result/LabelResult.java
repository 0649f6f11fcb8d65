package com.torsaria.cmyx.result;

/**
 * One quick label of a shop's chat (v3/chatroom/label). type 1 asks for the orders, 2 and 3 for
 * goods to recommend.
 */
public class LabelResult {
    private int id;
    private int mid;
    private int type;
    private String name;

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
