/*
 * Holds one page of messages exchanged with a shop as read from the server's JSON: the total count
 * plus this page's entries in dataList. Each entry gives the side that sent it (path), read and
 * revoke flags, the text, and two separate pairs of names and avatars. Fields are private and only
 * read through getters, so the parsed values are never changed here.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A page of chat history with one shop (api/chat/message). path 0 marks the user's own messages.
 */
public class ChatMessageResult {
    /**
     * When the keys are absent, total stays 0 and dataList stays null, so check the list before
     * iterating it.
     */
    private int total;
    private List<DataListBean> dataList;

    public int getTotal() {
        return total;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private int id;
        private int uid;
        private int mid;
        /**
         * Because path 0 marks the user's own messages, any other value marks a message the user
         * did not send.
         */
        private int path;
        private int type;
        /**
         * isread and is_revoke are int flags that read 0 when their key is missing.
         */
        private int isread;
        private int is_revoke;
        private String content;
        /**
         * sendtime arrives as text, unlike the int second counts in the comment results, so parse
         * it before comparing times.
         */
        private String sendtime;
        private String nickname;
        private String avatar;
        private String im_nickname;
        private String im_avatar;

        public int getId() {
            return id;
        }

        public int getUid() {
            return uid;
        }

        public int getMid() {
            return mid;
        }

        public int getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        public int getIsread() {
            return isread;
        }

        public int getIs_revoke() {
            return is_revoke;
        }

        public String getContent() {
            return content;
        }

        public String getSendtime() {
            return sendtime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIm_nickname() {
            return im_nickname;
        }

        public String getIm_avatar() {
            return im_avatar;
        }
    }
}
