package com.torsaria.cmyx.result;

/**
 * The reply to a phone login: the session token and the user's id, phone, nickname and head
 * image.
 */
public class PhoneLoginResult {

    private String token;
    private int ID;
    private String phone;
    private String nickname;
    private String headimage;

    public String getToken() {
        return token;
    }

    public int getID() {
        return ID;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }
}
