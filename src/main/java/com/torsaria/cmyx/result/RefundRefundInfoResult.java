/*
 * Holds one refund record as plain mutable state: identifiers for the record, its order and order
 * line, the goods with image, name, sku and sku condition, counts, a status code, money amounts
 * and the shop name. Each field has a getter and a setter that read or assign it directly, with no
 * checks, conversion or derived values, so whoever fills the object decides every value it holds.
 */
package com.torsaria.cmyx.result;

public class RefundRefundInfoResult {
    private int createtime;
    private int exchange_num;
    private int goods_id;
    private String goods_image;
    private String goods_name;
    private int goods_num;
    /**
     * Record id, separate from goods_id and order_details_id; int fields default to 0 when never
     * set, so a 0 here cannot be told apart from an unset id.
     */
    private int id;
    private int mid;
    private int order_details_id;
    private String order_sn;
    /**
     * The count fields are independent: nothing here ties refund_num to goods_num or exchange_num,
     * so a caller must keep any bound between them itself.
     */
    private int refund_num;
    /**
     * Status is an int code with no mapping in this class; any meaning comes from the code that
     * reads it.
     */
    private int refund_status;
    private String refundorder;
    /**
     * Money values are stored as text, so no rounding or arithmetic happens here; a caller must
     * parse remoney and summoney before comparing or summing them, and they stay null if never
     * set.
     */
    private String remoney;
    private String shopname;
    private String sku;
    private String sku_condition;
    private String summoney;
    /**
     * Left unset, this field reads as 0, the non-virtual case.
     */
    private int virtual;//1为虚拟商品，0非虚拟

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public int getExchange_num() {
        return exchange_num;
    }

    public void setExchange_num(int exchange_num) {
        this.exchange_num = exchange_num;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getOrder_details_id() {
        return order_details_id;
    }

    public void setOrder_details_id(int order_details_id) {
        this.order_details_id = order_details_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getRefund_num() {
        return refund_num;
    }

    public void setRefund_num(int refund_num) {
        this.refund_num = refund_num;
    }

    public int getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(int refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefundorder() {
        return refundorder;
    }

    public void setRefundorder(String refundorder) {
        this.refundorder = refundorder;
    }

    public String getRemoney() {
        return remoney;
    }

    public void setRemoney(String remoney) {
        this.remoney = remoney;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getSku_condition() {
        return sku_condition;
    }

    public void setSku_condition(String sku_condition) {
        this.sku_condition = sku_condition;
    }

    public String getSummoney() {
        return summoney;
    }

    public void setSummoney(String summoney) {
        this.summoney = summoney;
    }

    public int getVirtual() {
        return virtual;
    }

    public void setVirtual(int virtual) {
        this.virtual = virtual;
    }
}
