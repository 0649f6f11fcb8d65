// Part of the shop's stand-in server (see ShopServer): a store's page (header, goods, banner;
// its coupons are CouponApi's), following stores and the followed list, and searching inside a store.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopServer.Request;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.StoreBanner;
import com.torsaria.cmyx.stubserver.ShopState.StorePicture;
import com.torsaria.cmyx.stubserver.ShopState.StoreSearchWord;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreApi {

    private static final int PAGE_SIZE = 10;

    private StoreApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // The store's header; attention is 1 when the user of the token follows it.
        server.route("v3/merchant/index", request -> {
            Store store = state.store(number(request.field("mid"), 0));
            if (store == null) return Reply.fail(400, "店铺不存在");
            User user = state.userByToken(request.token);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("store_name", store.name);
            result.put("headImage", store.logo);
            result.put("fans", state.followers(store.id));
            result.put("attention", user != null && state.follows(user, store.id) ? 1 : 0);
            result.put("topImage", store.topImage);
            return Reply.ok("", result);
        });
        // The store's goods a page at a time, sorted by type: none as listed, 1 newest, 2 best
        // selling, 3 price from low to high, 4 from high to low; total is the number of pages.
        server.route("v3/merchant/goods", request -> {
            int mid = number(request.field("mid"), 0);
            if (state.store(mid) == null) return Reply.fail(400, "店铺不存在");
            List<Goods> goods = goodsOf(state, mid, "");
            int type = number(request.field("type"), 0);
            if (type == 1) goods.sort(Comparator.comparingInt((Goods g) -> g.id).reversed());
            if (type == 2) goods.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            if (type == 3) goods.sort(Comparator.comparing((Goods g) -> new BigDecimal(g.price)));
            if (type == 4) goods.sort(Comparator.comparing((Goods g) -> new BigDecimal(g.price)).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods item : page(goods, request)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", item.id);
                row.put("shop_id", item.store);
                row.put("image", item.image);
                row.put("name", item.name);
                row.put("price", item.price);
                row.put("rebate", 0);
                row.put("sales_text", String.valueOf(item.sales));
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", (goods.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            result.put("rows", rows);
            return Reply.ok("", result);
        });
        // The store's banner slides and the pictures under them.
        server.route("v3/home/shopBanner", request -> {
            int mid = number(request.field("mid"), 0);
            List<StoreBanner> banner = new ArrayList<>();
            for (StoreBanner slide : state.storeBanners) {
                if (slide.mid == mid) banner.add(slide);
            }
            List<StorePicture> under = new ArrayList<>();
            for (StorePicture picture : state.storePictures) {
                if (picture.mid == mid) under.add(picture);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("banner", banner);
            result.put("under", under);
            return Reply.ok("", result);
        });
        // Follow (res 1) or stop following (res 0) a store.
        server.route("api/attention/isAttention", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int mid = number(request.field("mid"), 0);
            if (state.store(mid) == null) return Reply.fail(400, "店铺不存在");
            if ("1".equals(request.field("res"))) {
                state.follow(user, mid);
                return Reply.ok("关注成功", null);
            }
            state.unfollow(user, mid);
            return Reply.ok("取消关注成功", null);
        });
        // The stores the user follows.
        server.route("v3/attention/index", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            return Reply.ok("", followed(state, user, ""));
        });
        // The followed stores whose name holds the word.
        server.route("v3/attention/attentionSearch", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            return Reply.ok("", followed(state, user, request.field("name").trim()));
        });
        server.route("v3/attention/del", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            if (!state.unfollow(user, number(request.field("mid"), 0))) return Reply.fail(400, "未关注该店铺");
            return Reply.ok("删除成功", null);
        });
        // The words most searched for inside the store.
        server.route("v3/home/storeHot", request -> {
            int mid = number(request.field("mid"), 0);
            List<StoreSearchWord> words = new ArrayList<>();
            for (StoreSearchWord word : state.storeSearchWords) {
                if (word.mid == mid) words.add(word);
            }
            words.sort(Comparator.comparingInt((StoreSearchWord w) -> w.count).reversed());
            List<String> result = new ArrayList<>();
            for (StoreSearchWord word : words.subList(0, Math.min(8, words.size()))) {
                result.add(word.word);
            }
            return Reply.ok("", result);
        });
        // The store's goods whose name holds the word, sorted by type: 0 best selling first, 2
        // least selling first, 1 price from low to high, 3 from high to low, 4 newest first; one
        // page of them. The first page in the first order counts the word.
        server.route("v3/home/storeSearch", request -> {
            int mid = number(request.field("mid"), 0);
            Store store = state.store(mid);
            if (store == null) return Reply.fail(400, "店铺不存在");
            String search = request.field("search").trim();
            List<Goods> found = goodsOf(state, mid, search);
            int type = number(request.field("type"), 0);
            if (type == 0) found.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            if (type == 2) found.sort(Comparator.comparingInt((Goods g) -> g.sales));
            if (type == 1) found.sort(Comparator.comparing((Goods g) -> new BigDecimal(g.price)));
            if (type == 3) found.sort(Comparator.comparing((Goods g) -> new BigDecimal(g.price)).reversed());
            if (type == 4) found.sort(Comparator.comparingInt((Goods g) -> g.id).reversed());
            if (type == 0 && number(request.field("page"), 1) == 1 && !search.isEmpty()) count(state, mid, search);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods item : page(found, request)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", item.id);
                row.put("shop_id", item.store);
                row.put("name", item.name);
                row.put("price", item.price);
                row.put("sales", item.sales);
                row.put("shopname", store.name);
                row.put("image", item.image);
                row.put("rebate", 0);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", rows);
            return Reply.ok("", result);
        });
    }

    /** The user's followed stores whose name holds the word, as the followed list shows them. */
    private static List<Map<String, Object>> followed(ShopState state, User user, String word) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Store store : state.followedStores(user)) {
            if (!store.name.contains(word)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mid", store.id);
            row.put("store_name", store.name);
            row.put("headImage", store.logo);
            // Goods new today: the stand-in keeps no listing dates, so none is new.
            row.put("count", 0);
            rows.add(row);
        }
        return rows;
    }

    /** The store's goods whose name holds the word, as listed. */
    private static List<Goods> goodsOf(ShopState state, int mid, String word) {
        List<Goods> list = new ArrayList<>();
        for (Goods goods : state.goods) {
            if (goods.store == mid && goods.name.contains(word)) list.add(goods);
        }
        return list;
    }

    private static void count(ShopState state, int mid, String search) {
        for (StoreSearchWord word : state.storeSearchWords) {
            if (word.mid == mid && word.word.equals(search)) {
                word.count++;
                return;
            }
        }
        StoreSearchWord word = new StoreSearchWord();
        word.mid = mid;
        word.word = search;
        word.count = 1;
        state.storeSearchWords.add(word);
    }

    private static <T> List<T> page(List<T> all, Request request) {
        int page = Math.max(1, number(request.field("page"), 1));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
