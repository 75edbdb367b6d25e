// Stand-in for the Trakt API (api.trakt.tv: device-code login, tokens, sync, scrobble, progress, calendars) and its
// device activation page (trakt.tv/activate), keeping state per account behind each token; used by tests and the start
// command; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

/**
 * A test approves a device code with {@link #approve(String)} (or opens https://trakt.tv/activate?code=…); the codes are
 * printed to stdout and {@link #lastUserCode()} gives the newest one.
 */
public final class Trakt {
    private static final long TOKEN_SECONDS = Long.getLong("stub.trakt.tokenSeconds", 86400);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, Device> DEVICES = new LinkedHashMap<>(); // by device_code
    private static final Map<String, String[]> ACCESS = new HashMap<>(); // token -> {username, expiresAtMillis, refresh}
    private static final Map<String, String> REFRESH = new HashMap<>(); // token -> username
    private static long nextId = 1;

    private static final class Device {
        String userCode, username, state = "pending";
        long expiresAt;
    }

    private static final class Account {
        final String username;
        final List<JsonObject> history = new ArrayList<>(); // {id, watched_at, action, imdb, season?, number?}
        final Map<String, JsonObject> watchlist = new LinkedHashMap<>(); // key -> {id, listed_at, imdb}
        final Map<String, JsonObject> playback = new LinkedHashMap<>(); // key -> {id, progress, paused_at, imdb, season?, number?}

        Account(String username) {
            this.username = username;
        }
    }

    private Trakt() {}

    // ---------------------------------------------------------------- helpers for tests

    /** Approves a pending device code for the account "stub-user". */
    public static boolean approve(String userCode) { return approve(userCode, "stub-user"); }

    /** Approves a pending device code for the named account (created on first use). */
    public static synchronized boolean approve(String userCode, String username) {
        for (Device d : DEVICES.values()) {
            if (d.userCode.equalsIgnoreCase(userCode.trim()) && d.state.equals("pending") && d.expiresAt > System.currentTimeMillis()) {
                d.state = "approved";
                d.username = username;
                ACCOUNTS.computeIfAbsent(username, Account::new);
                System.out.println("[stubs] Trakt code " + d.userCode + " approved for " + username);
                return true;
            }
        }
        return false;
    }

    /** Denies a pending device code (the user pressed "No"). */
    public static synchronized boolean deny(String userCode) {
        for (Device d : DEVICES.values()) if (d.userCode.equalsIgnoreCase(userCode) && d.state.equals("pending")) d.state = "denied";
        return true;
    }

    /** The user code of the newest device-code request, or null. */
    public static synchronized String lastUserCode() {
        String last = null;
        for (Device d : DEVICES.values()) last = d.userCode;
        return last;
    }

    static synchronized void reset() {
        ACCOUNTS.clear();
        DEVICES.clear();
        ACCESS.clear();
        REFRESH.clear();
    }

    // ---------------------------------------------------------------- the activation page on trakt.tv

    static synchronized Res activatePage(Req r) {
        if (!r.path.startsWith("/activate")) return Res.text(404, "not found");
        String code = r.q("code");
        if (code == null) {
            return Res.html("<html><body><h1>Activate your device</h1><form method='get' action='/activate'>"
                    + "<input name='code' placeholder='code'/><input name='user' value='stub-user'/><button>Continue</button>"
                    + "</form></body></html>");
        }
        // Any code is approved for whatever user the query names, with no sign-in; the real
        // activation page requires a signed-in Trakt account.
        boolean ok = approve(code, r.q("user", "stub-user"));
        return Res.html("<html><body><h1>" + (ok ? "Device approved" : "Unknown or expired code") + "</h1></body></html>");
    }

    // ---------------------------------------------------------------- API

