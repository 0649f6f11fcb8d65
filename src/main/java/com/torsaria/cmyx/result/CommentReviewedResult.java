/*
 * Holds one comment record: ids, text, media references, counters, author fields and a nested
 * goods object. Fields are private with getters and void setters, so values are assigned one call
 * at a time. Nothing is validated or converted.
 */
package com.torsaria.cmyx.result;

public class CommentReviewedResult {

    private int id;
    private int shop_id;
    private String order;
    private String content;
    /**
     * images and video are single Strings, so if a comment has several images, whoever sets this
     * field must encode them all in one string.
     */
    private String images;
    private String video;
    private int pageview;
    private int applaud;
    private String u_avatar;
    /**
     * createtime is an int, so a value that was never set reads as 0.
     */
    private int createtime;
    private String u_nickname;
    private int oid;
    private int goods_id;
    private String attributes;
    /**
     * firstFrame is camelCase while the other fields use underscores, so a name-based mapper looks
     * for a key spelled exactly this way.
     */
    private String firstFrame;
    /**
     * GoodsBean is not imported, so it is a type in this same package; the field is null until
     * setGoods is called.
     */
    private GoodsBean goods;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getShop_id() {
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getPageview() {
        return pageview;
    }

    public void setPageview(int pageview) {
        this.pageview = pageview;
    }

    public int getApplaud() {
        return applaud;
    }

    public void setApplaud(int applaud) {
        this.applaud = applaud;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public void setU_avatar(String u_avatar) {
        this.u_avatar = u_avatar;
    }

    public int getCreatetime() {
        return createtime;
    }

    public void setCreatetime(int createtime) {
        this.createtime = createtime;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public void setU_nickname(String u_nickname) {
        this.u_nickname = u_nickname;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getFirstFrame() {
        return firstFrame;
    }

    public void setFirstFrame(String firstFrame) {
        this.firstFrame = firstFrame;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

}
