// Part of the shop's stand-in server (see ShopServer): Qiniu's object storage, which the app
// reaches through the served Qiniu SDK (UploadManager with its default configuration). The SDK
// asks the zone query host (uc.qbox.me, https) for the upload hosts of the token's bucket, then
// posts a multipart form (token, key, file) to an upload host over plain http. Both host names
// reach this server through stubs/server/hosts. Files are kept in ShopState.uploads by key and
// can be fetched back from the upload host at /<key>, as can the shop's own pictures (img/<name>).
// The shop's v3/qnToken hands out upload tokens of Qiniu's form
// (accessKey:encodedSign:encodedPutPolicy) signed with this stand-in's keys. Any bucket and any
// key are accepted.
package com.torsaria.cmyx.stubserver;

import com.torsaria.cmyx.stubserver.ShopServer.Reply;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class UploadApi {

    /** The upload host the zone query names; plain http, as the SDK's default configuration uses. */
    public static final String UPLOAD_HOST = "upload.qiniup.com";
    /** The bucket of the shop's tokens. */
    public static final String BUCKET = "cmyx";
    static final String ACCESS_KEY = "stand-in-access-key";
    private static final String SECRET_KEY = "stand-in-secret-key";
    private static final int BLOCK = 4 * 1024 * 1024;

    private UploadApi() {
    }

    static void register(ShopServer server, ShopState state) throws IOException {
        // The shop's own pictures (goods images: small placeholders in stubs/server/img) are kept
        // like uploads, by key img/<name>.
        for (File picture : new File("stubs/server/img").listFiles()) {
            state.uploads.put("img/" + picture.getName(), Files.readAllBytes(picture.toPath()));
        }
        // The shop's own call: a token to upload one file into its bucket for the next hour.
        server.route("v3/qnToken", request -> {
            if (state.userByToken(request.token) == null) return Reply.fail(401, "请先登录");
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token", token(BUCKET, System.currentTimeMillis() / 1000 + 3600));
            return Reply.ok("", result);
        });
        // Qiniu's zone query: the upload hosts of the bucket.
        server.route("v2/query", request -> {
            if (!ACCESS_KEY.equals(request.field("ak")) || request.field("bucket").isEmpty()) {
                return Reply.bare(400, Map.of("error", "no such bucket"));
            }
            Map<String, Object> hosts = Map.of("main", List.of(UPLOAD_HOST), "backup", List.of());
            Map<String, Object> up = new LinkedHashMap<>();
            for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) up.put(kind, hosts);
            return Reply.bare(200, Map.of("ttl", 86400, "up", up));
        });
        // Qiniu's form upload (POST /) and the uploaded files (GET /<key>).
        server.route("", request -> {
            byte[] file = request.files.get("file");
            if (file == null) return Reply.bare(400, Map.of("error", "file is missing"));
            String[] policy = policy(request.field("token"));
            if (policy == null) return Reply.bare(401, Map.of("error", "bad token"));
            String hash = etag(file);
            String key = request.fields.containsKey("key") ? request.field("key") : hash;
            if (policy[1] != null && !policy[1].equals(key)) {
                return Reply.bare(403, Map.of("error", "key doesn't match with scope"));
            }
            synchronized (state) {
                state.uploads.put(key, file);
            }
            return Reply.bare(200, Map.of("key", key, "hash", hash));
        });
        server.routeFiles(path -> {
            synchronized (state) {
                byte[] file = state.uploads.get(path);
                return file == null ? null : Reply.bare(200, file);
            }
        });
    }

    /** An upload token for the bucket: accessKey:sign:putPolicy, Qiniu's form. */
    static String token(String bucket, long deadline) {
        String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + deadline + "}";
        String encoded = base64(policy.getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(encoded) + ":" + encoded;
    }

    /** {bucket, key or null} of a token this stand-in signed and that has not expired; else null. */
    private static String[] policy(String token) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !ACCESS_KEY.equals(parts[0]) || !sign(parts[2]).equals(parts[1])) return null;
        String json = new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8);
        String scope = json.replaceFirst(".*\"scope\":\"([^\"]*)\".*", "$1");
        long deadline = Long.parseLong(json.replaceFirst(".*\"deadline\":(\\d+).*", "$1"));
        if (deadline < System.currentTimeMillis() / 1000) return null;
        int colon = scope.indexOf(':');
        return colon < 0 ? new String[]{scope, null} : new String[]{scope.substring(0, colon), scope.substring(colon + 1)};
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Qiniu's hash of a file: SHA-1 of the file (or of its 4 MB blocks' SHA-1s), prefixed. */
    static String etag(byte[] data) {
        try {
            if (data.length <= BLOCK) {
                byte[] sha = MessageDigest.getInstance("SHA-1").digest(data);
                byte[] out = new byte[21];
                out[0] = 0x16;
                System.arraycopy(sha, 0, out, 1, 20);
                return base64(out);
            }
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int at = 0; at < data.length; at += BLOCK) {
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, at, Math.min(data.length, at + BLOCK))));
            }
            byte[] out = new byte[21];
            out[0] = (byte) 0x96;
            System.arraycopy(all.digest(), 0, out, 1, 20);
            return base64(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
