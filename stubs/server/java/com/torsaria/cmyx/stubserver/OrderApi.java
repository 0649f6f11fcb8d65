// Part of the shop's stand-in server (see ShopServer): the user's orders: the list by status and
// the search, details, cancel, delete, confirm receipt, the pay methods of an unpaid order, and
// the card keys of virtual goods (extract, copy).
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Cdk;
import com.torsaria.cmyx.stubserver.ShopState.CdkKey;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.Refund;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {

    private OrderApi() {
    }

    /**
     * The app's order status for the stand-in's: 0 to pay, 1 to ship, 2 to receive (8 once the
     * card keys are taken), 3 to review, 7 refund in progress, 6 cancelled, 5 completed.
     */
    static int appStatus(Order order) {
        switch (order.status) {
            case 1: return 0;
            case 2: return 1;
            case 3: return order.cdkTaken ? 8 : 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 6;
            default: return 5;
        }
    }

    static void register(ShopServer server, ShopState state) {
        // op: -1 all, or the app's status (0 to pay, 1 to ship, 2 to receive, 3 to review); field, when
        // sent, keeps the orders whose number or goods name holds it. Newest first.
        server.route("v6/order/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int op = number(request.field("op"), -1);
            String field = request.fields.get("field");
            List<Map<String, Object>> rows = new ArrayList<>();
            List<Order> mine = new ArrayList<>();
            for (Order order : state.orders) {
                if (order.user != user.id || (op != -1 && order.status != op + 1)) continue;
                if (field != null && !order.order_sn.contains(field)
                        && order.lines.stream().noneMatch(line -> line.name.contains(field))) continue;
                mine.add(order);
            }
            mine.sort((a, b) -> Long.compare(b.createtime, a.createtime));
            int limit = number(request.field("limit"), 10);
            int page = Math.max(1, number(request.field("page"), 1));
            for (Order order : mine.subList(Math.min(mine.size(), (page - 1) * limit), Math.min(mine.size(), page * limit))) {
                Store store = state.store(order.store);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", order.id);
                row.put("mid", order.store);
                row.put("shop_name", store == null ? "" : store.name);
                row.put("order_sn", order.order_sn);
                row.put("status", appStatus(order));
                row.put("has_refund", order.status == 5 ? 1 : 0);
                row.put("has_goods", 0);
                row.put("shipping_method", order.virtual ? 2 : 0);
                row.put("total", order.lines.stream().mapToInt(line -> line.num).sum());
                row.put("total_price", amount(order).toPlainString());
                row.put("discount", "");
                List<Map<String, Object>> goods = new ArrayList<>();
                for (OrderLine line : order.lines) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", line.id);
                    item.put("goods_image", image(state, line));
                    item.put("goods_name", line.name);
                    item.put("sku_condition", line.sku);
                    item.put("price", line.price);
                    item.put("num", line.num);
                    item.put("single_status", appStatus(order));
                    goods.add(item);
                }
                row.put("goods", goods);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });
        server.route("api/v4/order/detail", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = byId(state, user, request);
            if (order == null) return Reply.fail(400, "订单不存在");
            Store store = state.store(order.store);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", appStatus(order));
            result.put("shipping_method", order.virtual ? 2 : 0);
            result.put("truename", order.truename);
            result.put("phone", order.phone);
            result.put("address", order.address);
            result.put("order_sn", order.order_sn);
            result.put("createtime", order.createtime);
            result.put("paytime", order.paytime);
            result.put("shiptime", 0);
            result.put("endtime", 0);
            result.put("remark", order.remark);
            result.put("count", order.lines.stream().mapToInt(line -> line.num).sum());
            result.put("amount_money", amount(order).toPlainString());
            result.put("courier_fee", "0.00");
            result.put("discount", "");
            result.put("coupon_type", 0);
            result.put("real_money", amount(order).toPlainString());
            result.put("is_complaint", state.complaints.stream().anyMatch(c -> c.order_sn.equals(order.order_sn) && c.status != 2) ? 1 : 0);
            result.put("account_recharge", "");
            List<Map<String, Object>> goods = new ArrayList<>();
            for (OrderLine line : order.lines) {
                BigDecimal money = new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.num));
                // The line's after-sale (the latest not cancelled) and whether its money went back.
                Refund refund = null;
                for (Refund each : state.refunds) {
                    if (each.line == line.id && each.refund_status != 5) refund = each;
                }
                boolean refunded = refund != null && (refund.refund_status == 3 || refund.refund_status == 13);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.id);
                item.put("oid", order.id);
                item.put("rid", refund == null ? 0 : refund.id);
                item.put("goods_id", line.goods);
                item.put("shop_id", order.store);
                item.put("shop_name", store == null ? "" : store.name);
                item.put("order_sn", order.order_sn);
                item.put("goods_image", image(state, line));
                item.put("goods_name", line.name);
                item.put("sku_condition", line.sku);
                item.put("price", line.price);
                item.put("realmoney", money.toPlainString());
                item.put("amount_money", money.toPlainString());
                item.put("num", line.num);
                item.put("single_status", appStatus(order));
                // 1 while the line's button has something to do: pay, apply for an after-sale, see it.
                item.put("carry_out", order.status == 1 || refund != null && !refunded
                        || RefundApi.allowed(state, order, line) != null ? 1 : 0);
                item.put("is_refund", refunded ? 1 : 0);
                item.put("platform", 0);
                item.put("active_type", 0);
                goods.add(item);
            }
            result.put("goods", goods);
            return Reply.ok("", result);
        });
        // Only an order waiting for payment can be cancelled.
        server.route("v3/order/matter/cancel", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = byId(state, user, request);
            if (order == null) return Reply.fail(400, "订单不存在");
            if (order.status != 1) return Reply.fail(400, "订单当前状态不能取消");
            order.status = 6;
            return Reply.ok("已取消", null);
        });
        // Only an order that is over (to review, cancelled or completed) can be deleted.
        server.route("api/v4/order/delOrder", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = byId(state, user, request);
            if (order == null) return Reply.fail(400, "订单不存在");
            if (order.status != 4 && order.status != 6 && order.status != 7) return Reply.fail(400, "订单未完成，不能删除");
            state.orders.remove(order);
            return Reply.ok("删除成功", null);
        });
        server.route("v3/order/matter/takeDelivery", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = byId(state, user, request);
            if (order == null) return Reply.fail(400, "订单不存在");
            if (order.status != 3) return Reply.fail(400, "订单当前状态不能确认收货");
            order.status = 4;
            return Reply.ok("已确认收货", null);
        });
        // The card keys of a shipped virtual order; taking them marks the order.
        server.route("v3/order/matter/extractCdk", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = null;
            for (Order each : state.orders) {
                if (each.user == user.id && each.order_sn.equals(request.field("order_sn"))) order = each;
            }
            if (order == null) return Reply.fail(400, "订单不存在");
            if (!order.virtual || order.status < 3 || order.status == 6) return Reply.fail(400, "该订单没有可提取的卡密");
            order.cdkTaken = true;
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (Cdk cdk : order.cdks) {
                List<Map<String, Object>> data = new ArrayList<>();
                for (CdkKey key : cdk.keys) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", key.name);
                    item.put("value", key.value);
                    item.put("is_copy", key.copied ? 1 : 0);
                    item.put("type", key.type);
                    data.add(item);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", cdk.id);
                row.put("data", data);
                dataList.add(row);
            }
            OrderLine line = order.lines.get(0);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("goods_image", image(state, line));
            result.put("goods_name", line.name);
            result.put("realmoney", amount(order).toPlainString());
            result.put("cdkey_url", "https://api.shop.example/recharge");
            result.put("question_sheet", dataList.isEmpty() ? 1 : 0);
            result.put("dataList", dataList);
            return Reply.ok("", result);
        });
        // cdk_id names the unit, op the key of it (its type).
        server.route("api/v4/order/copyCdk", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            for (Order order : state.orders) {
                if (order.user != user.id || order.cdks == null || !order.cdkTaken) continue;
                for (Cdk cdk : order.cdks) {
                    if (!String.valueOf(cdk.id).equals(request.field("cdk_id"))) continue;
                    for (CdkKey key : cdk.keys) {
                        if (String.valueOf(key.type).equals(request.field("op"))) {
                            key.copied = true;
                            return Reply.ok("复制成功", null);
                        }
                    }
                }
            }
            return Reply.fail(400, "卡密不存在");
        });
    }

    private static Order byId(ShopState state, User user, Request request) {
        for (Order order : state.orders) {
            if (order.user == user.id && String.valueOf(order.id).equals(request.field("id"))) return order;
        }
        return null;
    }

    /** What the order's goods cost: price times number of each line. */
    private static BigDecimal amount(Order order) {
        BigDecimal sum = BigDecimal.ZERO;
        for (OrderLine line : order.lines) sum = sum.add(new BigDecimal(line.price).multiply(BigDecimal.valueOf(line.num)));
        return sum;
    }

    private static String image(ShopState state, OrderLine line) {
        ShopState.Goods goods = state.goods(line.goods);
        return goods == null ? "" : goods.image;
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
