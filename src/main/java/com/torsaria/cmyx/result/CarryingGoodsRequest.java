/*
 * Holds the same seven store and goods values as CarryingGoodsRTS, but with camelCase names and no
 * Android dependency. It can be filled either by the seven-argument constructor or by the chained
 * setters, which each return this. Getters return the stored values unchanged.
 */
package com.torsaria.cmyx.result;

public class CarryingGoodsRequest {
    private int storeId;
    private String storeHeadImage;
    private String storeName;
    private String commodityImagePath;
    private String commodityName;
    private String commodityPrice;
    private int commodityId;

    /**
     * Leaves both ints at 0 and all five strings null until they are set.
     */
    public CarryingGoodsRequest() {
    }

    /**
     * Argument order matches field order, with storeId first and commodityId last as the only
     * ints, so swapping two of the String arguments still compiles without any error.
     */
    public CarryingGoodsRequest(int storeId, String storeHeadImage, String storeName,
                                String commodityImagePath, String commodityName, String commodityPrice, int commodityId) {
        this.storeId = storeId;
        this.storeHeadImage = storeHeadImage;
        this.storeName = storeName;
        this.commodityImagePath = commodityImagePath;
        this.commodityName = commodityName;
        this.commodityPrice = commodityPrice;
        this.commodityId = commodityId;
    }

    /**
     * Setters chain: new CarryingGoodsRequest().setStoreId(3).setCommodityId(7) gives storeId 3
     * and commodityId 7, with every string still null.
     */
    public CarryingGoodsRequest setStoreId(int storeId) {
        this.storeId = storeId;
        return this;
    }

    public CarryingGoodsRequest setStoreHeadImage(String storeHeadImage) {
        this.storeHeadImage = storeHeadImage;
        return this;
    }

    public CarryingGoodsRequest setStoreName(String storeName) {
        this.storeName = storeName;
        return this;
    }

    public CarryingGoodsRequest setCommodityImagePath(String commodityImagePath) {
        this.commodityImagePath = commodityImagePath;
        return this;
    }

    public CarryingGoodsRequest setCommodityName(String commodityName) {
        this.commodityName = commodityName;
        return this;
    }

    public CarryingGoodsRequest setCommodityPrice(String commodityPrice) {
        this.commodityPrice = commodityPrice;
        return this;
    }

    public CarryingGoodsRequest setCommodityId(int commodityId) {
        this.commodityId = commodityId;
        return this;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getStoreHeadImage() {
        return storeHeadImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCommodityImagePath() {
        return commodityImagePath;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public String getCommodityPrice() {
        return commodityPrice;
    }

    public int getCommodityId() {
        return commodityId;
    }
}
