package com.torsaria.cmyx.greendao.daobean;

/**
 * The signed-in user, one row of the USER_MODEL table (see GreenDaoUtils).
 */
public class UserModel {
    private Long id;
    private String token;
    private boolean isLogin;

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
}
