// Stand-in for Supabase on backend-project.example (GoTrue auth, PostgREST tables and RPCs, the pair-device edge
// function), used by tests and the start command; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

/**
 * Users, sessions and e-mailed codes live in memory; table rows are kept per user (the user from the bearer token).
 * A test reads an e-mailed code with {@link #lastCode(String)}; codes are also printed to stdout.
 */
public final class Supabase {
    private static final long TTL = Long.getLong("stub.supabase.tokenSeconds", 3600);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] SECRET = new byte[32];
    private static final Map<String, User> USERS = new LinkedHashMap<>();
    private static final Map<String, Session> BY_ACCESS = new HashMap<>();
    private static final Map<String, Session> BY_REFRESH = new HashMap<>();
    private static final Set<String> REVOKED = new HashSet<>(); // signed-out session ids
    private static final Map<String, String[]> CODES = new HashMap<>(); // email -> {code, type, expiresAtMillis}
    private static final Map<String, String> LAST_CODES = new LinkedHashMap<>();
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static long serial;

    static {
        RANDOM.nextBytes(SECRET);
    }

    private static final class User {
        String id, email, passwordHash, createdAt, confirmedAt, lastSignInAt, updatedAt, sentAt;
        JsonObject meta = new JsonObject();
    }

    private static final class Session {
        String sid, userId, access, refresh;
        long expiresAt, usedAt;
    }

    /** Table: owner column (null = nobody reads it directly), id kind, unique keys (first is the primary key). */
    private record Spec(String owner, String id, String... uniques) {}

    private static final Map<String, Spec> SPECS = Map.ofEntries(
            Map.entry("watch_profiles", new Spec("user_id", "uuid", "id")),
            Map.entry("profiles", new Spec("id", null, "id")),
            Map.entry("user_settings", new Spec("user_id", null, "profile_id")),
            Map.entry("user_addons", new Spec("user_id", "serial", "id", "profile_id,manifest_url")),
            Map.entry("my_list", new Spec("user_id", "serial", "id", "profile_id,content_id")),
            Map.entry("watch_progress", new Spec("user_id", "serial", "id", "profile_id,content_id,season,episode")),
            Map.entry("trakt_links", new Spec("user_id", null, "profile_id")),
            Map.entry("trakt_watched", new Spec("user_id", "serial", "id", "profile_id,imdb_id,content_type,season,episode")),
            Map.entry("cw_excluded", new Spec("user_id", null, "profile_id,content_id")),
            Map.entry("devices", new Spec("user_id", "serial", "id", "user_id,device_id")),
            Map.entry("device_pairings", new Spec(null, "uuid", "id", "pairing_token", "token", "user_code")),
            Map.entry("trailer_failures", new Spec("user_id", "serial", "id")));

    /** Columns filled on insert when the client leaves them out (PostgREST "missing=default"). */
    private static final Map<String, String> TIMESTAMP_DEFAULTS = Map.of(
            "watch_profiles", "created_at", "profiles", "created_at", "user_settings", "updated_at",
            "user_addons", "installed_at", "my_list", "added_at", "watch_progress", "updated_at",
            "trakt_links", "updated_at", "cw_excluded", "excluded_at", "device_pairings", "created_at",
            "trailer_failures", "created_at");

    private Supabase() {}

    // ---------------------------------------------------------------- helpers for tests

    /** The last code "e-mailed" to this address (sign-up or recovery), or null. */
    public static synchronized String lastCode(String email) { return LAST_CODES.get(norm(email)); }

    /** Creates a confirmed user (and its profiles row); returns the user id. */
    public static synchronized String createUser(String email, String password) {
        User u = newUser(norm(email), password);
        u.confirmedAt = now();
        return u.id;
    }

    /** The id of the user with this e-mail, or null. */
    public static synchronized String userId(String email) {
        User u = byEmail(norm(email));
        return u == null ? null : u.id;
    }

    /** A copy of every row of a table (all users), for assertions. */
    public static synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : TABLES.getOrDefault(table, List.of())) out.add(r.deepCopy());
        return out;
    }

    /** Approves a TV pairing (by its user code, with or without the hyphen, or its token) for the user with this e-mail, as the phone would. */
    public static synchronized boolean approvePairing(String userCodeOrToken, String email) {
        User u = byEmail(norm(email));
        return u != null && approve(u.id, userCodeOrToken, userCodeOrToken) == null;
    }

    static synchronized void reset() {
        USERS.clear();
        BY_ACCESS.clear();
        BY_REFRESH.clear();
        REVOKED.clear();
        CODES.clear();
        LAST_CODES.clear();
        TABLES.clear();
    }

    // ---------------------------------------------------------------- dispatch

    static synchronized Res handle(Req r) {
        String p = r.path;
        if (p.startsWith("/auth/v1/")) return auth(r, p.substring(9));
        if (p.startsWith("/rest/v1/rpc/")) return rpc(r, p.substring(13));
        if (p.startsWith("/rest/v1/")) return table(r, p.substring(9));
        if (p.startsWith("/functions/v1/")) return function(r, p.substring(14));
        return Res.json(404, Stubs.obj("message", "not found"));
    }

    // ---------------------------------------------------------------- auth (GoTrue)

    private static Res auth(Req r, String op) {
        JsonObject b = r.jsonObject();
        switch (r.method + " " + op) {
            case "POST signup": return signup(b);
            case "POST verify": return verify(b);
            case "POST resend": {
                User u = byEmail(norm(Stubs.str(b, "email")));
                if (u != null && u.confirmedAt == null) sendCode(u, "signup");
                return Res.json(200, new JsonObject());
            }
            case "POST recover": {
                User u = byEmail(norm(Stubs.str(b, "email")));
                if (u != null) sendCode(u, "recovery");
                return Res.json(200, new JsonObject());
            }
            case "POST token": return token(r.q("grant_type", ""), b);
            case "GET user":
            case "PUT user": {
                // Access tokens are looked up among those issued by this stub rather than checked
                // by signature and expiry alone. A token signed elsewhere, or issued before
                // reset(), is therefore unknown here, whereas GoTrue accepts any unexpired token
                // its project secret verifies.
                Session s = BY_ACCESS.get(r.bearer());
                if (s == null || s.expiresAt < System.currentTimeMillis()) {
                    return authError(401, "bad_jwt", "invalid JWT: unable to parse or verify signature, token is expired or unknown");
                }
                if (REVOKED.contains(s.sid)) {
                    return authError(403, "session_not_found", "Session from session_id claim in JWT does not exist");
                }
                User u = USERS.get(s.userId);
                if (u == null) return authError(403, "user_not_found", "User from sub claim in JWT does not exist");
                return r.method.equals("GET") ? Res.json(200, userJson(u)) : updateUser(u, b);
            }
            case "POST logout": {
                Session s = BY_ACCESS.get(r.bearer());
                if (s == null) return authError(401, "bad_jwt", "invalid JWT");
                String scope = r.q("scope", "global");
                for (Session x : new ArrayList<>(BY_ACCESS.values())) {
                    boolean same = x.sid.equals(s.sid);
                    if (x.userId.equals(s.userId) && (scope.equals("local") ? same : scope.equals("others") ? !same : true)) {
                        REVOKED.add(x.sid);
                        BY_REFRESH.remove(x.refresh);
                    }
                }
                return Res.empty(204);
            }
            default:
                // Endpoints such as otp, magiclink or settings are not handled and give this 404
                // here, though GoTrue serves them.
                return authError(404, "not_found", "Unsupported auth endpoint " + op);
        }
    }

    private static Res signup(JsonObject b) {
        String email = norm(Stubs.str(b, "email"));
        String password = Stubs.str(b, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return authError(400, "validation_failed", "Unable to validate email address: invalid format");
        }
        if (password == null || password.length() < 6) return weakPassword();
        User u = byEmail(email);
        if (u != null && u.confirmedAt != null) return authError(422, "user_already_exists", "User already registered");
        if (u == null) u = newUser(email, password);
        else u.passwordHash = hash(password);
        if (b.get("data") != null && b.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("data").entrySet()) u.meta.add(e.getKey(), e.getValue());
        }
        if (Boolean.getBoolean("stub.autoconfirm")) {
            u.confirmedAt = now();
            return Res.json(200, session(u, null));
        }
        sendCode(u, "signup");
        return Res.json(200, userJson(u));
    }

    private static Res verify(JsonObject b) {
        String email = norm(Stubs.str(b, "email"));
        String type = Stubs.str(b, "type");
        String token = Stubs.str(b, "token");
        String[] c = email == null ? null : CODES.get(email);
        boolean typeOk = c != null && (c[1].equals(type) || (c[1].equals("signup") && "email".equals(type)));
        if (c == null || token == null || !typeOk || !c[0].equals(token.trim())
                || Long.parseLong(c[2]) < System.currentTimeMillis()) {
            return authError(403, "otp_expired", "Token has expired or is invalid");
        }
        CODES.remove(email);
        User u = byEmail(email);
        if (u.confirmedAt == null) u.confirmedAt = now();
        return Res.json(200, session(u, null));
    }

    /**
     * Only the password and refresh_token grants exist in this stub; GoTrue also has others, such
     * as pkce, which fall through to the 400 unsupported_grant_type at the end.
     */
    private static Res token(String grant, JsonObject b) {
        if (grant.equals("password")) {
            User u = byEmail(norm(Stubs.str(b, "email")));
            String pw = Stubs.str(b, "password");
            if (u == null || pw == null || !u.passwordHash.equals(hash(pw))) {
                return authError(400, "invalid_credentials", "Invalid login credentials");
            }
            if (u.confirmedAt == null) return authError(400, "email_not_confirmed", "Email not confirmed");
            return Res.json(200, session(u, null));
        }
        if (grant.equals("refresh_token")) {
            Session old = BY_REFRESH.get(Stubs.str(b, "refresh_token"));
            User u = old == null || REVOKED.contains(old.sid) ? null : USERS.get(old.userId);
            if (u == null) return authError(400, "refresh_token_not_found", "Invalid Refresh Token: Refresh Token Not Found");
            long nowMs = System.currentTimeMillis();
            // Like GoTrue's reuse interval: a rotated token stays usable for 10 s, then it is dead.
            if (old.usedAt != 0 && nowMs - old.usedAt > 10_000) {
                BY_REFRESH.remove(old.refresh);
                return authError(400, "refresh_token_already_used", "Invalid Refresh Token: Already Used");
            }
            if (old.usedAt == 0) old.usedAt = nowMs;
            return Res.json(200, session(u, old.sid));
        }
        return authError(400, "unsupported_grant_type", "unsupported grant_type " + grant);
    }

    /**
     * Only password and data are applied here; an email field in the body is ignored, whereas
     * GoTrue's user update starts an email change for it.
     */
    private static Res updateUser(User u, JsonObject b) {
        String pw = Stubs.str(b, "password");
        if (pw != null) {
            if (pw.length() < 6) return weakPassword();
            if (hash(pw).equals(u.passwordHash)) {
                return authError(422, "same_password", "New password should be different from the old password.");
            }
            u.passwordHash = hash(pw);
        }
        if (b.get("data") != null && b.get("data").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : b.getAsJsonObject("data").entrySet()) u.meta.add(e.getKey(), e.getValue());
        }
        u.updatedAt = now();
        return Res.json(200, userJson(u));
    }

    private static User newUser(String email, String password) {
        User u = new User();
        u.id = UUID.randomUUID().toString();
        u.email = email;
        u.passwordHash = hash(password);
        u.createdAt = u.updatedAt = now();
        USERS.put(u.id, u);
        // What the project's sign-up trigger does: one account row per user.
        TABLES.computeIfAbsent("profiles", k -> new ArrayList<>())
                .add(Stubs.obj("id", u.id, "kids_pin_hash", null, "created_at", now()));
        return u;
    }

    private static void sendCode(User u, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        CODES.put(u.email, new String[] {code, type, String.valueOf(System.currentTimeMillis() + 3_600_000)});
        LAST_CODES.put(u.email, code);
        u.sentAt = now();
        System.out.println("[stubs] e-mail to " + u.email + ": your " + type + " code is " + code);
    }

    /** Issues a new access/refresh token pair (a new session, or a rotation of session sid). */
    private static JsonObject session(User u, String sid) {
        Session s = new Session();
        s.sid = sid != null ? sid : UUID.randomUUID().toString();
        s.userId = u.id;
        long iat = Instant.now().getEpochSecond();
        s.expiresAt = (iat + TTL) * 1000;
        JsonObject claims = Stubs.obj("aud", "authenticated", "exp", iat + TTL, "iat", iat,
                "iss", "https://backend-project.example/auth/v1", "sub", u.id, "email", u.email, "phone", "",
                "role", "authenticated", "aal", "aal1", "session_id", s.sid, "is_anonymous", false,
                "jti", UUID.randomUUID().toString());
        s.access = jwt(claims);
        s.refresh = randomToken(12);
        BY_ACCESS.put(s.access, s);
        BY_REFRESH.put(s.refresh, s);
        u.lastSignInAt = now();
        return Stubs.obj("access_token", s.access, "token_type", "bearer", "expires_in", TTL, "expires_at", iat + TTL,
                "refresh_token", s.refresh, "user", userJson(u));
    }

    /**
     * The HS256 key is the random per-process SECRET, so these tokens verify only against this
     * stub and never against a real project's JWT secret.
     */
    private static String jwt(JsonObject claims) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        String head = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = enc.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            return head + "." + body + "." + enc.encodeToString(mac.doFinal((head + "." + body).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject userJson(User u) {
        return Stubs.obj("id", u.id, "aud", "authenticated", "role", "authenticated", "email", u.email, "phone", "",
                "email_confirmed_at", u.confirmedAt, "confirmed_at", u.confirmedAt, "confirmation_sent_at", u.sentAt,
                "last_sign_in_at", u.lastSignInAt, "created_at", u.createdAt, "updated_at", u.updatedAt,
                "app_metadata", Stubs.obj("provider", "email", "providers", List.of("email")),
                "user_metadata", u.meta, "identities", new JsonArray(), "is_anonymous", false);
    }

    private static Res weakPassword() {
        JsonObject o = Stubs.obj("code", 422, "error_code", "weak_password", "msg", "Password should be at least 6 characters.",
                "weak_password", Stubs.obj("reasons", List.of("length")));
        return Res.json(422, o);
    }

    private static Res authError(int status, String code, String msg) {
        return Res.json(status, Stubs.obj("code", status, "error_code", code, "msg", msg));
    }

    private static User byEmail(String email) {
        for (User u : USERS.values()) if (u.email.equals(email)) return u;
        return null;
    }

    /** The signed-in user of a request: null for the anon key or an unknown token; "" for an expired token. */
    private static String caller(Req r) {
        Session s = BY_ACCESS.get(r.bearer());
        // Any bearer that is not an access token issued here, including a malformed one, counts as
        // anonymous. PostgREST instead answers a token it cannot verify with a 401 error rather
        // than serving the anonymous role.
        if (s == null || !USERS.containsKey(s.userId)) return null;
        return s.expiresAt < System.currentTimeMillis() ? "" : s.userId;
    }

    // ---------------------------------------------------------------- REST tables (PostgREST)

    private static Res table(Req r, String name) {
        Spec spec = SPECS.get(name);
        if (spec == null) {
            return pgError(404, "PGRST205", "Could not find the table 'public." + name + "' in the schema cache");
        }
        String uid = caller(r);
        if ("".equals(uid)) return pgError(401, "PGRST301", "JWT expired");
        List<JsonObject> rows = TABLES.computeIfAbsent(name, k -> new ArrayList<>());
        String prefer = String.valueOf(r.header("Prefer"));
        boolean representation = prefer.contains("return=representation");
        List<JsonObject> snapshot = new ArrayList<>();
        for (JsonObject row : rows) snapshot.add(row.deepCopy());
        try {
            switch (r.method) {
                case "GET":
                case "HEAD": {
                    List<JsonObject> found = matching(r, spec, rows, uid);
                    int total = found.size();
                    sort(found, r.q("order"));
                    int offset = r.qInt("offset", 0);
                    int limit = r.qInt("limit", Integer.MAX_VALUE);
                    found = found.subList(Math.min(offset, total), (int) Math.min(total, (long) offset + limit));
                    Res res = result(r, found, 200);
                    res.header("Content-Range", (found.isEmpty() ? "*" : offset + "-" + (offset + found.size() - 1))
                            + "/" + (prefer.contains("count=") ? String.valueOf(total) : "*"));
                    return res;
                }
                case "POST": {
                    if (uid == null && spec.owner != null) {
                        return pgError(401, "42501", "new row violates row-level security policy for table \"" + name + "\"");
                    }
                    JsonElement body = r.json();
                    JsonArray in = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
                    if (body.isJsonObject()) in.add(body);
                    boolean upsert = prefer.contains("resolution=");
                    String onConflict = r.q("on_conflict", spec.uniques[0]);
                    List<JsonObject> out = new ArrayList<>();
                    for (JsonElement e : in) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        if (spec.owner != null && !row.has(spec.owner)) row.addProperty(spec.owner, uid);
                        if (spec.owner != null && !uid.equals(Stubs.str(row, spec.owner))) {
                            throw new PgError(403, "42501", "new row violates row-level security policy for table \"" + name + "\"");
                        }
                        JsonObject existing = upsert ? find(rows, onConflict, row) : null;
                        if (existing != null) {
                            if (spec.owner != null && !uid.equals(Stubs.str(existing, spec.owner))) {
                                throw new PgError(403, "42501", "new row violates row-level security policy (USING expression) for table \"" + name + "\"");
                            }
                            if (prefer.contains("resolution=ignore-duplicates")) continue;
                            for (Map.Entry<String, JsonElement> kv : row.entrySet()) {
                                if (!(kv.getKey().equals("id") && kv.getValue().isJsonNull())) existing.add(kv.getKey(), kv.getValue());
                            }
                            touch(name, existing, false);
                            checkUnique(name, spec, rows, existing);
                            out.add(existing);
                        } else {
                            insertRules(name, rows, uid);
                            defaults(name, spec, row);
                            checkUnique(name, spec, rows, row);
                            rows.add(row);
                            out.add(row);
                        }
                    }
                    return representation ? result(r, out, 201) : Res.empty(201);
                }
                case "PATCH": {
                    JsonObject patch = r.jsonObject();
                    List<JsonObject> found = matching(r, spec, rows, uid);
                    for (JsonObject row : found) {
                        for (Map.Entry<String, JsonElement> kv : patch.entrySet()) row.add(kv.getKey(), kv.getValue());
                        touch(name, row, false);
                        checkUnique(name, spec, rows, row);
                    }
                    return representation ? result(r, found, 200) : Res.empty(204);
                }
                case "DELETE": {
                    List<JsonObject> found = matching(r, spec, rows, uid);
                    Set<JsonObject> gone = java.util.Collections.newSetFromMap(new IdentityHashMap<>());
                    gone.addAll(found);
                    if (name.equals("watch_profiles") && !found.isEmpty()) {
                        long left = rows.stream().filter(x -> uid.equals(Stubs.str(x, "user_id")) && !gone.contains(x)).count();
                        if (left == 0) throw new PgError(400, "P0001", "Cannot delete last profile");
                    }
                    rows.removeIf(gone::contains);
                    return representation ? result(r, found, 200) : Res.empty(204);
                }
                default:
                    return pgError(405, "PGRST117", "Unsupported HTTP method " + r.method);
            }
        } catch (PgError e) {
            rows.clear();
            rows.addAll(snapshot);
            return pgError(e.status, e.code, e.getMessage(), e.details);
        }
    }

    private static final class PgError extends RuntimeException {
        final int status;
        final String code;
        final String details;

        PgError(int status, String code, String message) {
            this(status, code, message, null);
        }

        PgError(int status, String code, String message, String details) {
            super(message);
            this.status = status;
            this.code = code;
            this.details = details;
        }
    }

    private static Res pgError(int status, String code, String message) { return pgError(status, code, message, null); }

    private static Res pgError(int status, String code, String message, String details) {
        return Res.json(status, Stubs.obj("code", code, "details", details, "hint", null, "message", message));
    }

    /** Server-side rules the app relies on (the project's triggers). */
    private static void insertRules(String table, List<JsonObject> rows, String uid) {
        if (table.equals("watch_profiles")
                && rows.stream().filter(x -> uid.equals(Stubs.str(x, "user_id"))).count() >= 5) {
            throw new PgError(400, "P0001", "Profile limit reached");
        }
    }

    private static void defaults(String table, Spec spec, JsonObject row) {
        JsonElement id = row.get("id");
        if ("uuid".equals(spec.id) && (id == null || id.isJsonNull())) row.addProperty("id", UUID.randomUUID().toString());
        if ("serial".equals(spec.id) && (id == null || id.isJsonNull())) row.addProperty("id", ++serial);
        String ts = TIMESTAMP_DEFAULTS.get(table);
        if (ts != null && !row.has(ts)) row.addProperty(ts, now());
        if (table.equals("user_addons")) {
            if (!row.has("enabled")) row.addProperty("enabled", true);
            if (!row.has("install_order")) row.addProperty("install_order", 0);
        }
        touch(table, row, true);
    }

    private static void touch(String table, JsonObject row, boolean insert) {
        if (table.equals("devices")) {
            row.addProperty("last_seen", now());
            if (insert && !row.has("created_at")) row.addProperty("created_at", now());
        }
        if (!insert && table.equals("trakt_links")) row.addProperty("updated_at", now());
    }

    private static void checkUnique(String table, Spec spec, List<JsonObject> rows, JsonObject row) {
        for (String key : spec.uniques) {
            JsonObject other = find(rows, key, row);
            if (other != null && other != row) {
                StringBuilder vals = new StringBuilder();
                for (String c : key.split(",")) vals.append(vals.length() == 0 ? "" : ", ").append(Stubs.str(row, c));
                throw new PgError(409, "23505", "duplicate key value violates unique constraint \"" + table + "_"
                        + key.replace(",", "_") + "_key\"", "Key (" + key.replace(",", ", ") + ")=(" + vals + ") already exists.");
            }
        }
    }

    /** The row whose key columns equal the given row's; like SQL, a key with a null never matches. */
    private static JsonObject find(List<JsonObject> rows, String key, JsonObject row) {
        String[] cols = key.split(",");
        for (String c : cols) if (Stubs.str(row, c.trim()) == null) return null;
        for (JsonObject x : rows) {
            boolean same = true;
            for (String c : cols) same &= Stubs.str(row, c.trim()).equals(Stubs.str(x, c.trim()));
            if (same) return x;
        }
        return null;
    }

    private static final Set<String> RESERVED = Set.of("select", "order", "limit", "offset", "on_conflict", "columns");

    private static List<JsonObject> matching(Req r, Spec spec, List<JsonObject> rows, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : rows) {
            if (spec.owner == null || uid == null || !uid.equals(Stubs.str(row, spec.owner))) continue;
            boolean ok = true;
            for (Map.Entry<String, List<String>> f : r.query.entrySet()) {
                // Only these names are skipped as non-filters. PostgREST's or= and and= logical
                // filters are read here as a filter on a column of that name, which no row has, so
                // they match nothing instead of combining conditions.
                if (RESERVED.contains(f.getKey())) continue;
                for (String cond : f.getValue()) ok &= test(row.get(f.getKey()), cond);
            }
            if (ok) out.add(row);
        }
        return out;
    }

    /** One PostgREST filter such as eq.5, in.(a,b), is.null, not.eq.x, gte.2024-01-01. */
    private static boolean test(JsonElement v, String cond) {
        if (cond.startsWith("not.")) return !test(v, cond.substring(4));
        int dot = cond.indexOf('.');
        String op = dot < 0 ? cond : cond.substring(0, dot);
        String arg = dot < 0 ? "" : cond.substring(dot + 1);
        // PostgREST reads a double-quoted value (eq."a,b") without its quotes.
        if (arg.length() > 1 && arg.startsWith("\"") && arg.endsWith("\"")) arg = arg.substring(1, arg.length() - 1);
        String s = v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
        switch (op) {
            case "is": return arg.equals("null") ? s == null : String.valueOf(s).equalsIgnoreCase(arg);
            case "in": {
                for (String item : splitList(arg)) if (s != null && compare(s, item) == 0) return true;
                return false;
            }
            default:
                if (s == null) return false;
                int c = compare(s, arg);
                switch (op) {
                    case "eq": return c == 0;
                    case "neq": return c != 0;
                    case "gt": return c > 0;
                    case "gte": return c >= 0;
                    case "lt": return c < 0;
                    case "lte": return c <= 0;
                    // Operators other than eq, neq, gt, gte, lt, lte, is and in, such as like,
                    // ilike or cs, give a 400 PGRST100 here, unlike PostgREST, which supports
                    // them. On a null column value they fail to match earlier and never reach this
                    // error.
                    default: throw new PgError(400, "PGRST100", "unsupported operator " + op);
                }
        }
    }

    private static List<String> splitList(String arg) {
        String a = arg.startsWith("(") && arg.endsWith(")") ? arg.substring(1, arg.length() - 1) : arg;
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        for (char ch : a.toCharArray()) {
            if (ch == '"') quoted = !quoted;
            else if (ch == ',' && !quoted) {
                out.add(cur.toString());
                cur.setLength(0);
            } else cur.append(ch);
        }
        out.add(cur.toString());
        return out;
    }

    /** Compares as numbers, then as instants, then as text. */
    private static int compare(String a, String b) {
        // The column's type plays no part here. A text column holding "10" and "9" filters and
        // sorts numerically (9 before 10), whereas Postgres compares text lexically (10 before 9);
        // any string that parses as an ISO instant is likewise compared as a time.
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException ignored) {
            // not numbers
        }
        try {
            return Instant.parse(a).compareTo(Instant.parse(b));
        } catch (RuntimeException ignored) {
            return a.compareTo(b);
        }
    }

    private static void sort(List<JsonObject> rows, String order) {
        if (order == null || order.isBlank()) return;
        Comparator<JsonObject> cmp = null;
        for (String term : order.split(",")) {
            String[] p = term.trim().split("\\.");
            String col = p[0];
            boolean desc = p.length > 1 && p[1].equals("desc");
            boolean nullsFirst = term.contains("nullsfirst") || (desc && !term.contains("nullslast"));
            Comparator<JsonObject> c = (x, y) -> {
                String a = Stubs.str(x, col), b = Stubs.str(y, col);
                if (a == null || b == null) return a == b ? 0 : (a == null) == nullsFirst ? -1 : 1;
                return desc ? compare(b, a) : compare(a, b);
            };
            cmp = cmp == null ? c : cmp.thenComparing(c);
        }
        rows.sort(cmp);
    }

    /** Rows cut to the ?select= columns; an object instead of an array when the client asked for one. */
    private static Res result(Req r, List<JsonObject> rows, int status) {
        String select = r.q("select", "*");
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            if (select.trim().equals("*")) {
                out.add(row.deepCopy());
                continue;
            }
            JsonObject o = new JsonObject();
            for (String col : select.split(",")) {
                String c = col.trim().replace("\"", "");
                if (c.equals("*")) {
                    for (Map.Entry<String, JsonElement> kv : row.entrySet()) o.add(kv.getKey(), kv.getValue());
                    continue;
                }
                String alias = c;
                if (c.contains(":")) {
                    alias = c.substring(0, c.indexOf(':'));
                    c = c.substring(c.indexOf(':') + 1);
                }
                if (c.contains("::")) c = c.substring(0, c.indexOf("::"));
                // A column the row lacks comes back as null here, whether misspelled or an
                // embedded resource written as table(columns). PostgREST rejects an unknown column
                // with an error and resolves an embedding by joining the related rows.
                JsonElement v = row.get(c);
                o.add(alias, v == null ? JsonNull.INSTANCE : v);
            }
            out.add(o);
        }
        if (String.valueOf(r.header("Accept")).contains("vnd.pgrst.object")) {
            if (out.size() != 1) {
                return pgError(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                        "The result contains " + out.size() + " rows");
            }
            return Res.json(status, out.get(0));
        }
        return Res.json(status, out);
    }

    // ---------------------------------------------------------------- RPCs and the edge function

    private static Res rpc(Req r, String fn) {
        String uid = caller(r);
        if ("".equals(uid)) return pgError(401, "PGRST301", "JWT expired");
        JsonObject args = r.jsonObject();
        if (fn.equals("claim_pairing")) {
            JsonObject p = pairing(Stubs.str(args, "p_token"), null);
            if (p == null || Stubs.str(p, "access_token") == null || Stubs.str(p, "claimed_at") != null) {
                return Res.json(200, "null");
            }
            p.addProperty("claimed_at", now());
            String at = Stubs.str(p, "access_token"), rt = Stubs.str(p, "refresh_token");
            long exp = p.get("expires_at").getAsLong();
            // Both spellings, so the app's PairedSessionData decodes whichever names it declares.
            return Res.json(200, Stubs.obj("access_token", at, "refresh_token", rt, "expires_at", exp,
                    "accessToken", at, "refreshToken", rt, "expiresAt", exp, "user_id", Stubs.str(p, "approved_by")));
        }
        if (fn.equals("delete_account")) {
            if (uid == null) return pgError(401, "42501", "permission denied for function delete_account");
            for (Map.Entry<String, List<JsonObject>> t : TABLES.entrySet()) {
                String owner = SPECS.get(t.getKey()).owner;
                String col = owner != null ? owner : "approved_by";
                t.getValue().removeIf(row -> uid.equals(Stubs.str(row, col)));
            }
            USERS.remove(uid);
            BY_ACCESS.values().removeIf(s -> s.userId.equals(uid));
            BY_REFRESH.values().removeIf(s -> s.userId.equals(uid));
            return Res.empty(204);
        }
        return pgError(404, "PGRST202", "Could not find the function public." + fn + " in the schema cache");
    }

    private static Res function(Req r, String fn) {
        if (!fn.equals("pair-device")) return Res.json(404, Stubs.obj("error", "Function not found"));
        String uid = caller(r);
        if (uid == null || uid.isEmpty()) return Res.json(401, Stubs.obj("error", "Unauthorized"));
        JsonObject b = r.jsonObject();
        String token = first(b, "pairing_token", "pairingToken", "token");
        String code = first(b, "user_code", "userCode", "code");
        String err = approve(uid, token, code);
        if (err != null) return Res.json(err.startsWith("already") ? 409 : 404, Stubs.obj("error", err));
        return Res.json(200, Stubs.obj("ok", true));
    }

    /** Gives the pairing found by token or user code a fresh session of this user; null on success, else why not. */
    private static String approve(String uid, String token, String code) {
        JsonObject p = pairing(token, code);
        if (p == null) return "Pairing not found or expired";
        if (Stubs.str(p, "access_token") != null) return "already approved";
        JsonObject s = session(USERS.get(uid), null);
        p.addProperty("approved_by", uid);
        p.addProperty("approved_at", now());
        p.add("access_token", s.get("access_token"));
        p.add("refresh_token", s.get("refresh_token"));
        p.add("expires_at", s.get("expires_at"));
        System.out.println("[stubs] pairing " + Stubs.str(p, "user_code") + " approved by " + USERS.get(uid).email);
        return null;
    }

    /** A pairing younger than 10 minutes, by its token or its user code (hyphens and case ignored). */
    private static JsonObject pairing(String token, String code) {
        String c = code == null ? null : code.replace("-", "").replaceAll("\\s", "").toUpperCase(Locale.ROOT);
        for (JsonObject p : TABLES.getOrDefault("device_pairings", List.of())) {
            boolean hit = (token != null && (token.equals(Stubs.str(p, "pairing_token")) || token.equals(Stubs.str(p, "token"))))
                    || (c != null && c.equals(Stubs.str(p, "user_code")));
            String created = Stubs.str(p, "created_at");
            if (hit && Instant.parse(created).plusSeconds(600).isAfter(Instant.now())) return p;
        }
        return null;
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) if (Stubs.str(o, k) != null) return Stubs.str(o, k);
        return null;
    }

    // ---------------------------------------------------------------- small things

    private static String norm(String email) { return email == null ? null : email.trim().toLowerCase(Locale.ROOT); }

    private static String now() { return Instant.now().toString(); }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String randomToken(int n) {
        String abc = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(abc.charAt(RANDOM.nextInt(abc.length())));
        return sb.toString();
    }
}
