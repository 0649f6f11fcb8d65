// Part of the shop's stand-in server (see ShopServer): the customer-service chat. Its messages,
// the history the chat screen loads, the quick labels and what they show (the user's orders at the
// shop, the shop's goods), the answers to the auto-reply questions, the check-order card's
// confirmation and the chat's picture upload. The live part travels over ChatSocket.
package com.torsaria.cmyx.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsaria.cmyx.stubserver.ShopServer.Reply;
import com.torsaria.cmyx.stubserver.ShopState.Chat;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.Order;
import com.torsaria.cmyx.stubserver.ShopState.OrderLine;
import com.torsaria.cmyx.stubserver.ShopState.Store;
import com.torsaria.cmyx.stubserver.ShopState.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChatApi {

    /** One message of a user's chat with a shop; path 0 the user's, 1 the shop's. */
    public static final class Message {
        public int id;
        public int user;
        public int mid;
        public int path;
        public int type;
        public String content;
        public String sendtime;
        public int isread;
        public int is_revoke;
        public long millis;
    }

    private static final int PAGE_SIZE = 10;
    private static final String[][] LABELS = {{"1", "订单查询"}, {"2", "店铺上新"}, {"3", "猜你喜欢"}};
    private static ChatApi instance;

    final ShopState state;
    public final List<Message> messages = new ArrayList<>();
    /** The questions of the shop's auto-replies (1108) by id: {question, reply}. */
    final Map<Integer, String[]> problems = new LinkedHashMap<>();
    private int nextId = 60001;
    ChatSocket socket;

    private ChatApi(ShopState state) {
        this.state = state;
    }

    static void register(ShopServer server, ShopState state) throws Exception {
        ChatApi chat = instance = new ChatApi(state);
        chat.socket = ChatSocket.start(chat);
        // The seed's chats hold the shop's last message.
        for (Chat c : state.chats) {
            if (c.mid == 0) continue;
            int unread = c.unread;
            chat.add(c.user, c.mid, 1, 1101, c.content).isread = unread == 0 ? 1 : 0;
            c.unread = unread;
        }
        server.route("api/chat/message", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int mid = number(request.field("mid"));
            long lastid = number(request.field("lastid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            int total = 0;
            for (int i = chat.messages.size() - 1; i >= 0; i--) {
                Message m = chat.messages.get(i);
                if (m.user != user.id || m.mid != mid) continue;
                total++;
                if ((lastid == 0 || m.id < lastid) && rows.size() < PAGE_SIZE) rows.add(chat.row(m));
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("total", total);
            result.put("dataList", rows);
            return Reply.ok("", result);
        });
        server.route("v3/chatroom/label", request -> {
            int mid = number(request.field("mid"));
            if (state.store(mid) == null) return Reply.fail(400, "店铺不存在");
            List<Map<String, Object>> labels = new ArrayList<>();
            for (String[] label : LABELS) {
                labels.add(Map.of("id", mid * 10 + number(label[0]), "mid", mid, "type", number(label[0]), "name", label[1]));
            }
            return Reply.ok("", labels);
        });
        // type 1: the user's orders at the shop; 2 and 3: the shop's goods.
        server.route("v3/chatroom/data", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            int mid = number(request.field("mid"));
            List<Map<String, Object>> rows = new ArrayList<>();
            if (number(request.field("type")) == 1) {
                for (Order order : state.orders) {
                    if (order.user == user.id && order.store == mid) rows.add(inquiry(state, order));
                }
            } else {
                for (Goods goods : state.goods) {
                    if (goods.store == mid) rows.add(card(goods));
                }
            }
            return Reply.ok("", rows);
        });
        server.route("v3/chatroom/newProducts", request -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Goods goods : state.goods) {
                if (goods.store == number(request.field("mid"))) rows.add(card(goods));
            }
            return Reply.ok("", rows);
        });
        // The user asks one of an auto-reply's questions: it is kept as the user's message, and the
        // shop's answer follows as the shop's.
        server.route("v3/im/setAnswer", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            String[] problem = chat.problems.get(number(request.field("answer")));
            if (problem == null) return Reply.fail(400, "问题不存在");
            int mid = number(request.field("mid"));
            Message question = chat.add(user.id, mid, 0, 1101, problem[0]);
            chat.add(user.id, mid, 1, 1101, problem[1]);
            return Reply.ok("", Map.of("id", question.id));
        });
        // The user confirms the shop's check-order card (1114): its JSON takes confirm 1.
        server.route("v3/chatroom/confirmOrder", request -> {
            User user = state.userByToken(request.token);
            if (user == null) return Reply.fail(401, "请先登录");
            Message card = chat.message(number(request.field("message_id")));
            if (card == null || card.user != user.id || card.type != 1114) return Reply.fail(400, "消息不存在");
            JsonObject json = JsonParser.parseString(card.content).getAsJsonObject();
            if (json.get("confirm").getAsInt() == 1) return Reply.fail(400, "订单已确认");
            json.addProperty("confirm", 1);
            card.content = json.toString();
            return Reply.ok("确认成功", null);
        });
        // The chat's pictures: kept with the uploads, their address on the upload host.
        server.route("upload", request -> {
            byte[] file = request.files.get("file");
            if (file == null) return Reply.fail(400, "请选择文件");
            String key = "chat/" + UploadApi.etag(file) + ".jpg";
            state.uploads.put(key, file);
            return Reply.ok("上传成功", "http://" + UploadApi.UPLOAD_HOST + "/" + key);
        });
    }

    /** The chat's stand-in, for tests: ChatApi.get().shopSays(...) sends a shop's message. */
    public static ChatApi get() {
        ShopServer.start();
        return instance;
    }

    /** Whether the user's app is logged in on the chat's websocket. */
    public boolean online(int user) {
        return socket.getConnections().stream().anyMatch(conn -> Integer.valueOf(user).equals(conn.getAttachment()));
    }

    /** Logs the user out of the websocket and closes their connections (a test's end). */
    public void disconnect(int user) {
        socket.getConnections().forEach(conn -> {
            if (Integer.valueOf(user).equals(conn.getAttachment())) {
                conn.setAttachment(null);
                conn.close();
            }
        });
    }

    /** The shop's customer service writes to the user; returns the message. */
    public Message shopSays(int user, int mid, int type, String content) {
        Message m;
        synchronized (state) {
            m = add(user, mid, 1, type, content);
            if (type == 1108) {
                JsonObject json = JsonParser.parseString(content).getAsJsonObject();
                json.getAsJsonArray("problem").forEach(p -> problems.put(p.getAsJsonObject().get("id").getAsInt(),
                        new String[]{p.getAsJsonObject().get("answer").getAsString(), p.getAsJsonObject().get("reply").getAsString()}));
            }
        }
        Store store = state.store(mid);
        Map<String, Object> frame = new LinkedHashMap<>();
        frame.put("action", 103);
        frame.put("fromUserFd", mid);
        frame.put("type", type);
        frame.put("id", m.id);
        frame.put("content", content);
        frame.put("nickname", store == null ? "" : store.name);
        frame.put("avatar", store == null ? "" : store.logo);
        frame.put("sendTime", m.sendtime);
        socket.sendTo(user, frame);
        return m;
    }

    /** Adds a message; the chat's last message and, for the shop's, the user's unread count follow. */
    Message add(int user, int mid, int path, int type, String content) {
        Message m = new Message();
        m.id = nextId++;
        m.user = user;
        m.mid = mid;
        m.path = path;
        m.type = type;
        m.content = content;
        m.millis = System.currentTimeMillis();
        m.sendtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.millis));
        messages.add(m);
        Chat chat = null;
        for (Chat c : state.chats) {
            if (c.user == user && c.mid == mid) chat = c;
        }
        if (chat == null) {
            chat = new Chat();
            chat.id = m.id;
            chat.user = user;
            chat.mid = mid;
            chat.type = 1;
            state.chats.add(0, chat);
        }
        chat.content = content;
        if (path == 1) chat.unread++;
        return m;
    }

    Message message(long id) {
        for (Message m : messages) {
            if (m.id == id) return m;
        }
        return null;
    }

    private Map<String, Object> row(Message m) {
        Store store = state.store(m.mid);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", m.id);
        row.put("uid", m.user);
        row.put("mid", m.mid);
        row.put("path", m.path);
        row.put("type", m.type);
        row.put("isread", m.isread);
        row.put("is_revoke", m.is_revoke);
        row.put("content", m.content);
        row.put("sendtime", m.sendtime);
        row.put("im_nickname", store == null ? "" : store.name);
        row.put("im_avatar", store == null ? "" : store.logo);
        return row;
    }

    /** A goods' card as the chat's goods lists show it. */
    private static Map<String, Object> card(Goods goods) {
        return Map.of("id", goods.id, "name", goods.name, "image", goods.image, "price", goods.price);
    }

    private static Map<String, Object> inquiry(ShopState state, Order order) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", order.id);
        row.put("mid", order.store);
        row.put("status", order.status);
        row.put("order_sn", order.order_sn);
        row.put("shipping_method", order.virtual ? 2 : 0);
        row.put("has_refund", order.status == 5 ? 1 : 0);
        row.put("has_goods", order.lines.size());
        List<Map<String, Object>> goods = new ArrayList<>();
        for (OrderLine line : order.lines) {
            Goods g = state.goods(line.goods);
            goods.add(Map.of("id", line.id, "goods_id", line.goods, "single_status", OrderApi.appStatus(order),
                    "goods_image", g == null ? "" : g.image, "goods_name", line.name, "price", line.price));
        }
        row.put("goods", goods);
        return row;
    }

    static int number(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
