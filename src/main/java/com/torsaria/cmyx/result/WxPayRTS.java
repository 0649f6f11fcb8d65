/*
 * Holds six payment request strings with getters and fluent setters that return this, so calls can
 * be chained, for example new WxPayRTS().setAppid(a).setSign(s).
 */
package com.torsaria.cmyx.result;

public class WxPayRTS {

    public WxPayRTS() {
    }

    /**
     * Parameters run appid, partnerid, prepayid, noncestr, sign, timestamp, an order unlike the
     * field order in WxPayResult, so positional arguments must follow this list.
     */
    public WxPayRTS(String appid, String partnerid, String prepayid, String noncestr,
                    String sign, String timestamp) {
        this.appid = appid;
        this.partnerid = partnerid;
        this.prepayid = prepayid;
        this.noncestr = noncestr;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    /**
     * There is no package value here, unlike WxPayResult.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String sign;
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    /**
     * Each setter assigns without checks and returns the same instance, not a copy.
     */
    public WxPayRTS setAppid(String appid) {
        this.appid = appid;
        return this;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public WxPayRTS setPartnerid(String partnerid) {
        this.partnerid = partnerid;
        return this;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public WxPayRTS setPrepayid(String prepayid) {
        this.prepayid = prepayid;
        return this;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public WxPayRTS setNoncestr(String noncestr) {
        this.noncestr = noncestr;
        return this;
    }

    public String getSign() {
        return sign;
    }

    public WxPayRTS setSign(String sign) {
        this.sign = sign;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public WxPayRTS setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
