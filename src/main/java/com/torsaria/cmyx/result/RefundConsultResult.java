package com.torsaria.cmyx.result;

/**
 * One step of an after-sale's negotiation history (v1/refund/consult): who, when (seconds) and what.
 */
public class RefundConsultResult {
    private String avatar;
    private String username;
    private int createtime;
    private String value;

    public String getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getValue() {
        return value;
    }
}
