// Part of the shop's stand-in server (see ShopServer): the home page, categories and similar goods.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Ad;
import com.torsaria.cmyx.stubserver.ShopState.Cart;
import com.torsaria.cmyx.stubserver.ShopState.Category;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Slide;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HomeApi {

    /** Goods per page of a goods list. */
    static final int PAGE_SIZE = 10;

    private HomeApi() {
    }

    static void register(ShopServer server, ShopState state) {
        server.route("v3/home/topClass", request -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Category category : state.categories) {
                if (category.pid == 0) result.add(map("id", category.id, "name", category.name));
            }
            return Reply.ok("", result);
        });
        server.route("v5/home/slideShow", request -> {
            List<Slide> banner = new ArrayList<>();
            for (Slide slide : state.slides) {
                if (String.valueOf(slide.pid).equals(request.field("pid"))) banner.add(slide);
            }
            return Reply.ok("", map("banner", banner, "user", user(state, request)));
        });
        server.route("v5/home/ad", request -> {
            List<Ad> res = new ArrayList<>(state.ads.subList(0, state.ads.size() - 1));
            return Reply.ok("", map("user", user(state, request), "res", res, "endRes", state.ads.get(state.ads.size() - 1)));
        });
        server.route("v3/home/choiceShop", request -> {
            List<List<Map<String, Object>>> rows = new ArrayList<>();
            for (Store store : state.stores) {
                if (rows.isEmpty() || rows.get(rows.size() - 1).size() == 3) rows.add(new ArrayList<>());
                rows.get(rows.size() - 1).add(map("id", store.id, "store_name", store.name, "image", store.logo));
            }
            return Reply.ok("", rows);
        });
        server.route("v3/home/hot", request -> Reply.ok("", page(state, goods -> true, request)));
        server.route("v3/home/subClass", request -> {
            List<Map<String, Object>> result = new ArrayList<>();
            for (Category category : state.categories) {
                if (String.valueOf(category.pid).equals(request.field("pid")) && category.pid != 0) {
                    result.add(map("id", category.id, "name", category.name, "image", category.image));
                }
            }
            if (result.isEmpty()) return Reply.ok("", result);
            // The grid's last cell opens all of the category: it has no sub-category of its own.
            result.add(map("id", 0, "name", "更多", "image", ""));
            return Reply.ok("", result);
        });
        server.route("v3/home/classGoods", request -> {
            int cid = Integer.parseInt(request.field("cid"));
            int pid = Integer.parseInt(request.field("pid"));
            return Reply.ok("", page(state, goods -> cid == 0 ? parent(state, goods.category) == pid : goods.category == cid, request));
        });
        server.route("v3/order/findSimilar", request -> {
            Cart cart = null;
            for (Cart line : state.carts) {
                if (String.valueOf(line.id).equals(request.field("cid"))) cart = line;
            }
            if (cart == null) return Reply.fail(400, "购物车商品不存在");
            Goods item = state.goods(cart.goods);
            List<Map<String, Object>> result = new ArrayList<>();
            // All similar goods fit on the first page.
            for (Goods goods : "1".equals(request.field("page")) ? state.goods : new ArrayList<Goods>()) {
                if (goods.category == item.category && goods.id != item.id) {
                    result.add(map("id", goods.id, "name", goods.name, "image", goods.image, "price", goods.price, "sales", goods.sales));
                }
            }
            return Reply.ok("", result);
        });
    }

    /** The user part of the home answers; null without a known token. */
    private static Map<String, Object> user(ShopState state, Request request) {
        User user = state.userByToken(request.token);
        return user == null ? null : map("commissionCustomers", user.commission_customers);
    }

    private static int parent(ShopState state, int categoryId) {
        for (Category category : state.categories) {
            if (category.id == categoryId) return category.pid;
        }
        return -1;
    }

    /** One page of the goods that match, best-selling first; total is the number of pages. */
    static Map<String, Object> page(ShopState state, Predicate<Goods> filter, Request request) {
        List<Goods> matching = new ArrayList<>();
        for (Goods goods : state.goods) {
            if (filter.test(goods)) matching.add(goods);
        }
        matching.sort(Comparator.comparingInt((Goods goods) -> goods.sales).reversed());
        int page = Integer.parseInt(request.field("page"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods goods : matching.subList(Math.min((page - 1) * PAGE_SIZE, matching.size()), Math.min(page * PAGE_SIZE, matching.size()))) {
            rows.add(map("id", goods.id, "shop_id", goods.store, "name", goods.name, "image", goods.image,
                    "price", goods.price, "sales_text", String.valueOf(goods.sales), "rebate", 0));
        }
        return map("total", (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE, "rows", rows);
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}
