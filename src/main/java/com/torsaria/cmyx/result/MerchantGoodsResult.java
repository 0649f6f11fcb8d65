/*
 * Holds one page of a store's goods as read from a reply: a count and the rows, each a goods card
 * with its store id, picture, name, price, rebate and sales text. There are getters only.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One page of a store's goods; total is the number of pages.
 */
public class MerchantGoodsResult {
    private int total;
    private List<RowsBean> rows;

    public int getTotal() {
        return total;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        private int shop_id;
        private String image;
        private String name;
        /**
         * Price and sales text stay as the reply's text, unchanged.
         */
        private String price;
        /**
         * The rebate is kept as a number, unlike the price.
         */
        private double rebate;
        private String sales_text;

        public int getId() {
            return id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public double getRebate() {
            return rebate;
        }

        public String getSales_text() {
            return sales_text;
        }
    }
}
