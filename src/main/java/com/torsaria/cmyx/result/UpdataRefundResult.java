/*
 * Holds the data of an after-sale that is to be modified: the goods, the sku and its condition,
 * the paid money, the quantity bought, the chosen services as one comma-separated string, a
 * shipping method, a status and an address. Deserialisation fills the fields and getters read
 * them. Only the address can be replaced afterwards, and inside it only the id, name, mobile and
 * street line have setters. The list reuses the line type of the refund index answer, so both
 * answers share one shape for those entries.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * An after-sale to modify (v3/refund/updateRefund): its services ("_step", e.g. "1,2"), line, quantity bought, address and card keys.
 */
public class UpdataRefundResult {
    private int status;
    private String sku;
    private int shipping_method;
    private String _step;
    private int goods_id;
    private String goods_image;
    private String goods_name;
    private String sku_condition;
    /**
     * The money is held as text, not as a number, so any arithmetic on it needs a parse first.
     */
    private String realmoney;
    private int buyNum;
    private AddressBean address;
    private List<RefundIndexResult.OrderBean.DataListBean> dataList;

    public int getStatus() {
        return status;
    }

    public String getSku() {
        return sku;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public String get_step() {
        return _step;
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

    public String getRealmoney() {
        return realmoney;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public AddressBean getAddress() {
        return address;
    }

    /**
     * This is the only top-level setter, so the address is the one part a screen can swap before
     * the data is used again.
     */
    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<RefundIndexResult.OrderBean.DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Province, city and county keep their deserialised values because they have no setters, while
     * id, name, mobile and the street line can be overwritten in place.
     */
    public static class AddressBean {
        private int id;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String county;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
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

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
