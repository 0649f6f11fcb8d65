// Part of the shop's stand-in server (see ShopServer): evaluations. A product's comments by kind
// (all, with images, with a video) and their likes; one comment in detail; the lines of an order
// to review and the evaluation of one line (v1, a form) or of the whole order (v3, the lines as
// JSON in a form field); the user's own comments. Media are files uploaded to the Qiniu stand-in
// (UploadApi), named by their keys; a comment keeps their urls on the upload host. An order whose
// lines all have a comment goes from status 4 (to review) to 7 (completed).
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Comment;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderItem;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommentApi {

    private static final int PAGE_SIZE = 10;

    private CommentApi() {
    }

    static void register(ShopServer server, ShopState state) {
        // A product's comments, newest first; type images or video keeps those with such media.
        server.route("v3/comment/goodsComment", request -> {
            int gid = number(request.field("id"));
            String type = request.field("type");
            User user = state.userByToken(request.token);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment comment : page(ofGoods(state, gid, type), request.field("page"))) {
                Map<String, Object> row = author(state, comment);
                row.put("is_applaud", user != null && state.commentLikes.contains(user.id + ":" + comment.id) ? 1 : 0);
                data.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("data", data);
            return Reply.ok("", result);
        });
        // Likes the comment, or takes the user's like back.
        server.route("v3/comment/like", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Comment comment = state.comment(number(request.field("id")));
            if (comment == null) return Reply.fail(400, "评价不存在");
            if (state.commentLikes.remove(user.id + ":" + comment.id)) {
                comment.applaud--;
                return Reply.ok("已取消点赞", null);
            }
            state.commentLikes.add(user.id + ":" + comment.id);
            comment.applaud++;
            return Reply.ok("点赞成功", null);
        });
        // One comment; each look counts as a view.
        server.route("v3/comment/commentDetails", request -> {
            Comment comment = state.comment(number(request.field("id")));
            if (comment == null) return Reply.fail(400, "评价不存在");
            comment.pageview++;
            Map<String, Object> result = author(state, comment);
            Map<String, Object> attributes = new LinkedHashMap<>();
            attributes.put("size", spec(comment.sku, "尺码"));
            attributes.put("color", spec(comment.sku, "颜色"));
            result.put("attributes", attributes);
            return Reply.ok("", result);
        });
        // The lines of the user's order that still wait for a comment.
        server.route("v3/comment/comment", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = state.order(number(request.field("oid")));
            if (order == null || order.user != user.id) return Reply.fail(400, "订单不存在");
            if (order.status != 4) return Reply.fail(400, "该订单不能评价");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (OrderItem item : toReview(state, order)) {
                Goods goods = state.goods(item.goods);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", item.id);
                row.put("shop_id", order.store);
                row.put("goods_id", item.goods);
                row.put("goods_name", goods.name);
                row.put("goods_image", goods.image);
                row.put("realmoney", item.realmoney);
                row.put("sku", item.sku);
                row.put("sku_condition", item.sku_condition);
                row.put("virtual", 0);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });
        // The evaluation of one line of an order (id: the line), media by their keys.
        server.route("v1/comment/release", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            OrderItem item = null;
            for (OrderItem line : state.orderItems) {
                if (line.id == number(request.field("id"))) item = line;
            }
            Order order = item == null ? null : state.order(item.order);
            if (order == null || order.user != user.id) return Reply.fail(400, "订单不存在");
            if (order.status != 4 || state.commentOfItem(item.id) != null) return Reply.fail(400, "该商品已评价");
            int[] scores = scores(request.field("baby_score"), request.field("logistics_score"), request.field("service_score"));
            String refused = refusal(state, request.field("content"), request.field("images"), request.field("video"), scores);
            if (refused != null) return Reply.fail(400, refused);
            addComment(state, user, order, item, request.field("content"), request.field("images"), request.field("video"), scores);
            return Reply.ok("评价成功", null);
        });
        // The evaluation of all lines of an order: param lists them (goods_id and sku name the
        // line), the scores are the order's.
        server.route("v3/comment/release", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Order order = state.order(number(request.field("oid")));
            if (order == null || order.user != user.id) return Reply.fail(400, "订单不存在");
            if (order.status != 4) return Reply.fail(400, "该订单不能评价");
            List<Map<String, Object>> params;
            try {
                params = new Gson().fromJson(request.field("param"), new TypeToken<List<Map<String, Object>>>() { }.getType());
            } catch (RuntimeException e) {
                params = null;
            }
            if (params == null || params.isEmpty()) return Reply.fail(400, "参数错误");
            int[] scores = scores(request.field("baby_score"), request.field("logistics_score"), request.field("service_score"));
            List<OrderItem> open = toReview(state, order);
            List<OrderItem> lines = new ArrayList<>();
            for (Map<String, Object> param : params) {
                OrderItem line = null;
                for (OrderItem item : open) {
                    if (item.goods == number(text(param, "goods_id")) && item.sku.equals(text(param, "sku"))) line = item;
                }
                if (line == null || lines.contains(line)) return Reply.fail(400, "该商品已评价");
                String refused = refusal(state, text(param, "content"), text(param, "images"), text(param, "video"), scores);
                if (refused != null) return Reply.fail(400, refused);
                lines.add(line);
            }
            for (int i = 0; i < lines.size(); i++) {
                Map<String, Object> param = params.get(i);
                addComment(state, user, order, lines.get(i), text(param, "content"), text(param, "images"), text(param, "video"), scores);
            }
            return Reply.ok("评价成功", null);
        });
        // The user's own comments, newest first, with the goods they are about.
        server.route("v3/comment/reviewed", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            List<Comment> list = new ArrayList<>();
            for (Comment comment : state.comments) {
                if (comment.user == user.id) list.add(comment);
            }
            list.sort(Comparator.comparingLong((Comment comment) -> comment.createtime).reversed());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Comment comment : page(list, request.field("page"))) {
                Goods goods = state.goods(comment.goods);
                Map<String, Object> row = author(state, comment);
                row.put("shop_id", goods.store);
                row.put("order", String.valueOf(comment.order));
                row.put("oid", comment.order);
                row.put("goods_id", comment.goods);
                row.put("attributes", comment.sku);
                row.put("firstFrame", "");
                Map<String, Object> about = new LinkedHashMap<>();
                about.put("id", goods.id);
                about.put("name", goods.name);
                about.put("image", goods.image);
                about.put("price", goods.price);
                row.put("goods", about);
                rows.add(row);
            }
            return Reply.ok("", rows);
        });
    }

    /** The comment's own fields and its author's name and avatar. */
    /** A product's comments, newest first; type images or video keeps those with such media. */
    static List<Comment> ofGoods(ShopState state, int gid, String type) {
        List<Comment> list = new ArrayList<>();
        for (Comment comment : state.comments) {
            if (comment.goods != gid) continue;
            if ("images".equals(type) && comment.images.isEmpty()) continue;
            if ("video".equals(type) && comment.video.isEmpty()) continue;
            list.add(comment);
        }
        list.sort(Comparator.comparingLong((Comment comment) -> comment.createtime).reversed());
        return list;
    }

    static Map<String, Object> author(ShopState state, Comment comment) {
        User author = state.user(comment.user);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", comment.id);
        row.put("u_avatar", author == null ? "" : author.avatar);
        row.put("u_nickname", author == null ? "" : author.nickname);
        row.put("createtime", comment.createtime);
        row.put("content", comment.content);
        row.put("images", comment.images);
        row.put("video", comment.video);
        row.put("pageview", comment.pageview);
        row.put("applaud", comment.applaud);
        return row;
    }

    /** The lines of the order without a comment. */
    private static List<OrderItem> toReview(ShopState state, Order order) {
        List<OrderItem> lines = new ArrayList<>();
        for (OrderItem item : state.orderItems) {
            if (item.order == order.id && state.commentOfItem(item.id) == null) lines.add(item);
        }
        return lines;
    }

    /** Why an evaluation is refused (no text, a score out of 1 to 5, a file not uploaded); else null. */
    private static String refusal(ShopState state, String content, String images, String video, int[] scores) {
        if (content.trim().isEmpty()) return "请输入评价内容";
        for (int score : scores) {
            if (score < 1 || score > 5) return "请对商品和服务进行评分";
        }
        for (String key : keys(images + "," + video)) {
            if (!state.uploads.containsKey(key)) return "图片或视频不存在";
        }
        return null;
    }

    private static void addComment(ShopState state, User user, Order order, OrderItem item, String content,
                                   String images, String video, int[] scores) {
        Comment comment = new Comment();
        comment.id = state.comments.stream().mapToInt(c -> c.id).max().orElse(6000) + 1;
        comment.user = user.id;
        comment.goods = item.goods;
        comment.order = order.id;
        comment.item = item.id;
        comment.sku = item.sku;
        comment.content = content.trim();
        comment.images = String.join(",", urls(images));
        comment.video = String.join(",", urls(video));
        comment.baby_score = scores[0];
        comment.logistics_score = scores[1];
        comment.service_score = scores[2];
        comment.createtime = System.currentTimeMillis() / 1000;
        state.comments.add(comment);
        if (toReview(state, order).isEmpty()) order.status = 7;
    }

    /** The uploaded files' urls on the upload host. */
    private static List<String> urls(String keys) {
        List<String> urls = new ArrayList<>();
        for (String key : keys(keys)) urls.add("http://" + UploadApi.UPLOAD_HOST + "/" + key);
        return urls;
    }

    private static List<String> keys(String list) {
        List<String> keys = new ArrayList<>();
        for (String key : list.split(",")) {
            if (!key.trim().isEmpty()) keys.add(key.trim());
        }
        return keys;
    }

    /** Scores as sent ("4" or "4.0"); 0 for one that is missing or not a number. */
    private static int[] scores(String... values) {
        int[] scores = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                scores[i] = (int) Float.parseFloat(values[i]);
            } catch (NumberFormatException e) {
                scores[i] = 0;
            }
        }
        return scores;
    }

    /** The value of one specification ("颜色:红色;尺码:M", "尺码" gives "M"); "" when absent. */
    private static String spec(String sku, String name) {
        for (String part : sku.split(";")) {
            String[] pair = part.split(":", 2);
            if (pair.length == 2 && pair[0].equals(name)) return pair[1];
        }
        return "";
    }

    /** A JSON value as text: numbers without a fraction as integers. */
    private static String text(Map<String, Object> map, String name) {
        Object value = map.get(name);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) return String.valueOf(((Double) value).longValue());
        return value == null ? "" : String.valueOf(value);
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static <T> List<T> page(List<T> list, String page) {
        int from = (Math.max(1, number(page)) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }
}
