package com.torsaria.cmyx.result;

/**
 * What a share code copied into the clipboard stands for: who shared what (share; type 4 a store
 * coupon, type 2 a live room), the store it leads to (other.mid) or the room (other's anchor id,
 * pull url, number and character), and for an expired coupon the store's name, id and
 * avatar.
 */
public class PsResult {
    private ShareBean share;
    private OtherBean other;
    private String store_name;
    private int mid;
    private String avatar;

    public ShareBean getShare() {
        return share;
    }

    public OtherBean getOther() {
        return other;
    }

    public String getStore_name() {
        return store_name;
    }

    public int getMid() {
        return mid;
    }

    public String getAvatar() {
        return avatar;
    }

    public static class ShareBean {
        private String share_avatar;
        private String share_nickname;
        private String title;
        private int type;
        private String picture;
        private int share_uid;
        private String share_uuid;

        public String getShare_avatar() {
            return share_avatar;
        }

        public String getShare_nickname() {
            return share_nickname;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getPicture() {
            return picture;
        }

        public int getShare_uid() {
            return share_uid;
        }

        public String getShare_uuid() {
            return share_uuid;
        }
    }

    public static class OtherBean {
        private int mid;
        private int id;
        private String avatar;
        private String live_pull_flow;
        private String live_number;
        private int character;

        public int getMid() {
            return mid;
        }

        public int getId() {
            return id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLive_pull_flow() {
            return live_pull_flow;
        }

        public String getLive_number() {
            return live_number;
        }

        public int getCharacter() {
            return character;
        }
    }
}
