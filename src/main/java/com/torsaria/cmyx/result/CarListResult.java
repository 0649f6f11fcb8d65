package com.torsaria.cmyx.result;

import java.util.List;

/**
 * The cart: goods grouped by store.
 */
public class CarListResult {

    public static class CarBean {
        private int mid;
        private List<GoodsListBean> goods;

        public int getMid() {
            return mid;
        }

        public List<GoodsListBean> getGoodsList() {
            return goods;
        }

        public static class GoodsListBean {
            private int id;
            private int gid;
            private String price;
            private int num;
            private boolean commodityCheck;

            public int getId() {
                return id;
            }

            public int getGid() {
                return gid;
            }

            public String getPrice() {
                return price;
            }

            public int getNum() {
                return num;
            }

            public boolean isCommodityCheck() {
                return commodityCheck;
            }
        }
    }
}
