/*
 * Holds five String values for a bound user, with setters that return this so a result can be
 * built in one chained expression, for example new BindResult().setID(id).setToken(t).
 */
package com.torsaria.cmyx.result;

/**
 * 绑定成功后，返回的用户信息
 */
public class BindResult {

    private String ID;
    private String phone;
    private String headimage;
    private String nickname;
    private String token;

    public String getID() {
        return ID;
    }

    /**
     * Returns this so calls can be chained; every other setter in the class works the same way.
     */
    public BindResult setID(String ID) {
        this.ID = ID;
        return this;
    }

    public String getPhone() {
        return phone;
    }

    public BindResult setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getHeadimage() {
        return headimage;
    }

    public BindResult setHeadimage(String headimage) {
        this.headimage = headimage;
        return this;
    }

    public String getNickname() {
        return nickname;
    }

    public BindResult setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public String getToken() {
        return token;
    }

    public BindResult setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public String toString() {
        // Prints every field, the token included, each wrapped in single quotes, so an unset field
        // appears as 'null'.
        return "BindResult{" +
                "ID='" + ID + '\'' +
                ", phone='" + phone + '\'' +
                ", headimage='" + headimage + '\'' +
                ", nickname='" + nickname + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
