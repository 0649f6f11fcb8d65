// Part of the shop's stand-in server (see ShopServer): coupons: a store's coupons, claiming one, the
// user's coupons by type, used and expired ones, deleting them, the coupon centre, sharing a share
// coupon and opening a friend's share code.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Coupon;
import com.torsaria.cmyx.stubserver.ShopState.CouponShare;
import com.torsaria.cmyx.stubserver.ShopState.RoomCoupons;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;
import com.torsaria.cmyx.stubserver.ShopState.UserCoupon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.torsaria.cmyx.stubserver.HomeApi.map;

final class CouponApi {

    /** A claimed coupon can be used for 30 days. */
    private static final long VALID_TIME = 30L * 24 * 3600;
    private static final String[] TYPE_NAMES = {"全部", "店铺券", "商品券"};

    private CouponApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // mid: the store's coupons and how far the user has claimed each.
        server.route("api/merchant/coupon", request -> {
            Store store = state.store(number(request.field("mid"), 0));
            if (store == null) return Reply.fail(400, "店铺不存在");
            User user = state.userByToken(request.token);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Coupon coupon : state.coupons) {
                if (coupon.mid != store.id || inRoom(state, coupon)) continue;
                boolean held = user != null && holding(state, user, coupon) != null;
                rows.add(map("id", number(coupon.id, 0), "mid", coupon.mid, "name", coupon.coupon_name,
                        "coupon_name", coupon.coupon_name, "store_name", store.name, "use_range", coupon.use_range,
                        "discount", String.valueOf(coupon.coupon_money), "conditions_of_use", coupon.conditions_of_use,
                        "coupon_type", type(coupon), "limited_collar", 1, "daily_limit", 0, "receive_num", held ? 1 : 0,
                        "already_receive", held ? 1 : 0, "receive_start_time", coupon.receive_start_time,
                        "receive_end_time", coupon.receive_end_time, "fans_num", state.followers(store.id),
                        "attentionSimultaneousReceipt", type(coupon) == 3 && user != null && state.follows(user, store.id) && held));
            }
            return Reply.ok("", rows);
        });
        // coupon: claim it; a coupon given with following (type 3) follows the store too.
        server.route("api/v4/coupon/receive", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Coupon coupon = state.coupon(request.field("coupon"));
            if (coupon == null) return Reply.fail(400, "优惠券不存在");
            if (type(coupon) == 4) return Reply.fail(400, "分享给好友助力后领取");
            String refused = claim(state, user, coupon);
            if (refused != null) return Reply.fail(400, refused);
            if (type(coupon) == 3) state.follow(user, coupon.mid);
            return Reply.ok("领取成功", null);
        });
        // use_range: 0 all, 1 store, 2 goods coupons; the user's coupons to use grouped by store,
        // limit at a time, and each type's count (a type's id is its position).
        server.route("api/v4/coupon/user_list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int range = number(request.field("use_range"), 0);
            List<UserCoupon> usable = held(state, user, 0);
            List<Map<String, Object>> total = new ArrayList<>();
            for (int id = 0; id < TYPE_NAMES.length; id++) {
                int num = 0;
                for (UserCoupon held : usable) {
                    if (id == 0 || state.coupon(held.coupon).use_range == id) num++;
                }
                total.add(map("id", id, "alias", TYPE_NAMES[id], "num", num));
            }
            List<UserCoupon> chosen = new ArrayList<>();
            for (UserCoupon held : usable) {
                if (range == 0 || state.coupon(held.coupon).use_range == range) chosen.add(held);
            }
            Map<Integer, Map<String, Object>> stores = new LinkedHashMap<>();
            for (UserCoupon held : page(chosen, request)) {
                Coupon coupon = state.coupon(held.coupon);
                Store store = state.store(coupon.mid);
                Map<String, Object> group = stores.computeIfAbsent(store.id, id -> map("id", id,
                        "store_name", store.name, "headImage", store.logo, "coupon", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) group.get("coupon");
                list.add(item(state, held));
            }
            return Reply.ok("", map("coupons", new ArrayList<>(stores.values()), "total", total));
        });
        // type 1 used, 2 expired; limit at a time. These rows show store_name as their conditions
        // line (the threshold goes in the price), so it says where the coupon could be used.
        server.route("api/v4/coupon/void_list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int type = number(request.field("type"), 0);
            if (type != 1 && type != 2) return Reply.fail(400, "类型错误");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (UserCoupon held : page(held(state, user, type), request)) {
                Map<String, Object> row = item(state, held);
                Coupon coupon = state.coupon(held.coupon);
                row.put("store_name", "限" + state.store(coupon.mid).name + (coupon.use_range == 1 ? "全店商品可用" : "指定商品可用"));
                rows.add(row);
            }
            return Reply.ok("", rows);
        });
        // ids: the user's coupons, joined by ",".
        server.route("api/v4/coupon/delete", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<String> ids = Arrays.asList(request.field("ids").split(","));
            boolean removed;
            synchronized (state) {
                removed = state.userCoupons.removeIf(held -> held.user == user.id && ids.contains(String.valueOf(held.id)));
            }
            if (!removed) return Reply.fail(400, "请选择要删除的优惠券");
            return Reply.ok("删除成功", null);
        });
        // The coupons one can claim, by store (share coupons are claimed by sharing).
        server.route("api/v4/coupon/center", request -> {
            User user = state.userByToken(request.token);
            Map<Integer, Map<String, Object>> stores = new LinkedHashMap<>();
            for (Coupon coupon : state.coupons) {
                if (type(coupon) == 4 || inRoom(state, coupon)) continue;
                Store store = state.store(coupon.mid);
                Map<String, Object> group = stores.computeIfAbsent(store.id, id -> map("id", id,
                        "store_name", store.name, "headImage", store.logo, "coupon", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> list = (List<Object>) group.get("coupon");
                list.add(map("id", number(coupon.id, 0), "mid", coupon.mid, "coupon_name", coupon.coupon_name,
                        "discount", String.valueOf(coupon.coupon_money), "conditions_of_use", coupon.conditions_of_use,
                        "use_range", coupon.use_range, "receive_start_time", coupon.receive_start_time,
                        "receive_end_time", coupon.receive_end_time,
                        "carry", user != null && holding(state, user, coupon) != null ? 1 : 0));
            }
            return Reply.ok("", page(new ArrayList<>(stores.values()), request));
        });
        // coupon: a share coupon; the user's share of it (made on the first call), who has opened
        // it and how many are still needed; status 1 once the user holds the coupon.
        server.route("api/merchant/share_coupon", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Coupon coupon = state.coupon(request.field("coupon"));
            if (coupon == null || type(coupon) != 4) return Reply.fail(400, "优惠券不存在");
            CouponShare share = share(state, user, coupon);
            Store store = state.store(coupon.mid);
            List<Map<String, Object>> subset = new ArrayList<>();
            for (int uid : share.helpers) {
                User helper = state.user(uid);
                subset.add(map("uid", uid, "nickname", helper.nickname, "avatar", helper.avatar));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("coupon", map("id", number(coupon.id, 0), "use_range", coupon.use_range,
                    "conditions_of_use", coupon.conditions_of_use, "discount", String.valueOf(coupon.coupon_money),
                    "receive_start_time", coupon.receive_start_time, "receive_end_time", coupon.receive_end_time));
            result.put("share", map("invitation", share.code, "title", "我在" + store.name + "抢到" + coupon.coupon_name + "优惠券，快来帮我助力",
                    "need_user", coupon.need_user, "remaining", Math.max(0, coupon.need_user - share.helpers.size()),
                    "subset", subset, "status", share.helpers.size() >= coupon.need_user ? 1 : 0));
            result.put("store", map("id", store.id, "store_name", store.name, "headImage", store.logo));
            result.put("user", map("id", user.id, "nickname", user.nickname, "avatar", user.avatar));
            return Reply.ok("", result);
        });
        // password: a share code from the clipboard. A friend opening a share helps it; the sharer
        // gets the coupon once need_user friends have. 230 when the coupon can no longer be claimed.
        // Codes of other shares (bargains) go to the endpoint registered before.
        ShopServer.Endpoint otherShares = server.endpoint("v3/ps");
        server.route("v3/ps", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            CouponShare share = null;
            synchronized (state) {
                for (CouponShare each : state.couponShares) {
                    if (each.code.equals(request.field("password"))) share = each;
                }
            }
            if (share == null) return otherShares.handle(request);
            if (share.user == user.id) return Reply.fail(233, "不能为自己助力");
            Coupon coupon = state.coupon(share.coupon);
            Store store = state.store(coupon.mid);
            if (coupon.receive_end_time != 0 && coupon.receive_end_time < now()) {
                return Reply.fail(230, "来晚了呦，优惠券已过期", map("store_name", store.name, "mid", store.id, "avatar", store.logo));
            }
            User sharer = state.user(share.user);
            synchronized (state) {
                if (!share.helpers.contains(user.id) && share.helpers.size() < coupon.need_user) {
                    share.helpers.add(user.id);
                    if (share.helpers.size() == coupon.need_user) claim(state, sharer, coupon);
                }
            }
            return Reply.ok("", map("share", map("share_avatar", sharer.avatar, "share_nickname", sharer.nickname,
                    "title", store.name, "type", 4), "other", map("mid", store.id)));
        });
        // number: the room's coupon offered to the viewer, the first one not held yet.
        server.route("api/live/toast/coupon", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            RoomCoupons room = room(state, request.field("number"));
            if (room == null) return Reply.fail(400, "直播间不存在");
            for (String id : room.coupons) {
                Coupon coupon = state.coupon(id);
                if (holding(state, user, coupon) != null) continue;
                return Reply.ok("", map("id", coupon.id, "mid", coupon.mid, "subset_name", coupon.coupon_name,
                        "use_range", coupon.use_range, "discount", String.valueOf(coupon.coupon_money),
                        "conditions_of_use", coupon.conditions_of_use, "limited_collar", 1, "daily_limit", 0));
            }
            return Reply.ok("暂无优惠券", null);
        });
        // number, coupon: claims a coupon the room hands out.
        server.route("api/live/receive_coupon", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            RoomCoupons room = room(state, request.field("number"));
            if (room == null) return Reply.fail(400, "直播间不存在");
            if (!room.coupons.contains(request.field("coupon"))) return Reply.fail(400, "优惠券不存在");
            String refused = claim(state, user, state.coupon(request.field("coupon")));
            if (refused != null) return Reply.fail(400, refused);
            return Reply.ok("领取成功", null);
        });
        // number: the viewer's fan level with the room's anchor, the anchor's coupons and the fan
        // tasks; no task counts are kept here (done all 0).
        server.route("v3/live/task", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            RoomCoupons room = room(state, request.field("number"));
            if (room == null) return Reply.fail(400, "直播间不存在");
            int points = intimacy(state, user, room.anchor).points;
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (String id : room.coupons) {
                Coupon coupon = state.coupon(id);
                coupons.add(map("id", coupon.id, "subset_name", coupon.coupon_name, "group_name", "主播好礼",
                        "keyword", "buy", "discount", String.valueOf(coupon.coupon_money),
                        "conditions_of_use", coupon.conditions_of_use, "can_receive", 1,
                        "carry", holding(state, user, coupon) != null ? 1 : 0, "icon", ""));
            }
            List<Map<String, Object>> tasks = new ArrayList<>();
            for (String[] task : TASKS) {
                tasks.add(map("keyword", task[0], "name", task[1], "title", task[2], "points", number(task[3], 0),
                        "carry", 0, "icon", ""));
            }
            Map<String, Object> done = new LinkedHashMap<>();
            for (String[] task : TASKS) done.put(task[0], 0);
            int level = levelOf(points);
            return Reply.ok("", map("done", done, "levels", map("now", levelInfo(level),
                    "next", level + 1 < LEVELS.length ? levelInfo(level + 1) : null, "fraction", points),
                    "coupon", coupons, "task", tasks));
        });
        // anchor: the viewer takes the intimacy points waiting for them.
        server.route("api/live/anchor/get_intimacy", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            ShopState.Intimacy intimacy = intimacy(state, user, number(request.field("anchor"), 0));
            if (intimacy.wait_point == 0) return Reply.fail(400, "暂无可领取的亲密度");
            synchronized (state) {
                intimacy.points += intimacy.wait_point;
                intimacy.wait_point = 0;
            }
            Map<String, Object> result = levelInfo(levelOf(intimacy.points));
            result.put("fraction", intimacy.points);
            return Reply.ok("领取成功", result);
        });
    }

    /** The fan levels: name, starting point, end point (0 for the top level). */
    private static final Object[][] LEVELS = {{"新粉", 0, 100}, {"铁粉", 100, 500}, {"钻粉", 500, 0}};
    /** The fan tasks: keyword, name, title (the count between color tags), points. */
    private static final String[][] TASKS = {
            {"watch", "观看直播", "观看直播<color>10</color>分钟", "10"},
            {"like_live", "点赞", "点赞<color>20</color>次", "5"},
            {"share_live", "分享直播间", "分享直播间<color>1</color>次", "10"},
            {"attention_live", "关注主播", "关注主播<color>1</color>次", "20"}};

    private static int levelOf(int points) {
        int level = 0;
        for (int i = 0; i < LEVELS.length; i++) {
            if (points >= (int) LEVELS[i][1]) level = i;
        }
        return level;
    }

    private static Map<String, Object> levelInfo(int index) {
        return map("level_id", index + 1, "level", LEVELS[index][0], "color", "", "icon", "",
                "starting_point", LEVELS[index][1], "end_of_points", LEVELS[index][2]);
    }

    /** The viewer's fan level with the anchor as the anchor's card shows it; receive 0 while points wait. */
    static Map<String, Object> level(ShopState state, User user, int anchor) {
        ShopState.Intimacy intimacy = new ShopState.Intimacy();
        synchronized (state) {
            for (ShopState.Intimacy each : state.intimacies) {
                if (each.user == user.id && each.anchor == anchor) intimacy = each;
            }
        }
        Map<String, Object> level = levelInfo(levelOf(intimacy.points));
        level.put("fraction", intimacy.points);
        level.put("wait_point", intimacy.wait_point);
        level.put("receive", intimacy.wait_point > 0 ? 0 : 1);
        return level;
    }

    private static RoomCoupons room(ShopState state, String number) {
        for (RoomCoupons room : state.roomCoupons) {
            if (room.number.equals(number)) return room;
        }
        return null;
    }

    private static boolean inRoom(ShopState state, Coupon coupon) {
        for (RoomCoupons room : state.roomCoupons) {
            if (room.coupons.contains(coupon.id)) return true;
        }
        return false;
    }

    /** The viewer's intimacy with the anchor (none yet: 0). */
    private static ShopState.Intimacy intimacy(ShopState state, User user, int anchor) {
        synchronized (state) {
            for (ShopState.Intimacy intimacy : state.intimacies) {
                if (intimacy.user == user.id && intimacy.anchor == anchor) return intimacy;
            }
            ShopState.Intimacy intimacy = new ShopState.Intimacy();
            intimacy.user = user.id;
            intimacy.anchor = anchor;
            state.intimacies.add(intimacy);
            return intimacy;
        }
    }

    /** Marks the coupon rows of a product's coupon list that the user holds (carry 1, until useEndTime). */
    static void mark(ShopState state, Request request, List<Map<String, Object>> rows) {
        User user = state.userByToken(request.token);
        for (Map<String, Object> row : rows) {
            UserCoupon held = user == null ? null : holding(state, user, state.coupon(String.valueOf(row.get("id"))));
            row.put("carry", held != null ? 1 : 0);
            row.put("useEndTime", held != null ? held.expiration : now() + VALID_TIME);
        }
    }

    private static int type(Coupon coupon) {
        return coupon.coupon_type == 0 ? 2 : coupon.coupon_type;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's coupon of that kind still to use; null when none. */
    static UserCoupon holding(ShopState state, User user, Coupon coupon) {
        for (UserCoupon held : held(state, user, 0)) {
            if (coupon != null && held.coupon.equals(coupon.id)) return held;
        }
        return null;
    }

    /** The user's coupons of a status (0 to use, 1 used, 2 expired), the latest claimed first. */
    private static List<UserCoupon> held(ShopState state, User user, int status) {
        List<UserCoupon> list = new ArrayList<>();
        synchronized (state) {
            for (UserCoupon held : state.userCoupons) {
                if (held.user != user.id) continue;
                int actual = held.status == 0 && held.expiration < now() ? 2 : held.status;
                if (actual == status) list.add(0, held);
            }
        }
        return list;
    }

    /** Gives the user the coupon; the reason when it can't be claimed. */
    private static String claim(ShopState state, User user, Coupon coupon) {
        if (holding(state, user, coupon) != null) return "您已领取过该优惠券";
        long now = now();
        if (coupon.receive_start_time > now || coupon.receive_end_time != 0 && coupon.receive_end_time < now) return "不在领取时间内";
        synchronized (state) {
            UserCoupon held = new UserCoupon();
            held.id = state.userCoupons.stream().mapToInt(c -> c.id).max().orElse(8000) + 1;
            held.user = user.id;
            held.coupon = coupon.id;
            held.collection_time = now;
            held.expiration = now + VALID_TIME;
            state.userCoupons.add(held);
        }
        return null;
    }

    private static CouponShare share(ShopState state, User user, Coupon coupon) {
        synchronized (state) {
            for (CouponShare share : state.couponShares) {
                if (share.user == user.id && share.coupon.equals(coupon.id)) return share;
            }
            CouponShare share = new CouponShare();
            share.code = "C" + coupon.id + "U" + user.id;
            share.user = user.id;
            share.coupon = coupon.id;
            state.couponShares.add(share);
            return share;
        }
    }

    /** A held coupon as the coupon lists show it. */
    private static Map<String, Object> item(ShopState state, UserCoupon held) {
        Coupon coupon = state.coupon(held.coupon);
        return map("id", held.id, "gid", 0, "mid", coupon.mid, "use_range", coupon.use_range,
                "conditions_of_use", coupon.conditions_of_use, "discount", String.valueOf(coupon.coupon_money),
                "coupon_name", coupon.coupon_name, "store_name", state.store(coupon.mid).name,
                "collection_time", held.collection_time, "expiration", held.expiration);
    }

    private static <T> List<T> page(List<T> all, Request request) {
        int limit = Math.max(1, number(request.field("limit"), 10));
        int page = Math.max(1, number(request.field("page"), 1));
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
