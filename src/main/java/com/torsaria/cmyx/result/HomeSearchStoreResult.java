/*
 * Describes one store hit from a search: its ids, name, fan count, avatar and a short list of its
 * goods, each reduced to an id, a picture and a price.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A store found by a search, with some of its goods.
 */
public class HomeSearchStoreResult {
    private int id;
    private int shop_id;
    private String shopname;
    private int fans;
    /**
     * Spelled "avater" to match the key it is read from; renaming the field loses the value.
     */
    private String avater;
    private List<GoodsBean> goods;

    public int getId() {
        return id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShopname() {
        return shopname;
    }

    public int getFans() {
        return fans;
    }

    public String getAvater() {
        return avater;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Not the Parcelable GoodsBean of this package: it has only id, image and price, with no name,
     * and cannot be parcelled.
     */
    public static class GoodsBean {
        private int id;
        private String image;
        private String price;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }
    }
}
