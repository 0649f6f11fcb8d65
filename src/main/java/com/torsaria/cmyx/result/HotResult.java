/*
 * Holds one page of goods, such as the home hot goods or a category's goods. Each row carries ids,
 * name, picture, string price, ready-made sales text and a double rebate.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A page of goods (home hot goods, a category's goods): total is the number of pages.
 */
public class HotResult {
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
        private String name;
        private String image;
        private String price;
        /**
         * Sales arrive as display text, not a count, so they cannot be sorted or summed without
         * parsing.
         */
        private String sales_text;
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

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getSales_text() {
            return sales_text;
        }

        public double getRebate() {
            return rebate;
        }
    }
}
