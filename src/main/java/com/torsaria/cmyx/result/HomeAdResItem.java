package com.torsaria.cmyx.result;

/**
 * One home ad: type 0 opens the goods gid of shop mid.
 */
public class HomeAdResItem {
    private String image;
    private int type;
    private int gid;
    private int mid;

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public int getGid() {
        return gid;
    }

    public int getMid() {
        return mid;
    }
}
