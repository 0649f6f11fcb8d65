package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A store's lines in the older cart list (shopCar_index): the store's name and its goods.
 */
public class ShopCarIndex {
    private String store_name;
    private List<GoodsBean> goods;

    public String getStore_name() {
        return store_name;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public static class GoodsBean {
        private String name;
        private String image;
        private String price;
        private int num;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
