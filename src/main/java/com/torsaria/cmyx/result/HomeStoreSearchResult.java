/*
 * Holds one page of goods from a search inside a store. There is no total field, so the end of the
 * results can only be detected when a page comes back short or empty.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One page of a store's goods found by a search inside the store.
 */
public class HomeStoreSearchResult {
    /**
     * Keyed "rows", unlike HomeSearchResult's "row".
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private int shop_id;
        private String name;
        private String price;
        private int sales;
        private String shopname;
        /**
         * Named image, while the same kind of row in HomeSearchResult uses images.
         */
        private String image;
        private double rebate;

        public int getId() {
            return id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getSales() {
            return sales;
        }

        public String getShopname() {
            return shopname;
        }

        public String getImage() {
            return image;
        }

        public double getRebate() {
            return rebate;
        }
    }
}
