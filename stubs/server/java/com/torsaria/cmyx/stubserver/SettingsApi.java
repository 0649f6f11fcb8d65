// Part of the shop's stand-in server (see ShopServer): the account settings: nickname, avatar,
// phone number and login password changes, and feedback.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Feedback;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class SettingsApi {

    private SettingsApi() {
    }

    static void register(ShopServer server, ShopState state) {
        server.route("v3/personal/updateName", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            String nickname = request.field("nickname").trim();
            if (nickname.length() < 2 || nickname.length() > 20) return Reply.fail(400, "昵称需为2-20个字符");
            user.nickname = nickname;
            return Reply.ok("修改成功", null);
        });
        // The avatar is a file uploaded to the Qiniu stand-in, named by its key.
        server.route("v3/personal/changeAvatar", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            String key = request.field("avatar");
            if (!state.uploads.containsKey(key)) return Reply.fail(400, "头像图片不存在");
            user.avatar = "http://" + UploadApi.UPLOAD_HOST + "/" + key;
            return Reply.ok("修改成功", null);
        });
        // op=sms: the code sent to the user's own phone proves the user holds it; op=phone: the
        // code sent to the new phone, which becomes the user's.
        server.route("v3/Personal/amendPhone", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if ("sms".equals(request.field("op"))) {
                if (!user.phone.equals(request.field("phone"))) return Reply.fail(400, "手机号与当前账号不符");
                if (!state.useSmsCode(user.phone, request.field("sms"))) return Reply.fail(400, "验证码错误");
                state.phoneVerified.add(user.id);
                return Reply.ok("验证成功", null);
            }
            if (!"phone".equals(request.field("op"))) return Reply.fail(400, "参数错误");
            if (!state.phoneVerified.contains(user.id)) return Reply.fail(400, "请先验证原手机号");
            String phone = request.field("newPhone");
            if (!phone.matches("1\\d{10}")) return Reply.fail(400, "手机号格式不正确");
            if (state.userByPhone(phone) != null) return Reply.fail(400, "该手机号已被绑定");
            if (!state.useSmsCode(phone, request.field("newSms"))) return Reply.fail(400, "验证码错误");
            user.phone = phone;
            state.phoneVerified.remove(user.id);
            return Reply.ok("修改成功", null);
        });
        // op=sms checks the code sent to the phone (it stays valid for the next step); op=password
        // uses it up and sets the new password (6 to 20 letters or digits).
        server.route("v3/Personal/amendPassword", request -> {
            String phone = request.field("phone");
            User user = state.userByPhone(phone);
            if (user == null) return Reply.fail(400, "该手机号未注册");
            if ("sms".equals(request.field("op"))) {
                if (!state.isSmsCode(phone, request.field("sms"))) return Reply.fail(400, "验证码错误");
                return Reply.ok("验证成功", null);
            }
            if (!"password".equals(request.field("op"))) return Reply.fail(400, "参数错误");
            String password = request.field("newpassword");
            if (!password.matches("[A-Za-z0-9]{6,20}")) return Reply.fail(400, "请输入6-20位的密码(字母和数字组合)");
            if (!state.useSmsCode(phone, request.field("sms"))) return Reply.fail(400, "验证码错误");
            user.password = password;
            return Reply.ok("修改成功", null);
        });
        server.route("v3/personal/feedback", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (request.field("text").trim().isEmpty()) return Reply.fail(400, "请填写您要反馈的内容");
            if (!request.field("phone").matches("1\\d{10}")) return Reply.fail(400, "请输入正确的手机号");
            Feedback feedback = new Feedback();
            feedback.id = state.feedbacks.size() + 1;
            feedback.user = user.id;
            feedback.username = request.field("username");
            feedback.sortlist = request.field("sortlist");
            feedback.text = request.field("text");
            feedback.phone = request.field("phone");
            feedback.images = request.field("images");
            feedback.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            state.feedbacks.add(feedback);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", String.valueOf(feedback.id));
            result.put("username", feedback.username);
            result.put("sortlist", feedback.sortlist);
            result.put("createtime", feedback.createtime);
            result.put("text", feedback.text);
            result.put("phone", feedback.phone);
            result.put("images", feedback.images);
            return Reply.ok("提交成功", result);
        });
    }
}
