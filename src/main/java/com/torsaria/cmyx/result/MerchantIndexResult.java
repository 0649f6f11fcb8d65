package com.torsaria.cmyx.result;

/**
 * A store's header: its name, logo, fans, whether the user follows it (attention 1) and its top
 * image.
 */
public class MerchantIndexResult {
    private String store_name;
    private String headImage;
    private long fans;
    private int attention;
    private String topImage;

    public String getStore_name() {
        return store_name;
    }

    public String getHeadImage() {
        return headImage;
    }

    public long getFans() {
        return fans;
    }

    public int getAttention() {
        return attention;
    }

    public String getTopImage() {
        return topImage;
    }
}
