/*
 * Holds the card keys of a virtual order, read from the answer into private fields that are only
 * set by reflection, because no constructor assigns them and is_copy is the one field with a
 * setter. The top level carries the goods' picture, name, money and card key link. dataList holds
 * one DataListBean per goods unit. Each DataListBean holds its DataBean keys.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * The card keys of a virtual order (v3/order/matter/extractCdk): per goods unit (dataList) its
 * keys, each a name and value, copied once (is_copy 1).
 */
public class ExtractCdkResult {
    private String goods_image;
    private String goods_name;
    private String realmoney;
    private String cdkey_url;
    private int question_sheet;
    /**
     * One entry per goods unit. Each entry's data list holds that unit's keys in the order they
     * arrived.
     */
    private List<DataListBean> dataList;

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getRealmoney() {
        return realmoney;
    }

    public String getCdkey_url() {
        return cdkey_url;
    }

    public int getQuestion_sheet() {
        return question_sheet;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private int id;
        private List<DataBean> data;

        public int getId() {
            return id;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String value;
            private int is_copy;
            private int type;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }

            public int getIs_copy() {
                return is_copy;
            }

            /**
             * The only setter in the class. Of every field here, is_copy alone can be changed by a
             * caller after the data is read.
             */
            public void setIs_copy(int is_copy) {
                this.is_copy = is_copy;
            }

            public int getType() {
                return type;
            }
        }
    }
}
