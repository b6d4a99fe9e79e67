// Stand-in for the app's web service: its in-memory data, loaded from seed.json (tables of JSON
// rows plus the "app" settings), with sessions, SMS codes and uploaded files beside it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** A stored upload. */
    public record Blob(String type, byte[] data) {
    }

    static final long SMS_VALID_MS = 10 * 60 * 1000;

    private final File seed;
    private final SecureRandom random = new SecureRandom();
    private JsonObject data;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final Map<String, JsonObject> sms = new HashMap<>();
    private final Map<String, Blob> files = new LinkedHashMap<>();

    Store(File seed) {
        this.seed = seed;
        reset();
    }

    public synchronized void reset() {
        try {
            data = JsonParser.parseString(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + seed, e);
        }
        sessions.clear();
        sms.clear();
        files.clear();
    }

    /** Single settings (version, agreement text, ...). */
    public synchronized JsonObject app() {
        return data.getAsJsonObject("app");
    }

    /** The rows of a table (live objects: changing one changes the store); an unknown table is empty. */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized List<JsonObject> findAll(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            if (J.s(r, field).equals(value)) {
                out.add(r);
            }
        }
        return out;
    }

    public synchronized JsonObject find(String table, String field, String value) {
        List<JsonObject> all = findAll(table, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Adds a row; when it has no idField, gives it the next number as a string. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (J.s(row, idField).isEmpty()) {
            long max = 0;
            for (JsonObject r : rows(table)) {
                try {
                    max = Math.max(max, Long.parseLong(J.s(r, idField)));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers don't count
                }
            }
            row.addProperty(idField, String.valueOf(max + 1));
        }
        array(table).add(row);
        return row;
    }

    public synchronized boolean remove(String table, JsonObject row) {
        return array(table).remove(row);
    }

    public JsonObject user(String uid) {
        return find("users", "uid", uid);
    }

    /** Opens a session for a user and returns its token (the logintoken cookie). */
    public synchronized String login(String uid) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, J.o("token", token, "uid", uid));
        return token;
    }

    public synchronized JsonObject session(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void logout(String token) {
        sessions.remove(token);
    }

    /** Makes a new code for a phone, keeps it and prints it (nothing is sent). */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, J.o("code", code, "time", System.currentTimeMillis()));
        System.out.println("[stub] SMS to " + phone + ": " + code);
        return code;
    }

    public synchronized String lastSms(String phone) {
        return sms.containsKey(phone) ? J.s(sms.get(phone), "code") : null;
    }

    /** "ok", "wrong" (no such code) or "expired". */
    public synchronized String checkSms(String phone, String code) {
        JsonObject s = sms.get(phone);
        if (s == null || code.isEmpty() || !J.s(s, "code").equals(code)) {
            return "wrong";
        }
        return System.currentTimeMillis() - s.get("time").getAsLong() > SMS_VALID_MS ? "expired" : "ok";
    }

    public synchronized void useSms(String phone) {
        sms.remove(phone);
    }

    public synchronized void putFile(String key, String type, byte[] bytes) {
        files.put(key, new Blob(type, bytes));
    }

    public synchronized Blob file(String key) {
        return files.get(key);
    }

    public synchronized Map<String, Blob> files() {
        return new LinkedHashMap<>(files);
    }

    private JsonArray array(String table) {
        JsonArray a = data.getAsJsonArray(table);
        if (a == null) {
            data.add(table, a = new JsonArray());
        }
        return a;
    }
}
