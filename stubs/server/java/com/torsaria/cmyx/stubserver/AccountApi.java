// Part of the shop's stand-in server (see ShopServer): SMS codes, phone login and the user's info.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.LinkedHashMap;
import java.util.Map;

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
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", state.newSession(user));
            result.put("ID", user.id);
            result.put("phone", user.phone);
            result.put("nickname", user.nickname);
            result.put("headimage", user.avatar);
            return Reply.ok("登录成功", result);
        });
        server.route("v5/user/info", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", user.id);
            result.put("phone", user.phone);
            result.put("nickname", user.nickname);
            result.put("avatar", user.avatar);
            result.put("balance", user.balance);
            result.put("is_anchor", user.is_anchor);
            result.put("anchor_type", user.anchor_type);
            result.put("commission_customers", user.commission_customers);
            result.put("commission_code", user.commission_code);
            result.put("commission_num", user.commission_num);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("payment", state.orderCount(user, 1));
            order.put("hair", state.orderCount(user, 2));
            order.put("collect", state.orderCount(user, 3));
            order.put("comment", state.orderCount(user, 4));
            order.put("service", state.orderCount(user, 5));
            result.put("order", order);
            return Reply.ok("", result);
        });
    }
}