    static synchronized Res handle(Req r) {
        String p = r.path.replaceAll("/+$", "");
        JsonObject b = r.jsonObject();
        switch (p) {
            case "/oauth/device/code": return deviceCode();
            case "/oauth/device/token": return deviceToken(b);
            // Only the refresh_token grant is served here, and client_id, client_secret,
            // redirect_uri and grant_type are not checked. The real endpoint requires these fields
            // and also exchanges authorization codes.
            case "/oauth/token": {
                String user = REFRESH.remove(String.valueOf(Stubs.str(b, "refresh_token")));
                if (user == null) {
                    return Res.json(400, Stubs.obj("error", "invalid_grant", "error_description",
                            "The provided authorization grant is invalid, expired, revoked, does not match the redirection URI"
                                    + " used in the authorization request, or was issued to another client."));
                }
                return Res.json(200, tokens(user));
            }
            // Revoke answers 200 even for an unknown token and ignores client credentials, which
            // the real endpoint requires.
            case "/oauth/revoke": {
                String[] a = ACCESS.remove(String.valueOf(Stubs.str(b, "token")));
                if (a != null) REFRESH.remove(a[2]);
                return Res.json(200, new JsonObject());
            }
            default:
                break;
        }
        // Only the bearer token is checked; the real API also requires the trakt-api-key and
        // trakt-api-version headers on every call.
        String[] tok = ACCESS.get(r.bearer());
        if (tok == null || Long.parseLong(tok[1]) < System.currentTimeMillis()) {
            return Res.json(401, Stubs.obj("error", "invalid_token", "error_description", "The access token provided is invalid"));
        }
        Account acc = ACCOUNTS.computeIfAbsent(tok[0], Account::new);
        String[] s = r.segments("/");
        String type = r.q("type", s.length > 2 ? s[2] : "");
        switch (s[0] + "/" + (s.length > 1 ? s[1] : "")) {
            case "users/settings":
                return Res.json(200, Stubs.obj("user", Stubs.obj("username", acc.username, "private", false, "name", "Stub User",
                        "vip", false, "vip_ep", false, "ids", Stubs.obj("slug", acc.username), "joined_at", "2020-01-01T00:00:00.000Z"),
                        "account", Stubs.obj("timezone", "UTC", "date_format", "dmy", "time_24hr", true), "connections", new JsonObject()));
            case "users/hidden":
                return Res.json(200, new JsonArray()); // nothing the app calls can hide items
            case "sync/ratings":
                return Res.json(200, new JsonArray()); // nothing the app calls can rate items
            case "sync/history":
                if (r.method.equals("POST")) return s.length > 2 && s[2].equals("remove") ? historyRemove(acc, b) : historyAdd(acc, b, "watch", null);
                return history(r, acc, type);
            case "sync/watched":
                return watched(r, acc, type);
            case "sync/watchlist":
                if (r.method.equals("POST")) return watchlistEdit(acc, b, !(s.length > 2 && s[2].equals("remove")));
                return watchlist(acc, type);
            case "sync/playback":
                return playback(acc, type);
            case "sync/progress": {
                List<JsonObject> out = new ArrayList<>();
                for (JsonObject show : Stubs.series()) {
                    if (acc.history.stream().anyMatch(h -> Stubs.str(show, "imdb").equals(Stubs.str(h, "imdb")))) {
                        out.add(Stubs.obj("show", media(show), "progress", progress(acc, show)));
                    }
                }
                return paged(r, out);
            }
            case "scrobble/start":
            case "scrobble/pause":
            case "scrobble/stop":
                return scrobble(acc, s[1], b);
            case "calendars/my":
                return s.length >= 5 ? calendar(acc, s[2], LocalDate.parse(s[3]), Integer.parseInt(s[4])) : notFound();
            default:
                // The progress kind in the path (watched or collection) is not read, so both
                // return watched progress here; the real API keeps the two apart.
                if (s.length >= 4 && s[0].equals("shows") && s[2].equals("progress")) {
                    JsonObject show = Stubs.title(s[1]);
                    return show == null || Stubs.isMovie(show) ? notFound() : Res.json(200, progress(acc, show));
                }
                return notFound();
        }
    }

