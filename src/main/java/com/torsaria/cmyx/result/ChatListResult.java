package com.torsaria.cmyx.result;

import java.util.List;

/**
 * One page of the user's chats: the pages there are and this page's chats, one per shop.
 */
public class ChatListResult {

    private int total;
    private List<DataListBean> dataList;

    public int getTotal() {
        return total;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * A chat with one shop: its id, the shop (mid, mname), the type (3: logistics notices), the
     * last message and the messages not yet read.
     */
    public static class DataListBean {
        private int id;
        private int mid;
        private String mname;
        private int type;
        private String content;
        private int unread;

        public int getId() {
            return id;
        }

        public int getMid() {
            return mid;
        }

        public String getMname() {
            return mname;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getUnread() {
            return unread;
        }
    }
}
