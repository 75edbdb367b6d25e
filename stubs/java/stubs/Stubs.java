// Stand-in for the outside servers (entry point: one HTTPS server on 127.0.0.1:443 that dispatches by Host header, plus a
// plain-HTTP media server on a free loopback port), used by tests and the start command; not the real service.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts every stand-in once per JVM. System properties: {@code stub.keystore} (default target/stub-keystore.p12,
 * password "changeit"), {@code stub.address} (default 127.0.0.1), {@code stub.httpsPort} (default 443), {@code stub.data} (default: the stubs/data folder found
 * from the working directory upwards), {@code stub.log=true} to print each request.
 */
public final class Stubs {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String LOOPBACK = System.getProperty("stub.address", "127.0.0.1");
    private static HttpsServer https;
    private static HttpServer media;
    private static JsonObject catalog;
    private static final Map<String, Function<Req, Res>> HOSTS = new LinkedHashMap<>();

    private Stubs() {}

    /** Starts the HTTPS host server and the media server, once per JVM. */
    public static synchronized void start() {
        if (https != null) return;
        try {
            HOSTS.put("backend-project.example", Supabase::handle);
            HOSTS.put("api.themoviedb.org", Tmdb::handle);
            HOSTS.put("v3-cinemeta.strem.io", Addons::cinemeta);
            HOSTS.put("opensubtitles-v3.strem.io", Addons::openSubtitles);
            HOSTS.put(Addons.HOST, Addons::stubAddon);
            HOSTS.put("api.trakt.tv", Trakt::handle);
            HOSTS.put("trakt.tv", Trakt::activatePage);
            HOSTS.put("www.youtube.com", Media::youtube);
            HOSTS.put("youtube.com", Media::youtube);
            HOSTS.put("image.tmdb.org", Sites::image);
            HOSTS.put("images.metahub.space", Sites::image);
            HOSTS.put("site.example", Sites::legal);
            HOSTS.put("preview.site.example", Sites::legal);

            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByName(LOOPBACK);
            media = HttpServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.mediaPort", 0)), 64);
            media.createContext("/", ex -> serve(ex, Media::serveMedia));
            media.setExecutor(pool);
            media.start();

            https = HttpsServer.create(new InetSocketAddress(lo, Integer.getInteger("stub.httpsPort", 443)), 128);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", ex -> serve(ex, Stubs::byHost));
            https.setExecutor(pool);
            https.start();
            System.out.println("[stubs] HTTPS stand-ins on " + LOOPBACK + ":" + https.getAddress().getPort()
                    + " for " + HOSTS.keySet() + "; media on " + mediaBase());
        } catch (Exception e) {
            if (e instanceof java.net.BindException) {
                e = new java.net.BindException("port " + Integer.getInteger("stub.httpsPort", 443) + " on " + LOOPBACK
                        + " is taken (another copy of the stand-ins, e.g. in a second Robolectric sandbox class loader?)");
            }
            if (media != null) media.stop(0);
            media = null;
            https = null;
            throw new IllegalStateException("stand-in servers failed to start: " + e, e);
        }
    }

    /** Starts the stand-ins and waits, for a person running the app by hand. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[stubs] running; e-mailed codes and pairing/Trakt codes are printed here. Ctrl-C stops.");
        Thread.currentThread().join();
    }

    /** Stops both servers (their dispatcher threads keep a JVM alive); start() may be called again afterwards. */
    public static synchronized void stop() {
        if (https == null) return;
        https.stop(0);
        media.stop(0);
        https = null;
        media = null;
    }

    /** Forgets every user, row, token and code (between tests). */
    public static synchronized void reset() {
        Supabase.reset();
        Trakt.reset();
    }

