// Part of the shop's stand-in server (see ShopServer): searching goods and stores, the search
// hint, the hot words, the discovery tags, suggestions and the hot-selling list.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Category;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.SearchWord;
import com.torsaria.cmyx.stubserver.ShopState.Store;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SearchApi {

    private static final int PAGE_SIZE = 10;
    /** How many goods of a found store come with it. */
    private static final int STORE_GOODS = 3;

    private SearchApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // The rotating hint of the search box: the most searched words.
        server.route("v5/search/home", request -> {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("list", hotWords(state, 3));
            return Reply.ok("", result);
        });
        // Discovery tags (the leaf categories) and the hot words.
        server.route("v3/home/searchFind", request -> {
            List<String> find = new ArrayList<>();
            for (Category category : state.categories) {
                if (category.pid != 0) find.add(category.name);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("find", find);
            result.put("hot", hotWords(state, 8));
            return Reply.ok("", result);
        });
        // The best-selling goods.
        server.route("v5/search/hotList", request -> {
            List<Goods> sorted = new ArrayList<>(state.goods);
            sorted.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            List<Map<String, Object>> result = new ArrayList<>();
            for (Goods goods : sorted.subList(0, Math.min(10, sorted.size()))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", goods.id);
                row.put("name", goods.name);
                row.put("image", goods.image);
                row.put("sales", goods.sales);
                // Every good here is a shipped (0), ordinary (0) good of the shop itself (0).
                row.put("shipping_method", 0);
                row.put("type", 0);
                row.put("platform", 0);
                row.put("sales_text", "已售" + goods.sales + "件");
                result.add(row);
            }
            return Reply.ok("", result);
        });
        // Suggestions for what is typed: goods names and searched words holding it.
        server.route("v3/home/searchKeys", request -> {
            String search = request.field("search").trim();
            if (search.isEmpty()) return Reply.fail(400, "请输入搜索内容");
            Set<String> keys = new LinkedHashSet<>();
            for (SearchWord word : state.searchWords) {
                if (word.word.contains(search)) keys.add(word.word);
            }
            for (Goods goods : state.goods) {
                if (goods.name.contains(search)) keys.add(goods.name);
            }
            return Reply.ok("", new ArrayList<>(keys).subList(0, Math.min(10, keys.size())));
        });
        // Goods whose name holds the word, sorted by type (0 as listed, 1 sales, 2 price from high
        // to low, 3 newest, 4 as listed), one page of them; the first page counts the word.
        server.route("v3/home/search", request -> {
            String search = request.field("search").trim();
            int type = number(request.field("type"), 0);
            int page = Math.max(1, number(request.field("page"), 1));
            List<Goods> found = new ArrayList<>();
            for (Goods goods : state.goods) {
                if (goods.name.contains(search)) found.add(goods);
            }
            if (type == 1) found.sort(Comparator.comparingInt((Goods g) -> g.sales).reversed());
            if (type == 2) found.sort(Comparator.comparing((Goods g) -> new BigDecimal(g.price)).reversed());
            if (type == 3) found.sort(Comparator.comparingInt((Goods g) -> g.id).reversed());
            if (page == 1 && type == 0 && !search.isEmpty()) count(state, search);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods goods : page(found, page)) {
                Store store = store(state, goods.store);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", goods.id);
                row.put("shop_id", goods.store);
                row.put("name", goods.name);
                row.put("price", goods.price);
                row.put("sales", goods.sales);
                row.put("shopname", store == null ? "" : store.name);
                row.put("images", goods.image);
                row.put("rebate", 0);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", found.size());
            result.put("row", rows);
            return Reply.ok("", result);
        });
        // Stores whose name holds the word or that sell goods whose name holds it, each with a few
        // of its goods (the matching ones first).
        server.route("v3/home/searchStore", request -> {
            String search = request.field("search").trim();
            int page = Math.max(1, number(request.field("page"), 1));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Store store : state.stores) {
                List<Goods> matching = new ArrayList<>();
                List<Goods> others = new ArrayList<>();
                for (Goods goods : state.goods) {
                    if (goods.store != store.id) continue;
                    (goods.name.contains(search) ? matching : others).add(goods);
                }
                if (!store.name.contains(search) && matching.isEmpty()) continue;
                matching.addAll(others);
                List<Map<String, Object>> shown = new ArrayList<>();
                for (Goods goods : matching.subList(0, Math.min(STORE_GOODS, matching.size()))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", goods.id);
                    row.put("image", goods.image);
                    row.put("price", goods.price);
                    shown.add(row);
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", store.id);
                row.put("shop_id", store.id);
                row.put("shopname", store.name);
                row.put("fans", state.followers(store.id));
                row.put("avater", store.logo);
                row.put("goods", shown);
                found.add(row);
            }
            return Reply.ok("", page(found, page));
        });
    }

    private static List<String> hotWords(ShopState state, int max) {
        List<SearchWord> sorted = new ArrayList<>(state.searchWords);
        sorted.sort(Comparator.comparingInt((SearchWord w) -> w.count).reversed());
        List<String> words = new ArrayList<>();
        for (SearchWord word : sorted.subList(0, Math.min(max, sorted.size()))) {
            words.add(word.word);
        }
        return words;
    }

    private static void count(ShopState state, String search) {
        for (SearchWord word : state.searchWords) {
            if (word.word.equals(search)) {
                word.count++;
                return;
            }
        }
        SearchWord word = new SearchWord();
        word.word = search;
        word.count = 1;
        state.searchWords.add(word);
    }

    private static Store store(ShopState state, int id) {
        for (Store store : state.stores) {
            if (store.id == id) return store;
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int page) {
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