    private static Res deviceCode() {
        Device d = new Device();
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 8; i++) code.append(abc.charAt(RANDOM.nextInt(abc.length())));
        d.userCode = code.toString();
        d.expiresAt = System.currentTimeMillis() + 600_000;
        String deviceCode = hex(20);
        DEVICES.put(deviceCode, d);
        System.out.println("[stubs] Trakt device code: user code " + d.userCode + " (approve at https://trakt.tv/activate?code=" + d.userCode + ")");
        return Res.json(200, Stubs.obj("device_code", deviceCode, "user_code", d.userCode,
                "verification_url", "https://trakt.tv/activate", "expires_in", 600,
                "interval", Integer.getInteger("stub.trakt.interval", 5)));
    }

    private static Res deviceToken(JsonObject b) {
        // The client_id and client_secret in the body are ignored, though the real device token
        // endpoint requires them.
        Device d = DEVICES.get(String.valueOf(Stubs.str(b, "code")));
        if (d == null) return Res.json(404, new JsonObject());
        if (d.expiresAt < System.currentTimeMillis() && !d.state.equals("used")) return Res.json(410, new JsonObject());
        // Polling faster than the interval never gets a 429 here, whereas Trakt answers 429 to
        // slow the device down.
        switch (d.state) {
            case "pending": return Res.json(400, new JsonObject());
            case "denied": return Res.json(418, new JsonObject());
            case "used": return Res.json(409, new JsonObject());
            default:
                d.state = "used";
                return Res.json(200, tokens(d.username));
        }
    }

    private static JsonObject tokens(String user) {
        String access = hex(32), refresh = hex(32);
        ACCESS.put(access, new String[] {user, String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000), refresh});
        REFRESH.put(refresh, user);
        return Stubs.obj("access_token", access, "token_type", "bearer", "expires_in", TOKEN_SECONDS, "refresh_token", refresh,
                "scope", "public", "created_at", Instant.now().getEpochSecond());
    }

    // ---------------------------------------------------------------- history, watched, progress

    private static Res historyAdd(Account acc, JsonObject b, String action, String fallbackAt) {
        // Only the top-level movies and shows arrays are read, so top-level seasons and episodes
        // arrays are silently dropped; the real sync endpoints accept these arrays as well.
        int movies = 0, episodes = 0;
        JsonObject notFound = notFoundLists();
        for (JsonObject m : Stubs.list(b.get("movies"))) {
            JsonObject t = resolve(m);
            if (t == null || !Stubs.isMovie(t)) {
                notFound.getAsJsonArray("movies").add(m);
                continue;
            }
            acc.history.add(event(t, null, at(m, t, null, fallbackAt), action));
            movies++;
        }
        for (JsonObject sh : Stubs.list(b.get("shows"))) {
            JsonObject t = resolve(sh);
            if (t == null || Stubs.isMovie(t)) {
                notFound.getAsJsonArray("shows").add(sh);
                continue;
            }
            for (JsonObject e : selected(t, sh)) {
                acc.history.add(event(t, e, at(e.has("_req") ? e.getAsJsonObject("_req") : sh, t, e, fallbackAt), action));
                episodes++;
            }
        }
        return Res.json(201, Stubs.obj("added", Stubs.obj("movies", movies, "episodes", episodes), "not_found", notFound));
    }

    private static Res historyRemove(Account acc, JsonObject b) {
        int[] n = new int[2];
        List<Long> ids = new ArrayList<>();
        if (b.has("ids")) for (JsonElement e : b.getAsJsonArray("ids")) ids.add(e.getAsLong());
        acc.history.removeIf(h -> ids.contains(h.get("id").getAsLong()) && ++n[h.has("season") ? 1 : 0] > 0);
        JsonObject notFound = notFoundLists();
        for (JsonObject m : Stubs.list(b.get("movies"))) {
            JsonObject t = resolve(m);
            if (t == null) notFound.getAsJsonArray("movies").add(m);
            else acc.history.removeIf(h -> Stubs.str(t, "imdb").equals(Stubs.str(h, "imdb")) && ++n[0] > 0);
        }
        for (JsonObject sh : Stubs.list(b.get("shows"))) {
            JsonObject t = resolve(sh);
            if (t == null) {
                notFound.getAsJsonArray("shows").add(sh);
                continue;
            }
            for (JsonObject e : selected(t, sh)) {
                acc.history.removeIf(h -> Stubs.str(t, "imdb").equals(Stubs.str(h, "imdb"))
                        && Stubs.num(h, "season", -1) == Stubs.num(e, "season", -2) && Stubs.num(h, "number", -1) == Stubs.num(e, "number", -2)
                        && ++n[1] > 0);
            }
        }
        return Res.json(200, Stubs.obj("deleted", Stubs.obj("movies", n[0], "episodes", n[1]), "not_found", notFound));
    }

    /** The episodes a show entry names: all aired ones, a season's, or the listed ones (each remembering its request). */
    private static List<JsonObject> selected(JsonObject show, JsonObject req) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> seasons = Stubs.list(req.get("seasons"));
        for (JsonObject e : Stubs.episodes(show)) {
            if (seasons.isEmpty()) {
                if (Stubs.aired(e)) out.add(e);
                continue;
            }
            for (JsonObject s : seasons) {
                if (Stubs.num(s, "number", -1) != Stubs.num(e, "season", 0)) continue;
                List<JsonObject> eps = Stubs.list(s.get("episodes"));
                if (eps.isEmpty() && Stubs.aired(e)) {
                    e.add("_req", s);
                    out.add(e);
                }
                for (JsonObject x : eps) {
                    if (Stubs.num(x, "number", -1) == Stubs.num(e, "number", 0)) {
                        e.add("_req", x);
                        out.add(e);
                    }
                }
            }
        }
        return out;
    }

    /**
     * The start_at and end_at filters and any item id after the type segment are not applied,
     * unlike the real history endpoint, which supports them.
     */
    private static Res history(Req r, Account acc, String type) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonObject> events = new ArrayList<>(acc.history);
        events.sort(Comparator.comparing((JsonObject h) -> Stubs.str(h, "watched_at")).reversed());
        for (JsonObject h : events) {
            boolean episode = h.has("season");
            if (type.startsWith("movie") && episode || (type.startsWith("episode") || type.startsWith("show")) && !episode) continue;
            JsonObject o = Stubs.obj("id", h.get("id"), "watched_at", Stubs.str(h, "watched_at"), "action", Stubs.str(h, "action"),
                    "type", episode ? "episode" : "movie");
            addMedia(o, h);
            out.add(o);
        }
        return paged(r, out);
    }

    private static Res watched(Req r, Account acc, String type) {
        Map<String, List<JsonObject>> byTitle = new TreeMap<>();
        for (JsonObject h : acc.history) {
            boolean episode = h.has("season");
            if (type.startsWith("movie") == !episode) byTitle.computeIfAbsent(Stubs.str(h, "imdb"), k -> new ArrayList<>()).add(h);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> en : byTitle.entrySet()) {
            JsonObject t = Stubs.title(en.getKey());
            String last = en.getValue().stream().map(h -> Stubs.str(h, "watched_at")).max(String::compareTo).orElse(null);
            JsonObject o = Stubs.obj("plays", en.getValue().size(), "last_watched_at", last, "last_updated_at", last);
            if (Stubs.isMovie(t)) {
                o.add("movie", media(t));
            } else {
                o.add("reset_at", null);
                o.add("show", media(t));
                Map<Integer, Map<Integer, List<String>>> seasons = new TreeMap<>();
                for (JsonObject h : en.getValue()) {
                    seasons.computeIfAbsent(Stubs.num(h, "season", 0), k -> new TreeMap<>())
                            .computeIfAbsent(Stubs.num(h, "number", 0), k -> new ArrayList<>()).add(Stubs.str(h, "watched_at"));
                }
                JsonArray sa = new JsonArray();
                seasons.forEach((sn, eps) -> {
                    JsonArray ea = new JsonArray();
                    eps.forEach((en2, times) -> ea.add(Stubs.obj("number", en2, "plays", times.size(),
                            "last_watched_at", times.stream().max(String::compareTo).orElse(null))));
                    sa.add(Stubs.obj("number", sn, "episodes", ea));
                });
                o.add("seasons", sa);
            }
            out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> Stubs.str(o, "last_watched_at")).reversed());
        return paged(r, out);
    }

    private static JsonObject progress(Account acc, JsonObject show) {
        String imdb = Stubs.str(show, "imdb");
        JsonArray seasons = new JsonArray();
        int aired = 0, completed = 0;
        String lastAt = null;
        JsonObject next = null, lastEp = null;
        Map<Integer, JsonArray> bySeason = new TreeMap<>();
        Map<Integer, int[]> counts = new TreeMap<>();
        for (JsonObject e : Stubs.episodes(show)) {
            if (!Stubs.aired(e)) continue;
            int s = Stubs.num(e, "season", 0), n = Stubs.num(e, "number", 0);
            String at = acc.history.stream().filter(h -> imdb.equals(Stubs.str(h, "imdb")) && Stubs.num(h, "season", -1) == s
                    && Stubs.num(h, "number", -1) == n).map(h -> Stubs.str(h, "watched_at")).max(String::compareTo).orElse(null);
            aired++;
            counts.computeIfAbsent(s, k -> new int[2])[0]++;
            if (at != null) {
                completed++;
                counts.get(s)[1]++;
                if (lastAt == null || at.compareTo(lastAt) > 0) {
                    lastAt = at;
                    lastEp = episode(show, e);
                }
            } else if (next == null) {
                next = episode(show, e);
            }
            bySeason.computeIfAbsent(s, k -> new JsonArray()).add(Stubs.obj("number", n, "completed", at != null, "last_watched_at", at));
        }
        bySeason.forEach((sn, eps) -> seasons.add(Stubs.obj("number", sn, "title", "Season " + sn, "aired", counts.get(sn)[0],
                "completed", counts.get(sn)[1], "episodes", eps)));
        return Stubs.obj("aired", aired, "completed", completed, "last_watched_at", lastAt, "reset_at", null, "seasons", seasons,
                "hidden_seasons", new JsonArray(), "next_episode", completed == aired ? null : next, "last_episode", lastEp);
    }

    // ---------------------------------------------------------------- watchlist, playback, scrobble, calendars

    private static Res watchlist(Account acc, String type) {
        JsonArray out = new JsonArray();
        int rank = 1;
        for (JsonObject w : acc.watchlist.values()) {
            JsonObject t = Stubs.title(Stubs.str(w, "imdb"));
            boolean movie = Stubs.isMovie(t);
            if (type.startsWith("movie") && !movie || type.startsWith("show") && movie) continue;
            JsonObject o = Stubs.obj("rank", rank++, "id", w.get("id"), "listed_at", Stubs.str(w, "listed_at"), "notes", null,
                    "type", movie ? "movie" : "show");
            o.add(movie ? "movie" : "show", media(t));
            out.add(o);
        }
        return Res.json(200, out);
    }

    /**
     * Only movies and shows are handled, so the seasons and episodes counts are always 0; the real
     * watchlist can also hold seasons and episodes.
     */
    private static Res watchlistEdit(Account acc, JsonObject b, boolean add) {
        int[] movies = new int[2], shows = new int[2]; // {changed, existing}
        JsonObject notFound = notFoundLists();
        for (String kind : List.of("movies", "shows")) {
            for (JsonObject item : Stubs.list(b.get(kind))) {
                JsonObject t = resolve(item);
                if (t == null || Stubs.isMovie(t) != kind.equals("movies")) {
                    notFound.getAsJsonArray(kind).add(item);
                    continue;
                }
                int[] c = kind.equals("movies") ? movies : shows;
                String key = Stubs.str(t, "imdb");
                if (add && acc.watchlist.containsKey(key)) c[1]++;
                else if (add) {
                    acc.watchlist.put(key, Stubs.obj("id", nextId++, "listed_at", Instant.now().toString(), "imdb", key));
                    c[0]++;
                } else if (acc.watchlist.remove(key) != null) c[0]++;
            }
        }
        JsonObject res = Stubs.obj(add ? "added" : "deleted", Stubs.obj("movies", movies[0], "shows", shows[0], "seasons", 0, "episodes", 0),
                "not_found", notFound, "list", Stubs.obj("updated_at", Instant.now().toString(), "item_count", acc.watchlist.size()));
        if (add) res.add("existing", Stubs.obj("movies", movies[1], "shows", shows[1], "seasons", 0, "episodes", 0));
        return Res.json(add ? 201 : 200, res);
    }

    private static Res playback(Account acc, String type) {
        JsonArray out = new JsonArray();
        List<JsonObject> items = new ArrayList<>(acc.playback.values());
        items.sort(Comparator.comparing((JsonObject p) -> Stubs.str(p, "paused_at")).reversed());
        for (JsonObject p : items) {
            boolean episode = p.has("season");
            if (type.startsWith("movie") && episode || type.startsWith("episode") && !episode) continue;
            JsonObject o = Stubs.obj("progress", p.get("progress"), "paused_at", Stubs.str(p, "paused_at"), "id", p.get("id"),
                    "type", episode ? "episode" : "movie");
            addMedia(o, p);
            out.add(o);
        }
        return Res.json(200, out);
    }

    private static Res scrobble(Account acc, String action, JsonObject b) {
        JsonObject t = resolve(b.has("movie") ? b.getAsJsonObject("movie") : b.getAsJsonObject("show"));
        JsonObject ep = null;
        if (t != null && !Stubs.isMovie(t)) {
            JsonObject want = b.getAsJsonObject("episode");
            for (JsonObject e : Stubs.episodes(t)) {
                if (want != null && Stubs.num(want, "season", -1) == Stubs.num(e, "season", 0)
                        && Stubs.num(want, "number", -1) == Stubs.num(e, "number", 0)) ep = e;
            }
            if (ep == null) t = null;
        }
        if (t == null) return notFound();
        double progress = b.has("progress") ? b.get("progress").getAsDouble() : 0;
        String key = Stubs.str(t, "imdb") + (ep == null ? "" : ":" + Stubs.num(ep, "season", 0) + ":" + Stubs.num(ep, "number", 0));
        // A repeated stop on the same item is recorded again here, whereas the real scrobble
        // endpoint answers 409 when the same item was just scrobbled.
        String done = action;
        if (action.equals("stop") && progress >= 80) {
            acc.history.add(event(t, ep, Instant.now().toString(), "scrobble"));
            acc.playback.remove(key);
            done = "scrobble";
        } else if (!action.equals("start")) {
            JsonObject p = event(t, ep, null, null);
            p.remove("watched_at");
            p.remove("action");
            p.addProperty("progress", progress);
            p.addProperty("paused_at", Instant.now().toString());
            acc.playback.put(key, p);
            done = "pause";
        }
        JsonObject o = Stubs.obj("id", nextId++, "action", done, "progress", progress,
                "sharing", Stubs.obj("twitter", false, "mastodon", false, "tumblr", false));
        addMedia(o, event(t, ep, null, null));
        return Res.json(201, o);
    }

    private static Res calendar(Account acc, String kind, LocalDate start, int days) {
        JsonArray out = new JsonArray();
        LocalDate end = start.plusDays(days);
        for (JsonObject t : kind.equals("movies") ? Stubs.movies() : Stubs.series()) {
            String imdb = Stubs.str(t, "imdb");
            boolean mine = acc.watchlist.containsKey(imdb) || acc.history.stream().anyMatch(h -> imdb.equals(Stubs.str(h, "imdb")));
            if (!mine) continue;
            if (kind.equals("movies")) {
                LocalDate d = LocalDate.parse(Stubs.str(t, "date"));
                if (!d.isBefore(start) && d.isBefore(end)) out.add(Stubs.obj("released", d.toString(), "movie", media(t)));
                continue;
            }
            for (JsonObject e : Stubs.episodes(t)) {
                LocalDate d = LocalDate.parse(Stubs.str(e, "date"));
                if (!d.isBefore(start) && d.isBefore(end)) {
                    out.add(Stubs.obj("first_aired", d + "T00:00:00.000Z", "episode", episode(t, e), "show", media(t)));
                }
            }
        }
        return Res.json(200, out);
    }

    // ---------------------------------------------------------------- shapes

    private static JsonObject media(JsonObject t) {
        JsonObject ids = Stubs.obj("trakt", Stubs.traktId(t), "slug", Stubs.slug(t), "imdb", Stubs.str(t, "imdb"),
                "tmdb", Stubs.num(t, "tmdb", 0));
        if (!Stubs.isMovie(t)) ids.add("tvdb", null);
        return Stubs.obj("title", Stubs.str(t, "title"), "year", Stubs.year(t), "ids", ids);
    }

    private static JsonObject episode(JsonObject show, JsonObject e) {
        int s = Stubs.num(e, "season", 0), n = Stubs.num(e, "number", 0);
        return Stubs.obj("season", s, "number", n, "title", Stubs.str(e, "title"), "ids", Stubs.obj("trakt",
                Stubs.traktId(show) * 1000 + s * 100 + n, "tvdb", null, "imdb", null, "tmdb", Stubs.num(show, "tmdb", 0) * 1000 + s * 100 + n));
    }

    private static JsonObject event(JsonObject t, JsonObject ep, String at, String action) {
        JsonObject h = Stubs.obj("id", nextId++, "watched_at", at, "action", action, "imdb", Stubs.str(t, "imdb"));
        if (ep != null) {
            h.addProperty("season", Stubs.num(ep, "season", 0));
            h.addProperty("number", Stubs.num(ep, "number", 0));
        }
        return h;
    }

    private static void addMedia(JsonObject o, JsonObject h) {
        JsonObject t = Stubs.title(Stubs.str(h, "imdb"));
        if (h.has("season")) {
            for (JsonObject e : Stubs.episodes(t)) {
                if (Stubs.num(e, "season", 0) == Stubs.num(h, "season", -1) && Stubs.num(e, "number", 0) == Stubs.num(h, "number", -1)) {
                    o.add("episode", episode(t, e));
                }
            }
            o.add("show", media(t));
        } else {
            o.add("movie", media(t));
        }
    }

    /** watched_at from the request item ("released" means the air/release date), else the fallback, else now. */
    private static String at(JsonObject req, JsonObject t, JsonObject ep, String fallback) {
        String w = Stubs.str(req, "watched_at");
        if ("released".equals(w)) return Stubs.str(ep != null ? ep : t, "date") + "T00:00:00.000Z";
        if (w != null) return w;
        return fallback != null ? fallback : Instant.now().toString();
    }

    /** A catalogue title from {ids:{imdb|tmdb|trakt|slug}}. */
    private static JsonObject resolve(JsonObject item) {
        JsonObject ids = item == null ? null : item.getAsJsonObject("ids");
        if (ids == null) return null;
        for (String k : List.of("imdb", "tmdb", "trakt", "slug")) {
            JsonObject t = Stubs.title(Stubs.str(ids, k));
            if (t != null) return t;
        }
        return null;
    }

    private static JsonObject notFoundLists() {
        return Stubs.obj("movies", new JsonArray(), "shows", new JsonArray(), "seasons", new JsonArray(),
                "episodes", new JsonArray(), "people", new JsonArray());
    }

    private static Res paged(Req r, List<JsonObject> all) {
        // With no limit given, the whole list comes back as one page; the real API pages these
        // lists by default, at 10 items per page.
        int page = Math.max(1, r.qInt("page", 1)), limit = Math.max(1, r.qInt("limit", Math.max(1, all.size())));
        int from = Math.min(all.size(), (page - 1) * limit);
        Res res = Res.json(200, Stubs.arr(all.subList(from, Math.min(all.size(), from + limit))));
        return res.header("X-Pagination-Page", String.valueOf(page)).header("X-Pagination-Limit", String.valueOf(limit))
                .header("X-Pagination-Page-Count", String.valueOf(Math.max(1, (all.size() + limit - 1) / limit)))
                .header("X-Pagination-Item-Count", String.valueOf(all.size()));
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format(Locale.ROOT, "%02x", x));
        return sb.toString();
    }

    private static Res notFound() { return Res.json(404, Stubs.obj("error", "not found")); }
}
