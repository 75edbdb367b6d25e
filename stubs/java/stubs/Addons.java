// Stand-in for the Stremio addons: Cinemeta (v3-cinemeta.strem.io), OpenSubtitles v3 (opensubtitles-v3.strem.io) and
// one more addon to install by URL (addon.stub.example, with an adult-flagged second manifest under /adult/), answered
// from stubs/data/catalog.json; used by tests and the start command; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

final class Addons {
    static final String HOST = "addon.stub.example";
    private static final int PAGE = 100;

    private Addons() {}

    // ---------------------------------------------------------------- Cinemeta

    static Res cinemeta(Req r) {
        if (r.path.equals("/manifest.json")) {
            JsonArray catalogs = new JsonArray();
            for (String type : List.of("movie", "series")) {
                List<String> genres = genreNames(type);
                catalogs.add(catalog(type, "top", "Popular", genres, true));
                List<String> years = new ArrayList<>();
                for (int y = LocalDate.now().getYear(); y >= LocalDate.now().getYear() - 10; y--) years.add(String.valueOf(y));
                catalogs.add(catalog(type, "new", "New", years, false));
            }
            return Res.json(200, Stubs.obj("id", "com.linvo.cinemeta", "version", "3.0.13", "name", "Cinemeta",
                    "description", "The official addon for movie and series catalogs (stand-in)",
                    "logo", "https://images.metahub.space/logo/medium/cinemeta/img",
                    "resources", List.of("catalog", "meta", "addon_catalog"), "types", List.of("movie", "series"),
                    "idPrefixes", List.of("tt"), "catalogs", catalogs, "behaviorHints", Stubs.obj("newEpisodeNotifMatchers", List.of())));
        }
        String[] p = parts(r, "");
        if (p == null) return notFound();
        Map<String, String> extra = extras(p[3]);
        switch (p[0]) {
            case "catalog": {
                if (!p[1].equals("movie") && !p[1].equals("series")) return notFound();
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject t : p[1].equals("movie") ? Stubs.movies() : Stubs.series()) if (!t.has("adult")) items.add(t);
                String genre = extra.get("genre");
                if (p[2].equals("top")) {
                    items.sort(Comparator.comparingDouble((JsonObject t) -> Stubs.dbl(t, "popularity")).reversed());
                    if (genre != null) items.removeIf(t -> !genreNamesOf(t).stream().anyMatch(g -> g.equalsIgnoreCase(genre)));
                } else if (p[2].equals("new")) {
                    items.sort(Comparator.comparing((JsonObject t) -> Stubs.str(t, "date")).reversed());
                    if (genre != null && genre.matches("\\d{4}")) items.removeIf(t -> Stubs.year(t) != Integer.parseInt(genre));
                    else if (genre != null) items.removeIf(t -> !genreNamesOf(t).stream().anyMatch(g -> g.equalsIgnoreCase(genre)));
                } else {
                    return notFound();
                }
                return metas(items, extra, Addons::preview);
            }
            case "meta": {
                JsonObject t = Stubs.title(p[2]);
                if (t == null || !p[2].equals(Stubs.str(t, "imdb")) || !p[1].equals(Stubs.isMovie(t) ? "movie" : "series")) return notFound();
                return Res.json(200, Stubs.obj("meta", meta(t)));
            }
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------- OpenSubtitles v3

    static Res openSubtitles(Req r) {
        if (r.path.equals("/manifest.json")) {
            return Res.json(200, Stubs.obj("id", "org.stremio.opensubtitlesv3", "version", "1.0.0", "name", "OpenSubtitles v3",
                    "description", "Subtitles for movies and series (stand-in)", "logo", "https://opensubtitles-v3.strem.io/logo.png",
                    "resources", List.of("subtitles"), "types", List.of("movie", "series"), "idPrefixes", List.of("tt"),
                    "catalogs", new JsonArray(), "behaviorHints", Stubs.obj("configurable", false, "configurationRequired", false)));
        }
        if (r.path.equals("/logo.png")) return Sites.image(r);
        String[] p = parts(r, "");
        if (p == null || !p[0].equals("subtitles")) return notFound();
        JsonArray subs = new JsonArray();
        if (videoExists(p[2])) {
            // Every aired episode or movie the catalogue knows gets exactly an English and an
            // Italian subtitle here, unlike the OpenSubtitles v3 addon, whose list depends on the
            // subtitles it actually finds.
            for (String lang : List.of("eng", "ita")) {
                subs.add(Stubs.obj("id", "os-" + p[2] + "-" + lang, "url", Stubs.mediaBase() + "/media/subs/" + p[2] + "." + lang + ".srt",
                        "lang", lang));
            }
        }
        return Res.json(200, Stubs.obj("subtitles", subs));
    }

    // ---------------------------------------------------------------- the addon installed by URL (and its adult twin)

    static Res stubAddon(Req r) {
        if (r.path.endsWith(".png")) return Sites.image(r);
        if (r.path.startsWith("/unlock/")) {
            return Res.html("<html><body><h1>Premium channel</h1><p>This stand-in page is where a provider would sell access.</p></body></html>");
        }
        boolean adult = r.path.startsWith("/adult/");
        String base = "https://" + HOST + (adult ? "/adult" : "");
        if (r.path.equals(adult ? "/adult/manifest.json" : "/manifest.json")) {
            JsonArray catalogs = new JsonArray();
            if (adult) {
                catalogs.add(catalog("movie", "stub-late", "Late Night", null, false));
            } else {
                catalogs.add(catalog("movie", "stub-picks", "Stub Picks", null, true));
                catalogs.add(catalog("tv", "stub-live", "Stub Live", List.of("News", "Music", "Sports"), false));
            }
            return Res.json(200, Stubs.obj("id", adult ? "example.stub.addon.adult" : "example.stub.addon", "version", "1.0.0",
                    "name", adult ? "Stub Late Night" : "Stub Streams",
                    "description", adult ? "Late-night catalogue of the stand-in addon (adult-flagged)"
                            : "Streams for every title of the stand-in catalogue, plus live channels",
                    "logo", base + "/logo.png", "background", base + "/img/background.png",
                    "resources", List.of("catalog", "meta", "stream"),
                    "types", adult ? List.of("movie") : List.of("movie", "series", "tv"),
                    "idPrefixes", adult ? List.of("stubx:") : List.of("tt", "stubtv:"), "catalogs", catalogs,
                    "behaviorHints", Stubs.obj("adult", adult, "configurable", false, "configurationRequired", false)));
        }
        String[] p = parts(r, adult ? "/adult" : "");
        if (p == null) return notFound();
        Map<String, String> extra = extras(p[3]);
        switch (p[0]) {
            case "catalog": {
                if (adult && p[2].equals("stub-late")) return metas(Stubs.list(Stubs.data().get("adult")), extra, Addons::adultMeta);
                if (!adult && p[2].equals("stub-picks") && p[1].equals("movie")) {
                    List<JsonObject> items = new ArrayList<>();
                    for (JsonObject t : Stubs.movies()) if (!t.has("adult")) items.add(t);
                    items.sort(Comparator.comparing((JsonObject t) -> Stubs.str(t, "date")).reversed());
                    return metas(items, extra, Addons::preview);
                }
                if (!adult && p[2].equals("stub-live") && p[1].equals("tv")) {
                    List<JsonObject> ch = new ArrayList<>();
                    for (JsonObject c : Stubs.list(Stubs.data().get("channels"))) {
                        if (!extra.containsKey("genre") || extra.get("genre").equalsIgnoreCase(Stubs.str(c, "genre"))) ch.add(c);
                    }
                    return metas(ch, extra, Addons::channelMeta);
                }
                return notFound();
            }
            case "meta": {
                JsonObject m = null;
                if (adult) {
                    for (JsonObject a : Stubs.list(Stubs.data().get("adult"))) if (p[2].equals(Stubs.str(a, "id"))) m = adultMeta(a);
                } else if (p[1].equals("tv")) {
                    JsonObject c = channel(p[2]);
                    m = c == null ? null : channelMeta(c);
                } else {
                    JsonObject t = Stubs.title(p[2]);
                    m = t == null || !p[2].equals(Stubs.str(t, "imdb")) ? null : meta(t);
                }
                return m == null ? notFound() : Res.json(200, Stubs.obj("meta", m));
            }
            case "stream":
                return Res.json(200, Stubs.obj("streams", adult ? adultStreams(p[2]) : streams(p[1], p[2])));
            default:
                return notFound();
        }
    }

    private static JsonArray streams(String type, String id) {
        JsonArray out = new JsonArray();
        if (type.equals("tv")) {
            JsonObject c = channel(id);
            if (c == null) return out;
            String premium = Stubs.str(c, "premium");
            JsonObject s = Stubs.obj("name", "Stub Live", "title", Stubs.str(c, "name") + (premium != null ? "\nPremium: subscribe" : "\nLive"));
            if (premium != null) s.addProperty("externalUrl", premium);
            else s.addProperty("url", Stubs.mediaBase() + "/media/live/" + id + ".wav?seconds=60");
            out.add(s);
            return out;
        }
        if (!videoExists(id)) return out;
        JsonObject t = Stubs.title(id.split(":")[0]);
        String label = Stubs.str(t, "title") + (id.contains(":") ? " S" + id.split(":")[1] + "E" + id.split(":")[2] : " (" + Stubs.year(t) + ")");
        for (String q : List.of("1080p", "720p")) {
            JsonArray subs = new JsonArray();
            subs.add(Stubs.obj("id", "stub-" + id + "-eng", "url", Stubs.mediaBase() + "/media/subs/" + id + ".eng.vtt", "lang", "eng"));
            out.add(Stubs.obj("name", "Stub\n" + q, "title", label + "\n" + q + " · WAV tone", "description", label + "\n" + q,
                    "url", Stubs.mediaBase() + "/media/stream/" + id + "-" + q + ".wav",
                    "behaviorHints", Stubs.obj("bingeGroup", "stub-" + q, "notWebReady", false, "filename", id.replace(':', '_') + "-" + q + ".wav"),
                    "subtitles", subs));
        }
        return out;
    }

    private static JsonArray adultStreams(String id) {
        JsonArray out = new JsonArray();
        for (JsonObject a : Stubs.list(Stubs.data().get("adult"))) {
            if (id.equals(Stubs.str(a, "id"))) {
                out.add(Stubs.obj("name", "Stub Late Night", "title", Stubs.str(a, "name"),
                        "url", Stubs.mediaBase() + "/media/stream/" + id + ".wav"));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- shapes

    private static JsonObject catalog(String type, String id, String name, List<String> genres, boolean search) {
        JsonArray extra = new JsonArray();
        if (genres != null) extra.add(Stubs.obj("name", "genre", "isRequired", false, "options", genres));
        if (search) extra.add(Stubs.obj("name", "search", "isRequired", false));
        extra.add(Stubs.obj("name", "skip", "isRequired", false));
        List<String> supported = new ArrayList<>();
        for (JsonElement e : extra) supported.add(e.getAsJsonObject().get("name").getAsString());
        JsonObject c = Stubs.obj("type", type, "id", id, "name", name, "extra", extra, "extraSupported", supported);
        if (genres != null) c.add("genres", Stubs.arr(genres));
        return c;
    }

    private static JsonObject preview(JsonObject t) {
        String imdb = Stubs.str(t, "imdb");
        boolean movie = Stubs.isMovie(t);
        List<String> genres = genreNamesOf(t);
        int y = Stubs.year(t);
        return Stubs.obj("id", imdb, "imdb_id", imdb, "type", movie ? "movie" : "series", "name", Stubs.str(t, "title"),
                "poster", "https://images.metahub.space/poster/medium/" + imdb + "/img",
                "background", "https://images.metahub.space/background/medium/" + imdb + "/img",
                "logo", "https://images.metahub.space/logo/medium/" + imdb + "/img",
                "description", Stubs.str(t, "overview"), "releaseInfo", movie ? String.valueOf(y) : y + "-",
                "year", movie ? String.valueOf(y) : y + "-", "imdbRating", String.valueOf(Stubs.dbl(t, "vote")),
                "runtime", Stubs.num(t, "runtime", 0) + " min", "genres", genres, "genre", genres, "posterShape", "poster",
                "moviedb_id", Stubs.num(t, "tmdb", 0), "popularity", Stubs.dbl(t, "popularity"));
    }

    private static JsonObject meta(JsonObject t) {
        JsonObject m = preview(t);
        String imdb = Stubs.str(t, "imdb");
        List<String> cast = new ArrayList<>();
        for (JsonElement c : t.getAsJsonArray("cast")) cast.add(Stubs.str(Stubs.person(c.getAsJsonArray().get(0).getAsInt()), "name"));
        JsonArray trailers = new JsonArray(), trailerStreams = new JsonArray();
        for (JsonElement k : t.getAsJsonArray("videos")) {
            trailers.add(Stubs.obj("source", k.getAsString(), "type", "Trailer"));
            trailerStreams.add(Stubs.obj("ytId", k.getAsString(), "title", Stubs.str(t, "title")));
        }
        m.addProperty("released", Stubs.str(t, "date") + "T00:00:00.000Z");
        m.add("cast", Stubs.arr(cast));
        m.add("director", Stubs.arr(List.of(Stubs.str(Stubs.person(Stubs.num(t, "director", 0)), "name"))));
        m.add("writer", new JsonArray());
        // Every title gets the same country, empty awards and website and no writers here, whereas
        // Cinemeta fills these fields per title.
        m.addProperty("country", "USA");
        m.addProperty("awards", "");
        m.addProperty("website", "");
        m.addProperty("language", Stubs.str(t, "lang"));
        m.add("trailers", trailers);
        m.add("trailerStreams", trailerStreams);
        m.add("links", new JsonArray());
        JsonArray videos = new JsonArray();
        boolean scheduled = false;
        if (!Stubs.isMovie(t)) {
            for (JsonObject e : Stubs.episodes(t)) {
                int s = Stubs.num(e, "season", 1), n = Stubs.num(e, "number", 1);
                String released = Stubs.str(e, "date") + "T00:00:00.000Z";
                scheduled |= !Stubs.aired(e);
                videos.add(Stubs.obj("id", imdb + ":" + s + ":" + n, "name", Stubs.str(e, "title"), "title", Stubs.str(e, "title"),
                        "season", s, "episode", n, "number", n, "released", released, "firstAired", released,
                        "overview", Stubs.str(e, "overview"), "description", Stubs.str(e, "overview"),
                        "thumbnail", "https://image.tmdb.org/t/p/w500/stub/still/" + Stubs.str(t, "tmdb") + "-" + s + "-" + n + ".png"));
            }
        }
        m.add("videos", videos);
        m.add("behaviorHints", Stubs.obj("defaultVideoId", Stubs.isMovie(t) ? imdb : null, "hasScheduledVideos", scheduled));
        return m;
    }

    private static JsonObject channelMeta(JsonObject c) {
        String id = Stubs.str(c, "id");
        String img = "https://" + HOST + "/img/" + id.replace(':', '_') + ".png";
        return Stubs.obj("id", id, "type", "tv", "name", Stubs.str(c, "name"), "poster", img, "logo", img, "background", img,
                "posterShape", "square", "description", Stubs.str(c, "description"), "genres", List.of(Stubs.str(c, "genre")),
                "genre", List.of(Stubs.str(c, "genre")), "videos", new JsonArray());
    }

    private static JsonObject adultMeta(JsonObject a) {
        String id = Stubs.str(a, "id");
        String img = "https://" + HOST + "/adult/img/" + id.replace(':', '_') + ".png";
        return Stubs.obj("id", id, "type", "movie", "name", Stubs.str(a, "name"), "poster", img, "background", img,
                "posterShape", "poster", "description", Stubs.str(a, "description"), "releaseInfo", Stubs.str(a, "year"),
                "genres", List.of("Late Night"), "videos", new JsonArray());
    }

    private static Res metas(List<JsonObject> items, Map<String, String> extra, java.util.function.Function<JsonObject, JsonObject> shape) {
        int skip = 0;
        try {
            skip = Integer.parseInt(extra.getOrDefault("skip", "0"));
        } catch (NumberFormatException ignored) {
            // bad skip reads as 0
        }
        List<JsonObject> shaped = new ArrayList<>();
        for (JsonObject item : items) {
            JsonObject m = shape.apply(item);
            if (!extra.containsKey("search") || matches(Stubs.str(m, "name"), extra.get("search"))) shaped.add(m);
        }
        return Res.json(200, Stubs.obj("metas", Stubs.arr(shaped.subList(Math.min(Math.max(0, skip), shaped.size()),
                Math.min(shaped.size(), Math.max(0, skip) + PAGE)))));
    }

    // ---------------------------------------------------------------- small things

    /** "/catalog/movie/top/genre=Drama&skip=20.json" gives {catalog, movie, top, "genre=Drama&skip=20"}. */
    private static String[] parts(Req r, String prefix) {
        String path = r.path.substring(prefix.length());
        if (!path.endsWith(".json")) return null;
        String[] s = path.substring(1, path.length() - 5).split("/", 4);
        if (s.length < 3) return null;
        return new String[] {s[0], s[1], s[2], s.length > 3 ? s[3] : ""};
    }

    private static Map<String, String> extras(String s) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) out.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return out;
    }

    /** A movie id, or "tt…:season:episode" of an aired episode, that the catalogue knows. */
    static boolean videoExists(String id) {
        String[] p = id.split(":");
        JsonObject t = Stubs.title(p[0]);
        if (t == null || !p[0].equals(Stubs.str(t, "imdb"))) return false;
        if (Stubs.isMovie(t)) return p.length == 1;
        if (p.length != 3) return false;
        for (JsonObject e : Stubs.episodes(t)) {
            if (String.valueOf(Stubs.num(e, "season", 0)).equals(p[1]) && String.valueOf(Stubs.num(e, "number", 0)).equals(p[2])) {
                return Stubs.aired(e);
            }
        }
        return false;
    }

    private static JsonObject channel(String id) {
        for (JsonObject c : Stubs.list(Stubs.data().get("channels"))) if (id.equals(Stubs.str(c, "id"))) return c;
        return null;
    }

    private static List<String> genreNamesOf(JsonObject t) {
        List<String> out = new ArrayList<>();
        for (JsonElement g : t.getAsJsonArray("genres")) out.add(Tmdb.genreName(g.getAsInt(), Stubs.isMovie(t)));
        return out;
    }

    private static List<String> genreNames(String type) {
        List<String> out = new ArrayList<>();
        for (JsonObject t : type.equals("movie") ? Stubs.movies() : Stubs.series()) {
            for (String g : genreNamesOf(t)) if (!out.contains(g)) out.add(g);
        }
        return out;
    }

    private static boolean matches(String title, String query) {
        return title.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT).trim());
    }

    private static Res notFound() { return Res.json(404, Stubs.obj("err", "not found")); }
}
