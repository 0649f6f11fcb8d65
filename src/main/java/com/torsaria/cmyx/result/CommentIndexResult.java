package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One page of a product's comments.
 */
public class CommentIndexResult {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A comment: its author, text, media (comma-separated image urls, one video url), views and
     * likes; is_applaud 1 when the user asking has liked it. createtime is in seconds.
     */
    public static class DataBean {
        private int id;
        private String u_avatar;
        private String u_nickname;
        private int createtime;
        private String content;
        private String images;
        private String video;
        private int pageview;
        private int applaud;
        private int is_applaud;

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

        public int getApplaud() {
            return applaud;
        }

        public int getIs_applaud() {
            return is_applaud;
        }

        public void setIs_applaud(int is_applaud) {
            this.is_applaud = is_applaud;
        }
    }
}
