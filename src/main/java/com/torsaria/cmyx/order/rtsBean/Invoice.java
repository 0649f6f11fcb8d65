/*
 * Holds one invoice choice: an on flag, an int mid, the shuihaoStr text, a title type, the title
 * and a contact. Every setter returns the same object, so values can be chained, as in new
 * Invoice().setOn(true).setType(1).
 */
package com.torsaria.cmyx.order.rtsBean;

public class Invoice {
    private boolean isOn;
    private int mid;
    private String shuihaoStr;
    private int type; //纳税抬头类型
    private String taitou;//纳税抬头，发票抬头
    private String phoneStr; //联系方式

    /**
     * Left empty, so isOn starts false, mid and type start at 0, and the three strings stay null
     * until set.
     */
    public Invoice() {

    }

    public Invoice(boolean isOn, int mid, String shuihaoStr, int type, String taitou, String phoneStr) {
        this.isOn = isOn;
        this.mid = mid;
        this.shuihaoStr = shuihaoStr;
        this.type = type;
        this.taitou = taitou;
        this.phoneStr = phoneStr;
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Writes the field read by isOn(); like the other setters it returns this for chaining.
     */
    public Invoice setOn(boolean on) {
        isOn = on;
        return this;
    }

    public int getMid() {
        return mid;
    }

    public Invoice setMid(int mid) {
        this.mid = mid;
        return this;
    }

    public String getShuihaoStr() {
        return shuihaoStr;
    }

    public Invoice setShuihaoStr(String shuihaoStr) {
        this.shuihaoStr = shuihaoStr;
        return this;
    }

    public int getType() {
        return type;
    }

    public Invoice setType(int type) {
        this.type = type;
        return this;
    }

    public String getTaitou() {
        return taitou;
    }

    public Invoice setTaitou(String taitou) {
        this.taitou = taitou;
        return this;
    }

    public String getPhoneStr() {
        return phoneStr;
    }

    public Invoice setPhoneStr(String phoneStr) {
        this.phoneStr = phoneStr;
        return this;
    }
}
