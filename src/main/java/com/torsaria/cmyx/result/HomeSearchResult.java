/*
 * Holds one page of goods search results. total counts all matches, while row holds just this
 * page, so comparing the rows loaded so far against total shows whether more pages remain.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One page of goods found by a search; total is the number of goods found in all.
 */
public class HomeSearchResult {
    private int total;
    /**
     * The key is singular "row", unlike the "rows" used by the other page types.
     */
    private List<RowBean> row;

    public int getTotal() {
        return total;
    }

    public List<RowBean> getRow() {
        return row;
    }

    public static class RowBean {
        private int id;
        private int shop_id;
        private String name;
        private String price;
        private int sales;
        private String shopname;
        /**
         * A single string named images, where the other goods rows use image.
         */
        private String images;
        /**
         * A double, while the price fields are strings.
         */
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

        public String getImages() {
            return images;
        }

        public double getRebate() {
            return rebate;
        }
    }
}
