// Part of the shop's stand-in server (see ShopServer): live streaming. Applying to become an anchor,
// the supply demands a professional anchor may broadcast for, starting and ending a broadcast
// (a room with its push and pull addresses), the goods on show and their on/off sale switch,
// the rooms on air, entering and leaving a room as a viewer, barrage, likes, follows, the
// anchor's card, a store's live window; the anchor's account (balance, earnings, settlements,
// withdrawals), the orders placed from live rooms and the statistics of finished broadcasts.
// What happens in a room goes out over ChatSocket to the others in it. State: ShopState.live.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.AnchorApplication;
import com.torsaria.cmyx.stubserver.ShopState.AnchorFollow;
import com.torsaria.cmyx.stubserver.ShopState.Demand;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Live;
import com.torsaria.cmyx.stubserver.ShopState.LiveAccount;
import com.torsaria.cmyx.stubserver.ShopState.LiveOrder;
import com.torsaria.cmyx.stubserver.ShopState.Room;
import com.torsaria.cmyx.stubserver.ShopState.RoomGoods;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;
import com.torsaria.cmyx.stubserver.ShopState.AnchorWithdrawal;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveApi {

    /** Where anchors push to and viewers pull from; the room's number ends each address. */
    static final String PUSH_HOST = "rtmp://push.live.cmyx.example/live/";
    static final String PULL_HOST = "https://pull.live.cmyx.example/live/";
    private static final int PAGE_SIZE = 10;

    private LiveApi() {
    }

    static void register(ShopServer server, ShopState state) throws IOException {
        try (Reader in = new FileReader("stubs/server/seed.json")) {
            state.live = new Gson().fromJson(new Gson().fromJson(in, JsonObject.class).get("live"), Live.class);
        }
        Live live = state.live;

        // The user's anchor standing: audit_status 1 an anchor (character 1 professional,
        // 3 personal), 2 under review, 3 rejected (with what was sent, to fill the form again),
        // 0 no application yet.
        server.route("v3/live/anchor/get_information", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Map<String, Object> result = new LinkedHashMap<>();
            AnchorApplication application = application(live, user.id);
            int status = user.is_anchor == 1 ? 1 : application == null ? 0 : application.status;
            result.put("audit_status", status);
            result.put("character", user.is_anchor == 1 || application == null ? user.anchor_type : application.type);
            result.put("avatar", user.avatar);
            result.put("phone", application == null ? user.phone : application.phone);
            result.put("username", application == null ? user.nickname : application.name);
            if (application != null && user.is_anchor != 1) {
                result.put("id_card", application.id_card);
                result.put("id_card_positive", application.id_card_positive);
                result.put("id_card_reverse", application.id_card_reverse);
                result.put("alipay", application.alipay);
                result.put("cover_picture", application.cover_picture);
            }
            return Reply.ok("", result);
        });
        // An application (type 1 professional, 3 personal, which also needs Alipay and a cover):
        // under review until the platform decides.
        server.route("v3/live/anchor/artificial_attest", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor == 1) return Reply.fail(400, "您已是主播");
            int type = number(request.field("type"));
            if (type != 1 && type != 3) return Reply.fail(400, "请选择认证类型");
            for (String field : type == 3
                    ? new String[]{"name", "id_card", "id_card_positive", "id_card_reverse", "phone", "alipay", "cover_picture"}
                    : new String[]{"name", "id_card", "id_card_positive", "id_card_reverse", "phone"}) {
                if (request.field(field).trim().isEmpty()) return Reply.fail(400, "请完善认证资料");
            }
            if (!request.field("id_card").matches("\\d{17}[\\dXx]")) return Reply.fail(400, "身份证号格式不正确");
            AnchorApplication application = application(live, user.id);
            if (application != null && application.status == 2) return Reply.fail(400, "您的认证正在审核中");
            if (application == null) {
                application = new AnchorApplication();
                application.user = user.id;
                live.applications.add(application);
            }
            application.type = type;
            application.status = 2;
            application.name = request.field("name");
            application.id_card = request.field("id_card");
            application.id_card_positive = request.field("id_card_positive");
            application.id_card_reverse = request.field("id_card_reverse");
            application.phone = request.field("phone");
            application.alipay = type == 3 ? request.field("alipay") : "";
            application.cover_picture = type == 3 ? request.field("cover_picture") : "";
            return Reply.ok("提交成功", null);
        });

        // What an anchor may broadcast: the open supply demands, and the anchor's own card.
        server.route("v3/live/anchor/live_page", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor != 1) return Reply.fail(400, "您还不是主播");
            List<Map<String, Object>> demands = new ArrayList<>();
            for (Demand demand : live.demands) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", demand.id);
                row.put("title", demand.title);
                demands.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("demand", demands);
            result.put("anchor", anchorCard(user));
            return Reply.ok("", result);
        });
        // Starts (or goes back to) the anchor's room; a professional anchor names the demand whose
        // goods go on show, a personal anchor shows their own goods.
        server.route("v3/live/anchor/start_broadcasting", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor != 1) return Reply.fail(400, "您还不是主播");
            Room room = roomOnAir(live, user.id);
            if (room == null) {
                Demand demand = null;
                if (user.anchor_type == 1) {
                    demand = demand(live, number(request.field("demand")));
                    if (demand == null) return Reply.fail(400, "请选择直播货源");
                }
                room = new Room();
                room.id = live.rooms.stream().mapToInt(r -> r.id).max().orElse(0) + 1;
                room.anchor = user.id;
                room.character = user.anchor_type;
                room.demand = demand == null ? 0 : demand.id;
                room.number = "L" + room.id;
                room.start_time = System.currentTimeMillis() / 1000;
                if (demand != null) {
                    int rowId = live.rooms.stream().flatMap(r -> r.goods.stream()).mapToInt(g -> g.id).max().orElse(7000);
                    for (int gid : demand.goods) {
                        RoomGoods row = new RoomGoods();
                        row.id = ++rowId;
                        row.anchor = user.id;
                        row.goods = gid;
                        row.status = 1;
                        row.commission = percentOf(state.goods(gid).price, 10);
                        room.goods.add(row);
                    }
                }
                live.rooms.add(room);
            }
            Map<String, Object> anchor = anchorCard(user);
            anchor.put("live_push_flow", PUSH_HOST + room.number);
            anchor.put("live_number", room.number);
            anchor.put("single_views", room.views);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("anchor", anchor);
            result.put("live_goods_num", onSale(goodsOf(live, room)).size());
            return Reply.ok("", result);
        });
        // Ends the anchor's broadcast: the room leaves the list, its viewers are told and let go.
        server.route("v3/live/anchor/end_broadcasting", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomOnAir(live, user.id);
            if (room == null) return Reply.fail(400, "您当前没有在直播");
            room.end_time = System.currentTimeMillis() / 1000;
            tell(room, user.id, "action", 212);
            room.viewers.clear();
            return Reply.ok("", statistics(state, room));
        });
        // The room's last barrage messages, newest last.
        server.route("v3/live/recent_news", request -> {
            Room room = roomByNumber(live, request.field("number"));
            if (room == null) return Reply.fail(400, "直播间不存在");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String[] message : room.messages.subList(Math.max(0, room.messages.size() - 20), room.messages.size())) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("nickname", message[0]);
                row.put("message", message[1]);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });
        // The goods of the anchor's room: all of them for the anchor, those on sale for viewers.
        server.route("v3/live/anchor/live_goods", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int anchor = request.field("anchor").isEmpty() ? user.id : number(request.field("anchor"));
            Room room = roomOnAir(live, anchor);
            if (room == null) return Reply.fail(400, "主播当前没有在直播");
            List<RoomGoods> goods = goodsOf(live, room);
            if (anchor != user.id) goods = onSale(goods);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", goodsRows(state, goods));
            result.put("total", goods.size());
            return Reply.ok("", result);
        });
        // A personal anchor puts one of their goods on (1) or off (2) sale.
        server.route("v3/live/anchor/personal/good/enable", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            RoomGoods row = personalGood(live, user.id, number(request.field("gid")));
            if (row == null) return Reply.fail(400, "商品不存在");
            Reply reply = setStatus(row, number(request.field("demandGoodStatus")));
            Room room = roomOnAir(live, user.id);
            if (reply.code == 200 && room != null) tell(room, user.id, "type", 4);
            return reply;
        });
        // A professional anchor puts a demand's product in the room on (1) or off (2) sale.
        server.route("v3/live/product", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomOnAir(live, user.id);
            RoomGoods row = null;
            if (room != null) {
                for (RoomGoods each : room.goods) {
                    if (each.id == number(request.field("id"))) row = each;
                }
            }
            if (row == null) return Reply.fail(400, "商品不存在");
            Reply reply = setStatus(row, number(request.field("product_status")));
            if (reply.code == 200) tell(room, user.id, "type", 4);
            return reply;
        });
        // A personal anchor's goods: status 0 all, 1 on sale, 2 off sale, 3 all by commission.
        server.route("v3/live/anchor/personal/good/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int status = number(request.field("status"));
            List<RoomGoods> goods = new ArrayList<>();
            for (RoomGoods row : live.personalGoods) {
                if (row.anchor == user.id && (status == 0 || status == 3 || row.status == status)) goods.add(row);
            }
            if (status == 3) goods.sort((a, b) -> new BigDecimal(b.commission).compareTo(new BigDecimal(a.commission)));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", goodsRows(state, page(goods, request)));
            result.put("total", goods.size());
            return Reply.ok("", result);
        });
        // The goods of the demand a professional anchor is broadcasting for.
        server.route("v3/live/demand/goods", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomOnAir(live, user.id);
            if (room == null) return Reply.fail(400, "您当前没有在直播");
            int status = number(request.field("status"));
            List<RoomGoods> goods = new ArrayList<>();
            for (RoomGoods row : room.goods) {
                if (status == 0 || status == 3 || row.status == status) goods.add(row);
            }
            if (status == 3) goods.sort((a, b) -> new BigDecimal(state.goods(a.goods).price).compareTo(new BigDecimal(state.goods(b.goods).price)));
            return Reply.ok("", goodsRows(state, page(goods, request)));
        });
        // The share card of a room.
        server.route("v3/live/anchor/share", request -> {
            Room room = roomByNumber(live, request.field("number"));
            if (room == null) return Reply.fail(400, "直播间不存在");
            User anchor = state.user(room.anchor);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("name", anchor.nickname);
            result.put("avatar", anchor.avatar);
            result.put("picture", room.cover_picture);
            result.put("title", shareTitle(live, room, anchor));
            result.put("invitation", room.number);
            result.put("views", room.views);
            return Reply.ok("", result);
        });

        // A room's share code pasted from the clipboard (password: the room's number while on
        // air): the room to watch (type 2). Other codes go to the endpoint registered before.
        ShopServer.Endpoint otherShares = server.endpoint("v3/ps");
        server.route("v3/ps", request -> {
            if (state.userByToken(request.token) == null) return Reply.fail(401, "请先登录");
            Room room = roomByNumber(live, request.field("password").trim());
            if (room == null || room.end_time != 0) return otherShares.handle(request);
            User anchor = state.user(room.anchor);
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("type", 2);
            share.put("share_nickname", anchor.nickname);
            share.put("share_avatar", anchor.avatar);
            share.put("title", shareTitle(live, room, anchor));
            share.put("picture", room.cover_picture);
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("id", anchor.id);
            other.put("avatar", anchor.avatar);
            other.put("live_pull_flow", PULL_HOST + room.number + ".flv");
            other.put("live_number", room.number);
            other.put("character", room.character);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("share", share);
            result.put("other", other);
            return Reply.ok("", result);
        });

        // The live window on a store's page: its anchor's room while on air (none: no result).
        server.route("v3/live/store/window", request -> {
            Store store = state.store(number(request.field("mid")));
            Room room = store == null ? null : roomOnAir(live, store.anchor);
            if (room == null) return Reply.ok("", null);
            User anchor = state.user(room.anchor);
            Map<String, Object> result = anchorCard(anchor);
            result.put("store_home_picture", anchor.avatar);
            result.put("attention_num", live.follows.stream().filter(f -> f.anchor == anchor.id).count());
            result.put("live_pull_flow", PULL_HOST + room.number + ".flv");
            result.put("live_number", room.number);
            result.put("cover_picture", room.cover_picture);
            result.put("live_start_time", room.start_time);
            return Reply.ok("", result);
        });
        // The rooms on air, newest first.
        server.route("v3/live/anchor/live_list", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = live.rooms.size() - 1; i >= 0; i--) {
                Room room = live.rooms.get(i);
                if (room.end_time != 0) continue;
                User anchor = state.user(room.anchor);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", anchor.id);
                row.put("live_number", room.number);
                row.put("live_pull_flow", PULL_HOST + room.number + ".flv");
                row.put("character", room.character);
                row.put("store_id", 0);
                row.put("avatar", anchor.avatar);
                row.put("nickname", anchor.nickname);
                row.put("cover_picture", room.cover_picture);
                row.put("live_start_time", room.start_time);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", rows);
            return Reply.ok("", result);
        });
        // Whether the user's app is logged in on the chat socket (1) or not (0).
        server.route("api/user_websocket_status", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            return Reply.ok("", ChatApi.get().online(user.id) ? 1 : 0);
        });
        // A viewer enters a room: counted once among the viewers now, and in the room's views.
        server.route("v3/live/enterLive", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomByNumber(live, request.field("number"));
            if (room == null || room.end_time != 0) return Reply.fail(400, "直播已结束");
            Room left = roomWatched(live, user.id);
            leaveRooms(live, user.id);
            if (left != null && left != room) comeOrGo(left, user, "离开了直播间");
            room.viewers.add(user.id);
            room.views++;
            room.maximum = Math.max(room.maximum, room.viewers.size());
            comeOrGo(room, user, "进入了直播间");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("views", room.views);
            return Reply.ok("", result);
        });
        // The viewer leaves whatever room they are in.
        server.route("v3/live/dropOut", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room left = roomWatched(live, user.id);
            leaveRooms(live, user.id);
            if (left != null) comeOrGo(left, user, "离开了直播间");
            return Reply.ok("", null);
        });
        // A minute more watched in the viewer's room.
        server.route("api/live/watch_time_report", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomWatched(live, user.id);
            if (room == null) return Reply.fail(400, "您不在直播间");
            room.watch_seconds += 60;
            return Reply.ok("", null);
        });
        // A barrage message into the viewer's room.
        server.route("v3//live/sendMessage", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            String message = request.field("message").trim();
            if (message.isEmpty()) return Reply.fail(400, "消息不能为空");
            Room room = roomWatched(live, user.id);
            if (room == null) return Reply.fail(400, "您不在直播间");
            room.messages.add(new String[]{user.nickname, message});
            tell(room, user.id, "action", 213, "type", 2, "nickname", user.nickname, "message", message,
                    "sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return Reply.ok("", null);
        });
        server.route("v3/live/anchor/likes", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = roomByNumber(live, request.field("number"));
            if (room == null || room.end_time != 0) return Reply.fail(400, "直播已结束");
            room.likes++;
            tell(room, user.id, "type", 6, "message", String.valueOf(room.likes));
            return Reply.ok("", null);
        });
        // Follows the anchor, or unfollows one already followed.
        server.route("v3/live/anchor/do_attention", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            User anchor = state.user(number(request.field("anchor")));
            if (anchor == null || anchor.is_anchor != 1) return Reply.fail(400, "主播不存在");
            if (anchor.id == user.id) return Reply.fail(400, "不能关注自己");
            if (!live.follows.removeIf(f -> f.user == user.id && f.anchor == anchor.id)) {
                AnchorFollow follow = new AnchorFollow();
                follow.user = user.id;
                follow.anchor = anchor.id;
                live.follows.add(follow);
                Room room = roomOnAir(live, anchor.id);
                if (room != null) room.new_fans++;
            }
            return Reply.ok("", null);
        });
        // The anchor's card as a viewer sees it: figures, whether the viewer follows them.
        server.route("v3/live/anchor/live_user_info", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            User anchor = state.user(number(request.field("anchor")));
            if (anchor == null || anchor.is_anchor != 1) return Reply.fail(400, "主播不存在");
            Room room = roomOnAir(live, anchor.id);
            Map<String, Object> result = anchorCard(anchor);
            result.put("views", room == null ? 0 : room.views);
            result.put("fans_num", live.follows.stream().filter(f -> f.anchor == anchor.id).count());
            result.put("attention_num", live.follows.stream().filter(f -> f.user == anchor.id).count());
            result.put("live_broadcast_num", live.rooms.stream().filter(r -> r.anchor == anchor.id).count());
            result.put("like_num", live.rooms.stream().filter(r -> r.anchor == anchor.id).mapToInt(r -> r.likes).sum());
            result.put("likes", room == null ? 0 : room.likes);
            result.put("live_goods_num", room == null ? 0 : onSale(goodsOf(live, room)).size());
            result.put("is_open_fans", 1);
            Map<String, Object> level = CouponApi.level(state, user, anchor.id);
            level.put("follow", live.follows.stream().anyMatch(f -> f.user == user.id && f.anchor == anchor.id) ? 1 : 0);
            result.put("level", level);
            return Reply.ok("", result);
        });

        // The anchor's account: balance (all withdrawable), this and last month's estimated
        // income (orders not failed), last month's settled income.
        server.route("v3/live/account/balance", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor != 1) return Reply.fail(400, "您还不是主播");
            LiveAccount account = account(live, user.id);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("balance", account.balance);
            result.put("etm", income(live, user.id, 0, false));
            result.put("cfwlm", account.balance);
            result.put("slm", income(live, user.id, -1, true));
            result.put("elm", income(live, user.id, -1, false));
            result.put("aliPay", account.alipay);
            result.put("trueName", account.true_name);
            return Reply.ok("", result);
        });
        server.route("v3/live/account/earnings", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor != 1) return Reply.fail(400, "您还不是主播");
            LiveAccount account = account(live, user.id);
            BigDecimal earnings = BigDecimal.ZERO;
            for (LiveOrder order : live.orders) {
                if (order.anchor == user.id && order.status == 3) earnings = earnings.add(new BigDecimal(order.income));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("earnings", earnings.setScale(2).toPlainString());
            result.put("balance", account.balance);
            result.put("SI_LMI", income(live, user.id, -1, true));
            result.put("EE_ELM", income(live, user.id, -1, false));
            result.put("EE_ETM", income(live, user.id, 0, false));
            return Reply.ok("", result);
        });
        // Takes money out of the balance to the anchor's Alipay account.
        server.route("v3/live/account/withdraw", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (user.is_anchor != 1) return Reply.fail(400, "您还不是主播");
            LiveAccount account = account(live, user.id);
            BigDecimal money;
            try {
                money = new BigDecimal(request.field("withdraw_money"));
            } catch (NumberFormatException e) {
                return Reply.fail(400, "请输入提现金额");
            }
            if (money.signum() <= 0) return Reply.fail(400, "请输入提现金额");
            BigDecimal balance = new BigDecimal(account.balance);
            if (money.compareTo(balance) > 0) return Reply.fail(400, "可提现余额不足");
            if (account.alipay == null || account.alipay.isEmpty()) return Reply.fail(400, "请先绑定支付宝");
            AnchorWithdrawal withdrawal = new AnchorWithdrawal();
            withdrawal.id = live.withdrawals.stream().mapToInt(w -> w.id).max().orElse(0) + 1;
            withdrawal.anchor = user.id;
            withdrawal.money = money.setScale(2).toPlainString();
            withdrawal.before = account.balance;
            account.balance = balance.subtract(money).setScale(2).toPlainString();
            withdrawal.after = account.balance;
            withdrawal.create_time = System.currentTimeMillis() / 1000;
            live.withdrawals.add(withdrawal);
            return Reply.ok("提现申请已提交", null);
        });
        // The anchor's withdrawals, newest first.
        server.route("v3/live/account/withdraw/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<AnchorWithdrawal> mine = new ArrayList<>();
            for (int i = live.withdrawals.size() - 1; i >= 0; i--) {
                if (live.withdrawals.get(i).anchor == user.id) mine.add(live.withdrawals.get(i));
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            LiveAccount account = account(live, user.id);
            for (AnchorWithdrawal withdrawal : page(mine, request)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", withdrawal.id);
                row.put("money", withdrawal.money);
                row.put("before", withdrawal.before);
                row.put("after", withdrawal.after);
                row.put("alipay", account.alipay);
                row.put("name", account.true_name);
                row.put("create_time", withdrawal.create_time);
                row.put("status", withdrawal.status);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", mine.size());
            result.put("rows", rows);
            return Reply.ok("", result);
        });
        // Settled income by month: each month's sum and its settlements, newest first.
        server.route("v3/live/account/income/detailed/settlement", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Map<String, Object>> months = new ArrayList<>();
            for (LiveOrder order : ordersNewestFirst(live, user.id, 3)) {
                String month = month(order.settlement_time);
                Map<String, Object> group = group(months, month);
                group.put("money", new BigDecimal((String) group.get("money")).add(new BigDecimal(order.income)).setScale(2).toPlainString());
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("income", order.income);
                row.put("settlement_time", order.settlement_time);
                rows(group, "rows").add(row);
            }
            return Reply.ok("", page(months, request));
        });
        // Income details by month (date yyyyMM; settlement when its last settled income arrived):
        // detail_status 1 settled, 2 failed.
        server.route("v3/live/account/detailed/settlement", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int detail = number(request.field("detail_status"));
            if (detail != 1 && detail != 2) return Reply.fail(400, "请选择明细类型");
            List<Map<String, Object>> months = new ArrayList<>();
            for (LiveOrder order : ordersNewestFirst(live, user.id, detail == 1 ? 3 : 4)) {
                long time = detail == 1 ? order.settlement_time : order.failure_time;
                Map<String, Object> group = group(months, month(time).replace("-", ""));
                group.put("money", new BigDecimal((String) group.get("money")).add(new BigDecimal(order.income)).setScale(2).toPlainString());
                group.put("settlement", Math.max(time, (long) group.getOrDefault("settlement", 0L)));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("income", order.income);
                row.put("goods_name", state.goods(order.goods).name);
                row.put("order_sn", order.order_sn);
                row.put("order_money", order.order_money);
                row.put("create_time", order.create_time);
                row.put("settlement_time", order.settlement_time);
                row.put("failure_time", order.failure_time);
                row.put("reason_for_failure", detail == 2 ? "订单已退款" : "");
                rows(group, "income_rows").add(row);
            }
            return Reply.ok("", page(months, request));
        });
        // Orders placed from the anchor's rooms: order_status 0 all, 1 waiting to settle, 2 settled,
        // 3 failed. An order comes in paid (pay_time) and settles on its confirmed receipt (ship_time).
        server.route("v3/live/account/live/order", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int status = number(request.field("order_status"));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (LiveOrder order : ordersNewestFirst(live, user.id, 0)) {
                if (status != 0 && (status == 1 ? order.status > 2 : order.status != status + 1)) continue;
                Goods goods = state.goods(order.goods);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", order.id);
                row.put("order_sn", order.order_sn);
                row.put("gid", goods.id);
                row.put("goods_name", goods.name);
                row.put("goods_image", goods.image);
                row.put("store_name", state.store(goods.store).name);
                row.put("order_money", order.order_money);
                row.put("income", order.income);
                row.put("status", order.status);
                row.put("create_time", order.create_time);
                row.put("settlement_time", order.settlement_time);
                row.put("failure_time", order.failure_time);
                row.put("pay_time", order.create_time);
                row.put("ship_time", order.settlement_time);
                row.put("reason_for_failure", order.status == 4 ? "订单已退款" : "");
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", rows.size());
            result.put("rows", page(rows, request));
            return Reply.ok("", result);
        });

        // The anchor's finished broadcasts, newest first.
        server.route("v3/live/demand/statistics/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Room> finished = new ArrayList<>();
            for (int i = live.rooms.size() - 1; i >= 0; i--) {
                Room room = live.rooms.get(i);
                if (room.anchor == user.id && room.end_time != 0) finished.add(room);
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Room room : page(finished, request)) {
                Demand demand = demand(live, room.demand);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", room.id);
                row.put("title", demand == null ? user.nickname + "的直播" : demand.title);
                row.put("cover_picture", room.cover_picture);
                row.put("image", room.cover_picture);
                row.put("live_start_time", room.start_time);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", finished.size());
            result.put("rows", rows);
            return Reply.ok("", result);
        });
        server.route("v3/live/demand/statistics/info", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = finishedRoom(live, user.id, number(request.field("id")));
            if (room == null) return Reply.fail(400, "直播记录不存在");
            return Reply.ok("", statistics(state, room));
        });
        server.route("v3/live/demand/statistics/delete", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Room room = finishedRoom(live, user.id, number(request.field("id")));
            if (room == null) return Reply.fail(400, "直播记录不存在");
            live.rooms.remove(room);
            return Reply.ok("删除成功", null);
        });
    }

    private static AnchorApplication application(Live live, int user) {
        for (AnchorApplication application : live.applications) {
            if (application.user == user) return application;
        }
        return null;
    }

    private static Demand demand(Live live, int id) {
        for (Demand demand : live.demands) {
            if (demand.id == id) return demand;
        }
        return null;
    }

    /** A room's title on its share card: its demand's, or the anchor's room. */
    private static String shareTitle(Live live, Room room, User anchor) {
        Demand demand = demand(live, room.demand);
        return demand == null ? anchor.nickname + "的直播间" : demand.title;
    }

    private static Room roomOnAir(Live live, int anchor) {
        for (Room room : live.rooms) {
            if (room.anchor == anchor && room.end_time == 0) return room;
        }
        return null;
    }

    private static Room roomByNumber(Live live, String number) {
        for (Room room : live.rooms) {
            if (room.number.equals(number)) return room;
        }
        return null;
    }

    private static Room roomWatched(Live live, int user) {
        for (Room room : live.rooms) {
            if (room.end_time == 0 && room.viewers.contains(user)) return room;
        }
        return null;
    }

    private static Room finishedRoom(Live live, int anchor, int id) {
        for (Room room : live.rooms) {
            if (room.id == id && room.anchor == anchor && room.end_time != 0) return room;
        }
        return null;
    }

    private static void leaveRooms(Live live, int user) {
        for (Room room : live.rooms) room.viewers.remove(Integer.valueOf(user));
    }

    /** A viewer came or went: the others in the room see the notice (type 3) and the viewers now (type 5). */
    private static void comeOrGo(Room room, User user, String message) {
        tell(room, user.id, "type", 3, "nickname", user.nickname, "message", message);
        tell(room, user.id, "type", 5, "viewers", room.viewers.size());
    }

    /**
     * Sends a room's event (a frame with the "live" key, fields as HostResult reads them) over the
     * chat socket to the room's anchor and viewers logged in there, but not to the user it is from.
     */
    private static void tell(Room room, int from, Object... fields) {
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("live", room.id);
        frame.put("number", room.number);
        frame.put("from", from);
        for (int i = 0; i < fields.length; i += 2) frame.put((String) fields[i], fields[i + 1]);
        ChatSocket socket = ChatApi.get().socket;
        if (room.anchor != from) socket.sendTo(room.anchor, frame);
        for (int viewer : room.viewers) {
            if (viewer != from) socket.sendTo(viewer, frame);
        }
    }

    private static RoomGoods personalGood(Live live, int anchor, int gid) {
        for (RoomGoods row : live.personalGoods) {
            if (row.anchor == anchor && row.id == gid) return row;
        }
        return null;
    }

    /** A personal anchor's room shows their own goods; a professional one the demand's. */
    private static List<RoomGoods> goodsOf(Live live, Room room) {
        if (room.character != 3) return room.goods;
        List<RoomGoods> goods = new ArrayList<>();
        for (RoomGoods row : live.personalGoods) {
            if (row.anchor == room.anchor) goods.add(row);
        }
        return goods;
    }

    private static List<RoomGoods> onSale(List<RoomGoods> goods) {
        List<RoomGoods> onSale = new ArrayList<>();
        for (RoomGoods row : goods) {
            if (row.status == 1) onSale.add(row);
        }
        return onSale;
    }

    private static Reply setStatus(RoomGoods row, int status) {
        if (status != 1 && status != 2) return Reply.fail(400, "商品状态不正确");
        row.status = status;
        return Reply.ok(status == 1 ? "已上架" : "已下架", null);
    }

    private static List<Map<String, Object>> goodsRows(ShopState state, List<RoomGoods> goods) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (RoomGoods row : goods) {
            Goods product = state.goods(row.goods);
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("id", row.id);
            map.put("good_id", product.id);
            map.put("demandGoodStatus", row.status);
            map.put("explain_status", row.explain_status);
            map.put("image", product.image);
            map.put("name", product.name);
            map.put("price", product.price);
            map.put("commission", row.commission);
            map.put("shipping_method", product.shipping_method);
            rows.add(map);
        }
        return rows;
    }

    private static Map<String, Object> anchorCard(User user) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", user.id);
        card.put("avatar", user.avatar);
        card.put("nickname", user.nickname);
        return card;
    }

    private static Map<String, Object> statistics(ShopState state, Room room) {
        User anchor = state.user(room.anchor);
        BigDecimal amount = BigDecimal.ZERO;
        int transactions = 0;
        for (LiveOrder order : state.live.orders) {
            if (order.anchor == room.anchor && order.create_time >= room.start_time
                    && (room.end_time == 0 || order.create_time <= room.end_time) && order.status != 4) {
                transactions++;
                amount = amount.add(new BigDecimal(order.order_money));
            }
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("starting_time", room.start_time);
        statistics.put("end_time", room.end_time);
        statistics.put("times_watched", room.views);
        statistics.put("maximum", room.maximum);
        statistics.put("average_viewing_time", String.valueOf(room.views == 0 ? 0 : room.watch_seconds / room.views));
        statistics.put("live_room_views", room.views);
        statistics.put("new_fans", room.new_fans);
        statistics.put("product_clicks", room.product_clicks);
        statistics.put("leading_transactions", transactions);
        statistics.put("lead_transaction_amount", amount.setScale(2).toPlainString());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cover_picture", room.cover_picture);
        result.put("nickname", anchor.nickname);
        result.put("statistics", statistics);
        return result;
    }

    private static LiveAccount account(Live live, int anchor) {
        for (LiveAccount account : live.accounts) {
            if (account.anchor == anchor) return account;
        }
        LiveAccount account = new LiveAccount();
        account.anchor = anchor;
        account.balance = "0.00";
        account.alipay = "";
        account.true_name = "";
        live.accounts.add(account);
        return account;
    }

    /** The anchor's income of a month (0 this month, -1 last): settled only, or all not failed. */
    private static String income(Live live, int anchor, int monthsFromNow, boolean settledOnly) {
        LocalDate month = LocalDate.now().plusMonths(monthsFromNow);
        BigDecimal sum = BigDecimal.ZERO;
        for (LiveOrder order : live.orders) {
            if (order.anchor != anchor || order.status == 4 || (settledOnly && order.status != 3)) continue;
            LocalDate day = LocalDate.ofEpochDay((settledOnly ? order.settlement_time : order.create_time) / 86400);
            if (day.getYear() == month.getYear() && day.getMonth() == month.getMonth()) sum = sum.add(new BigDecimal(order.income));
        }
        return sum.setScale(2).toPlainString();
    }

    private static List<LiveOrder> ordersNewestFirst(Live live, int anchor, int status) {
        List<LiveOrder> orders = new ArrayList<>();
        for (int i = live.orders.size() - 1; i >= 0; i--) {
            LiveOrder order = live.orders.get(i);
            if (order.anchor == anchor && (status == 0 || order.status == status)) orders.add(order);
        }
        return orders;
    }

    private static String month(long seconds) {
        LocalDate day = java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
        return String.format("%d-%02d", day.getYear(), day.getMonthValue());
    }

    private static Map<String, Object> group(List<Map<String, Object>> months, String month) {
        for (Map<String, Object> group : months) {
            if (group.get("date").equals(month)) return group;
        }
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("date", month);
        group.put("money", "0.00");
        months.add(group);
        return group;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rows(Map<String, Object> group, String key) {
        return (List<Map<String, Object>>) group.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>());
    }

    private static String percentOf(String price, int percent) {
        return new BigDecimal(price).multiply(BigDecimal.valueOf(percent)).divide(BigDecimal.valueOf(100)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The page asked for (page from 1, limit or 10 a page); all of it when no page is named. */
    private static <T> List<T> page(List<T> all, Request request) {
        if (request.field("page").isEmpty()) return all;
        int page = Math.max(1, number(request.field("page")));
        int limit = request.field("limit").isEmpty() ? PAGE_SIZE : Math.max(1, number(request.field("limit")));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
