package com.torsaria.cmyx.result;

/**
 * One recent barrage message of a live room.
 */
public class RecentNewsResult {
    private String nickname;
    private String message;

    public String getNickname() {
        return nickname;
    }

    public String getMessage() {
        return message;
    }
}
