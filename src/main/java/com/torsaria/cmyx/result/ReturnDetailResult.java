/*
 * Holds the detail of one after-sale as a read-only bean: shipping_method, time, content, a list
 * of ids and two nested objects. InfoBean carries the application itself, from the goods and
 * amounts to refund, logistics and rejection status. There are no setters and no constructors, so
 * every field can only be filled reflectively from the parsed response, and a field's name is what
 * ties it to its key. Renaming a field leaves it at null or 0.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One after-sale of v3/refund/refundDetail: the application (info), the seller's return address, the time left (seconds) and the status text.
 */
public class ReturnDetailResult {
    private int shipping_method;
    private int time;
    private String content;
    /**
     * Each entry carries only an id.
     */
    private List<DataListBean> dataList;
    private AddressBean address;
    private InfoBean info;

    public int getShipping_method() {
        return shipping_method;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public AddressBean getAddress() {
        return address;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class DataListBean {
        private int id;

        public int getId() {
            return id;
        }
    }

    /**
     * The seller's return address, split into province, city, county and street line. Unlike the
     * address types in the other files, it has no id.
     */
    public static class AddressBean {
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String county;
        private String address;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getCounty() {
            return county;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class InfoBean {
        private int id;
        private int mid;
        private String shopname;
        private int goods_id;
        private String goods_image;
        private String goods_name;
        private String sku_condition;
        private String cause;
        /**
         * remoney stays a String as received, so any arithmetic on the amount has to parse it
         * first.
         */
        private String remoney;
        private int createtime;
        private String order_sn;
        private String refundorder;
        private int refund_status;
        private int status;
        /**
         * write_delivery and refund_status are plain ints; this class maps none of their values,
         * and callers decide what each code means.
         */
        private int write_delivery;
        private String reject_cause;
        private String logistics_company;
        private String mobile;
        /**
         * refund_time is the only long field, while createtime above is an int; each getter
         * returns its field's type unchanged.
         */
        private long refund_time;
        private int payment;

        public int getId() {
            return id;
        }

        public int getMid() {
            return mid;
        }

        public String getShopname() {
            return shopname;
        }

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

        public String getCause() {
            return cause;
        }

        public String getRemoney() {
            return remoney;
        }

        public int getCreatetime() {
            return createtime;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getRefundorder() {
            return refundorder;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getStatus() {
            return status;
        }

        public int getWrite_delivery() {
            return write_delivery;
        }

        public String getReject_cause() {
            return reject_cause;
        }

        public String getLogistics_company() {
            return logistics_company;
        }

        public String getMobile() {
            return mobile;
        }

        public long getRefund_time() {
            return refund_time;
        }

        public int getPayment() {
            return payment;
        }
    }
}
