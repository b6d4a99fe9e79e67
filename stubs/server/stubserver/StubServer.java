// Stand-in for the app's web service (its real server can't be reached here): a small HTTP/HTTPS
// server on 127.0.0.1:80/443 that answers every host the app names (stubs/hosts maps them all to
// 127.0.0.1). Endpoints are found by path; each *Api class in this package registers its own.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One area of endpoints (AccountApi, FeedApi, ...): registers its paths in {@link #register}. */
    public interface Api {
        void register(StubServer s);
    }

    public interface Handler {
        void handle(Call c) throws Exception;
    }

    public static final String KEYSTORE_PASSWORD = "stubserver";
    private static final String LISTENERS = "stubserver.listeners", OWNER = "stubserver.owner";
    private static StubServer instance;

    private final File home;
    private final Store store;
    private final Map<String, Handler> exact = new TreeMap<>();
    private final Map<String, Handler> prefix = new TreeMap<>(Collections.reverseOrder());

    private StubServer(File home) {
        this.home = home;
        this.store = new Store(new File(home, "server/seed.json"));
    }

    /** Starts both listeners once per JVM; later calls return the running server. */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            StubServer s = new StubServer(findHome());
            s.loadApis();
            instance = s;
        }
        instance.listen();
        return instance;
    }

    public static Store store() {
        return ensureStarted().store;
    }

    /** Restores the seeded state: data, sessions, SMS codes and uploads. */
    public static void reset() {
        store().reset();
    }

    /** The last SMS code "sent" to a phone number, or null. */
    public static String lastSmsCode(String phone) {
        return store().lastSms(phone);
    }

    /** Registers a path; a path ending in '*' matches every path that starts with the rest. */
    public void on(String path, Handler h) {
        if (path.endsWith("*")) {
            prefix.put(path.substring(0, path.length() - 1), h);
        } else {
            exact.put(path, h);
        }
    }

    private Handler route(String path) {
        Handler h = exact.get(path);
        if (h == null && path.endsWith("/")) {
            h = exact.get(path.substring(0, path.length() - 1));
        }
        if (h == null) {
            for (Map.Entry<String, Handler> e : prefix.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return h;
    }

    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    /** True while a request is being answered (tests wait for quiet before the next test). */
    public static boolean busy() {
        return inFlight.get() > 0;
    }

    private void dispatch(HttpExchange ex) {
        inFlight.incrementAndGet();
        try {
            dispatchNow(ex);
        } finally {
            inFlight.decrementAndGet();
        }
    }

    private void dispatchNow(HttpExchange ex) {
        Call c = null;
        try {
            c = new Call(ex, store);
            Handler h = route(c.path);
            if (h == null) {
                c.text(404, "no stub endpoint for " + c.path);
            } else {
                try {
                    h.handle(c);
                } catch (Call.NotLoggedIn e) {
                    c.json(J.o("code", -998, "info", "还没登陆或者登陆已失效了，重新登陆吧"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (c != null) {
                c.text(500, String.valueOf(e));
            }
        }
        try {
            if (c != null) {
                System.out.println("[stub] " + c);
                c.send();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    // Every class named *Api in this package's class directory that implements Api.
    private void loadApis() {
        try {
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            List<String> names = new ArrayList<>();
            for (String f : dir.list()) {
                if (f.endsWith("Api.class") && !f.contains("$")) {
                    names.add(f.substring(0, f.length() - 6));
                }
            }
            Collections.sort(names);
            for (String n : names) {
                Class<?> c = Class.forName("stubserver." + n);
                if (Api.class.isAssignableFrom(c)) {
                    ((Api) c.getDeclaredConstructor().newInstance()).register(this);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load stub endpoints", e);
        }
    }

    // The listeners are kept JVM-wide (in the system properties, as JDK types): each Robolectric
    // sandbox loads its own copy of this class, and the copy last started serves the requests.
    private void listen() {
        Object owner = System.getProperties().get(OWNER);
        if (owner == this) {
            return;
        }
        HttpServer[] servers = (HttpServer[]) System.getProperties().get(LISTENERS);
        if (servers != null) {
            for (HttpServer s : servers) {
                s.removeContext("/");
                s.createContext("/", this::dispatch);
            }
            System.getProperties().put(OWNER, this);
            return;
        }
        final Exception[] failed = new Exception[1];
        // Threads inherit daemon status: started from a daemon thread, the servers' own threads
        // don't keep the JVM alive.
        Thread t = new Thread(() -> {
            try {
                ExecutorService one = Executors.newSingleThreadExecutor(r -> {
                    Thread w = new Thread(r, "stub-server");
                    w.setDaemon(true);
                    return w;
                });
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                for (HttpServer s : new HttpServer[] {http, https}) {
                    s.createContext("/", this::dispatch);
                    s.setExecutor(one);
                    s.start();
                }
                System.getProperties().put(LISTENERS, new HttpServer[] {http, https});
                System.getProperties().put(OWNER, this);
            } catch (Exception e) {
                failed[0] = e;
            }
        });
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failed[0] != null) {
            throw new IllegalStateException("stub server cannot listen on 127.0.0.1:80/443", failed[0]);
        }
    }

    private SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(new File(home, "stub-server.p12"))) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE"); // the JDK's own, whatever provider a test puts first
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    // The stubs/ folder: -Dstubserver.home, else found upwards from the working directory.
    private static File findHome() {
        String p = System.getProperty("stubserver.home");
        if (p != null) {
            return new File(p);
        }
        for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/seed.json").isFile()) {
                return new File(d, "stubs");
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found above " + new File("").getAbsolutePath());
    }

    /** Runs the server alone until killed. */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        JsonObject app = store().app();
        System.out.println("[stub] listening on 127.0.0.1:80 and :443, app version " + J.s(app, "version"));
        Thread.currentThread().join();
    }
}
