/*
 * Carries an after-sale's return record and the list of courier companies. The record covers the
 * goods being returned and the logistics data already entered. Both parts are read-only beans
 * filled from the server's JSON.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * An after-sale's return logistics (v3/refund/getExchange, submitLogistics) and the couriers to choose from.
 */
public class ExchangeResult {
    /**
     * refundInfo is null when its key is absent, so guard it before reading the goods or logistics
     * fields.
     */
    private RefundInfoBean refundInfo;
    private List<ExpressDeliveryBean> express_delivery;

    public RefundInfoBean getRefundInfo() {
        return refundInfo;
    }

    public List<ExpressDeliveryBean> getExpress_delivery() {
        return express_delivery;
    }

    public static class RefundInfoBean {
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private String sku_condition;
        /**
         * write_delivery is an int flag that reads 0 when missing; logistics_company and
         * refund_logistics are null when absent.
         */
        private int write_delivery;
        private String logistics_company;
        private String refund_logistics;
        private String mobile;
        private String remark;
        /**
         * images is a single string, not a parsed list like the images in DetailsResult.
         */
        private String images;

        public int getGoods_id() {
            return goods_id;
        }

        public String getGoods_image() {
            return goods_image;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSku_condition() {
            return sku_condition;
        }

        public int getWrite_delivery() {
            return write_delivery;
        }

        public String getLogistics_company() {
            return logistics_company;
        }

        public String getRefund_logistics() {
            return refund_logistics;
        }

        public String getMobile() {
            return mobile;
        }

        public String getRemark() {
            return remark;
        }

        public String getImages() {
            return images;
        }
    }

    /**
     * Each courier entry pairs an int id with its names string.
     */
    public static class ExpressDeliveryBean {
        private int id;
        private String names;

        public int getId() {
            return id;
        }

        public String getNames() {
            return names;
        }
    }
}
