/*
 * Lists the live rooms now on air as rows. Each row carries the room and store ids, the room
 * number, the pull stream address, a character code, the store's and the anchor's names and
 * pictures, a cover and the start time.
 */
package com.torsaria.cmyx.result;

import java.util.List;

/**
 * The rooms now live: one row per anchor on air.
 */
public class LiveListResult {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private int id;
        /**
         * A string, so any leading zeros or letters in the room number survive.
         */
        private String live_number;
        /**
         * The stream address a player pulls from, kept as the raw string that was read.
         */
        private String live_pull_flow;
        private int character;
        private int store_id;
        private String store_avatar;
        private String avatar;
        private String cover_picture;
        private String store_name;
        private String nickname;
        /**
         * A long, so start times beyond int's range, up to 2147483647, are read without overflow.
         */
        private long live_start_time;

        public int getId() {
            return id;
        }

        public String getLive_number() {
            return live_number;
        }

        public String getLive_pull_flow() {
            return live_pull_flow;
        }

        public int getCharacter() {
            return character;
        }

        public int getStore_id() {
            return store_id;
        }

        public String getStore_avatar() {
            return store_avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCover_picture() {
            return cover_picture;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getNickname() {
            return nickname;
        }

        public long getLive_start_time() {
            return live_start_time;
        }
    }
}
