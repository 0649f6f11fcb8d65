/*
 * Holds one comment as the server returns it, with a nested attributes object giving the size and
 * color bought; every field is read through getters only.
 */
package com.torsaria.cmyx.result;

/**
 * One comment in detail: author, text, media (comma-separated), views and the specification of
 * the item bought. createtime is in seconds.
 */
public class CommentDetailsResult {
    private int id;
    private String u_avatar;
    private String u_nickname;
    /**
     * Convert createtime with createtime * 1000L, because an int multiply overflows: 1700000000 *
     * 1000 as an int becomes -807049216.
     */
    private int createtime;
    private String content;
    /**
     * images may hold several URLs separated by commas, so "a.jpg,b.jpg" yields two entries after
     * splitting on ",".
     */
    private String images;
    private String video;
    private int pageview;
    private AttributesBean attributes;

    public int getId() {
        return id;
    }

    public String getU_avatar() {
        return u_avatar;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public int getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }

    public String getImages() {
        return images;
    }

    public String getVideo() {
        return video;
    }

    public int getPageview() {
        return pageview;
    }

    public AttributesBean getAttributes() {
        return attributes;
    }

    public static class AttributesBean {
        private String size;
        private String color;

        public String getSize() {
            return size;
        }

        public String getColor() {
            return color;
        }
    }
}
