// Part of the shop's stand-in server (see ShopServer): the mine and messages tabs' calls:
// recommended goods, the user's chat list and its deletion, the user's anchor application.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Chat;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MineApi {

    private static final int PAGE_SIZE = 10;

    private MineApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // Best sellers first (of one category when goods_category_id names it), a page at a time;
        // total counts the goods of all pages, or for a category (read as a HotResult) the pages.
        server.route("v3/goods/recommend", request -> {
            int page = page(request.field("page"));
            String category = request.field("goods_category_id");
            List<Goods> sorted = new ArrayList<>(state.goods);
            if (!category.isEmpty()) sorted.removeIf(goods -> !String.valueOf(goods.category).equals(category));
            sorted.sort(Comparator.comparingInt((Goods goods) -> goods.sales).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods goods : pageOf(sorted, page)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", goods.id);
                row.put("shop_id", goods.store);
                row.put("image", goods.image);
                row.put("name", goods.name);
                row.put("sales", goods.sales);
                row.put("sales_text", String.valueOf(goods.sales));
                row.put("price", goods.price);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("rows", rows);
            result.put("total", category.isEmpty() ? sorted.size() : (sorted.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return Reply.ok("", result);
        });
        // The user's chats, one per shop; total is the number of pages.
        server.route("api/chat/list", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Chat> chats = state.chatsOf(user);
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (Chat chat : pageOf(chats, page(request.field("page")))) {
                Store store = state.store(chat.mid);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", chat.id);
                row.put("mid", chat.mid);
                // The row of the logistics notices (type 3) has no shop; it takes their screen's name.
                row.put("mname", store != null ? store.name : chat.type == 3 ? "物流通知" : "");
                row.put("type", chat.type);
                row.put("content", chat.content);
                row.put("unread", chat.unread);
                dataList.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", (chats.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            result.put("dataList", dataList);
            return Reply.ok("", result);
        });
        server.route("api/chat/delList", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int mid;
            try {
                mid = Integer.parseInt(request.field("mid"));
            } catch (NumberFormatException e) {
                return Reply.fail(400, "参数错误");
            }
            if (!state.deleteChat(user, mid)) return Reply.fail(400, "会话不存在");
            return Reply.ok("删除成功", null);
        });
    }

    private static int page(String value) {
        try {
            return Math.max(1, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> pageOf(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }
}
