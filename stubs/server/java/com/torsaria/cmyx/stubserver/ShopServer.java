// Stand-in for the shop's API server, which can't be had here: an HTTPS server on 127.0.0.1:443
// that the app's fixed hosts reach through the test JVM's hosts file and trust store (see the
// pom and certs.sh). Its state lives in memory (ShopState, seeded from stubs/server/seed.json);
// each endpoint computes its reply from the request and that state, in the envelope the app
// reads: {"code": 200, "msg": "...", "result": ...}.
package com.torsaria.cmyx.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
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
import java.util.Arrays;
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

    /**
     * One request: its path without the leading '/', its token header, its form fields (with the
     * query's) and the files of a multipart form by field name.
     */
    public static final class Request {
        public final String path;
        public final String token;
        public final Map<String, String> fields;
        public final Map<String, byte[]> files;

        Request(String path, String token, Map<String, String> fields, Map<String, byte[]> files) {
            this.path = path;
            this.token = token;
            this.fields = fields;
            this.files = files;
        }

        public String field(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }
    }

    /** The envelope the app reads; or, for an outside service's host, its own reply. */
    public static final class Reply {
        final int code;
        final String msg;
        final Object result;
        /** An outside service's reply: sent as is (JSON, or bytes) with code as the HTTP status. */
        boolean bare;

        private Reply(int code, String msg, Object result) {
            this.code = code;
            this.msg = msg;
            this.result = result;
        }

        /** A reply in the service's own form: body as JSON, or bytes as they are. */
        public static Reply bare(int status, Object body) {
            Reply reply = new Reply(status, null, body);
            reply.bare = true;
            return reply;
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
    private java.util.function.Function<String, Reply> fileReplies = path -> null;

    private ShopServer() throws Exception {
        state = new ShopState("stubs/server/seed.json");
        AccountApi.register(this, state);
        HomeApi.register(this, state);
        MineApi.register(this, state);
        SearchApi.register(this, state);
        SettingsApi.register(this, state);
        UploadApi.register(this, state);
        StoreApi.register(this, state);
        CartApi.register(this, state);
        GoodsApi.register(this, state);
        OrderApi.register(this, state);
        OrderPayApi.register(this, state);
        CommentApi.register(this, state);
        RefundApi.register(this, state);
        LogisticsApi.register(this, state);
        ChatApi.register(this, state);
        EventApi.register(this, state);
        CommissionApi.register(this, state);
        CouponApi.register(this, state);
        LiveApi.register(this, state);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        SSLContext ssl = sslContext("target/stub-server/server.p12");
        // One engine now, so the JDK's TLS classes set up their curves before Robolectric puts
        // Conscrypt first among the security providers (the JDK's server engine can't use it).
        ssl.createSSLEngine();
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::serve);
        server.start();
        // Plain http on port 80, for the hosts the app reaches without TLS (Qiniu's upload host).
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        plain.createContext("/", this::serve);
        plain.start();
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

    /** The endpoint registered for the path so far (another area's, to hand on to). */
    Endpoint endpoint(String path) {
        return endpoints.get(path);
    }

    /** Answers the paths no endpoint has (stored files by path); null from it means none. */
    void routeFiles(java.util.function.Function<String, Reply> files) {
        this.fileReplies = files;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "").trim();
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> fields = type != null && type.startsWith("multipart/form-data")
                ? multipart(raw, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"), files)
                : form(new String(raw, StandardCharsets.UTF_8));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) fields.putAll(form(query));
        Request request = new Request(path, exchange.getRequestHeaders().getFirst("token"), fields, files);
        Endpoint endpoint = endpoints.get(path);
        Reply reply;
        synchronized (state) {
            reply = endpoint == null ? fileReplies.apply(path) : endpoint.handle(request);
            if (reply == null) reply = Reply.fail(404, "no such endpoint: " + path);
        }
        if (reply.bare && reply.result instanceof byte[]) {
            byte[] bytes = (byte[]) reply.result;
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(reply.code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", reply.code);
        envelope.put("msg", reply.msg);
        envelope.put("result", reply.result);
        byte[] body = GSON.toJson(reply.bare ? reply.result : envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.bare ? reply.code : 200, body.length);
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

    /** The text parts of a multipart/form-data body; parts with a file name go into files. */
    private static Map<String, String> multipart(byte[] body, String boundary, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        // ISO-8859-1 maps each byte to one char, so offsets in the text are offsets in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            int headersStart = start + delimiter.length();
            if (text.startsWith("--", headersStart)) break;
            int headersEnd = text.indexOf("\r\n\r\n", headersStart);
            int next = text.indexOf("\r\n" + delimiter, headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = text.substring(headersStart, headersEnd);
            String name = headers.replaceFirst("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            if (headers.contains("filename=")) {
                files.put(name, content);
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next + 2;
        }
        return fields;
    }

    static SSLContext sslContext(String keyStore) throws Exception {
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
