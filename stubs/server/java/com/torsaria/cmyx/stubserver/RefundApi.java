// Part of the shop's stand-in server (see ShopServer): after-sales: what a paid order's line allows
// (refund, return with refund, exchange), applying, the user's after-sales list, one after-sale,
// cancelling and modifying it, its history, and the buyer's return shipment.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Address;
import com.torsaria.cmyx.stubserver.ShopState.Courier;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderItem;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.Refund;
import com.torsaria.cmyx.stubserver.ShopState.RefundStep;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RefundApi {

    private RefundApi() {
    }

    /** How long the shop has to answer an application, in seconds. */
    private static final long ANSWER_TIME = 3 * 24 * 3600;
    private static final String[] KIND_NAMES = {"", "仅退款", "退货退款", "换货"};

    static void register(ShopServer server, ShopState state) {
        // id: the order's line. status: the services it allows ("1" while not shipped, "1,2,3" once
        // shipped), the line as bought and the user's default address (where an exchange goes).
        server.route("v3/order/matter/showExchange", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = orderOfLine(state, user, number(request.field("id")));
            if (order == null) return Reply.fail(400, "订单不存在");
            OrderLine line = line(order, number(request.field("id")));
            String allowed = allowed(state, order, line);
            if (allowed == null) return Reply.fail(400, "该商品当前不可申请售后");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", allowed);
            Address address = defaultAddress(state, user);
            result.put("address", address == null ? null : Map.of("id", address.id));
            Map<String, Object> item = lineInfo(state, order, line);
            item.put("id", line.id);
            item.put("sku", line.sku);
            item.put("num", line.num);
            item.put("single_status", OrderApi.appStatus(order));
            item.put("address_id", address == null ? 0 : address.id);
            item.put("truename", address == null ? "" : address.name);
            item.put("phone", address == null ? "" : address.mobile);
            item.put("address", address == null ? "" : String.join(" ", address.province, address.city, address.county, address.address));
            item.put("dataList", cdkIds(order));
            result.put("order", item);
            return Reply.ok("", result);
        });
        server.route("v3/order/matter/submitRefund", request -> apply(state, request, false));
        server.route("v3/order/matter/exchange", request -> apply(state, request, true));

        // The user's after-sales, newest first; cancelled ones are gone from the list.
        server.route("v3/refund/refundInfo", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Map<String, Object>> rows = new ArrayList<>();
            synchronized (state) {
                for (int i = state.refunds.size() - 1; i >= 0; i--) {
                    Refund refund = state.refunds.get(i);
                    if (refund.user != user.id || refund.refund_status == 5) continue;
                    Order order = state.order(refund.order);
                    OrderLine line = line(order, refund.line);
                    Store store = state.store(order.store);
                    Map<String, Object> row = lineInfo(state, order, line);
                    row.put("id", refund.id);
                    row.put("mid", order.store);
                    row.put("shopname", store == null ? "" : store.name);
                    row.put("order_sn", order.order_sn);
                    row.put("order_details_id", line.id);
                    row.put("goods_num", line.num);
                    row.put("refund_num", refund.kind == 3 ? 0 : line.num);
                    row.put("exchange_num", refund.kind == 3 ? refund.num : 0);
                    row.put("refund_status", refund.refund_status);
                    row.put("refundorder", refund.refundorder);
                    row.put("remoney", refund.money);
                    row.put("summoney", refund.money);
                    row.put("sku", line.sku);
                    row.put("createtime", refund.createtime);
                    row.put("virtual", order.virtual ? 1 : 0);
                    rows.add(row);
                }
            }
            return Reply.ok("", rows);
        });

        server.route("v3/refund/refundDetail", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Refund refund = refundOf(state, user, request);
            if (refund == null) return Reply.fail(400, "售后不存在");
            Order order = state.order(refund.order);
            OrderLine line = line(order, refund.line);
            Store store = state.store(order.store);
            Map<String, Object> info = lineInfo(state, order, line);
            info.put("id", refund.id);
            info.put("mid", order.store);
            info.put("shopname", store == null ? "" : store.name);
            info.put("cause", refund.cause);
            info.put("remoney", refund.money);
            info.put("createtime", refund.createtime);
            info.put("order_sn", order.order_sn);
            info.put("refundorder", refund.refundorder);
            info.put("refund_status", refund.refund_status);
            info.put("status", refund.kind);
            info.put("write_delivery", refund.refund_logistics == null ? 0 : 1);
            info.put("reject_cause", "");
            info.put("logistics_company", courierName(state, refund.courier));
            info.put("mobile", refund.mobile == null ? "" : refund.mobile);
            info.put("refund_time", refund.refundtime);
            info.put("payment", 1);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("shipping_method", order.virtual ? 2 : 0);
            result.put("time", Math.max(0, refund.createtime + ANSWER_TIME - now()));
            result.put("content", refund.remark == null ? "" : refund.remark);
            result.put("dataList", cdkIds(order));
            result.put("address", addressOf(state, user, refund.address));
            result.put("info", info);
            return Reply.ok("", result);
        });

        // Only an application the shop has not answered yet can be cancelled; the order gets its
        // status back.
        server.route("v3/refund/cancelRefund", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            synchronized (state) {
                Refund refund = refundOf(state, user, request);
                if (refund == null) return Reply.fail(400, "售后不存在");
                if (!applied(refund)) return Reply.fail(400, "当前状态不可撤销");
                refund.refund_status = 5;
                state.order(refund.order).status = refund.orderStatus;
                step(refund, 1, "买家撤销了" + KIND_NAMES[refund.kind] + "申请");
            }
            return Reply.ok("撤销成功", null);
        });

        // What the modify screen shows: the services the line allows, the line, the address.
        server.route("v3/refund/updateRefund", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Refund refund = refundOf(state, user, request);
            if (refund == null) return Reply.fail(400, "售后不存在");
            Order order = state.order(refund.order);
            OrderLine line = line(order, refund.line);
            Map<String, Object> result = lineInfo(state, order, line);
            // The line's state before the application: 1 not shipped, 2 shipped, 3 received.
            result.put("status", refund.orderStatus == 2 ? 1 : refund.orderStatus == 3 ? 2 : 3);
            result.put("sku", line.sku);
            result.put("_step", refund.orderStatus == 2 ? "1" : "1,2,3");
            result.put("buyNum", line.num);
            result.put("address", addressOf(state, user, refund.address));
            result.put("dataList", cdkIds(order));
            return Reply.ok("", result);
        });

        // id: the after-sale; status: the service now asked for; the rest as when applying.
        server.route("v3/refund/submitUpdate", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            synchronized (state) {
                Refund refund = state.refund(number(request.field("id")));
                if (refund == null || refund.user != user.id) return Reply.fail(400, "售后不存在");
                if (!applied(refund) && refund.refund_status != 4 && refund.refund_status != 9 && refund.refund_status != 14) {
                    return Reply.fail(400, "当前状态不可修改");
                }
                Order order = state.order(refund.order);
                OrderLine line = line(order, refund.line);
                int kind = number(request.field("status"));
                if (kind < 1 || kind > 3) return Reply.fail(400, "请选择服务类型");
                String cause = request.field("cause");
                if (cause.isEmpty()) return Reply.fail(400, "请选择退款原因");
                String money = kind == 3 ? "0.00" : money(request.field("refundMoney"), line);
                if (money == null) return Reply.fail(400, "退款金额不能超过" + realmoney(line));
                refund.kind = kind;
                refund.refund_status = appliedStatus(kind);
                refund.cause = cause;
                refund.money = money;
                refund.remark = request.fields.get("remark");
                refund.images = request.fields.get("images");
                if (!request.field("sku").isEmpty()) refund.sku = request.field("sku");
                if (!request.field("address_id").isEmpty()) refund.address = number(request.field("address_id"));
                refund.createtime = now();
                step(refund, 1, "买家修改了申请：" + KIND_NAMES[kind] + "，原因：" + cause + (kind == 3 ? "" : "，金额：￥" + money));
            }
            return Reply.ok("修改成功", null);
        });

        // The history, oldest first: who (the buyer or the shop), when and what.
        server.route("v1/refund/consult", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Refund refund = refundOf(state, user, request);
            if (refund == null) return Reply.fail(400, "售后不存在");
            Store store = state.store(state.order(refund.order).store);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (RefundStep step : refund.steps) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", step.who == 1 ? user.avatar : store == null ? "" : store.logo);
                row.put("username", step.who == 1 ? user.nickname : store == null ? "" : store.name);
                row.put("createtime", step.createtime);
                row.put("value", step.value);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });

        server.route("v3/refund/getExchange", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Refund refund = refundOf(state, user, request);
            if (refund == null) return Reply.fail(400, "售后不存在");
            return Reply.ok("", exchange(state, refund));
        });

        // The buyer's shipment of the goods going back, once the shop has agreed to a return or an
        // exchange (refund_status 12 or 7); filled in once.
        server.route("v3/refund/submitLogistics", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            synchronized (state) {
                Refund refund = refundOf(state, user, request);
                if (refund == null) return Reply.fail(400, "售后不存在");
                if (refund.refund_status != 12 && refund.refund_status != 7) return Reply.fail(400, "商家同意后才能填写退货物流");
                if (refund.refund_logistics != null) return Reply.fail(400, "物流信息已填写");
                if (courierName(state, number(request.field("lid"))).isEmpty()) return Reply.fail(400, "请选择物流公司");
                if (request.field("refund_logistics").isEmpty()) return Reply.fail(400, "请填写物流单号");
                refund.courier = number(request.field("lid"));
                refund.refund_logistics = request.field("refund_logistics");
                refund.mobile = request.field("mobile");
                refund.logisticsRemark = request.fields.get("remark");
                refund.logisticsImages = request.fields.get("images");
                step(refund, 1, "买家已寄回商品：" + courierName(state, refund.courier) + " " + refund.refund_logistics);
                return Reply.ok("提交成功", exchange(state, refund));
            }
        });
    }

    /** A new application on the line (exchange true: the exchange endpoint, with sku and num). */
    private static Reply apply(ShopState state, Request request, boolean exchange) {
        User user = state.userByToken(request.token);
        if (user == null) return Reply.fail(401, "请先登录");
        synchronized (state) {
            int lineId = number(request.field("id"));
            Order order = orderOfLine(state, user, lineId);
            if (order == null) return Reply.fail(400, "订单不存在");
            OrderLine line = line(order, lineId);
            String allowed = allowed(state, order, line);
            int kind = number(request.field("status"));
            if (allowed == null || !allowed.contains(String.valueOf(kind)) || (kind == 3) != exchange) {
                return Reply.fail(400, "该商品当前不可申请" + (kind >= 1 && kind <= 3 ? KIND_NAMES[kind] : "售后"));
            }
            String cause = request.field("cause");
            if (cause.isEmpty()) return Reply.fail(400, "请选择" + (exchange ? "换货" : "退款") + "原因");
            String money = exchange ? "0.00" : money(request.field("refundMoney"), line);
            if (money == null) return Reply.fail(400, "退款金额不能超过" + realmoney(line));
            Refund refund = new Refund();
            refund.id = state.refunds.stream().mapToInt(r -> r.id).max().orElse(7000) + 1;
            refund.user = user.id;
            refund.order = order.id;
            refund.line = line.id;
            refund.kind = kind;
            refund.refund_status = appliedStatus(kind);
            refund.orderStatus = order.status;
            refund.refundorder = "R" + order.order_sn + refund.id;
            refund.cause = cause;
            refund.money = money;
            refund.remark = request.fields.get("remark");
            refund.images = request.fields.get("images");
            refund.sku = exchange ? request.field("sku") : null;
            refund.num = exchange ? number(request.field("num")) : 0;
            refund.address = number(request.field("address_id"));
            refund.createtime = now();
            step(refund, 1, "买家发起了" + KIND_NAMES[kind] + "申请，原因：" + cause + (exchange ? "" : "，金额：￥" + money));
            state.refunds.add(refund);
            order.status = 5;
            return Reply.ok("申请提交成功", null);
        }
    }

    /** "1" while the order waits to be shipped, "1,2,3" once shipped; null when nothing is allowed. */
    static String allowed(ShopState state, Order order, OrderLine line) {
        for (Refund refund : state.refunds) {
            if (refund.line == line.id && refund.refund_status != 5) return null;
        }
        if (order.status == 2 || order.virtual && order.status >= 3 && order.status != 6) return "1";
        if (order.status == 3 || order.status == 4 || order.status == 7) return "1,2,3";
        return null;
    }

    private static int appliedStatus(int kind) {
        return kind == 1 ? 1 : kind == 2 ? 11 : 6;
    }

    private static boolean applied(Refund refund) {
        return refund.refund_status == 1 || refund.refund_status == 6 || refund.refund_status == 11;
    }

    /** The amount asked for, at most what the line cost; all of it when none is given. */
    private static String money(String asked, OrderLine line) {
        BigDecimal max = realmoney(line);
        if (asked.isEmpty()) return max.toPlainString();
        BigDecimal money;
        try {
            money = new BigDecimal(asked);
        } catch (NumberFormatException e) {
            return null;
        }
        if (money.signum() <= 0 || money.compareTo(max) > 0) return null;
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static BigDecimal realmoney(OrderLine line) {
        return new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.num)).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The goods fields every after-sale reply carries for its line. */
    private static Map<String, Object> lineInfo(ShopState state, Order order, OrderLine line) {
        Map<String, Object> item = new LinkedHashMap<>();
        ShopState.Goods goods = state.goods(line.goods);
        item.put("goods_id", line.goods);
        item.put("goods_image", goods == null ? "" : goods.image);
        item.put("goods_name", line.name);
        String condition = line.sku;
        for (OrderItem orderItem : state.orderItems) {
            if (orderItem.id == line.id) condition = orderItem.sku_condition;
        }
        item.put("sku_condition", condition);
        item.put("realmoney", realmoney(line).toPlainString());
        item.put("shipping_method", order.virtual ? 2 : 0);
        return item;
    }

    private static Map<String, Object> exchange(ShopState state, Refund refund) {
        Order order = state.order(refund.order);
        Map<String, Object> info = lineInfo(state, order, line(order, refund.line));
        info.put("write_delivery", refund.refund_logistics == null ? 0 : 1);
        info.put("logistics_company", courierName(state, refund.courier));
        info.put("refund_logistics", refund.refund_logistics == null ? "" : refund.refund_logistics);
        info.put("mobile", refund.mobile == null ? "" : refund.mobile);
        info.put("remark", refund.logisticsRemark == null ? "" : refund.logisticsRemark);
        info.put("images", refund.logisticsImages == null ? "" : refund.logisticsImages);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("refundInfo", info);
        result.put("express_delivery", state.couriers);
        return result;
    }

    private static String courierName(ShopState state, int id) {
        for (Courier courier : state.couriers) {
            if (courier.id == id) return courier.names;
        }
        return "";
    }

    private static void step(Refund refund, int who, String value) {
        RefundStep step = new RefundStep();
        step.who = who;
        step.value = value;
        step.createtime = now();
        refund.steps.add(step);
    }

    private static Refund refundOf(ShopState state, User user, Request request) {
        Refund refund = state.refund(number(request.field("rid")));
        return refund == null || refund.user != user.id ? null : refund;
    }

    private static Order orderOfLine(ShopState state, User user, int lineId) {
        for (Order order : state.orders) {
            if (order.user == user.id && line(order, lineId) != null) return order;
        }
        return null;
    }

    private static OrderLine line(Order order, int id) {
        for (OrderLine line : order.lines) {
            if (line.id == id) return line;
        }
        return null;
    }

    private static Address defaultAddress(ShopState state, User user) {
        Address first = null;
        for (Address address : state.addressesOf(user)) {
            if (address.is_default == 1) return address;
            if (first == null) first = address;
        }
        return first;
    }

    /** The address the application names, else the user's default one. */
    private static Address addressOf(ShopState state, User user, int id) {
        for (Address address : state.addressesOf(user)) {
            if (address.id == id) return address;
        }
        return defaultAddress(state, user);
    }

    private static List<Map<String, Object>> cdkIds(Order order) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (order.cdks == null) return list;
        for (ShopState.Cdk cdk : order.cdks) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", cdk.id);
            list.add(row);
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
