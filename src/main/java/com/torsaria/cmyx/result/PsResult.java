package com.torsaria.cmyx.result;

/** The answer to a pasted share code (v3 ps): who shared what. */
public class PsResult {

    private ShareBean share;

    public ShareBean getShare() {
        return share;
    }

    public static class ShareBean {
        /** 2 invitation, 3 a friend's bargain, 4 a store coupon. */
        private int type;
        private int share_uid;
        private String share_uuid;

        public int getType() {
            return type;
        }

        public int getShare_uid() {
            return share_uid;
        }

        public String getShare_uuid() {
            return share_uuid;
        }
    }
}
