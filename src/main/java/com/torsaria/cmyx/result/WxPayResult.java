/*
 * Holds the seven strings of a payment request, mapped to JSON by Gson through field names, with
 * getters, fluent setters returning this, and a toString that prints every field.
 */
package com.torsaria.cmyx.result;

import com.google.gson.annotations.SerializedName;

public class WxPayResult {

    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Timestamp is kept as a string, so it passes through without numeric conversion.
     */
    private String timestamp;
    private String noncestr;
    /**
     * package is a Java keyword, so the field is named packageX and this annotation makes Gson
     * read and write it under the JSON key package.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public WxPayResult setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public WxPayResult setPartnerid(String partnerid) {
        this.partnerid = partnerid;
        return this;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public WxPayResult setPrepayid(String prepayid) {
        this.prepayid = prepayid;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public WxPayResult setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public WxPayResult setNoncestr(String noncestr) {
        this.noncestr = noncestr;
        return this;
    }

    public String getPackageX() {
        return packageX;
    }

    public WxPayResult setPackageX(String packageX) {
        this.packageX = packageX;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public WxPayResult setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Lists fields in declaration order and uses the Java name packageX, not the JSON key package.
     */
    @Override
    public String toString() {
        return "WxPayResult{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", packageX='" + packageX + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
