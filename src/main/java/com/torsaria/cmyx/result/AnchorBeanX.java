/*
 * Holds an anchor's profile and counters as a plain mutable bean. Every field is private with a
 * matching getter and setter, and no method validates, converts or derives anything. Unset ints
 * stay 0 and unset strings stay null.
 */
package com.torsaria.cmyx.result;

/**
 * Field names keep the snake_case keys of the sample record below, so renaming a field breaks its
 * match with those keys.
 */
public class AnchorBeanX {

    /**
     * id : 1
     * nickname : 主播昵称
     * avatar : 主播头像
     * awesome_num : 0
     * attention_num : 0
     * fans_num : 0
     * live_broadcast_num : 0
     * like_num : 0
     * views : 0
     * single_views : 0
     * live_push_flow : 直播流
     */

    private int id;
    private String nickname;
    private String avatar;
    private int awesome_num;
    private int attention_num;
    private int fans_num;
    private int live_broadcast_num;
    private int like_num;
    /**
     * The one field absent from the sample record; it is held as a String, not a number.
     */
    private String live_number;
    private int views;
    /**
     * single_views is stored apart from views, and neither setter ties one to the other.
     */
    private int single_views;
    /**
     * The sample record describes this value as the live stream.
     */
    private String live_push_flow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAwesome_num() {
        return awesome_num;
    }

    public void setAwesome_num(int awesome_num) {
        this.awesome_num = awesome_num;
    }

    public int getAttention_num() {
        return attention_num;
    }

    public void setAttention_num(int attention_num) {
        this.attention_num = attention_num;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getLive_broadcast_num() {
        return live_broadcast_num;
    }

    public void setLive_broadcast_num(int live_broadcast_num) {
        this.live_broadcast_num = live_broadcast_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public String getLive_number() {
        return live_number;
    }

    public void setLive_number(String live_number) {
        this.live_number = live_number;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getSingle_views() {
        return single_views;
    }

    public void setSingle_views(int single_views) {
        this.single_views = single_views;
    }

    public String getLive_push_flow() {
        return live_push_flow;
    }

    public void setLive_push_flow(String live_push_flow) {
        this.live_push_flow = live_push_flow;
    }
}
