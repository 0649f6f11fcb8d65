/*
 * Data holder for a check-order card. It carries the order number, recipient name, phone and
 * address, the goods' image and name, the amount paid as text, a total, a shipping method, and the
 * card keys in cdkey. Every field has a getter, and only confirm has a setter, so confirm is the
 * one value code here can change after the object is filled.
 */
package com.torsaria.cmyx.first.jwebsocket.model;

import com.torsaria.cmyx.entity.KaMiBean;

/**
 * The merchant's "check order" card (message type 1114): the order with its address, or its card
 * keys for virtual goods; confirm is 1 once the buyer confirmed it.
 */
public class CheckModel {
    private int confirm;
    private int id;
    private int shipping_method;
    private int total;
    private String order_sn;
    private String truename;
    private String phone;
    private String address;
    private String goods_image;
    private String goods_name;
    private String real_money;
    private KaMiBean cdkey;

    public int getConfirm() {
        return confirm;
    }

    /**
     * This is the only mutator on the model; marking the card confirmed means changing this object
     * in place.
     */
    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public int getId() {
        return id;
    }

    public int getShipping_method() {
        return shipping_method;
    }

    public int getTotal() {
        return total;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getTruename() {
        return truename;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getReal_money() {
        return real_money;
    }

    public KaMiBean getCdkey() {
        return cdkey;
    }
}
