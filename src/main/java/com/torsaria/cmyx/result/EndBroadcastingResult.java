/*
 * Holds a finished broadcast's summary: cover picture and nickname at the top, and a nested
 * statistics object with times, viewer counts, fans, clicks and transaction figures, all read
 * through getters.
 */
package com.torsaria.cmyx.result;

/**
 * The statistics of one finished broadcast.
 */
public class EndBroadcastingResult {
    private String cover_picture;
    private String nickname;
    private StatisticsBean statistics;

    public String getCover_picture() {
        return cover_picture;
    }

    public String getNickname() {
        return nickname;
    }

    public StatisticsBean getStatistics() {
        return statistics;
    }

    public static class StatisticsBean {
        /**
         * starting_time and end_time are ints in the same unit, so end_time - starting_time gives
         * the length: 1000 and 4600 give 3600.
         */
        private int starting_time;
        private int end_time;
        private int times_watched;
        private int maximum;
        /**
         * average_viewing_time and lead_transaction_amount come as text, unlike the int counts, so
         * parse them before doing arithmetic.
         */
        private String average_viewing_time;
        private int live_room_views;
        private int new_fans;
        /**
         * Missing counts read as 0, so an absent key looks the same as a broadcast with no such
         * activity.
         */
        private int product_clicks;
        private int leading_transactions;
        private String lead_transaction_amount;

        public int getStarting_time() {
            return starting_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public int getTimes_watched() {
            return times_watched;
        }

        public int getMaximum() {
            return maximum;
        }

        public String getAverage_viewing_time() {
            return average_viewing_time;
        }

        public int getLive_room_views() {
            return live_room_views;
        }

        public int getNew_fans() {
            return new_fans;
        }

        public int getProduct_clicks() {
            return product_clicks;
        }

        public int getLeading_transactions() {
            return leading_transactions;
        }

        public String getLead_transaction_amount() {
            return lead_transaction_amount;
        }
    }
}
