// Part of the shop's stand-in server (see ShopServer): the parcels of shipped orders and their
// traces (by order or by logistics notice), the logistics notices of the messages tab (list,
// delete), and complaints about an order's shop (submit, the order's complaint, details,
// history, revoke).
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Complaint;
import com.torsaria.cmyx.stubserver.ShopState.ComplaintStep;
import com.torsaria.cmyx.stubserver.ShopState.LogisticNotice;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.Shipment;
import com.torsaria.cmyx.stubserver.ShopState.Trace;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LogisticsApi {

    private LogisticsApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // The parcel of one of the user's orders, nested under "traces", with the order's goods; the
        // courier's name also at the top level, where the tracking screen's header reads it.
        server.route("v3/logistics/getInfo", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = state.order(number(request.field("oid")));
            if (order == null || order.user != user.id) return Reply.fail(400, "订单不存在");
            Map<String, Object> result = new LinkedHashMap<>();
            Shipment shipment = state.shipment(order.id);
            result.put("courier_company", shipment == null ? "" : shipment.company);
            result.put("traces", shipment == null ? null : parcel(shipment));
            List<Map<String, Object>> goods = new ArrayList<>();
            for (OrderLine line : order.lines) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", line.id);
                item.put("goods_id", line.goods);
                item.put("goods_name", line.name);
                ShopState.Goods g = state.goods(line.goods);
                item.put("goods_image", g == null ? "" : g.image);
                item.put("price", line.price);
                item.put("num", line.num);
                goods.add(item);
            }
            result.put("orderDetail", goods);
            return Reply.ok("", result);
        });

        // The parcel a notice tells of, at the top level.
        server.route("v3/logistics/getLogisticNoticeTraces", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            LogisticNotice notice = notice(state, user, number(request.field("id")));
            Shipment shipment = notice == null ? null : state.shipment(notice.order);
            if (shipment == null) return Reply.fail(400, "物流信息不存在");
            return Reply.ok("", parcel(shipment));
        });

        // The user's notices, newest first, a page of limit rows; total is the page count.
        server.route("v3/chat/logistic/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<LogisticNotice> mine = new ArrayList<>();
            synchronized (state) {
                for (LogisticNotice notice : state.logisticNotices) {
                    if (notice.user == user.id) mine.add(notice);
                }
            }
            mine.sort((a, b) -> Long.compare(b.createtime, a.createtime));
            int limit = Math.max(1, number(request.field("limit"), 10));
            int page = Math.max(1, number(request.field("page"), 1));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (LogisticNotice notice : mine.subList(Math.min(mine.size(), (page - 1) * limit), Math.min(mine.size(), page * limit))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", notice.id);
                row.put("title", notice.title);
                row.put("content_title", notice.content);
                row.put("create_time", notice.createtime);
                Order order = state.order(notice.order);
                ShopState.Goods g = order == null || order.lines.isEmpty() ? null : state.goods(order.lines.get(0).goods);
                row.put("image", g == null ? "" : g.image);
                Shipment shipment = state.shipment(notice.order);
                row.put("LogisticCode", shipment == null ? "" : shipment.code);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", (mine.size() + limit - 1) / limit);
            result.put("rows", rows);
            return Reply.ok("", result);
        });

        server.route("v3/chat/logistic/del", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            LogisticNotice notice = notice(state, user, number(request.field("id")));
            if (notice == null) return Reply.fail(400, "通知不存在");
            synchronized (state) {
                state.logisticNotices.remove(notice);
            }
            return Reply.ok("删除成功", null);
        });

        // A new complaint about the order's shop; type and content are required. Answers its id.
        server.route("api/v4/complaint/releaseComplaint", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = state.orderBySn(request.field("order_sn"));
            if (order == null || order.user != user.id) return Reply.fail(400, "订单不存在");
            if (request.field("type").isEmpty() || request.field("content").isEmpty()) return Reply.fail(400, "请填写投诉内容");
            Complaint complaint = new Complaint();
            synchronized (state) {
                complaint.id = state.complaints.stream().mapToInt(c -> c.id).max().orElse(9500) + 1;
                complaint.user = user.id;
                complaint.order_sn = order.order_sn;
                complaint.mid = order.store;
                complaint.type = request.field("type");
                complaint.title = request.field("title");
                complaint.content = request.field("content");
                complaint.mobile = request.field("txt_mobile");
                complaint.goods = request.field("clms_goods_ids");
                complaint.status = 0;
                complaint.createtime = System.currentTimeMillis() / 1000;
                complaint.history = new ArrayList<>();
                complaint.history.add(step(0, complaint.title.isEmpty() ? complaint.content : complaint.title + "：" + complaint.content, complaint.createtime));
                state.complaints.add(complaint);
            }
            return Reply.ok("提交成功", complaint.id);
        });

        // The order's latest complaint, one row (id, type, status).
        server.route("api/v4/complaint/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Complaint found = null;
            synchronized (state) {
                for (Complaint complaint : state.complaints) {
                    if (complaint.user == user.id && complaint.order_sn.equals(request.field("order_sn"))) found = complaint;
                }
            }
            if (found == null) return Reply.fail(400, "暂无投诉");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", found.id);
            row.put("type", found.type);
            row.put("status", found.status);
            return Reply.ok("", row);
        });

        server.route("api/v4/complaint/detail", request -> {
            Complaint complaint = mine(state, request);
            if (complaint == null) return Reply.fail(400, "投诉不存在");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", complaint.id);
            result.put("order_sn", complaint.order_sn);
            ShopState.Store store = state.store(complaint.mid);
            result.put("shop_name", store == null ? "" : store.name);
            result.put("type", complaint.type);
            result.put("title", complaint.title);
            result.put("content", complaint.content);
            result.put("mobile", complaint.mobile);
            result.put("status", complaint.status);
            result.put("createtime", complaint.createtime);
            return Reply.ok("", result);
        });

        server.route("api/v4/complaint/history", request -> {
            Complaint complaint = mine(state, request);
            if (complaint == null) return Reply.fail(400, "投诉不存在");
            User user = state.user(complaint.user);
            ShopState.Store store = state.store(complaint.mid);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (ComplaintStep step : complaint.history) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("avatar", step.who == 0 ? user.avatar : store == null ? "" : store.logo);
                row.put("type", step.who == 0 ? "买家" : "商家");
                row.put("content", step.content);
                row.put("images", step.images);
                row.put("create_time", step.createtime);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });

        // Only an open complaint (untreated or in progress) can be revoked.
        server.route("api/v4/complaint/revoke", request -> {
            Complaint complaint = mine(state, request);
            if (complaint == null) return Reply.fail(400, "投诉不存在");
            synchronized (state) {
                if (complaint.status != 0 && complaint.status != 3) return Reply.fail(400, "该投诉不能撤销");
                complaint.status = 2;
                complaint.history.add(step(0, "买家撤销了投诉", System.currentTimeMillis() / 1000));
            }
            return Reply.ok("撤销成功", null);
        });
    }

    private static Map<String, Object> parcel(Shipment shipment) {
        Map<String, Object> parcel = new LinkedHashMap<>();
        parcel.put("courier_company", shipment.company);
        parcel.put("ShipperCode", shipment.shipper);
        parcel.put("LogisticCode", shipment.code);
        parcel.put("logo", shipment.logo);
        parcel.put("State_info", shipment.state);
        parcel.put("Success", true);
        List<Map<String, Object>> traces = new ArrayList<>();
        for (Trace trace : shipment.traces) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("AcceptTime", trace.time);
            item.put("AcceptStation", trace.station);
            traces.add(0, item);
        }
        parcel.put("Traces", traces);
        return parcel;
    }

    private static LogisticNotice notice(ShopState state, User user, int id) {
        synchronized (state) {
            for (LogisticNotice notice : state.logisticNotices) {
                if (notice.id == id && notice.user == user.id) return notice;
            }
        }
        return null;
    }

    private static Complaint mine(ShopState state, ShopServer.Request request) {
        User user = state.userByToken(request.token);
        Complaint complaint = state.complaint(number(request.field("id")));
        return user == null || complaint == null || complaint.user != user.id ? null : complaint;
    }

    private static ComplaintStep step(int who, String content, long time) {
        ComplaintStep step = new ComplaintStep();
        step.who = who;
        step.content = content;
        step.images = "";
        step.createtime = time;
        return step;
    }

    private static int number(String value) {
        return number(value, 0);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
