// Part of the shop's stand-in server (see ShopServer): SMS codes, phone and third-party login,
// registration, password reset and the user's info.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class AccountApi {

    private AccountApi() {
    }

    static void register(ShopServer server, ShopState state) {
        server.route("v3/login/sendSms", request -> {
            String phone = request.field("phone");
            if (!phone.matches("1\\d{10}")) return Reply.fail(400, "手机号格式不正确");
            state.newSmsCode(phone);
            return Reply.ok("发送成功", null);
        });
        server.route("v3/login/phoneLogin", request -> {
            User user = state.userByPhone(request.field("phone"));
            if ("password".equals(request.field("op"))) {
                if (user == null || !user.password.equals(request.field("password"))) {
                    return Reply.fail(400, "账号或密码错误");
                }
            } else if (!state.useSmsCode(request.field("phone"), request.field("sms"))) {
                return Reply.fail(400, "验证码错误");
            } else if (user == null) {
                return Reply.fail(400, "该手机号未注册");
            }
            return Reply.ok("登录成功", login(state, user));
        });
        server.route("v5/user/info", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", user.id);
            result.put("phone", user.phone);
            result.put("nickname", user.nickname);
            result.put("avatar", user.avatar);
            // A commission member's balance is what they can withdraw (their settled earnings left).
            result.put("balance", state.members.containsKey(user.id) ? CommissionApi.withdrawable(state, user) : user.balance);
            result.put("is_anchor", user.is_anchor);
            result.put("anchor_type", user.anchor_type);
            result.put("commission_customers", user.commission_customers);
            result.put("commission_code", user.commission_code);
            result.put("commission_num", user.commission_num);
            result.put("commission_statistics", CommissionApi.statistics(state, user));
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("payment", state.orderCount(user, 1));
            order.put("hair", state.orderCount(user, 2));
            order.put("collect", state.orderCount(user, 3));
            order.put("comment", state.orderCount(user, 4));
            order.put("service", state.orderCount(user, 5));
            result.put("order", order);
            return Reply.ok("", result);
        });
        server.route("v3/login/authLogin", request -> {
            User user = state.openids.get(request.field("openid"));
            if (user == null) {
                String authToken = UUID.randomUUID().toString().replace("-", "");
                state.authTokens.put(authToken, new String[]{request.field("openid"), request.field("nickname"), request.field("avatar")});
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("auth_token", authToken);
                return Reply.fail(402, "请绑定手机号", result);
            }
            return Reply.ok("登录成功", login(state, user));
        });
        server.route("v3/login/bind", request -> {
            String[] account = state.authTokens.get(request.field("auth_token"));
            if (account == null) return Reply.fail(401, "授权已失效，请重新登录");
            if (!state.useSmsCode(request.field("phone"), request.field("code"))) return Reply.fail(400, "验证码错误");
            User user = state.userByPhone(request.field("phone"));
            if (user == null) user = state.addUser(request.field("phone"), "", account[1], account[2]);
            state.openids.put(account[0], user);
            state.authTokens.remove(request.field("auth_token"));
            Map<String, Object> result = login(state, user);
            result.put("ID", String.valueOf(user.id));
            return Reply.ok("绑定成功", result);
        });
        server.route("v3/login/register", request -> {
            String phone = request.field("phone");
            if (state.userByPhone(phone) != null) return Reply.fail(400, "该手机号已注册");
            if ("sms".equals(request.field("op"))) {
                return state.isSmsCode(phone, request.field("sms")) ? Reply.ok("验证成功", null) : Reply.fail(400, "验证码错误");
            }
            if (!state.useSmsCode(phone, request.field("sms"))) return Reply.fail(400, "验证码错误");
            User user = state.addUser(phone, request.field("password"), "用户" + phone.substring(7), "");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("avatar", user.avatar);
            result.put("nickname", user.nickname);
            result.put("token", state.newSession(user));
            return Reply.ok("注册成功", result);
        });
        server.route("v3/login/forget", request -> {
            User user = state.userByPhone(request.field("phone"));
            if (user == null) return Reply.fail(400, "该手机号未注册");
            if ("sms".equals(request.field("op"))) {
                return state.isSmsCode(user.phone, request.field("sms")) ? Reply.ok("验证成功", null) : Reply.fail(400, "验证码错误");
            }
            String password = request.field("newpassword");
            if (!password.matches("[A-Za-z0-9]{6,20}")) return Reply.fail(400, "请输入6-20位的密码(字母和数字组合)");
            if (!state.useSmsCode(user.phone, request.field("sms"))) return Reply.fail(400, "验证码错误");
            user.password = password;
            return Reply.ok("重置密码成功", null);
        });
    }

    /** A new session of the user and what the app keeps of them. */
    private static Map<String, Object> login(ShopState state, User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("token", state.newSession(user));
        result.put("ID", user.id);
        result.put("phone", user.phone);
        result.put("nickname", user.nickname);
        result.put("headimage", user.avatar);
        return result;
    }
}
