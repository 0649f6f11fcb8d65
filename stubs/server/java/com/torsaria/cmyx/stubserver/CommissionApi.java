// Part of the shop's stand-in server (see ShopServer): commission members. Joining with a member's
// invitation code; the earnings a member has from the paid orders of their own (10%) and of their
// fans (the members who joined with their code, 5%): settled once received, invalid in
// after-sales, pending before; the overview, daily and monthly reports, the settlement details;
// withdrawing the settled earnings to a bound Alipay account (changed with an SMS code); the
// fans, a fan's details, the commission orders and the share images.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Member;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.User;
import com.torsaria.cmyx.stubserver.ShopState.Withdrawal;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommissionApi {

    private static final BigDecimal SELF_RATE = new BigDecimal("0.10");
    private static final BigDecimal FANS_RATE = new BigDecimal("0.05");
    private static final BigDecimal MINIMUM = BigDecimal.ONE;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private CommissionApi() {
    }

    /** One order's commission for a member: type 0 own order, 1 a fan's; state 1 pending, 2 settled, 3 invalid. */
    private static final class Earning {
        Order order;
        int type;
        int state;
        BigDecimal pay;
        BigDecimal rebate;
    }

    static void register(ShopServer server, ShopState state) {
        seed(state);
        server.route("v5/user/invitees", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            User inviter = inviter(state, user, request.field("code"));
            if (inviter == null) return Reply.fail(400, "未找到邀请人");
            return Reply.ok("", map("avatar", inviter.avatar, "nickname", inviter.nickname,
                    "phone", inviter.phone.substring(0, 3) + "****" + inviter.phone.substring(7), "id", inviter.id));
        });
        server.route("v5/user/certified_commission_customers", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (state.members.containsKey(user.id)) return Reply.fail(400, "您已是佣金客户");
            User inviter = inviter(state, user, request.field("code"));
            if (inviter == null) return Reply.fail(400, "未找到邀请人");
            Member member = new Member();
            member.user = user.id;
            member.superior = inviter.id;
            member.bindTime = now();
            state.members.put(user.id, member);
            user.commission_customers = 1;
            user.commission_code = "CM" + user.id;
            inviter.commission_num++;
            return Reply.ok("认证成功", null);
        });
        server.route("v5/user/my_profit", request -> member(state, request, (user, member) -> {
            List<Earning> earnings = earnings(state, user);
            YearMonth month = YearMonth.now(ZONE);
            BigDecimal settled = sum(earnings, -1, 2, 0, Long.MAX_VALUE);
            Map<String, Object> cumulative = map("income", money(settled), "withdrawal", money(withdrawn(state, user)),
                    "last_month_settlement_income", money(sum(earnings, -1, 2, start(month.minusMonths(1)), start(month))),
                    "last_month_estimated_revenue", money(estimated(earnings, -1, start(month.minusMonths(1)), start(month))));
            LocalDate yesterday = LocalDate.now(ZONE).minusDays(1);
            return Reply.ok("", map("cumulative", cumulative, "bind_time", member.bindTime,
                    "yesterday", report(state, user, earnings, start(yesterday), start(yesterday.plusDays(1))),
                    "this_month", report(state, user, earnings, start(month), start(month.plusMonths(1)))));
        }));
        // date: the day (yyyy-MM-dd) or month (yyyy-MM) to report; empty for yesterday or this month.
        server.route("v5/user/yj_yesterday_data", request -> member(state, request, (user, member) -> {
            LocalDate day;
            try {
                day = request.field("date").isEmpty() ? LocalDate.now(ZONE).minusDays(1) : LocalDate.parse(request.field("date"));
            } catch (DateTimeParseException e) {
                return Reply.fail(400, "日期格式错误");
            }
            return Reply.ok("", report(state, user, earnings(state, user), start(day), start(day.plusDays(1))));
        }));
        server.route("v5/user/yj_this_month_data", request -> member(state, request, (user, member) -> {
            YearMonth month;
            try {
                month = request.field("date").isEmpty() ? YearMonth.now(ZONE) : YearMonth.parse(request.field("date"));
            } catch (DateTimeParseException e) {
                return Reply.fail(400, "日期格式错误");
            }
            return Reply.ok("", report(state, user, earnings(state, user), start(month), start(month.plusMonths(1))));
        }));
        // type 1 settled, 2 invalid; date: the month paid (yyyy-MM), empty for all. The records a
        // page at a time, newest first (lastId: the last record's id, 0 when none follow), and each
        // month's statistic over all its records.
        server.route("v5/commission/income_settlement_details", request -> member(state, request, (user, member) -> {
            int wanted = number(request.field("type"), 1) == 2 ? 3 : 2;
            String date = request.field("date");
            List<Earning> all = new ArrayList<>();
            for (Earning earning : earnings(state, user)) {
                if (earning.state == wanted && (date.isEmpty() || month(earning.order.paytime).equals(date))) all.add(earning);
            }
            List<Earning> page = page(all, number(request.field("lastId"), 0), number(request.field("limit"), 10));
            List<Map<String, Object>> records = new ArrayList<>();
            List<Map<String, Object>> statistic = new ArrayList<>();
            List<String> months = new ArrayList<>();
            for (Earning earning : page) {
                records.add(record(state, user, earning));
                String month = month(earning.order.paytime);
                if (months.contains(month)) continue;
                months.add(month);
                int total = 0;
                BigDecimal money = BigDecimal.ZERO;
                for (Earning other : all) {
                    if (month(other.order.paytime).equals(month)) {
                        total++;
                        money = money.add(other.rebate);
                    }
                }
                statistic.add(map("total", total, "money", money.doubleValue(), "month", month,
                        "timestamp", start(YearMonth.parse(month)), "record", null));
            }
            return Reply.ok("", map("lastId", lastId(all, page), "rows", map("statistic", statistic, "record", records)));
        }));
        server.route("v5/user/withdrawal_page", request -> member(state, request, (user, member) ->
                Reply.ok("", map("alipay", member.alipay, "bind", member.alipay.isEmpty() ? 0 : 1,
                        "balance", withdrawable(state, user), "true_name", member.trueName, "id", user.id,
                        "minimum", MINIMUM.doubleValue()))));
        server.route("v5/user/withdrawal", request -> member(state, request, (user, member) -> {
            if (member.alipay.isEmpty()) return Reply.fail(400, "请先绑定支付宝账号");
            BigDecimal money;
            try {
                money = new BigDecimal(request.field("money")).setScale(2, RoundingMode.DOWN);
            } catch (NumberFormatException e) {
                return Reply.fail(400, "请输入提现金额");
            }
            if (money.compareTo(MINIMUM) < 0) return Reply.fail(400, "最低提现" + money(MINIMUM) + "元");
            if (money.compareTo(balance(state, user)) > 0) return Reply.fail(400, "可提现余额不足");
            Withdrawal withdrawal = new Withdrawal();
            withdrawal.id = state.withdrawals.stream().mapToInt(w -> w.id).max().orElse(0) + 1;
            withdrawal.user = user.id;
            withdrawal.order_sn = "TX" + (now() * 100 + withdrawal.id);
            withdrawal.money = money(money);
            withdrawal.createtime = now();
            state.withdrawals.add(withdrawal);
            return Reply.ok("提现申请已提交", null);
        }));
        server.route("v5/user/bind_alipay", request -> member(state, request, (user, member) -> {
            if (!member.alipay.isEmpty()) return Reply.fail(400, "已绑定支付宝账号");
            if (request.field("true_name").isEmpty() || request.field("alipay").isEmpty()) return Reply.fail(400, "请填写支付宝账号信息");
            member.trueName = request.field("true_name");
            member.alipay = request.field("alipay");
            return Reply.ok("绑定成功", null);
        }));
        server.route("v5/user/update_alipay_page", request -> member(state, request, (user, member) ->
                Reply.ok("", map("phone", user.phone, "true_name", member.trueName))));
        server.route("v5/user/update_alipay_send_sms", request -> member(state, request, (user, member) -> {
            state.newSmsCode(user.phone);
            return Reply.ok("发送成功", null);
        }));
        server.route("v5/user/update_alipay", request -> member(state, request, (user, member) -> {
            if (request.field("true_name").isEmpty() || request.field("alipay").isEmpty()) return Reply.fail(400, "请填写支付宝账号信息");
            if (!state.useSmsCode(user.phone, request.field("code"))) return Reply.fail(400, "验证码错误");
            member.trueName = request.field("true_name");
            member.alipay = request.field("alipay");
            return Reply.ok("修改成功", null);
        }));
        // The member's withdrawals, newest first, ten at a time after lastId (0: from the newest).
        server.route("v5/user/withdrawal_details", request -> member(state, request, (user, member) -> {
            List<Withdrawal> all = new ArrayList<>();
            for (Withdrawal withdrawal : state.withdrawals) {
                if (withdrawal.user == user.id) all.add(0, withdrawal);
            }
            int lastId = number(request.field("lastId"), 0);
            List<Map<String, Object>> rows = new ArrayList<>();
            Withdrawal last = null;
            for (Withdrawal withdrawal : all) {
                if ((lastId != 0 && withdrawal.id >= lastId) || rows.size() == 10) continue;
                rows.add(map("create_time", withdrawal.createtime, "withdraw_type", 1, "id", withdrawal.id,
                        "withdrawal_status", withdrawal.status, "order_sn", withdrawal.order_sn, "arrive_time", 0,
                        "withdrawal_money", withdrawal.money));
                last = withdrawal;
            }
            boolean more = last != null && all.indexOf(last) < all.size() - 1;
            return Reply.ok("", map("lastId", more ? last.id : 0, "rows", rows));
        }));
        // type 0 own orders, 1 fans'; state 0 all, else 1 pending, 2 settled, 3 invalid; search in the
        // number and goods; newest first after lastId. lastId 1 answers that no more follow.
        server.route("v5/commission/order", request -> member(state, request, (user, member) -> {
            int type = number(request.field("type"), 0);
            int wanted = number(request.field("state"), 0);
            String search = request.field("search").trim();
            List<Earning> all = new ArrayList<>();
            for (Earning earning : earnings(state, user)) {
                if (earning.type != type || (wanted != 0 && earning.state != wanted)) continue;
                if (!search.isEmpty() && !earning.order.order_sn.contains(search) && !name(earning.order).contains(search)) continue;
                all.add(earning);
            }
            List<Earning> page = page(all, number(request.field("lastId"), 0), number(request.field("limit"), 8));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Earning earning : page) rows.add(orderRow(state, user, earning));
            return Reply.ok("", map("lastId", lastId(all, page) == 0 ? 1 : lastId(all, page), "rows", rows));
        }));
        // The member's inviter, the member and their fans in the order they joined, after lastId.
        server.route("v5/user/commission_fans", request -> member(state, request, (user, member) -> {
            int lastId = number(request.field("lastId"), 0);
            int limit = number(request.field("limit"), 10);
            List<Map<String, Object>> fans = new ArrayList<>();
            for (Member fan : fansOf(state, user)) {
                if (fan.user > lastId && fans.size() < limit) fans.add(person(state.user(fan.user), null));
            }
            User superior = state.user(member.superior);
            return Reply.ok("", map("superior", superior == null ? null : person(superior, null),
                    "user", person(user, member.bindTime), "fans", fans));
        }));
        server.route("v5/user/commission_fan_detail", request -> member(state, request, (user, member) -> {
            Member fan = state.members.get(number(request.field("fid"), 0));
            if (fan == null || fan.superior != user.id) return Reply.fail(400, "该用户不是您的粉丝");
            YearMonth month = YearMonth.now(ZONE);
            int thisMonth = 0;
            int lastMonth = 0;
            BigDecimal estimated = BigDecimal.ZERO;
            BigDecimal settled = BigDecimal.ZERO;
            for (Earning earning : earnings(state, user)) {
                if (earning.order.user != fan.user) continue;
                long paid = earning.order.paytime;
                if (paid >= start(month)) {
                    thisMonth++;
                    if (earning.state != 3) estimated = estimated.add(earning.rebate);
                } else if (paid >= start(month.minusMonths(1))) {
                    lastMonth++;
                    if (earning.state == 2) settled = settled.add(earning.rebate);
                }
            }
            return Reply.ok("", map("fan", person(state.user(fan.user), fan.bindTime), "superior", person(user, null),
                    "issue", map("last_month_issue", lastMonth, "this_month_issue", thisMonth),
                    "data", map("last_month_settlement", settled.doubleValue(), "this_month_estimated", estimated.doubleValue())));
        }));
        // The share images, each carrying the member's invitation code.
        server.route("v5/commission/rebate_share_images", request -> member(state, request, (user, member) -> {
            List<Map<String, Object>> images = new ArrayList<>();
            for (String image : state.shareImages) images.add(map("link", image + "?code=" + user.commission_code, "manage", 0));
            return Reply.ok("", images);
        }));
    }

    /** The mine tab's commission figures for a member (user info's commission_statistics); null for others. */
    static Map<String, Object> statistics(ShopState state, User user) {
        if (!state.members.containsKey(user.id)) return null;
        List<Earning> earnings = earnings(state, user);
        LocalDate today = LocalDate.now(ZONE);
        long from = start(today);
        long to = start(today.plusDays(1));
        return map("this_month_estimated_revenue", money(estimated(earnings, -1, start(YearMonth.now(ZONE)), Long.MAX_VALUE)),
                "today_settlement_income", money(estimated(earnings, -1, from, to)),
                "today_settlement_self_purchase_income", money(estimated(earnings, 0, from, to)),
                "today_settlement_revenue_sharing", money(estimated(earnings, 1, from, to)));
    }

    private interface MemberEndpoint {
        Reply handle(User user, Member member);
    }

    private static Reply member(ShopState state, Request request, MemberEndpoint endpoint) {
        User user = state.userByToken(request.token);
        if (user == null) return Reply.fail(401, "请先登录");
        Member member = state.members.get(user.id);
        if (member == null) return Reply.fail(400, "请先认证佣金客户");
        return endpoint.handle(user, member);
    }

    /** The commission part of the seed file: members, sensitive goods, share images. */
    private static void seed(ShopState state) {
        try (Reader in = new FileReader("stubs/server/seed.json")) {
            JsonObject commission = new Gson().fromJson(in, JsonObject.class).getAsJsonObject("commission");
            Gson gson = new Gson();
            for (Member member : gson.fromJson(commission.get("members"), Member[].class)) state.members.put(member.user, member);
            for (int goods : gson.fromJson(commission.get("sensitiveGoods"), int[].class)) state.sensitiveGoods.add(goods);
            for (String image : gson.fromJson(commission.get("shareImages"), String[].class)) state.shareImages.add(image);
        } catch (IOException e) {
            throw new IllegalStateException("the seed file can't be read", e);
        }
    }

    /** The member (not the user) whose invitation code this is. */
    private static User inviter(ShopState state, User user, String code) {
        for (Member member : state.members.values()) {
            User owner = state.user(member.user);
            if (owner != null && owner != user && !code.isEmpty() && code.equalsIgnoreCase(owner.commission_code)) return owner;
        }
        return null;
    }

    private static List<Member> fansOf(ShopState state, User user) {
        List<Member> fans = new ArrayList<>();
        for (Member member : state.members.values()) {
            if (member.superior == user.id) fans.add(member);
        }
        fans.sort(Comparator.comparingInt(member -> member.user));
        return fans;
    }

    /** The member's earnings from the paid orders of their own and of their fans, newest first. */
    private static List<Earning> earnings(ShopState state, User user) {
        List<Earning> earnings = new ArrayList<>();
        for (Order order : state.orders) {
            Member buyer = state.members.get(order.user);
            int type = order.user == user.id ? 0 : buyer != null && buyer.superior == user.id ? 1 : -1;
            if (type < 0 || order.paytime == 0 || order.status == 1 || order.status == 6) continue;
            Earning earning = new Earning();
            earning.order = order;
            earning.type = type;
            earning.state = order.status == 5 ? 3 : order.status == 4 || order.status == 7 ? 2 : 1;
            earning.pay = amount(order);
            earning.rebate = earning.pay.multiply(type == 0 ? SELF_RATE : FANS_RATE).setScale(2, RoundingMode.HALF_UP);
            earnings.add(earning);
        }
        earnings.sort(Comparator.comparingInt((Earning earning) -> earning.order.id).reversed());
        return earnings;
    }

    /** The rebates of the type (-1 any) in the state, paid in [from, to). */
    private static BigDecimal sum(List<Earning> earnings, int type, int wanted, long from, long to) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Earning earning : earnings) {
            long paid = earning.order.paytime;
            if ((type < 0 || earning.type == type) && earning.state == wanted && paid >= from && paid < to) sum = sum.add(earning.rebate);
        }
        return sum;
    }

    /** The rebates of the type (-1 any) not invalid, paid in [from, to). */
    private static BigDecimal estimated(List<Earning> earnings, int type, long from, long to) {
        return sum(earnings, type, 1, from, to).add(sum(earnings, type, 2, from, to));
    }

    /** A period's report, as EstimateIncomeData. */
    private static Map<String, Object> report(ShopState state, User user, List<Earning> earnings, long from, long to) {
        int self = 0;
        int share = 0;
        for (Earning earning : earnings) {
            if (earning.state == 3 || earning.order.paytime < from || earning.order.paytime >= to) continue;
            if (earning.type == 0) self++;
            else share++;
        }
        int fans = 0;
        for (Member fan : fansOf(state, user)) {
            if (fan.bindTime >= from && fan.bindTime < to) fans++;
        }
        return map("share_order_num", share, "add_fans_num", fans, "self_order_num", self,
                "settlement_revenue_sharing", sum(earnings, 1, 2, from, to).doubleValue(),
                "estimated_revenue", estimated(earnings, -1, from, to).doubleValue(),
                "estimated_self_purchase_income", estimated(earnings, 0, from, to).doubleValue(),
                "settlement_income", sum(earnings, -1, 2, from, to).doubleValue(),
                "estimated_revenue_sharing", estimated(earnings, 1, from, to).doubleValue(),
                "settlement_self_purchase_income", sum(earnings, 0, 2, from, to).doubleValue(),
                "date", from);
    }

    /** A settlement record: a fan's order, or an own order with what goes to the member's inviter. */
    private static Map<String, Object> record(ShopState state, User user, Earning earning) {
        Member member = state.members.get(user.id);
        User superior = earning.type == 0 ? state.user(member.superior) : null;
        Order order = earning.order;
        return map("parent_nick", superior == null ? "" : superior.nickname,
                "rebate_time", earning.state == 2 ? order.paytime : 0,
                "parent_money", superior == null ? "0.00" : money(earning.pay.multiply(FANS_RATE).setScale(2, RoundingMode.HALF_UP)),
                "money", money(earning.rebate), "month", month(order.paytime),
                "invalid_time", earning.state == 3 ? order.paytime : 0, "id", order.id,
                "rebate_money", money(earning.rebate), "good_name", name(order), "pay_money", money(earning.pay),
                "invalid_msg", earning.state == 3 ? "订单申请售后，佣金失效" : "", "order_sn", order.order_sn,
                "pay_time", order.paytime, "sensitive", sensitive(state, order), "timestamp", order.paytime);
    }

    private static Map<String, Object> orderRow(ShopState state, User user, Earning earning) {
        Order order = earning.order;
        User buyer = state.user(order.user);
        OrderLine line = order.lines.get(0);
        ShopState.Goods goods = state.goods(line.goods);
        Map<String, Object> row = map("good_price", line.price, "gid", line.goods, "user_name", user.nickname,
                "mid", order.store, "oid", order.id, "pay_money", money(earning.pay), "type", earning.type,
                "invalid_msg", earning.state == 3 ? "订单申请售后，佣金失效" : "", "uid", user.id, "id", order.id,
                "state", earning.state, "good_name", name(order), "pay_user_name", buyer == null ? "" : buyer.nickname,
                "rebate_proportion", (earning.type == 0 ? SELF_RATE : FANS_RATE).movePointRight(2).stripTrailingZeros().toPlainString() + "%",
                "user_avatar", user.avatar, "create_time", order.createtime, "rebate_money", money(earning.rebate),
                "pay_time", order.paytime, "pay_uid", order.user, "good_image", goods == null ? "" : goods.image,
                "pay_user_avatar", buyer == null ? "" : buyer.avatar, "pay_num", line.num,
                "sensitive", sensitive(state, order), "order_sn", order.order_sn);
        row.put("rebate_time", earning.state == 2 ? order.paytime : 0);
        return row;
    }

    private static Map<String, Object> person(User user, Long bindTime) {
        Map<String, Object> person = map("nickname", user.nickname, "id", user.id, "avatar", user.avatar,
                "commission_num", user.commission_num);
        if (bindTime != null) person.put("bind_time", bindTime);
        return person;
    }

    /** The earnings after lastId (0: from the newest), at most limit. */
    private static List<Earning> page(List<Earning> all, int lastId, int limit) {
        List<Earning> page = new ArrayList<>();
        for (Earning earning : all) {
            if ((lastId == 0 || earning.order.id < lastId) && page.size() < Math.max(1, limit)) page.add(earning);
        }
        return page;
    }

    /** The page's last id when more follow it, else 0. */
    private static int lastId(List<Earning> all, List<Earning> page) {
        if (page.isEmpty()) return 0;
        Earning last = page.get(page.size() - 1);
        return all.indexOf(last) < all.size() - 1 ? last.order.id : 0;
    }

    /** What the member can withdraw, as the withdrawal page and the user's info show it. */
    static String withdrawable(ShopState state, User user) {
        return money(balance(state, user));
    }

    private static BigDecimal balance(ShopState state, User user) {
        return sum(earnings(state, user), -1, 2, 0, Long.MAX_VALUE).subtract(withdrawn(state, user));
    }

    private static BigDecimal withdrawn(ShopState state, User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal withdrawal : state.withdrawals) {
            if (withdrawal.user == user.id) sum = sum.add(new BigDecimal(withdrawal.money));
        }
        return sum;
    }

    private static BigDecimal amount(Order order) {
        if (order.amount != null && !order.amount.isEmpty()) return new BigDecimal(order.amount);
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderLine line : order.lines) sum = sum.add(new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.num)));
        return sum;
    }

    private static String name(Order order) {
        return order.lines.isEmpty() ? "" : order.lines.get(0).name;
    }

    private static int sensitive(ShopState state, Order order) {
        for (OrderLine line : order.lines) {
            if (state.sensitiveGoods.contains(line.goods)) return 1;
        }
        return 0;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String month(long seconds) {
        return YearMonth.from(java.time.Instant.ofEpochSecond(seconds).atZone(ZONE)).format(DateTimeFormatter.ofPattern("yyyy-MM"));
    }

    private static long start(LocalDate day) {
        return day.atStartOfDay(ZONE).toEpochSecond();
    }

    private static long start(YearMonth month) {
        return start(month.atDay(1));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
