// Part of the shop's stand-in server (see ShopServer): the chat's websocket, over TLS on the
// address the chat host (chat.shop-a.example) has in stubs/server/hosts, port 443 as wss:// gives.
// The app logs in with its token ({"action":"login"}) and is answered 100; it sends chat and goods
// messages (answered 200 with the message id it gave and the server's id), read receipts and
// recalls (109); "PING" is answered "PONG". A shop's message reaches the user logged in here.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsaria.cmyx.stubserver.ChatApi.Message;
import com.torsaria.cmyx.stubserver.ShopState.Chat;
import com.torsaria.cmyx.stubserver.ShopState.Goods;
import com.torsaria.cmyx.stubserver.ShopState.User;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;

final class ChatSocket extends WebSocketServer {

    /** How long the user may recall a message. */
    private static final long RECALL_TIME = 2 * 60 * 1000;
    private static final Gson GSON = new Gson();
    private final ChatApi chat;

    private ChatSocket(ChatApi chat) throws Exception {
        super(new InetSocketAddress(InetAddress.getByName("chat.shop-a.example"), 443));
        this.chat = chat;
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ShopServer.sslContext("target/stub-server/server.p12")));
    }

    static ChatSocket start(ChatApi chat) throws Exception {
        ChatSocket socket = new ChatSocket(chat);
        socket.start();
        return socket;
    }

    /** Sends a frame to the connections logged in as the user. */
    void sendTo(int user, Map<String, Object> frame) {
        for (WebSocket conn : getConnections()) {
            if (conn.isOpen() && Integer.valueOf(user).equals(conn.getAttachment())) conn.send(GSON.toJson(frame));
        }
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        if ("PING".equals(text)) {
            conn.send("PONG");
            return;
        }
        JsonObject json = JsonParser.parseString(text).getAsJsonObject();
        JsonObject params = json.has("params") ? json.getAsJsonObject("params") : new JsonObject();
        String action = json.get("action").getAsString();
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (chat.state) {
            if ("login".equals(action)) {
                User user = chat.state.userByToken(params.get("token").getAsString());
                conn.setAttachment(user == null ? null : user.id);
                reply.put("action", user == null ? 401 : 100);
            } else if (conn.getAttachment() == null) {
                reply.put("action", 401);
            } else {
                int user = conn.<Integer>getAttachment();
                switch (action) {
                    case "chat":
                    case "goods": {
                        int mid = ChatApi.number(params.get("mid").getAsString());
                        String content = params.get("content").getAsString();
                        if ("goods".equals(action)) {
                            Goods goods = chat.state.goods(params.get("gid").getAsInt());
                            if (goods == null) {
                                reply.put("action", 400);
                                break;
                            }
                            content = GSON.toJson(Map.of("id", goods.id, "img", goods.image, "name", goods.name, "price", goods.price));
                        }
                        Message m = chat.add(user, mid, 0, params.get("type").getAsInt(), content);
                        reply.put("action", 200);
                        reply.put("fromUserFd", mid);
                        reply.put("content", params.get("msgId").getAsString());
                        reply.put("id", m.id);
                        break;
                    }
                    case "read": {
                        int mid = params.get("id").getAsInt();
                        for (Chat c : chat.state.chats) {
                            if (c.user == user && c.mid == mid) c.unread = 0;
                        }
                        for (Message m : chat.messages) {
                            if (m.user == user && m.mid == mid && m.path == 1) m.isread = 1;
                        }
                        return;
                    }
                    case "revoke": {
                        Message m = chat.message(params.get("id").getAsLong());
                        if (m == null || m.user != user || m.path != 0 || System.currentTimeMillis() - m.millis > RECALL_TIME) {
                            reply.put("action", 400);
                            break;
                        }
                        m.is_revoke = 1;
                        reply.put("action", 109);
                        reply.put("fromUserFd", m.mid);
                        reply.put("id", m.id);
                        reply.put("is_revoke", 1);
                        break;
                    }
                    case "userOffLine":
                        conn.close();
                        return;
                    default:
                        reply.put("action", 400);
                }
            }
        }
        conn.send(GSON.toJson(reply));
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