    /** Base URL of the plain-HTTP media server, e.g. http://127.0.0.1:40123 (after start()). */
    public static String mediaBase() { return "http://" + LOOPBACK + ":" + media.getAddress().getPort(); }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("stub.keystore", "target/stub-keystore.p12");
        char[] pass = System.getProperty("stub.keystorePassword", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, pass);
        } catch (IOException e) {
            throw new IOException("key store " + Paths.get(path).toAbsolutePath()
                    + " not readable; the build makes it (build/BuildTool.java keys)", e);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        // Sets up the JDK's TLS tables now, before Robolectric installs Conscrypt as the first security provider.
        ctx.createSSLEngine();
        return ctx;
    }

    private static Res byHost(Req r) {
        Function<Req, Res> h = HOSTS.get(r.host);
        return h == null ? Res.text(421, "no stand-in for host " + r.host) : h.apply(r);
    }

    private static void serve(HttpExchange ex, Function<Req, Res> handler) throws IOException {
        Res res;
        try {
            Req req = new Req(ex);
            res = handler.apply(req);
            if (Boolean.getBoolean("stub.log")) {
                System.out.println("[stubs] " + req.method + " " + req.host + ex.getRequestURI() + " -> " + res.status);
            }
        } catch (Exception e) {
            System.out.println("[stubs] error on " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            res = Res.json(500, obj("message", "stand-in error: " + e));
        }
        try (OutputStream out = ex.getResponseBody()) {
            res.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            if (res.type != null) ex.getResponseHeaders().set("Content-Type", res.type);
            boolean noBody = res.body.length == 0 || res.status == 204 || res.status == 304
                    || "HEAD".equals(ex.getRequestMethod());
            ex.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
            if (!noBody) out.write(res.body);
        }
    }

    // ---------------------------------------------------------------- request / response

    /** One request: method, host (no port), decoded path, decoded query, headers and body. */
    static final class Req {
        final HttpExchange ex;
        final String method;
        final String host;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        private byte[] body;

        Req(HttpExchange ex) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String h = ex.getRequestHeaders().getFirst("Host");
            h = h == null ? "" : h.toLowerCase(Locale.ROOT);
            this.host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
            this.path = ex.getRequestURI().getPath();
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String part : raw.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = decode(eq < 0 ? part : part.substring(0, eq));
                    String v = eq < 0 ? "" : decode(part.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        String q(String key) {
            List<String> v = query.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String q(String key, String def) {
            String v = q(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int qInt(String key, int def) {
            try {
                return Integer.parseInt(q(key, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) { return ex.getRequestHeaders().getFirst(name); }

        String bearer() {
            String a = header("Authorization");
            return a != null && a.regionMatches(true, 0, "Bearer ", 0, 7) ? a.substring(7).trim() : null;
        }

        byte[] body() {
            if (body == null) {
                try (InputStream in = ex.getRequestBody()) {
                    body = in.readAllBytes();
                } catch (IOException e) {
                    body = new byte[0];
                }
            }
            return body;
        }

        /** The body as JSON; JsonNull when empty or not JSON. */
        JsonElement json() {
            String s = new String(body(), StandardCharsets.UTF_8).trim();
            if (s.isEmpty()) return JsonNull.INSTANCE;
            try {
                return JsonParser.parseString(s);
            } catch (RuntimeException e) {
                return JsonNull.INSTANCE;
            }
        }

        JsonObject jsonObject() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Path segments after the given prefix, e.g. "/3/movie/1" with "/3/" gives [movie, 1]. */
        String[] segments(String prefix) {
            String p = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
            p = p.replaceAll("^/+|/+$", "");
            return p.isEmpty() ? new String[0] : p.split("/");
        }
    }

    /**
     * Each plus sign is turned into %2B before decoding, so a + in the query stays a +; URLDecoder
     * on its own, like form decoding in general, turns + into a space.
     */
    static String decode(String s) { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); }

    /** A response: status, content type, body bytes and extra headers. */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(int status, Object value) {
            String s = value instanceof String ? (String) value : GSON.toJson(value);
            return new Res(status, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }

        static Res text(int status, String text) {
            return new Res(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String html) {
            return new Res(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Res empty(int status) { return new Res(status, null, new byte[0]); }

        Res header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return GSON.toJsonTree(v);
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object o : items) a.add(tree(o));
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static List<JsonObject> list(JsonElement arr) {
        List<JsonObject> out = new ArrayList<>();
        if (arr != null && arr.isJsonArray()) for (JsonElement e : arr.getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    // ---------------------------------------------------------------- the small catalogue (stubs/data/catalog.json)

    static synchronized JsonObject data() {
        if (catalog == null) {
            catalog = JsonParser.parseString(readData("catalog.json")).getAsJsonObject();
            resolveRelativeDates(catalog);
            for (JsonObject m : list(catalog.get("movies"))) m.addProperty("kind", "movie");
            for (JsonObject s : list(catalog.get("series"))) s.addProperty("kind", "series");
        }
        return catalog;
    }

    static String readData(String name) {
        String prop = System.getProperty("stub.data");
        List<Path> tries = new ArrayList<>();
        if (prop != null) tries.add(Paths.get(prop, name));
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            tries.add(p.resolve("stubs").resolve("data").resolve(name));
        }
        for (Path p : tries) {
            if (Files.isRegularFile(p)) {
                try {
                    return Files.readString(p);
                } catch (IOException e) {
                    throw new IllegalStateException("cannot read " + p, e);
                }
            }
        }
        throw new IllegalStateException("stand-in data " + name + " not found (tried " + tries + ")");
    }

    /** "-12d" / "+5d" become dates relative to today, so "recent" and "upcoming" data stays so. */
    private static void resolveRelativeDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsString().matches("[+-]\\d+d")) {
                    String s = v.getAsString();
                    en.setValue(new JsonPrimitive(LocalDate.now().plusDays(Long.parseLong(s.substring(0, s.length() - 1)))
                            .toString()));
                } else {
                    resolveRelativeDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) resolveRelativeDates(c);
        }
    }

    static List<JsonObject> movies() { return list(data().get("movies")); }

    static List<JsonObject> series() { return list(data().get("series")); }

    static List<JsonObject> titles() {
        List<JsonObject> all = new ArrayList<>(movies());
        all.addAll(series());
        return all;
    }

    static List<JsonObject> people() { return list(data().get("people")); }

    /** A movie or series by IMDb id, TMDB id, Trakt id or slug. */
    static JsonObject title(String id) {
        if (id == null) return null;
        for (JsonObject t : titles()) {
            if (id.equals(str(t, "imdb")) || id.equals(str(t, "tmdb")) || id.equals(String.valueOf(traktId(t)))
                    || id.equals(slug(t))) return t;
        }
        return null;
    }

    static JsonObject person(int id) {
        for (JsonObject p : people()) if (num(p, "id", -1) == id) return p;
        return null;
    }

    static boolean isMovie(JsonObject t) { return "movie".equals(str(t, "kind")); }

    static int traktId(JsonObject t) { return num(t, "tmdb", 0) % 100000; }

    static String slug(JsonObject t) {
        return str(t, "title").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static int year(JsonObject t) { return Integer.parseInt(str(t, "date").substring(0, 4)); }

    /** Every episode of a series as objects {season, number, title, date, overview}, in order. */
    static List<JsonObject> episodes(JsonObject series) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : list(series.get("seasons"))) {
            int n = 1;
            for (JsonObject e : list(s.get("episodes"))) {
                out.add(obj("season", num(s, "number", 1), "number", n++, "title", str(e, "title"),
                        "date", str(e, "date"), "overview", str(e, "overview")));
            }
        }
        return out;
    }

    static boolean aired(JsonObject episode) { return !LocalDate.parse(str(episode, "date")).isAfter(LocalDate.now()); }
}
