// Stand-in for the TMDB API v3 on api.themoviedb.org, answered from stubs/data/catalog.json with the query applied,
// used by tests and the start command; not the real service.
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import stubs.Stubs.Req;
import stubs.Stubs.Res;

final class Tmdb {
    private static final List<String> MOVIE_CERTS = List.of("G", "PG", "PG-13", "R", "NC-17");
    private static final List<String> TV_CERTS = List.of("TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14", "TV-MA");

    private Tmdb() {}

    static Res handle(Req r) {
        if (!r.path.startsWith("/3/")) return notFound();
        // Any non-blank api_key or any bearer token passes this check, whereas the real TMDB
        // service rejects credentials it did not issue and answers with this same 401 body.
        if (r.q("api_key", "").isBlank() && r.bearer() == null) {
            return Res.json(401, Stubs.obj("success", false, "status_code", 7,
                    "status_message", "Invalid API key: You must be granted a valid key."));
        }
        String[] s = r.segments("/3/");
        // Only the part before the hyphen picks a translation, so the region in a value such as
        // pt-BR is dropped; TMDB itself keeps regional translations apart.
        String lang = r.q("language", "en-US").split("-")[0];
        boolean adult = "true".equals(r.q("include_adult"));
        if (s.length == 0) return notFound();
        switch (s[0]) {
            case "trending": {
                // The time-window segment (day or week) must be present but is never read, so both
                // windows give the same list here, unlike TMDB, whose trending lists differ by
                // window.
                if (s.length < 3) return notFound();
                List<JsonObject> items = new ArrayList<>();
                for (JsonObject t : Stubs.titles()) {
                    if (!t.has("adult") && (s[1].equals("all") || s[1].equals(Stubs.isMovie(t) ? "movie" : "tv"))) items.add(t);
                }
                if (s[1].equals("person")) return page(r, Stubs.people().stream().map(Tmdb::person).collect(Collectors.toList()));
                return page(r, sorted(items, "popularity.desc").stream().map(t -> item(t, lang, true)).collect(Collectors.toList()));
            }
            case "discover":
                return s.length > 1 ? discover(r, s[1].equals("movie"), lang, adult) : notFound();
            case "search":
                return s.length > 1 ? search(r, s[1], lang, adult) : notFound();
            case "find": {
                // The external_source query parameter is not read, and only ids starting with "tt"
                // can match; person, episode and season results are always empty. TMDB requires
                // external_source and can return all of these result kinds.
                JsonObject t = s.length > 1 ? Stubs.title(s[1]) : null;
                JsonArray movies = new JsonArray(), tv = new JsonArray();
                if (t != null && s[1].startsWith("tt")) (Stubs.isMovie(t) ? movies : tv).add(item(t, lang, true));
                return Res.json(200, Stubs.obj("movie_results", movies, "person_results", new JsonArray(), "tv_results", tv,
                        "tv_episode_results", new JsonArray(), "tv_season_results", new JsonArray()));
            }
            case "movie":
            case "tv":
                return s.length > 1 ? title(r, s, s[0].equals("movie"), lang) : notFound();
            case "person":
                return s.length > 1 ? person(r, s, lang) : notFound();
            default:
                return notFound();
        }
    }

    // ---------------------------------------------------------------- lists

