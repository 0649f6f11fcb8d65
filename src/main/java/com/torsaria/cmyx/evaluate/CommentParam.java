/*
 * Mutable parameter object for a comment: text, image and video strings, shop and goods ids, goods
 * name, amount as a string, and two sku strings. Each setter returns the same instance so calls
 * can be chained, for example new CommentParam().setContent(text).setGoods_id(5). toString lists
 * every field for logging.
 */
package com.torsaria.cmyx.evaluate;

public class CommentParam {
    private String content;
    private String images;
    private String video;
    private int shop_id;
    private int goods_id;
    private String goods_name;
    /**
     * Kept as a String, so the amount is stored exactly as given with no numeric parsing or
     * rounding.
     */
    private String realmoney;
    private String sku;
    private String sku_condition;

    /**
     * Leaves int ids at 0 and every String field null until set.
     */
    public CommentParam() {
    }

    public CommentParam(String content, String images, String video, int shop_id, int goods_id, String goods_name, String realmoney, String sku, String sku_condition) {
        this.content = content;
        this.images = images;
        this.video = video;
        this.shop_id = shop_id;
        this.goods_id = goods_id;
        this.goods_name = goods_name;
        this.realmoney = realmoney;
        this.sku = sku;
        this.sku_condition = sku_condition;
    }

    public String getContent() {
        return content;
    }

    /**
     * Returns this instead of void so several setters can be chained on one object.
     */
    public CommentParam setContent(String content) {
        this.content = content;
        return this;

    }

    public String getImages() {
        return images;
    }

    public CommentParam setImages(String images) {
        this.images = images;
        return this;

    }

    public String getVideo() {
        return video;
    }

    public CommentParam setVideo(String video) {
        this.video = video;
        return this;

    }

    public int getShop_id() {
        return shop_id;
    }

    public CommentParam setShop_id(int shop_id) {
        this.shop_id = shop_id;
        return this;

    }

    public int getGoods_id() {
        return goods_id;
    }

    public CommentParam setGoods_id(int goods_id) {
        this.goods_id = goods_id;
        return this;

    }

    public String getGoods_name() {
        return goods_name;
    }

    public CommentParam setGoods_name(String goods_name) {
        this.goods_name = goods_name;
        return this;

    }

    public String getRealmoney() {
        return realmoney;
    }

    public CommentParam setRealmoney(String realmoney) {
        this.realmoney = realmoney;
        return this;

    }

    public String getSku() {
        return sku;
    }

    public CommentParam setSku(String sku) {
        this.sku = sku;
        return this;

    }

    public String getSku_condition() {
        return sku_condition;
    }

    public CommentParam setSku_condition(String sku_condition) {
        this.sku_condition = sku_condition;
        return this;

    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and int fields are not, so a null field
        // prints as 'null' and an unset id prints as 0.
        return "CommentParam{" +
                "content='" + content + '\'' +
                ", images='" + images + '\'' +
                ", video='" + video + '\'' +
                ", shop_id=" + shop_id +
                ", goods_id=" + goods_id +
                ", goods_name='" + goods_name + '\'' +
                ", realmoney='" + realmoney + '\'' +
                ", sku='" + sku + '\'' +
                ", sku_condition='" + sku_condition + '\'' +
                '}';
    }
}
