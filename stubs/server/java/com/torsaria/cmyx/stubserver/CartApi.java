// Part of the shop's stand-in server (see ShopServer): the cart: its lines grouped by store with
// the lapsed ones apart, quantity and specification changes, deletion, the user's coupons of the
// stores for the chosen lines, settlement of the chosen lines, and the goods to guess the user likes.
package com.torsaria.cmyx.stubserver;

import static com.torsaria.cmyx.stubserver.HomeApi.map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.stubserver.ShopServer.Endpoint;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Cart;
import com.torsaria.cmyx.stubserver.ShopState.Coupon;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Sku;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CartApi {

    private CartApi() {
    }

    static void register(ShopServer server, ShopState state) {
        server.route("api/v4/car/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Map<Integer, Map<String, Object>> stores = new LinkedHashMap<>();
            List<Map<String, Object>> lapse = new ArrayList<>();
            for (Cart line : state.carts) {
                if (line.user != user.id) continue;
                Goods goods = state.goods(line.goods);
                Sku sku = sku(goods, line.sku);
                Map<String, Object> row = line(state, line, goods, sku);
                if (sku == null || sku.num == 0) {
                    lapse.add(row);
                    continue;
                }
                Store store = state.store(goods.store);
                Map<String, Object> group = stores.computeIfAbsent(goods.store, mid -> map("mid", mid,
                        "store_name", store.name, "shopLapse", 0, "is_coupon", couponsOf(state, mid).isEmpty() ? 0 : 1,
                        "goods", new ArrayList<Map<String, Object>>()));
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> goodsList = (List<Map<String, Object>>) group.get("goods");
                goodsList.add(row);
                group.put("childItemCount", goodsList.size());
            }
            return Reply.ok("", map("car", new ArrayList<>(stores.values()), "lapse", lapse));
        });
        // The quantity of a line: at least 1 and at most the stock of its specification.
        Endpoint changeNum = request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Cart line = line(state, user, request.field("car"));
            if (line == null) return Reply.fail(400, "购物车商品不存在");
            int num = Integer.parseInt(request.field("num"));
            if (num < 1) return Reply.fail(400, "最少购买一件哦~");
            Sku sku = sku(state.goods(line.goods), line.sku);
            if (sku == null || sku.num == 0) return Reply.fail(400, "商品已失效");
            if (num > sku.num) return Reply.fail(400, "库存不足");
            line.num = num;
            return Reply.ok("", map("rebate", 0.0));
        };
        server.route("v3/order/changeCarNum", changeNum);
        server.route("api/v4/order/changeCarNum", changeNum);
        // choose: the ids of the user's lines to delete, joined by ",".
        server.route("v3/order/delCarGoods", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Set<String> ids = new HashSet<>(Arrays.asList(request.field("choose").split(",")));
            if (!state.carts.removeIf(line -> line.user == user.id && ids.contains(String.valueOf(line.id)))) {
                return Reply.fail(400, "购物车商品不存在");
            }
            return Reply.ok("删除成功", null);
        });
        // Another specification of the line's goods, one in stock.
        server.route("v3/order/changeCarSku", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Cart line = line(state, user, request.field("cid"));
            if (line == null) return Reply.fail(400, "购物车商品不存在");
            Sku sku = sku(state.goods(line.goods), request.field("sku"));
            if (sku == null || sku.num == 0) return Reply.fail(400, "该规格已售罄");
            line.sku = sku.sku;
            line.num = Math.min(line.num, sku.num);
            return Reply.ok("", null);
        });
        // coupon: per store, the chosen lines' money: [{mid, list: [{gid, money, carID}]}]. Each
        // store gets the largest coupon of it the user holds whose threshold the lines reach.
        server.route("api/v4/coupon/carCoupon", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Map<String, Object>> stores = new Gson().fromJson(request.field("coupon"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            List<Map<String, Object>> result = new ArrayList<>();
            for (Map<String, Object> store : stores) {
                int mid = ((Number) store.get("mid")).intValue();
                BigDecimal money = BigDecimal.ZERO;
                List<String> carIds = new ArrayList<>();
                @SuppressWarnings("unchecked")
                List<Map<String, Object>> lines = (List<Map<String, Object>>) store.get("list");
                for (Map<String, Object> line : lines) {
                    money = money.add(new BigDecimal(String.valueOf(line.get("money"))));
                    carIds.add(String.valueOf(line.get("carID")));
                }
                Coupon coupon = best(state, user, mid, money);
                if (coupon == null) continue;
                result.add(map("gid", "", "use_range", coupon.use_range, "mid", mid, "discount", String.valueOf(coupon.coupon_money),
                        "conditions_of_use", coupon.conditions_of_use, "coupon_money", coupon.coupon_money, "expiration", 0,
                        "id", coupon.id, "carList", null, "coupon_name", coupon.coupon_name, "sid", 0, "carIds", carIds));
            }
            return Reply.ok("", result);
        });
        // gid: goods ids joined by ","; the coupons of their stores.
    }

    private static Cart line(ShopState state, User user, String id) {
        for (Cart line : state.carts) {
            if (line.user == user.id && String.valueOf(line.id).equals(id)) return line;
        }
        return null;
    }

    private static Sku sku(Goods goods, String sku) {
        if (goods == null || goods.skus == null) return null;
        for (Sku item : goods.skus) {
            if (item.sku.equals(sku)) return item;
        }
        return null;
    }

    /** The values of a specification ("颜色:红色;尺码:M" gives "红色,M"). */
    static String condition(String sku) {
        List<String> values = new ArrayList<>();
        for (String part : sku.split(";")) values.add(part.substring(part.indexOf(':') + 1));
        return String.join(",", values);
    }

    /** A cart line as the cart shows it; status 0 on sale, 2 lapsed, 3 more than the stock. */
    private static Map<String, Object> line(ShopState state, Cart line, Goods goods, Sku sku) {
        int stock = sku == null ? 0 : sku.num;
        int goodsStock = 0;
        for (Sku item : goods.skus) goodsStock += item.num;
        String price = sku == null ? goods.price : sku.price;
        return map("id", line.id, "gid", goods.id, "goods_name", goods.name, "image", goods.image, "mid", goods.store,
                "shopname", state.store(goods.store).name, "num", line.num, "sku", line.sku, "condition", condition(line.sku),
                "price", price, "canBuy", stock, "goodsCanBuy", goodsStock,
                "allMoney", new BigDecimal(price).multiply(BigDecimal.valueOf(line.num)).floatValue(), "msg", "",
                "status", stock == 0 ? 2 : line.num > stock ? 3 : 0, "lapse", 0, "rebate", 0, "is_astrict", 0,
                "is_astrict_num", 0, "purchase_type", 0, "skuNum", stock);
    }

    private static List<Coupon> couponsOf(ShopState state, int mid) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon coupon : state.coupons) {
            if (coupon.mid == mid) list.add(coupon);
        }
        return list;
    }

    /** The store's largest coupon the user holds (claimed, unused) whose threshold the money reaches; null when none. */
    private static Coupon best(ShopState state, User user, int mid, BigDecimal money) {
        Coupon best = null;
        for (Coupon coupon : couponsOf(state, mid)) {
            if (OrderPayApi.usable(state, user, coupon, mid, money) && (best == null || coupon.coupon_money > best.coupon_money)) best = coupon;
        }
        return best;
    }
}