    private static Res discover(Req r, boolean movie, String lang, boolean adult) {
        List<JsonObject> pool = new ArrayList<>();
        for (JsonObject t : movie ? Stubs.movies() : Stubs.series()) {
            if (!adult && t.has("adult")) continue;
            if (!genres(t, r.q("with_genres"), true) || (r.q("without_genres") != null && genres(t, r.q("without_genres"), false))) continue;
            if (!certOk(t, r, movie)) continue;
            String providers = r.q("with_watch_providers");
            if (providers != null && !providers.isBlank()) {
                boolean any = false;
                for (String p : providers.split("[|,]")) any |= ids(t, "providers").contains(Integer.parseInt(p.trim()));
                if (!any) continue;
            }
            String ol = r.q("with_original_language");
            if (ol != null && !ol.isBlank() && !ol.equals(Stubs.str(t, "lang"))) continue;
            String date = Stubs.str(t, "date");
            String[] dateKeys = movie ? new String[] {"primary_release_date", "release_date"} : new String[] {"first_air_date"};
            boolean inRange = true;
            for (String k : dateKeys) {
                if (r.q(k + ".gte") != null && date.compareTo(r.q(k + ".gte")) < 0) inRange = false;
                if (r.q(k + ".lte") != null && date.compareTo(r.q(k + ".lte")) > 0) inRange = false;
            }
            if (!movie && (r.q("air_date.gte") != null || r.q("air_date.lte") != null)) {
                String lo = r.q("air_date.gte", "0000"), hi = r.q("air_date.lte", "9999");
                inRange &= Stubs.episodes(t).stream().anyMatch(e -> Stubs.str(e, "date").compareTo(lo) >= 0
                        && Stubs.str(e, "date").compareTo(hi) <= 0);
            }
            String year = r.q(movie ? "primary_release_year" : "first_air_date_year", r.q("year"));
            if (year != null && !date.startsWith(year)) inRange = false;
            if (inRange) pool.add(t);
        }
        return page(r, sorted(pool, r.q("sort_by", "popularity.desc")).stream().map(t -> item(t, lang, false))
                .collect(Collectors.toList()));
    }

    private static Res search(Req r, String kind, String lang, boolean adult) {
        String q = norm(r.q("query", ""));
        if (q.isEmpty()) return page(r, List.of());
        List<JsonObject> hits = new ArrayList<>();
        boolean withTitles = !kind.equals("person");
        if (withTitles) {
            for (JsonObject t : Stubs.titles()) {
                if (!adult && t.has("adult")) continue;
                if (kind.equals("movie") && !Stubs.isMovie(t) || kind.equals("tv") && Stubs.isMovie(t)) continue;
                if (!norm(Stubs.str(t, "title")).contains(q) && !norm(Stubs.str(localized(t, lang), "title")).contains(q)) continue;
                if (r.q("year") != null && !Stubs.str(t, "date").startsWith(r.q("year"))) continue;
                hits.add(item(t, lang, kind.equals("multi")));
            }
        }
        if (kind.equals("person") || kind.equals("multi")) {
            for (JsonObject p : Stubs.people()) {
                if (!norm(Stubs.str(p, "name")).contains(q)) continue;
                JsonObject o = person(p);
                if (kind.equals("multi")) o.addProperty("media_type", "person");
                hits.add(o);
            }
        }
        hits.sort(Comparator.comparingDouble((JsonObject o) -> Stubs.dbl(o, "popularity")).reversed());
        return page(r, hits);
    }

    // ---------------------------------------------------------------- one title and its sub-resources

    private static Res title(Req r, String[] s, boolean movie, String lang) {
        if (movie && s[1].equals("now_playing")) {
            LocalDate today = LocalDate.now();
            List<JsonObject> pool = new ArrayList<>();
            for (JsonObject t : Stubs.movies()) {
                LocalDate d = LocalDate.parse(Stubs.str(t, "date"));
                if (!t.has("adult") && !d.isAfter(today) && d.isAfter(today.minusDays(45))) pool.add(t);
            }
            JsonObject body = pageBody(r, sorted(pool, "popularity.desc").stream().map(t -> item(t, lang, false)).collect(Collectors.toList()));
            body.add("dates", Stubs.obj("minimum", today.minusDays(45).toString(), "maximum", today.toString()));
            return Res.json(200, body);
        }
        JsonObject t = Stubs.title(s[1]);
        if (t == null || Stubs.isMovie(t) != movie || !s[1].equals(Stubs.str(t, "tmdb"))) return notFound();
        // append_to_response is ignored here, while TMDB merges the named sub-resources into the
        // details body.
        if (s.length == 2) return Res.json(200, details(t, lang));
        JsonElement sub = sub(r, t, java.util.Arrays.copyOfRange(s, 2, s.length), lang);
        return sub == null ? notFound() : Res.json(200, sub);
    }

