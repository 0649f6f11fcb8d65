// Part of the shop's stand-in server (see ShopServer): the bargain event ("bargain and take it
// free"): its goods, starting a bargain on goods with its SKU and address (or what virtual goods
// need), the shop's first cut, the bargain's page and countdown, share codes and what a pasted one
// names, friends' cuts (each cuts a quarter of the price, the last one places the free order), and
// the user's bargains in progress and succeeded.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Active;
import com.torsaria.cmyx.stubserver.ShopState.Address;
import com.torsaria.cmyx.stubserver.ShopState.Bargain;
import com.torsaria.cmyx.stubserver.ShopState.BargainCut;
import com.torsaria.cmyx.stubserver.ShopState.Comment;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Needle;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.Sku;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventApi {

    private EventApi() {
    }

    /** How long a bargain runs, in seconds. */
    static final long DURATION = 24 * 3600;
    /** The shop's first cut takes half the price; each friend's cut a quarter (at most what is left). */
    private static final BigDecimal FIRST_CUT = new BigDecimal("0.50");
    private static final BigDecimal FRIEND_CUT = new BigDecimal("0.25");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The seed file's keys of this area. */
    private static final class Seed {
        List<Active> actives;
        List<Bargain> bargains;
    }

    static void register(ShopServer server, ShopState state) {
        try (Reader in = new FileReader("stubs/server/seed.json")) {
            Seed seed = new Gson().fromJson(in, Seed.class);
            if (seed.actives != null) state.actives.addAll(seed.actives);
            if (seed.bargains != null) state.bargains.addAll(seed.bargains);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }

        // 200: nothing in progress, the events' goods are next; 400: a bargain in progress.
        server.route("api/bargain/app_myAttendActive", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            for (Bargain bargain : state.bargains) {
                if (bargain.user == user.id && bargain.status == 1) return Reply.fail(400, "您有正在进行的砍价");
            }
            return Reply.ok("", null);
        });

        // type 1 the events' goods, 2 the user's bargains in progress, 3 those that succeeded.
        server.route("api/bargain/app_activeGoodsList", request -> {
            int type = number(request.field("type"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (type == 1) {
                for (Active active : state.actives) {
                    Goods goods = state.goods(active.goods);
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", active.id);
                    row.put("active_goodsId", active.id);
                    row.put("goods_id", goods.id);
                    row.put("active_image", goods.image);
                    row.put("active_goods_name", goods.name);
                    row.put("type", goods.shipping_method != 0 ? 1 : 0);
                    row.put("bargain_num", succeeded(state, active.id));
                    rows.add(row);
                }
                return Reply.ok("", rows);
            }
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            for (Bargain bargain : state.bargains) {
                if (bargain.user != user.id || bargain.status != (type == 2 ? 1 : 3)) continue;
                Goods goods = goodsOf(state, bargain);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", bargain.id);
                row.put("bargain_id", bargain.id);
                row.put("active_goodsId", bargain.active);
                row.put("goods_id", goods.id);
                row.put("active_image", goods.image);
                row.put("goods_img", goods.image);
                row.put("active_goods_name", goods.name);
                row.put("uid", user.id);
                row.put("now_price", left(bargain).toPlainString());
                row.put("cut_price", cut(bargain).doubleValue());
                row.put("ctime", secondsLeft(bargain));
                rows.add(row);
            }
            return Reply.ok("", rows);
        });

        // The goods' specifications; 234 when it has only one choice.
        server.route("api/bargain/app_selectSpecifications", request -> {
            Goods goods = state.goods(number(request.field("gid")));
            if (goods == null) return Reply.fail(400, "该商品已下架");
            if (goods.skus.size() <= 1) return Reply.fail(234, "该商品无需选择规格");
            Map<String, Object> attr = GoodsApi.attr(goods);
            attr.put("is_astrict", 0);
            attr.put("purchase_type", 0);
            attr.put("is_astrict_num", 0);
            return Reply.ok("", attr);
        });

        // gid the goods, goods_id the event's goods, sku the choice (the first when empty): the
        // goods as settled and the user's addresses (200), or what virtual goods need (234).
        server.route("api/bargain/app_settlement", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Active active = active(state, number(request.field("goods_id")));
            if (active == null || active.goods != number(request.field("gid"))) return Reply.fail(400, "活动商品不存在");
            Goods goods = state.goods(active.goods);
            Sku sku = sku(goods, request.field("sku"));
            if (sku == null) return Reply.fail(400, "规格不存在");
            if (sku.num < 1) return Reply.fail(400, "库存不足");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("allMoney", sku.price);
            info.put("goods_name", goods.name);
            info.put("image", goods.image);
            info.put("condition", sku.sku);
            info.put("gid", goods.id);
            info.put("active_id", active.id);
            info.put("price", sku.price);
            info.put("shopname", state.store(goods.store).name);
            info.put("num", 1);
            info.put("mid", goods.store);
            info.put("sku", sku.sku);
            info.put("bargain", succeeded(state, active.id));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("goods_info", info);
            result.put("num", sku.num);
            result.put("mid", goods.store);
            result.put("store_name", state.store(goods.store).name);
            result.put("no_send_area", "");
            List<Address> addresses = state.addressesOf(user);
            addresses.sort((a, b) -> b.is_default - a.is_default);
            result.put("getAddress", addresses);
            result.put("needle", goods.shipping_method != 0 ? goods.needle : null);
            result.put("all_money", sku.price);
            return goods.shipping_method != 0 ? Reply.fail(234, "", result) : Reply.ok("", result);
        });

        // Starts the bargain (gid the event's goods, sku, address_id or the virtual goods' fields);
        // a bargain already in progress on the goods is the answer as it is.
        server.route("api/bargain/kjinfo", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Active active = active(state, number(request.field("gid")));
            if (active == null) return Reply.fail(400, "活动商品不存在");
            Bargain bargain = latest(state, user.id, active.id);
            if (bargain == null || bargain.status != 1) {
                Goods goods = state.goods(active.goods);
                Sku sku = sku(goods, request.field("sku"));
                if (sku == null) return Reply.fail(400, "规格不存在");
                bargain = new Bargain();
                if (goods.shipping_method == 0) {
                    Address address = address(state, user, number(request.field("address_id")));
                    if (address == null) return Reply.fail(400, "请选择收货地址");
                    bargain.address = address.id;
                } else {
                    for (Needle needle : goods.needle) {
                        if (needle.need == 1 && request.field(needle.title_alias).trim().isEmpty()) {
                            return Reply.fail(400, "请输入" + needle.title);
                        }
                    }
                    bargain.account = request.field(goods.needle.get(0).title_alias).trim();
                }
                bargain.id = state.bargains.stream().mapToInt(b -> b.id).max().orElse(7100) + 1;
                bargain.user = user.id;
                bargain.active = active.id;
                bargain.sku = sku.sku;
                bargain.price = sku.price;
                bargain.endtime = now() + DURATION;
                bargain.status = 1;
                state.bargains.add(bargain);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("id", String.valueOf(bargain.id));
            result.put("time", secondsLeft(bargain));
            return Reply.ok("", result);
        });

        // The shop's first cut of the user's bargain in progress on the event's goods (gid).
        server.route("api/bargain/selfcut", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = latest(state, user.id, number(request.field("gid")));
            if (bargain == null || bargain.status != 1) return Reply.fail(400, "请先发起砍价");
            BigDecimal money = BigDecimal.ZERO.setScale(2);
            if (bargain.cuts.isEmpty()) {
                money = price(bargain).multiply(FIRST_CUT).setScale(2, RoundingMode.HALF_UP);
                addCut(bargain, user.id, money);
            }
            return Reply.ok("", cutResult(state, bargain, money, money.signum() > 0 ? "砍价成功" : "您已砍过一刀了"));
        });

        // The user's latest bargain on the event's goods (gid): its goods, cuts, the goods'
        // reviews and the seconds left.
        server.route("api/bargain/app_getcutpop", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = latest(state, user.id, number(request.field("gid")));
            if (bargain == null) return Reply.fail(400, "您还没有参与该商品的砍价");
            Goods goods = goodsOf(state, bargain);
            List<Map<String, Object>> record = new ArrayList<>();
            for (int i = bargain.cuts.size() - 1; i >= 0; i--) {
                BargainCut cut = bargain.cuts.get(i);
                User cutter = state.user(cut.user);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("kj_price", cut.price);
                row.put("nickname", cutter.nickname);
                row.put("avatar", cutter.avatar);
                row.put("self_id", bargain.user);
                row.put("uid", cut.user);
                record.add(row);
            }
            List<Map<String, Object>> order = new ArrayList<>();
            for (Comment comment : state.comments) {
                if (comment.goods != goods.id) continue;
                User author = state.user(comment.user);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", comment.user);
                row.put("images", comment.images);
                row.put("createtime", comment.createtime);
                row.put("u_nickname", author.nickname);
                row.put("u_avatar", author.avatar);
                row.put("content", comment.content);
                row.put("video", comment.video);
                order.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("status", bargain.status);
            result.put("all_price", bargain.price);
            result.put("cut_price", cut(bargain).doubleValue());
            result.put("img", goods.image);
            result.put("goods_name", goods.name);
            result.put("record", record);
            result.put("order", order);
            result.put("count_down", bargain.status == 1 ? secondsLeft(bargain) : 0);
            result.put("bargain_id", bargain.id);
            return Reply.ok("", result);
        });

        // The countdown ended: a bargain whose time is up expires.
        server.route("api/bargain/setkjstatus", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = bargain(state, number(request.field("kj_id")));
            if (bargain == null || bargain.user != user.id) return Reply.fail(400, "砍价不存在");
            if (bargain.status == 1 && secondsLeft(bargain) > 0) return Reply.fail(400, "砍价还未结束");
            if (bargain.status == 1) bargain.status = 2;
            return Reply.ok("", null);
        });

        // The share code of the user's bargain in progress on the event's goods.
        server.route("api/bargain/app_share_bargain", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = latest(state, user.id, number(request.field("active_goodsId")));
            if (bargain == null || bargain.status != 1) return Reply.fail(400, "没有进行中的砍价");
            String code = null;
            for (Map.Entry<String, Integer> entry : state.bargainCodes.entrySet()) {
                if (entry.getValue() == bargain.id) code = entry.getKey();
            }
            if (code == null) {
                code = newCode();
                state.bargainCodes.put(code, bargain.id);
            }
            Goods goods = goodsOf(state, bargain);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("invitation", code);
            result.put("name", goods.name);
            result.put("title", "帮我砍一刀");
            result.put("stock", sku(goods, bargain.sku).num);
            result.put("picture", goods.image);
            return Reply.ok("", result);
        });

        // A share code pasted from the clipboard (password): whose bargain on which goods (type 3).
        server.route("v3/ps", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Integer id = state.bargainCodes.get(request.field("password").trim());
            Bargain bargain = id == null ? null : bargain(state, id);
            if (bargain == null) return Reply.fail(400, "口令已失效");
            if (bargain.user == user.id) return Reply.fail(233, "不能给自己砍价哦");
            User owner = state.user(bargain.user);
            Goods goods = goodsOf(state, bargain);
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("type", 3);
            share.put("share_uid", owner.id);
            share.put("share_uuid", String.valueOf(bargain.active));
            share.put("share_nickname", owner.nickname);
            share.put("share_avatar", owner.avatar);
            share.put("title", goods.name);
            share.put("picture", goods.image);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("share", share);
            return Reply.ok("", result);
        });

        // A friend's bargain (uid the friend, goods_id the event's goods) and who succeeded lately;
        // 234 once it has succeeded.
        server.route("api/bargain/app_Help_friendsBargain", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = latest(state, number(request.field("uid")), number(request.field("goods_id")));
            if (bargain == null) return Reply.fail(400, "砍价不存在");
            User owner = state.user(bargain.user);
            Goods goods = goodsOf(state, bargain);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("uid", String.valueOf(owner.id));
            info.put("active_image", goods.image);
            info.put("gid", String.valueOf(bargain.active));
            info.put("active_goods_name", goods.name);
            info.put("price", left(bargain).doubleValue());
            info.put("nickname", owner.nickname);
            info.put("avatar", owner.avatar);
            info.put("price_all", price(bargain).doubleValue());
            info.put("price_com", cut(bargain).doubleValue());
            List<Map<String, Object>> list = new ArrayList<>();
            for (Bargain done : state.bargains) {
                if (done.status != 3) continue;
                Goods doneGoods = goodsOf(state, done);
                User doneUser = state.user(done.user);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("active_image", doneGoods.image);
                row.put("active_goods_name", doneGoods.name);
                row.put("active_price", done.price);
                row.put("nickname", doneUser.nickname);
                row.put("avatar", doneUser.avatar);
                list.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("bargain_list", list);
            result.put("num", list.size());
            result.put("bargain_info", info);
            return bargain.status == 3 ? Reply.fail(234, "好友已砍价成功", result) : Reply.ok("", result);
        });

        // The user cuts a friend's bargain (gid the event's goods, self_id the friend) once; the
        // cut that leaves nothing to pay places the friend's free order (234 with the cut).
        server.route("api/bargain/helpcut", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int owner = number(request.field("self_id"));
            if (owner == user.id) return Reply.fail(400, "不能给自己砍价哦");
            Bargain bargain = latest(state, owner, number(request.field("gid")));
            if (bargain == null) return Reply.fail(400, "砍价不存在");
            if (bargain.status == 3) return Reply.fail(234, "好友已砍价成功");
            if (bargain.status != 1 || secondsLeft(bargain) == 0) return Reply.fail(400, "好友的砍价已过期");
            for (BargainCut cut : bargain.cuts) {
                if (cut.user == user.id) return Reply.fail(400, "您已经帮好友砍过了");
            }
            BigDecimal money = price(bargain).multiply(FRIEND_CUT).setScale(2, RoundingMode.HALF_UP).min(left(bargain));
            addCut(bargain, user.id, money);
            if (left(bargain).signum() > 0) return Reply.ok("", cutResult(state, bargain, money, "砍价成功"));
            bargain.status = 3;
            bargain.order = placeOrder(state, bargain).id;
            return Reply.fail(234, "好友砍价成功", cutResult(state, bargain, money, "好友砍价成功"));
        });

        // The latest cut of the user's bargain in progress, to show before sharing it again.
        server.route("api/bargain/app_Help_chop", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Bargain bargain = bargain(state, number(request.field("bargain_id")));
            if (bargain == null || bargain.user != user.id) return Reply.fail(400, "砍价不存在");
            if (bargain.status != 1 || bargain.cuts.isEmpty()) return Reply.fail(400, "砍价已结束");
            BargainCut last = bargain.cuts.get(bargain.cuts.size() - 1);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("kj_price", last.price);
            result.put("nickname", state.user(last.user).nickname);
            result.put("self_id", bargain.user);
            result.put("uid", last.user);
            result.put("goods_id", bargain.active);
            result.put("now_price", left(bargain).toPlainString());
            return Reply.ok("", result);
        });
    }

    /** The free order of a bargain that succeeded: paid, to ship (virtual goods: with the account). */
    private static Order placeOrder(ShopState state, Bargain bargain) {
        Goods goods = goodsOf(state, bargain);
        Order order = new Order();
        order.id = state.orders.stream().mapToInt(o -> o.id).max().orElse(8000) + 1;
        order.user = bargain.user;
        order.store = goods.store;
        order.status = 2;
        order.order_sn = "SN" + order.id + System.currentTimeMillis() % 100000;
        order.virtual = goods.shipping_method != 0;
        OrderLine line = new OrderLine();
        line.id = order.id * 10 + 1;
        line.goods = goods.id;
        line.name = goods.name;
        line.sku = bargain.sku;
        line.price = "0.00";
        line.num = 1;
        order.lines = new ArrayList<>(List.of(line));
        for (Address address : state.addresses) {
            if (address.id == bargain.address) {
                order.shipping = address;
                order.truename = address.name;
                order.phone = address.mobile;
                order.address = address.province + address.city + address.county + address.address;
            }
        }
        order.account = bargain.account;
        order.remark = "";
        order.createtime = now();
        order.paytime = now();
        order.amount = "0.00";
        order.payMethod = "bargain";
        order.paid = true;
        state.orders.add(order);
        return order;
    }

    private static Map<String, Object> cutResult(ShopState state, Bargain bargain, BigDecimal money, String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("kj_money", money.doubleValue());
        result.put("goods_now_money", left(bargain).doubleValue());
        result.put("goodsname", goodsOf(state, bargain).name);
        result.put("message", message);
        BigDecimal friendCut = price(bargain).multiply(FRIEND_CUT).setScale(2, RoundingMode.HALF_UP);
        result.put("else_kj_num", left(bargain).divide(friendCut, 0, RoundingMode.UP).intValue());
        return result;
    }

    private static void addCut(Bargain bargain, int user, BigDecimal money) {
        BargainCut cut = new BargainCut();
        cut.user = user;
        cut.price = money.toPlainString();
        cut.createtime = now();
        bargain.cuts.add(cut);
    }

    private static BigDecimal price(Bargain bargain) {
        return new BigDecimal(bargain.price).setScale(2);
    }

    private static BigDecimal cut(Bargain bargain) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (BargainCut cut : bargain.cuts) sum = sum.add(new BigDecimal(cut.price));
        return sum;
    }

    private static BigDecimal left(Bargain bargain) {
        return price(bargain).subtract(cut(bargain));
    }

    private static long secondsLeft(Bargain bargain) {
        return Math.max(0, bargain.endtime - now());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** How many bargains on the event's goods succeeded. */
    private static int succeeded(ShopState state, int active) {
        int count = 0;
        for (Bargain bargain : state.bargains) {
            if (bargain.active == active && bargain.status == 3) count++;
        }
        return count;
    }

    private static Active active(ShopState state, int id) {
        for (Active active : state.actives) {
            if (active.id == id) return active;
        }
        return null;
    }

    private static Bargain bargain(ShopState state, int id) {
        for (Bargain bargain : state.bargains) {
            if (bargain.id == id) return bargain;
        }
        return null;
    }

    /** The user's latest bargain on the event's goods; null when none. */
    private static Bargain latest(ShopState state, int user, int active) {
        Bargain found = null;
        for (Bargain bargain : state.bargains) {
            if (bargain.user == user && bargain.active == active) found = bargain;
        }
        return found;
    }

    private static Goods goodsOf(ShopState state, Bargain bargain) {
        return state.goods(active(state, bargain.active).goods);
    }

    /** The goods' SKU by name; the first when none is named; null when the name is unknown. */
    private static Sku sku(Goods goods, String name) {
        for (Sku sku : goods.skus) {
            if (sku.sku.equals(name)) return sku;
        }
        return name == null || name.isEmpty() ? goods.skus.get(0) : null;
    }

    private static Address address(ShopState state, User user, int id) {
        for (Address address : state.addressesOf(user)) {
            if (address.id == id) return address;
        }
        return null;
    }

    private static String newCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) code.append(letters.charAt(RANDOM.nextInt(letters.length())));
        return code.toString();
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
