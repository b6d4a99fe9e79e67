// Stand-in for the app's web service: upload tokens, the Qiniu form upload (POST / on
// upload.qiniu.com, as qiniu-android-sdk 7.0.9 sends it) and the uploaded files served back at
// any host under their key (e.g. http://static.service.example/uploadfiles/avatar/X.jpg).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sun.misc.Unsafe;

public final class QiniuApi implements StubServer.Api {

    static final String ACCESS_KEY = "stub-access-key";
    static final String SECRET = "stub-secret-key";
    static final String BUCKET = "wolonge";

    @Override
    public void register(StubServer s) {
        // GET_QINIU_TOKEN / GET_QINIU_WEB_TOKEN: the app takes the first value of the object
        s.on("/api/qiniu/token", c -> c.json("uptoken", token()));
        s.on("/api/qiniu/webtoken", c -> c.json("uptoken", token()));
        s.on("/", QiniuApi::upload);
        s.on("/uploadfiles/*", c -> {
            Store.Blob b = c.store.file(c.path.substring(1));
            if (b == null) {
                c.text(404, "no such file");
            } else {
                c.bytes(b.type(), b.data());
            }
        });
    }

    // The SDK matches the header name exactly, but the JDK's server writes every name it is given as
    // "X-reqid": the name goes into the exchange's header map as it is.
    @SuppressWarnings("unchecked")
    private static void reqId(Call c) throws Exception {
        Field ex = Call.class.getDeclaredField("ex");
        ex.setAccessible(true);
        Headers h = ((HttpExchange) ex.get(c)).getResponseHeaders();
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe u = (Unsafe) theUnsafe.get(null);
        ((Map<String, List<String>>) u.getObject(h, u.objectFieldOffset(Headers.class.getDeclaredField("map"))))
                .put("X-Reqid", List.of(Long.toHexString(System.nanoTime())));
    }

    /** accessKey:sign:policy, as the SDK's UpToken.parse reads it (scope and deadline). */
    static String token() throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(J.GSON.toJson(J.o("scope", BUCKET, "deadline", deadline)).getBytes(StandardCharsets.UTF_8));
        return ACCESS_KEY + ":" + sign(policy) + ":" + policy;
    }

    // The SDK counts an answer as OK only with status 200 and an X-Reqid header.
    private static void upload(Call c) throws Exception {
        reqId(c);
        String[] t = c.p("token").split(":");
        byte[] data = c.files.get("file");
        if (!"POST".equals(c.method) || t.length != 3 || !ACCESS_KEY.equals(t[0]) || !sign(t[2]).equals(t[1])) {
            c.status(401);
            c.json("error", "bad token");
            return;
        }
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
            c.status(401);
            c.json("error", "expired token");
        } else if (data == null) {
            c.status(400);
            c.json("error", "file not specified");
        } else {
            String hash = etag(data);
            String key = c.params.containsKey("key") ? c.p("key") : hash;
            String type = key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") || key.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream";
            c.store.putFile(key, type, data);
            c.json("hash", hash, "key", key);
        }
    }

    /** Qiniu's etag: SHA-1 of the data (per 4 MB block, then of the block digests), URL-safe Base64. */
    static String etag(byte[] data) throws Exception {
        int block = 4 << 20;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (data.length <= block) {
            out.write(0x16);
            out.write(MessageDigest.getInstance("SHA-1").digest(data));
        } else {
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int i = 0; i < data.length; i += block) {
                all.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, i, Math.min(data.length, i + block))));
            }
            out.write(0x96);
            out.write(all.digest());
        }
        return b64(out.toByteArray());
    }

    private static String sign(String policy) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