    private static JsonElement sub(Req r, JsonObject t, String[] rest, String lang) {
        int id = Stubs.num(t, "tmdb", 0);
        boolean movie = Stubs.isMovie(t);
        switch (rest[0]) {
            case "external_ids":
                return Stubs.obj("id", id, "imdb_id", Stubs.str(t, "imdb"), "tvdb_id", null, "wikidata_id", null,
                        "facebook_id", null, "instagram_id", null, "twitter_id", null);
            // Every video is reported as an English YouTube trailer, and the first is the only
            // official one; TMDB also lists teasers, clips, featurettes and other sites.
            case "videos": {
                JsonArray v = new JsonArray();
                int i = 0;
                for (JsonElement k : t.getAsJsonArray("videos")) {
                    v.add(Stubs.obj("iso_639_1", "en", "iso_3166_1", "US", "name", i == 0 ? "Official Trailer" : "Trailer " + (i + 1),
                            "key", k.getAsString(), "site", "YouTube", "size", i == 0 ? 1080 : 720, "type", "Trailer",
                            "official", i == 0, "published_at", Stubs.str(t, "date") + "T12:00:00.000Z", "id", "v" + id + "-" + i));
                    i++;
                }
                return Stubs.obj("id", id, "results", v);
            }
            case "credits": {
                JsonArray cast = new JsonArray();
                int order = 0;
                for (JsonElement c : t.getAsJsonArray("cast")) {
                    JsonObject p = person(Stubs.person(c.getAsJsonArray().get(0).getAsInt()));
                    p.addProperty("character", c.getAsJsonArray().get(1).getAsString());
                    p.addProperty("credit_id", "c" + id + "-" + order);
                    p.addProperty("cast_id", order);
                    p.addProperty("order", order++);
                    p.remove("known_for");
                    cast.add(p);
                }
                // Crew holds only the director, whereas TMDB lists the whole crew across all
                // departments.
                JsonArray crew = new JsonArray();
                JsonObject dir = person(Stubs.person(Stubs.num(t, "director", 0)));
                dir.remove("known_for");
                dir.addProperty("job", "Director");
                dir.addProperty("department", "Directing");
                dir.addProperty("credit_id", "d" + id);
                crew.add(dir);
                return Stubs.obj("id", id, "cast", cast, "crew", crew);
            }
            case "recommendations": {
                List<Integer> mine = ids(t, "genres");
                List<JsonObject> others = new ArrayList<>();
                for (JsonObject o : movie ? Stubs.movies() : Stubs.series()) if (o != t && !o.has("adult")) others.add(o);
                others.sort(Comparator.comparingLong((JsonObject o) -> ids(o, "genres").stream().filter(mine::contains).count())
                        .thenComparingDouble(o -> Stubs.dbl(o, "popularity")).reversed());
                return pageBody(r, others.stream().map(o -> item(o, lang, true)).collect(Collectors.toList()));
            }
            // Only a US entry with a flatrate list can appear here; TMDB returns entries for many
            // countries, with rent, buy and other offer types as well.
            case "watch": {
                JsonArray flat = new JsonArray();
                int prio = 1;
                for (JsonObject p : Stubs.list(Stubs.data().get("providers"))) {
                    if (!ids(t, "providers").contains(Stubs.num(p, "provider_id", 0))) continue;
                    JsonObject o = p.deepCopy();
                    o.addProperty("display_priority", prio++);
                    flat.add(o);
                }
                JsonObject results = new JsonObject();
                if (flat.size() > 0) {
                    results.add("US", Stubs.obj("link", "https://www.themoviedb.org/" + (movie ? "movie/" : "tv/") + id + "/watch?locale=US",
                            "flatrate", flat));
                }
                return Stubs.obj("id", id, "results", results);
            }
            case "release_dates":
                if (!movie) return null;
                return Stubs.obj("id", id, "results", List.of(Stubs.obj("iso_3166_1", "US", "release_dates", List.of(
                        Stubs.obj("certification", Stubs.str(t, "cert"), "descriptors", new JsonArray(), "iso_639_1", "",
                                "note", "", "release_date", Stubs.str(t, "date") + "T00:00:00.000Z", "type", 3)))));
            case "content_ratings":
                if (movie) return null;
                return Stubs.obj("id", id, "results", List.of(Stubs.obj("descriptors", new JsonArray(), "iso_3166_1", "US",
                        "rating", Stubs.str(t, "cert"))));
            case "images": {
                String filter = r.q("include_image_language");
                boolean en = filter == null || filter.contains("en");
                return Stubs.obj("id", id,
                        "backdrops", List.of(image("/stub/backdrop/" + id + ".png", null, 1280, 720), image("/stub/backdrop/" + id + "-2.png", null, 1280, 720)),
                        "logos", en ? List.of(image("/stub/logo/" + id + ".png", "en", 500, 200)) : List.of(),
                        "posters", List.of(image("/stub/poster/" + id + ".png", en ? "en" : null, 500, 750)));
            }
            default:
                return null;
        }
    }

