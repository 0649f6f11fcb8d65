// Part of the shop's stand-in server (see ShopServer): the product page's calls: a product's
// details (pictures, price, services, parameters, specifications and SKUs, virtual or shipped, its
// comments, its store, goods recommended with it, the coupon it can be bought with), its
// specifications alone, its coupons, and adding a SKU to the user's cart.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Comment;
import com.torsaria.cmyx.stubserver.ShopState.Coupon;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Parameter;
import com.torsaria.cmyx.stubserver.ShopState.Service;
import com.torsaria.cmyx.stubserver.ShopState.Sku;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GoodsApi {

    private GoodsApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // A product page; 400 for goods the shop does not (or no longer) sell.
        server.route("v6/goods/details", request -> {
            Goods goods = state.goods(number(request.field("gid")));
            if (goods == null) return Reply.fail(400, "该商品已下架");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", rows(goods));
            // How many comments the product has and the newest three.
            List<Comment> comments = CommentApi.ofGoods(state, goods.id, "");
            List<Map<String, Object>> first = new ArrayList<>();
            for (Comment each : comments.subList(0, Math.min(3, comments.size()))) first.add(CommentApi.author(state, each));
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("count", comments.size());
            comment.put("comment_list", first);
            result.put("comment", comment);
            result.put("shop", shop(state, goods.store));
            result.put("recommended", recommended(state, goods));
            List<Map<String, Object>> coupons = coupons(state, goods);
            result.put("coupon", coupons.isEmpty() ? null : coupons.get(0));
            return Reply.ok("", result);
        });
        server.route("v6/goods/selectSpecifications", request -> {
            Goods goods = state.goods(number(request.field("gid")));
            if (goods == null) return Reply.fail(400, "该商品已下架");
            return Reply.ok("", attr(goods));
        });
        // The coupons a product can be bought with.
        // gid: one product (its page) or several joined by "," (a store's lines in the cart).
        server.route("api/v4/coupon/list", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (String gid : request.field("gid").split(",")) {
                Goods goods = state.goods(number(gid));
                if (goods == null) return Reply.fail(400, "该商品已下架");
                for (Map<String, Object> row : coupons(state, goods)) {
                    if (rows.stream().noneMatch(r -> r.get("id").equals(row.get("id")))) rows.add(row);
                }
            }
            CouponApi.mark(state, request, rows);
            return Reply.ok("", rows);
        });
        // One SKU of a product into the user's cart, at most what is in stock.
        server.route("api/v4/order/addCar", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Goods goods = state.goods(number(request.field("gid")));
            if (goods == null) return Reply.fail(400, "该商品已下架");
            Sku sku = null;
            for (Sku each : goods.skus) {
                if (each.sku.equals(request.field("sku"))) sku = each;
            }
            if (sku == null) return Reply.fail(400, "请选择商品规格");
            int num = number(request.field("num"));
            if (num < 1) return Reply.fail(400, "商品数量不能少于一件");
            if (num > sku.num) return Reply.fail(400, "库存不足");
            state.addToCart(user, goods, sku.sku, num);
            return Reply.ok("添加成功", null);
        });
    }

    private static Map<String, Object> rows(Goods goods) {
        int stock = 0;
        for (Sku sku : goods.skus) stock += sku.num;
        Map<String, Object> rows = new LinkedHashMap<>();
        rows.put("id", goods.id);
        rows.put("shop_id", goods.store);
        rows.put("name", goods.name);
        rows.put("price", goods.price);
        rows.put("image", goods.image);
        rows.put("images", goods.images != null ? goods.images : new ArrayList<>(List.of(goods.image)));
        rows.put("video", goods.video);
        rows.put("video_image", goods.video_image);
        rows.put("content", goods.content == null ? "" : goods.content);
        rows.put("courier_fee", "0.00");
        rows.put("type", goods.shipping_method == 0 ? 1 : 0);
        rows.put("shipping_method", goods.shipping_method);
        rows.put("virtual_sku", goods.virtual_sku);
        rows.put("num", stock);
        rows.put("canBuy", -1);
        rows.put("start_selling", 1);
        List<Map<String, Object>> committed = new ArrayList<>();
        if (goods.services != null) {
            for (Service service : goods.services) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ensure_name", service.name);
                row.put("ensure_introduce", service.introduce);
                committed.add(row);
            }
        }
        rows.put("committed", committed);
        List<Map<String, Object>> parameters = new ArrayList<>();
        if (goods.parameters != null) {
            for (Parameter parameter : goods.parameters) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("n", parameter.n);
                row.put("v", parameter.v);
                parameters.add(row);
            }
        }
        rows.put("cate_attr_text", parameters);
        // The SKUs as virtual goods list them: numbered from 1, with their values and price.
        List<Map<String, Object>> skuList = new ArrayList<>();
        for (Sku sku : goods.skus) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sku", skuList.size() + 1);
            row.put("condition", CartApi.condition(sku.sku));
            row.put("price", sku.price);
            skuList.add(row);
        }
        rows.put("skuList", skuList);
        rows.put("attr", attr(goods));
        return rows;
    }

    /**
     * The specifications and the SKUs of a product: a SKU "颜色:红色;尺码:M" gives the
     * specifications 颜色 and 尺码, and the SKU's condition "红色,M" (its values in the order of
     * the specifications).
     */
    static Map<String, Object> attr(Goods goods) {
        Map<String, List<String>> specifications = new LinkedHashMap<>();
        List<Map<String, Object>> skuData = new ArrayList<>();
        for (Sku sku : goods.skus) {
            List<String> values = new ArrayList<>();
            for (String pair : sku.sku.split(";")) {
                String[] keyValue = pair.split(":", 2);
                List<String> known = specifications.computeIfAbsent(keyValue[0], key -> new ArrayList<>());
                if (!known.contains(keyValue[1])) known.add(keyValue[1]);
                values.add(keyValue[1]);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sku", sku.sku);
            row.put("condition", String.join(",", values));
            row.put("price", sku.price);
            row.put("preview", goods.image);
            row.put("num", sku.num);
            row.put("purchase_num", 0);
            skuData.add(row);
        }
        List<Map<String, Object>> dataSource = new ArrayList<>();
        for (Map.Entry<String, List<String>> specification : specifications.entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", specification.getKey());
            row.put("value", specification.getValue());
            dataSource.add(row);
        }
        Map<String, Object> attr = new LinkedHashMap<>();
        attr.put("dataSource", dataSource);
        attr.put("skuData", skuData);
        return attr;
    }

    private static Map<String, Object> shop(ShopState state, int storeId) {
        Store store = state.store(storeId);
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Goods goods : state.goods) {
            if (goods.store != storeId) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", goods.id);
            row.put("image", goods.image);
            row.put("name", goods.name);
            goodsList.add(row);
        }
        Map<String, Object> shop = new LinkedHashMap<>();
        shop.put("headImage", store == null ? "" : store.logo);
        shop.put("store_name", store == null ? "" : store.name);
        shop.put("count", goodsList.size());
        shop.put("goods", goodsList);
        return shop;
    }

    /** The other goods of the product's category, best sellers first. */
    private static List<Map<String, Object>> recommended(ShopState state, Goods of) {
        List<Goods> same = new ArrayList<>();
        for (Goods goods : state.goods) {
            if (goods.category == of.category && goods.id != of.id) same.add(goods);
        }
        same.sort(Comparator.comparingInt((Goods goods) -> goods.sales).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods goods : same) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", goods.id);
            row.put("image", goods.image);
            row.put("name", goods.name);
            row.put("price", goods.price);
            row.put("sales", goods.sales);
            rows.add(row);
        }
        return rows;
    }

    /** The store's coupons that the product's price reaches, with the price after each. */
    private static List<Map<String, Object>> coupons(ShopState state, Goods goods) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal price = new BigDecimal(goods.price);
        for (Coupon coupon : state.couponsFor(goods)) {
            if (price.compareTo(new BigDecimal(coupon.conditions_of_use)) < 0) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", coupon.id);
            row.put("name", coupon.coupon_name);
            row.put("discount", String.valueOf(coupon.coupon_money));
            row.put("conditions_of_use", coupon.conditions_of_use);
            row.put("discountAfter", "券后价￥" + price.subtract(BigDecimal.valueOf(coupon.coupon_money)).setScale(2));
            row.put("useRange", coupon.use_range);
            rows.add(row);
        }
        return rows;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
