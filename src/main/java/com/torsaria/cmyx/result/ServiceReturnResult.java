package com.torsaria.cmyx.result;

/**
 * A frame the chat server sends (Gson of its JSON): action says what it is (103 message, 106 read,
 * 109 revoke, 200 delivered, ...).
 */
public class ServiceReturnResult {
    private int action;
    private int fromUserFd;
    private int type;
    private int is_revoke;
    private long id;
    private String content;
    private String avatar;
    private String nickname;
    private String sendTime;

    public int getAction() {
        return action;
    }

    public int getFromUserFd() {
        return fromUserFd;
    }

    public int getType() {
        return type;
    }

    public int getIs_revoke() {
        return is_revoke;
    }

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSendTime() {
        return sendTime;
    }
}