    private static JsonObject image(String path, String lang, int w, int h) {
        return Stubs.obj("aspect_ratio", (double) w / h, "height", h, "width", w, "iso_639_1", lang, "file_path", path,
                "vote_average", 5.0, "vote_count", 1);
    }

    private static JsonObject details(JsonObject t, String lang) {
        JsonObject d = item(t, lang, false);
        d.remove("genre_ids");
        JsonArray genres = new JsonArray();
        for (int g : ids(t, "genres")) genres.add(Stubs.obj("id", g, "name", genreName(g, Stubs.isMovie(t))));
        d.add("genres", genres);
        // The homepage is always empty, spoken_languages and production_companies are empty lists,
        // origin_country is always US, and budget and revenue are 0; TMDB fills these fields from
        // its own data.
        d.addProperty("homepage", "");
        d.addProperty("tagline", Stubs.str(t, "tagline") == null ? "" : Stubs.str(t, "tagline"));
        d.add("spoken_languages", new JsonArray());
        d.add("production_companies", new JsonArray());
        d.add("origin_country", Stubs.arr(List.of("US")));
        boolean released = !LocalDate.parse(Stubs.str(t, "date")).isAfter(LocalDate.now());
        if (Stubs.isMovie(t)) {
            d.addProperty("imdb_id", Stubs.str(t, "imdb"));
            d.addProperty("runtime", Stubs.num(t, "runtime", 0));
            d.addProperty("status", released ? "Released" : "Post Production");
            d.add("belongs_to_collection", null);
            d.addProperty("budget", 0);
            d.addProperty("revenue", 0);
            return d;
        }
        List<JsonObject> eps = Stubs.episodes(t);
        List<JsonObject> aired = eps.stream().filter(Stubs::aired).collect(Collectors.toList());
        JsonArray seasons = new JsonArray();
        for (JsonObject s : Stubs.list(t.get("seasons"))) {
            int n = Stubs.num(s, "number", 1);
            JsonObject first = Stubs.list(s.get("episodes")).get(0);
            seasons.add(Stubs.obj("air_date", Stubs.str(first, "date"), "episode_count", s.getAsJsonArray("episodes").size(),
                    "id", Stubs.num(t, "tmdb", 0) * 10 + n, "name", "Season " + n, "overview", "",
                    "poster_path", "/stub/poster/" + Stubs.str(t, "tmdb") + "-s" + n + ".png", "season_number", n, "vote_average", 0));
        }
        d.add("seasons", seasons);
        d.addProperty("number_of_seasons", seasons.size());
        d.addProperty("number_of_episodes", eps.size());
        d.add("episode_run_time", Stubs.arr(List.of(Stubs.num(t, "runtime", 0))));
        d.addProperty("last_air_date", aired.isEmpty() ? null : Stubs.str(aired.get(aired.size() - 1), "date"));
        d.add("last_episode_to_air", aired.isEmpty() ? null : episode(t, aired.get(aired.size() - 1)));
        JsonObject next = eps.stream().filter(e -> !Stubs.aired(e)).findFirst().orElse(null);
        d.add("next_episode_to_air", next == null ? null : episode(t, next));
        d.addProperty("in_production", next != null);
        d.addProperty("status", next != null ? "Returning Series" : "Ended");
        d.addProperty("type", "Scripted");
        d.add("languages", Stubs.arr(List.of(Stubs.str(t, "lang"))));
        // Networks and created_by are always empty lists here, unlike TMDB, which lists a show's
        // networks and creators.
        d.add("networks", new JsonArray());
        d.add("created_by", new JsonArray());
        return d;
    }

