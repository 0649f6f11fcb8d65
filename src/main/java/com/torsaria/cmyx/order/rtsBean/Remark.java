/*
 * Pairs an int mid with remark text; the setters return this, so new
 * Remark().setMid(2).setRemark("x") builds one in a chain.
 */
package com.torsaria.cmyx.order.rtsBean;

public class Remark {
    private int mid;
    private String remark;

    public Remark() {
    }

    public Remark(int mid, String remark) {
        this.mid = mid;
        this.remark = remark;
    }

    public int getMid() {
        return mid;
    }

    public Remark setMid(int mid) {
        this.mid = mid;
        return this;
    }

    public String getRemark() {
        return remark;
    }

    public Remark setRemark(String remark) {
        this.remark = remark;
        return this;
    }
}
