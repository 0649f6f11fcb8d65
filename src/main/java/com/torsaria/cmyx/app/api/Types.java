/*
 * Request-kind keys for login, registration, SMS codes and password or phone changes, each matched
 * by its string value, so password and amendPassword remain distinct keys.
 */
package com.torsaria.cmyx.app.api;

/**
 * 接口类型
 *
 **/
public interface Types {
    /**
     * 登录
     */
    String login = "login";
    /**
     * 注册
     */
    String register = "register";

    /**
     * 忘记密码/验证码登录
     */
    String forget = "qt_forget";

    /**
     * 发送验证码
     */
    String sms = "sms";

    /**
     * 修改密码
     */
    String password = "password";

    /**
     * 修改密码
     */
    String amendPassword = "amendPassword";

    /**
     * 新密码
     */
    String newpassword = "newpassword";

    /**
     * 修改手机号码
     */
    String phone = "phone";
    String amendPhone = "amendPhone";
}