    private static JsonObject episode(JsonObject t, JsonObject e) {
        int s = Stubs.num(e, "season", 1), n = Stubs.num(e, "number", 1);
        return Stubs.obj("id", Stubs.num(t, "tmdb", 0) * 1000 + s * 100 + n, "name", Stubs.str(e, "title"),
                "overview", Stubs.str(e, "overview"), "air_date", Stubs.str(e, "date"), "episode_number", n, "season_number", s,
                "runtime", Stubs.num(t, "runtime", 0), "show_id", Stubs.num(t, "tmdb", 0),
                "still_path", "/stub/still/" + Stubs.str(t, "tmdb") + "-" + s + "-" + n + ".png", "vote_average", 0, "vote_count", 0);
    }

    // ---------------------------------------------------------------- people

    private static Res person(Req r, String[] s, String lang) {
        // Only the popular list exists, so a numeric person id gets a 404 here; TMDB serves person
        // details on the same path.
        if (!s[1].equals("popular")) return notFound();
        String ol = r.q("with_original_language");
        return page(r, Stubs.people().stream().filter(p -> ol == null || ol.isBlank() || ol.equals(Stubs.str(p, "lang")))
                .sorted(Comparator.comparingDouble((JsonObject p) -> Stubs.dbl(p, "popularity")).reversed())
                .map(Tmdb::person).collect(Collectors.toList()));
    }

    private static JsonObject person(JsonObject p) {
        int id = Stubs.num(p, "id", 0);
        JsonArray knownFor = new JsonArray();
        for (JsonObject t : Stubs.titles()) {
            for (JsonElement c : t.getAsJsonArray("cast")) {
                if (c.getAsJsonArray().get(0).getAsInt() == id && !t.has("adult") && knownFor.size() < 3) knownFor.add(item(t, "en", true));
            }
        }
        return Stubs.obj("adult", false, "gender", Stubs.num(p, "gender", 0), "id", id, "known_for_department", Stubs.str(p, "dept"),
                "name", Stubs.str(p, "name"), "original_name", Stubs.str(p, "name"), "popularity", Stubs.dbl(p, "popularity"),
                "profile_path", "/stub/person/" + id + ".png", "known_for", knownFor);
    }

    // ---------------------------------------------------------------- shared shapes

    /** A movie or TV list item (TMDB's "results" shape), localised when the data has that language. */
    private static JsonObject item(JsonObject t, String lang, boolean mediaType) {
        JsonObject l = localized(t, lang);
        int id = Stubs.num(t, "tmdb", 0);
        boolean movie = Stubs.isMovie(t);
        JsonObject o = Stubs.obj("adult", t.has("adult"), "backdrop_path", "/stub/backdrop/" + id + ".png",
                "genre_ids", t.get("genres"), "id", id, "original_language", Stubs.str(t, "lang"),
                "overview", Stubs.str(l, "overview"), "popularity", Stubs.dbl(t, "popularity"),
                "poster_path", "/stub/poster/" + id + ".png", "vote_average", Stubs.dbl(t, "vote"), "vote_count", 100 + id % 900);
        if (movie) {
            o.addProperty("title", Stubs.str(l, "title"));
            o.addProperty("original_title", Stubs.str(t, "title"));
            o.addProperty("release_date", Stubs.str(t, "date"));
            o.addProperty("video", false);
        } else {
            o.addProperty("name", Stubs.str(l, "title"));
            o.addProperty("original_name", Stubs.str(t, "title"));
            o.addProperty("first_air_date", Stubs.str(t, "date"));
            o.add("origin_country", Stubs.arr(List.of("US")));
        }
        if (mediaType) o.addProperty("media_type", movie ? "movie" : "tv");
        return o;
    }

    private static JsonObject localized(JsonObject t, String lang) {
        JsonObject out = Stubs.obj("title", Stubs.str(t, "title"), "overview", Stubs.str(t, "overview"));
        JsonObject i18n = t.getAsJsonObject("i18n");
        if (i18n != null && i18n.has(lang)) {
            for (String k : List.of("title", "overview")) {
                if (i18n.getAsJsonObject(lang).has(k)) out.add(k, i18n.getAsJsonObject(lang).get(k));
            }
        }
        return out;
    }

