// Stand-in for the shop's API server, which can't be had here: an HTTPS server on 127.0.0.1:443
// that the app's fixed hosts reach through the test JVM's hosts file and trust store (see the
// pom and certs.sh). Its state lives in memory (ShopState, seeded from stubs/server/seed.json);
// each endpoint computes its reply from the request and that state, in the envelope the app
// reads: {"code": 200, "msg": "...", "result": ...}.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ShopServer {

    /** An endpoint: the reply to one request. */
    public interface Endpoint {
        Reply handle(Request request);
    }

    /** One request: its path without the leading '/', its token header and its form fields. */
    public static final class Request {
        public final String path;
        public final String token;
        public final Map<String, String> fields;

        Request(String path, String token, Map<String, String> fields) {
            this.path = path;
            this.token = token;
            this.fields = fields;
        }

        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** The envelope the app reads. */
    public static final class Reply {
        final int code;
        final String msg;
        final Object result;

        private Reply(int code, String msg, Object result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }

        public static Reply ok(String msg, Object result) {
            return new Reply(200, msg, result);
        }

        public static Reply fail(int code, String msg) {
            return new Reply(code, msg, null);
        }

        public static Reply fail(int code, String msg, Object result) {
            return new Reply(code, msg, result);
        }
    }

    private static ShopServer instance;
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final ShopState state;
    private final Map<String, Endpoint> endpoints = new HashMap<>();

    private ShopServer() throws Exception {
        state = new ShopState("stubs/server/seed.json");
        AccountApi.register(this, state);
        HomeApi.register(this, state);
        MineApi.register(this, state);
        SearchApi.register(this, state);
        GoodsApi.register(this, state);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        SSLContext ssl = sslContext("target/stub-server/server.p12");
        // One engine now, so the JDK's TLS classes set up their curves before Robolectric puts
        // Conscrypt first among the security providers (the JDK's server engine can't use it).
        ssl.createSSLEngine();
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts the server once for this JVM; later calls return the running one. */
    public static synchronized ShopServer start() {
        if (instance == null) {
            try {
                instance = new ShopServer();
            } catch (Exception e) {
                throw new IllegalStateException("the shop's stand-in server did not start", e);
            }
        }
        return instance;
    }

    public static ShopState state() {
        return start().state;
    }

    void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").trim();
        Request request = new Request(path, exchange.getRequestHeaders().getFirst("token"),
                form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Endpoint endpoint = endpoints.get(path);
        Reply reply;
        synchronized (state) {
            reply = endpoint == null ? Reply.fail(404, "no such endpoint: " + path) : endpoint.handle(request);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", reply.code);
        envelope.put("msg", reply.msg);
        envelope.put("result", reply.result);
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static SSLContext sslContext(String keyStore) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }
}
