package com.torsaria.cmyx.greendao.daobean;

/**
 * The signed-in user, one row of the USER_MODEL table (see GreenDaoUtils).
 */
public class UserModel {
    private Long id;
    private String token;
    private boolean isLogin;
    private int userid;
    private String avatar;
    private String nickname;
    private String phone;
    private boolean isThreeWayLogin;
    private String threeWayLogin;
    private boolean isRegistration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getIsThreeWayLogin() {
        return isThreeWayLogin;
    }

    public void setIsThreeWayLogin(boolean isThreeWayLogin) {
        this.isThreeWayLogin = isThreeWayLogin;
    }

    /** "WEIXIN" or "QQ": the platform of a third-party login. */
    public String getThreeWayLogin() {
        return threeWayLogin;
    }

    public void setThreeWayLogin(String threeWayLogin) {
        this.threeWayLogin = threeWayLogin;
    }

    public boolean getIsRegistration() {
        return isRegistration;
    }

    public void setIsRegistration(boolean isRegistration) {
        this.isRegistration = isRegistration;
    }
}