    private static Res page(Req r, List<JsonObject> all) { return Res.json(200, pageBody(r, all)); }

    private static JsonObject pageBody(Req r, List<JsonObject> all) {
        // A page below 1 is clamped to 1, and a page past the end gives an empty results list;
        // TMDB instead answers with an error for a page outside 1 to 500.
        int page = Math.max(1, r.qInt("page", 1));
        int from = Math.min(all.size(), (page - 1) * 20);
        return Stubs.obj("page", page, "results", Stubs.arr(all.subList(from, Math.min(all.size(), from + 20))),
                "total_pages", Math.max(1, (all.size() + 19) / 20), "total_results", all.size());
    }

    private static List<JsonObject> sorted(List<JsonObject> items, String sortBy) {
        String[] p = sortBy.split("\\.");
        Comparator<JsonObject> c;
        switch (p[0]) {
            case "primary_release_date":
            case "release_date":
            case "first_air_date": c = Comparator.comparing((JsonObject t) -> Stubs.str(t, "date")); break;
            case "vote_average": c = Comparator.comparingDouble((JsonObject t) -> Stubs.dbl(t, "vote")); break;
            case "title":
            case "original_title":
            case "name": c = Comparator.comparing((JsonObject t) -> Stubs.str(t, "title")); break;
            default: c = Comparator.comparingDouble((JsonObject t) -> Stubs.dbl(t, "popularity"));
        }
        List<JsonObject> out = new ArrayList<>(items);
        out.sort(p.length > 1 && p[1].equals("asc") ? c : c.reversed());
        return out;
    }

    /** with_genres: "a,b" needs all, "a|b" needs any; without_genres (all=false) matches if any is present. */
    private static boolean genres(JsonObject t, String spec, boolean all) {
        if (spec == null || spec.isBlank()) return true;
        List<Integer> mine = ids(t, "genres");
        Predicate<String> has = g -> mine.contains(Integer.parseInt(g.trim()));
        if (spec.contains("|") || !all) return java.util.Arrays.stream(spec.split("[|,]")).anyMatch(has);
        return java.util.Arrays.stream(spec.split(",")).allMatch(has);
    }

    private static boolean certOk(JsonObject t, Req r, boolean movie) {
        List<String> order = movie ? MOVIE_CERTS : TV_CERTS;
        int mine = order.indexOf(Stubs.str(t, "cert"));
        String exact = r.q("certification"), lte = r.q("certification.lte"), gte = r.q("certification.gte");
        if (exact != null && !exact.isBlank() && !java.util.Arrays.asList(exact.split("[|,]")).contains(Stubs.str(t, "cert"))) return false;
        if (lte != null && !lte.isBlank() && (mine < 0 || mine > order.indexOf(lte))) return false;
        return gte == null || gte.isBlank() || mine >= order.indexOf(gte);
    }

    private static List<Integer> ids(JsonObject t, String key) {
        List<Integer> out = new ArrayList<>();
        JsonElement a = t.get(key);
        if (a != null && a.isJsonArray()) for (JsonElement e : a.getAsJsonArray()) out.add(e.getAsInt());
        return out;
    }

    static String genreName(int id, boolean movie) {
        for (JsonElement e : Stubs.data().getAsJsonObject("genres").getAsJsonArray(movie ? "movie" : "tv")) {
            if (e.getAsJsonArray().get(0).getAsInt() == id) return e.getAsJsonArray().get(1).getAsString();
        }
        for (JsonElement e : Stubs.data().getAsJsonObject("genres").getAsJsonArray(movie ? "tv" : "movie")) {
            if (e.getAsJsonArray().get(0).getAsInt() == id) return e.getAsJsonArray().get(1).getAsString();
        }
        return "Other";
    }

    private static String norm(String s) {
        return java.text.Normalizer.normalize(s == null ? "" : s, java.text.Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static Res notFound() {
        return Res.json(404, Stubs.obj("success", false, "status_code", 34,
                "status_message", "The resource you requested could not be found."));
    }
}
