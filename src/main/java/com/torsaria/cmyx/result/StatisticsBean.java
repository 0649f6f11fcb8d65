/*
 * Holds per-session viewing and sales statistics as Serializable plain state, so it can go through
 * Java object serialization. Each figure has a getter and a setter that pass values through
 * unchanged; nothing here computes one figure from another.
 */
package com.torsaria.cmyx.result;

import java.io.Serializable;

public class StatisticsBean implements Serializable {
    private int times_watched;//累计观看人数
    private int maximum;//最高在线人数
    /**
     * The average is stored as given, not derived from viewing_time or times_watched in this
     * class.
     */
    private int average_viewing_time;//平均观看时长
    private int live_room_views;//直播间观看次数
    private int new_fans;//新增粉丝数
    private int product_clicks;//商品点击次数
    private int leading_transactions;//带货件数
    /**
     * The amount is the only text field, so it is never summed or formatted here; callers parse it
     * themselves.
     */
    private String lead_transaction_amount;//带货成交金额
    /**
     * Kept apart from the average above; its accessors sit at the end of the class.
     */
    private int viewing_time;//观看时间

    public int getTimes_watched() {
        return times_watched;
    }

    public void setTimes_watched(int times_watched) {
        this.times_watched = times_watched;
    }

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public int getAverage_viewing_time() {
        return average_viewing_time;
    }

    public void setAverage_viewing_time(int average_viewing_time) {
        this.average_viewing_time = average_viewing_time;
    }

    public int getLive_room_views() {
        return live_room_views;
    }

    public void setLive_room_views(int live_room_views) {
        this.live_room_views = live_room_views;
    }

    public int getNew_fans() {
        return new_fans;
    }

    public void setNew_fans(int new_fans) {
        this.new_fans = new_fans;
    }

    public int getProduct_clicks() {
        return product_clicks;
    }

    public void setProduct_clicks(int product_clicks) {
        this.product_clicks = product_clicks;
    }

    public int getLeading_transactions() {
        return leading_transactions;
    }

    public void setLeading_transactions(int leading_transactions) {
        this.leading_transactions = leading_transactions;
    }

    public String getLead_transaction_amount() {
        return lead_transaction_amount;
    }

    public void setLead_transaction_amount(String lead_transaction_amount) {
        this.lead_transaction_amount = lead_transaction_amount;
    }

    /**
     * starting_time, end_time and create_time are declared below their accessors, which Java
     * allows; being ints they read 0 when unset.
     */
    public int getStarting_time() {
        return starting_time;
    }

    public void setStarting_time(int starting_time) {
        this.starting_time = starting_time;
    }

    private int starting_time;

    public int getEnd_time() {
        return end_time;
    }

    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    private int end_time;


    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    private int create_time;

    public int getViewing_time() {
        return viewing_time;
    }

    public void setViewing_time(int viewing_time) {
        this.viewing_time = viewing_time;
    }

}
