/*
 * Holds a store's banner slides and the row of pictures under them. BannerBean points through type
 * and link, while UnderBean names its goods directly by gid and its shop by mid.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * A store's banner slides (type 1: link is a goods id) and the pictures under them.
 */
public class HomeShopBannerResult {
    private List<BannerBean> banner;
    private List<UnderBean> under;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public List<UnderBean> getUnder() {
        return under;
    }

    public static class BannerBean {
        private String image;
        private int type;
        /**
         * An int, so it can only carry a numeric target such as a goods id, never a URL.
         */
        private int link;
        private int mid;

        public String getImage() {
            return image;
        }

        public int getType() {
            return type;
        }

        public int getLink() {
            return link;
        }

        public int getMid() {
            return mid;
        }
    }

    /**
     * Has no type field, so every picture here stands for one goods given by gid.
     */
    public static class UnderBean {
        private String image;
        private int gid;
        private int mid;

        public String getImage() {
            return image;
        }

        public int getGid() {
            return gid;
        }

        public int getMid() {
            return mid;
        }
    }
}
