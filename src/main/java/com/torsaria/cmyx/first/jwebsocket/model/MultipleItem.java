/*
 * Chat row model for a multi-type list. getItemType comes from MultiItemEntity, and a multi-type
 * BaseQuickAdapter uses it to pick the row layout, so itemType must match a layout registered
 * there. Most setters return this, so a row can be built in one chained expression. setId and
 * setIs_revoke return void and have to be separate statements. The sender's avatar and nickname
 * are stored alongside their im_ counterparts.
 */
package com.torsaria.cmyx.first.jwebsocket.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the chat list. itemType: 1 incoming, 2 own, 3 goods card, 4-7 cards; isRead: 0
 * unread, 1 read, 2 sending; type is the message type (1101 text, 1102 picture, ...).
 */
public class MultipleItem implements MultiItemEntity {
    /**
     * Set by the constructor and changeable by setItemType. A new value changes which layout the
     * adapter uses the next time the row is bound.
     */
    private int itemType;
    private int isRead;
    private int action;
    private int type;
    private long id;
    private int is_revoke;
    private String avatar;
    private String im_avater;
    private String nickname;
    private String im_nickname;
    private String content;
    private String sendTime;

    /**
     * Only itemType is set here; every other field starts at 0 or null until its setter runs.
     */
    public MultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public MultipleItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public int getIsRead() {
        return isRead;
    }

    public MultipleItem setIsRead(int isRead) {
        this.isRead = isRead;
        return this;
    }

    public int getAction() {
        return action;
    }

    public MultipleItem setAction(int action) {
        this.action = action;
        return this;
    }

    public int getType() {
        return type;
    }

    public MultipleItem setType(int type) {
        this.type = type;
        return this;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns void unlike most setters here, so it cannot sit inside a setter chain.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getIs_revoke() {
        return is_revoke;
    }

    public void setIs_revoke(int is_revoke) {
        this.is_revoke = is_revoke;
    }

    public String getAvatar() {
        return avatar;
    }

    public MultipleItem setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getIm_avater() {
        return im_avater;
    }

    public MultipleItem setIm_avater(String im_avater) {
        this.im_avater = im_avater;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public MultipleItem setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getIm_nickname() {
        return im_nickname;
    }

    public MultipleItem setIm_nickname(String im_nickname) {
        this.im_nickname = im_nickname;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MultipleItem setContent(String content) {
        this.content = content;
        return this;
    }

    public String getSendTime() {
        return sendTime;
    }

    public MultipleItem setSendTime(String sendTime) {
        this.sendTime = sendTime;
        return this;
    }
}
