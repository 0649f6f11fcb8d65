/*
 * Carries an anchor's numeric id, avatar and nickname, readable through getters only, with no
 * setters or constructor.
 */
package com.torsaria.cmyx.result;

/**
 * An anchor's id, avatar and nickname.
 */
public class AnchorBean {
    private int id;
    private String avatar;
    private String nickname;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
