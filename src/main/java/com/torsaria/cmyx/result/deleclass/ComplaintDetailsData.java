/*
 * Holds a complaint's details as Gson reads them. There is no SerializedName, so each field name
 * must match the answer's key exactly. It is read-only once parsed.
 */
package com.torsaria.cmyx.result.deleclass;

/** A complaint's details: the order and shop, type, reason (title), text, contact, status, when (seconds). */
public class ComplaintDetailsData {
    private int id;
    private String order_sn;
    private String shop_name;
    private String type;
    private String title;
    private String content;
    private String mobile;
    private int status;
    /**
     * This is a long count of seconds, so a millisecond time needs it multiplied by 1000; for
     * example, 1 becomes 1000.
     */
    private long createtime;

    public int getId() {
        return id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }

    public long getCreatetime() {
        return createtime;
    }
}
