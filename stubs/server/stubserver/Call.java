// Stand-in for the app's web service: one request (query, form and multipart parameters, cookies,
// session) and the answer being built for it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Call {

    /** Thrown by {@link #needUser()}: the server answers code -998. */
    public static final class NotLoggedIn extends RuntimeException {
    }

    public final String method, host, path;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> cookies = new HashMap<>();
    public final Store store;
    private final HttpExchange ex;
    private int status = 200;
    private String type = "text/plain; charset=utf-8";
    private byte[] body = new byte[0];

    Call(HttpExchange ex, Store store) throws IOException {
        this.ex = ex;
        this.store = store;
        method = ex.getRequestMethod();
        String h = ex.getRequestHeaders().getFirst("Host");
        host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] in = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.startsWith("multipart/form-data")) {
            multipart(in, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct == null || ct.contains("urlencoded")) {
            form(new String(in, StandardCharsets.UTF_8));
        }
        List<String> cs = ex.getRequestHeaders().get("Cookie");
        for (String line : cs == null ? List.<String>of() : cs) {
            for (String kv : line.split(";")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    cookies.put(kv.substring(0, i).trim(), kv.substring(i + 1).trim());
                }
            }
        }
    }

    /** A parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The session of the logintoken cookie (or loginToken parameter), or null. */
    public JsonObject session() {
        String t = cookies.get("logintoken");
        if (t == null || t.isEmpty()) {
            t = p("loginToken");
        }
        return store.session(t);
    }

    public String token() {
        JsonObject s = session();
        return s == null ? null : J.s(s, "token");
    }

    /** The logged-in user's row, or null. */
    public JsonObject user() {
        JsonObject s = session();
        return s == null ? null : store.user(J.s(s, "uid"));
    }

    /** The logged-in user's row; without one the request is answered with code -998. */
    public JsonObject needUser() {
        JsonObject u = user();
        if (u == null) {
            throw new NotLoggedIn();
        }
        return u;
    }

    public void json(JsonElement e) {
        bytes("application/json; charset=utf-8", J.GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    public void json(Object... kv) {
        json(J.o(kv));
    }

    public void html(String page) {
        bytes("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    public void text(int status, String s) {
        this.status = status;
        bytes("text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public void bytes(String type, byte[] data) {
        this.type = type;
        body = data;
    }

    public void status(int status) {
        this.status = status;
    }

    public void header(String name, String value) {
        ex.getResponseHeaders().add(name, value);
    }

    void send() throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    @Override
    public String toString() {
        String ps = params.toString();
        return method + " " + host + path + " " + (ps.length() > 300 ? ps.substring(0, 300) + "…" : ps)
                + (files.isEmpty() ? "" : " files=" + files.keySet()) + " -> " + status + " "
                + (type.startsWith("application/json") ? new String(body, StandardCharsets.UTF_8) : body.length + " bytes");
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] in, String boundary) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(in, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2; // past the CRLF after the boundary
            int next = indexOf(in, sep, start);
            if (next < 0 || start >= in.length) {
                break;
            }
            int headEnd = indexOf(in, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(in, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(in, headEnd + 4, next - 2); // less the CRLF before the boundary
            String name = attr(head, "name");
            if (attr(head, "filename") != null) {
                files.put(name, value);
            } else {
                params.put(name, new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf(" " + name + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + name + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int from = i + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
