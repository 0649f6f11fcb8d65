/*
 * Holds one feedback entry as seven String fields. Every getter and setter is protected, so only
 * classes in this package or subclasses can read or set values, while toString is public. Setters
 * return this for chaining.
 */
package com.torsaria.cmyx.result;

public class FeedbackResult {

    private String id;
    private String username;
    private String sortlist;
    private String createtime;
    private String text;
    private String phone;
    private String images;

    protected String getId() {
        return id;
    }

    protected FeedbackResult setId(String id) {
        this.id = id;
        return this;
    }

    protected String getUsername() {
        return username;
    }

    protected FeedbackResult setUsername(String username) {
        this.username = username;
        return this;
    }

    protected String getSortlist() {
        return sortlist;
    }

    protected FeedbackResult setSortlist(String sortlist) {
        this.sortlist = sortlist;
        return this;
    }

    protected String getCreatetime() {
        return createtime;
    }

    protected FeedbackResult setCreatetime(String createtime) {
        this.createtime = createtime;
        return this;
    }

    protected String getText() {
        return text;
    }

    protected FeedbackResult setText(String text) {
        this.text = text;
        return this;
    }

    protected String getPhone() {
        return phone;
    }

    protected FeedbackResult setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    protected String getImages() {
        return images;
    }

    protected FeedbackResult setImages(String images) {
        this.images = images;
        return this;
    }

    @Override
    public String toString() {
        // Every field is printed in single quotes except phone, which is printed bare, so a null
        // phone shows as null rather than 'null'.
        return "FeedbackResult{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", sortlist='" + sortlist + '\'' +
                ", createtime='" + createtime + '\'' +
                ", text='" + text + '\'' +
                ", phone=" + phone +
                ", images='" + images + '\'' +
                '}';
    }
}
