/*
 * Drives a title detail screen: load() normalizes the requested type and id, finds metadata by
 * asking the profile's enabled addons through the Retrofit service and then through plain OkHttp
 * calls, applies the kids-profile gate and publishes the result. After the metadata is published,
 * child coroutines fill in watched episodes, localized text and TMDB backdrops. Streams load at
 * once for non-series titles, or per episode through loadEpisodeStreams. Every result reaches the
 * UI through _state. loadedType, loadedId and cachedAddonBases are set by load() and read later by
 * the watched toggles, refreshWatched and loadEpisodeStreams, so load() must run first. The
 * watched and My List toggles change state at once and persist in the background only when a user
 * and an active profile exist, while trailer search tries addon ids, then TMDB, then YouTube
 * search.
 */
package com.norteren.doevstream.feature.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildMetaUrl
import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.network.isLiveChannel
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.TrailerItem
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.AppStrings
import com.norteren.doevstream.feature.settings.TraktRepository
import com.google.gson.Gson
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.time.Instant

/**
 * Receives its repositories, API keys and clients from the caller. Dependencies declared as public
 * vals can be read from outside the class body, while the private ones cannot.
 */
class DetailViewModel(
    private val appContext: Context,
    val service: StremioAddonService,
    private val profileScopedAddons: ProfileScopedAddons,
    private val myListRepository: MyListRepository,
    private val gson: Gson,
    private val youtubeApiKey: String,
    val tmdbApiKey: String,
    val myListSyncRepo: MyListSyncRepository,
    private val authRepo: AuthRepository,
    val appPreferences: AppPreferences,
    val contentLocalizationRepository: ContentLocalizationRepository,
    val watchProfileRepository: WatchProfileRepository,
    private val traktWatchedRepository: TraktWatchedRepository,
    val traktRepository: TraktRepository,
    private val contentRatingRepository: ContentRatingRepository
) : ViewModel() {

    /**
     * One client is shared by the TMDB, YouTube and direct-addon requests in this class. It
     * retries on connection failure and follows redirects. Its internal visibility lets other code
     * in the module reuse it.
     */
    internal val httpClient = OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .followRedirects(true)
        .build()

    /**
     * This is the single mutable UI state. Every write goes through update, so coroutines that run
     * at the same time merge their copies instead of overwriting each other. state exposes the
     * same flow read-only.
     */
    internal val _state = MutableStateFlow(DetailUiState())
    val state: StateFlow<DetailUiState> = _state
    /**
     * Holds the normalized type from the latest load(). refreshWatched acts only when this is
     * "series".
     */
    private var loadedType: String = ""
    /**
     * Holds the cleaned id from the latest load(). The watched toggles send it as the show's IMDb
     * id when persisting, so they depend on load() having run.
     */
    var loadedId: String = ""
    // Pairs of addon name and addon base URL
    private var cachedAddonBases:  List<Pair<String, String>> = emptyList()

    /**
     * Makes two TMDB calls on the IO dispatcher: find maps the IMDb id to a numeric TMDB id, and
     * images lists logos and backdrops for that id. Up to five backdrop URLs and the first English
     * logo are merged into state. Any exception is logged and leaves state unchanged.
     */
    suspend fun fetchBackdrops(imdbId: String, type: String) {
        withContext(Dispatchers.IO) {
            try {
                val isMovie = type == "movie"
                // TMDB find → backdrops
                val tmdbData = httpClient.newCall(
                    Request.Builder()
                        .url("https://api.themoviedb.org/3/find/$imdbId?api_key=$tmdbApiKey&external_source=imdb_id")
                        .build()
                ).execute()
                // An empty body makes the JSONObject constructor throw, and the catch below
                // absorbs it.
                val tmdbJson = JSONObject(tmdbData.body?.string() ?: "")
                val results  = if (isMovie)
                    tmdbJson.optJSONArray("movie_results")
                else
                    tmdbJson.optJSONArray("tv_results")
                // Only the first match is used. When there is no match, the method returns without
                // touching state.
                val tmdbId = results?.optJSONObject(0)?.optInt("id") ?: return@withContext
                // Any type other than "movie" is queried as "tv", for example "series".
                val type2  = if (isMovie) "movie" else "tv"
                // The "en,null" language filter also returns images that carry no language tag.
                val imgs = httpClient.newCall(
                    Request.Builder()
                        .url("https://api.themoviedb.org/3/$type2/$tmdbId/images?api_key=$tmdbApiKey&include_image_language=en,null")
                        .build()
                ).execute()
                val imgJson = JSONObject(imgs.body?.string() ?: "")
                val backdrops = mutableListOf<String>()
                // Logos
                val logos = imgJson.optJSONArray("logos")
                // The first logo tagged "en" wins, and the loop stops there.
                var logoUrl: String? = null
                if (logos != null) {
                    for (i in 0 until logos.length()) {
                        val l = logos.getJSONObject(i)
                        if (l.optString("iso_639_1") == "en") {
                            logoUrl = "https://image.tmdb.org/t/p/w500${l.optString("file_path")}"
                            break
                        }
                    }
                }
                // Backdrops — take first 5
                val bds = imgJson.optJSONArray("backdrops")
                if (bds != null) {
                    // Caps the count at five: twelve backdrops give indices 0 to 4, while three
                    // give all three.
                    for (i in 0 until minOf(bds.length(), 5)) {
                        val fp = bds.getJSONObject(i).optString("file_path")
                        if (fp != null) {
                            // File paths are relative, so the w1280 image prefix is added to form
                            // the full URL.
                            backdrops.add("https://image.tmdb.org/t/p/w1280$fp")
                        }
                    }
                }
                // When meta is still null, only backdropUrls changes. A logo is kept only when one
                // was found, otherwise the addon's logo stays.
                _state.update { s ->
                    s.copy(
                        backdropUrls = backdrops,
                        meta          = s.meta?.copy(logo = logoUrl ?: s.meta.logo)
                    )
                }
            } catch (e: Exception) {
                SafeLog.w("DETAIL", "TMDB backdrops failed: ${e.message}")
            }
        }
    }

    /**
     * This is the fallback for load(). Unlike load's loop, it skips the manifest resource and type
     * checks and asks every enabled addon in order. It returns the first response that parses into
     * a MetaFull, or null if none does. A failure in one addon is logged and the next addon is
     * tried.
     */
    private suspend fun fetchMetaDirect(type: String, id: String): MetaFull? =
        withContext(Dispatchers.IO) {
            try {
                val addons = profileScopedAddons.enabledForCurrentProfile()
                SafeLog.d("DETAIL", "Addons found: ${addons.size} names: ${addons.map { it.name }}")
                for (addon in addons) {
                    try {
                        // A manifest URL ending in /manifest.json yields its folder as the base,
                        // and any other URL is kept whole.
                        val base = addon.manifestUrl.removeSuffix("/manifest.json")
                        SafeLog.d("DETAIL", "Trying addon base: $base")
                        val body = httpClient.newCall(
                            okhttp3.Request.Builder().url(buildMetaUrl(base, type, id)).build()
                        ).execute().body?.string() ?: continue
                        SafeLog.d("DETAIL", "Direct meta response snippet: ${body.take(200)}")
                        // Returns null when the JSON has no "meta" object, so the loop keeps
                        // going.
                        val meta = parseMetaFromJson(body, type)
                        if (meta != null) {
                            SafeLog.d("DETAIL", "Direct meta loaded: ${meta.name}")
                            return@withContext meta
                        }
                    } catch (e: Exception) {
                        SafeLog.w("DETAIL", "Direct meta failed for addon: ${e.message}")
                    }
                }
                null
            } catch (e: Exception) {
                SafeLog.w("DETAIL", "fetchMetaDirect failed: ${e.message}")
                null
            }
        }
    /**
     * Follows the same two-step TMDB lookup as fetchBackdrops, but against the videos endpoint. It
     * returns YouTube keys for trailers followed by teasers. A missing body, a missing match or
     * any exception yields an empty list.
     */
    private suspend fun fetchTmdbTrailerIds(imdbId: String?, type: String): List<String> =
        withContext(Dispatchers.IO) {
            try {
                // Step 1 — IMDB → TMDB ID
                val findUrl = "https://api.themoviedb.org/3/find/$imdbId" + "?api_key=" + tmdbApiKey.trim() + "&external_source=imdb_id"
                val findRes = httpClient.newCall(Request.Builder().url(findUrl).build()).execute()
                // A missing body ends the lookup with no ids.
                val findJson = JSONObject(findRes.body?.string() ?: return@withContext emptyList())
                val results  = if (type == "movie")
                    findJson.optJSONArray("movie_results")
                else
                    findJson.optJSONArray("tv_results")
                // Only the first find result is used.
                val tmdbId = results?.optJSONObject(0)?.optInt("id") ?: return@withContext emptyList()
                // Step 2 — get videos using the actual numeric TMDB ID
                val mediaType = if (type == "movie") "movie" else "tv"
                val videosUrl = "https://api.themoviedb.org/3/$mediaType/$tmdbId/videos" + "?api_key=" + tmdbApiKey
                val res      = httpClient.newCall(Request.Builder().url(videosUrl).build()).execute()
                val videos   = JSONObject(res.body?.string() ?: return@withContext emptyList())
                    .optJSONArray("results") ?: return@withContext emptyList()
                // Collect all YouTube trailer/teaser IDs in priority order
                val ids = mutableListOf<String>()
                val teasers = mutableListOf<String>()
                for (i in 0 until videos.length()) {
                    val v    = videos.optJSONObject(i) ?: continue
                    val site = v.optString("site")
                    val type = v.optString("type")
                    // Only YouTube trailers and teasers are kept, trailers before teasers, each in
                    // the order the API lists them.
                    if (site == "YouTube" && (type == "Trailer" || type == "Teaser")) {
                        v.optString("key")?.let { if (type == "Trailer") ids.add(it) else teasers.add(it) }
                    }
                }
                // For example, API order Teaser A, Trailer B, Trailer C gives [B, C, A].
                ids + teasers
            } catch (e: Exception) {
                SafeLog.w("DETAIL", "TMDB trailer failed: ${e.message}")
                emptyList()
            }
        }
    /**
     * Instant.toString gives an ISO-8601 UTC timestamp ending in Z, which is the format sent as
     * watchedAt.
     */
    private fun isoNow(): String = Instant.now().toString()

    /**
     * Wraps streamGroupsFor in the isLoadingStreams flag and maps type spellings to the stream
     * endpoint type, for example "TV Shows" becomes "series".
     */
    private suspend fun loadStreams(type: String, id: String, addonBases: List<Pair<String, String>>) {
        SafeLog.d("DETAIL", "loadStreams: type=$type id=$id")
        // The flag is raised before the network work so the UI can show progress. It is cleared in
        // the same update that stores the groups.
        _state.update { it.copy(isLoadingStreams = true) }
        val streamType = when (type.lowercase()) {
            "movie" -> "movie"
            "series", "tv shows", "tvshow", "tv_shows" -> "series"
            else -> type
        }
        // One group per addon that answers with streams, in the order of addonBases; failing or
        // empty addons are dropped without cancelling the others.
        val groups = streamGroupsFor(addonBases, streamType, id)
        // The groups replace whatever was there before, such as a previous episode's streams.
        _state.update { it.copy(isLoadingStreams = false, streamGroups = groups) }
    }

    /**
     * Rebuilds the watched set from the stored records for the active profile and this show. With
     * no active profile it returns without changes. Progress is computed from meta.videos already
     * in state, so this must run after meta is published, which is why load() launches it only
     * then.
     */
    internal suspend fun loadWatchedState(imdbId: String) {
        val profileId = appPreferences.activeProfileId.first() ?: return
        val refs = traktWatchedRepository.getForShow(profileId, imdbId)
        // A null season or episode becomes 0. Building a set removes duplicate records.
        val watched = refs.map { EpisodeKey(it.season ?: 0, it.episode ?: 0) }.toSet()
        _state.update {
            it.copy(
                watchedEpisodes = watched,
                seasonProgress = recomputeSeasonProgress(watched)
            )
        }
    }


    /**
     * Turns a JSON array into strings. Non-string elements come back as their text, and blank ones
     * are dropped.
     */
    private fun parseJsonArray(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).mapNotNull { arr.optString(it) }
            .filter { it.isNotBlank() }
    }

    /**
     * Expects an object with a "meta" key and returns null when that key is absent. Malformed JSON
     * is caught, logged and returns null. Blank strings become null, and type falls back to the
     * requested one. A year that is missing or not positive becomes null. Genres come from
     * "genres" or "genre" and may be an empty list, while empty cast, director and writer lists
     * become null.
     */
    fun parseMetaFromJson(body: String, type: String): MetaFull? = try {
        val o = JSONObject(body).optJSONObject("meta") ?: return null
        MetaFull(
            id          = o.optString("id"),
            type        = o.optString("type").ifBlank { type },
            name        = o.optString("name"),
            poster      = o.optString("poster").ifBlank { null },
            posterShape = o.optString("posterShape").ifBlank { null },
            background  = o.optString("background").ifBlank { null },
            logo        = o.optString("logo").ifBlank { null },
            description = o.optString("description").ifBlank { null },
            releaseInfo = o.optString("releaseInfo").ifBlank { null },
            year        = o.optInt("year", 0).let { if (it > 0) it else null },
            imdbRating  = o.optString("imdbRating").ifBlank { null },
            runtime     = o.optString("runtime").ifBlank { null },
            trailer     = o.optString("trailer").ifBlank { null },
            genres      = parseJsonArray(o.optJSONArray("genres") ?: o.optJSONArray("genre")),
            cast        = parseJsonArray(o.optJSONArray("cast")).ifEmpty { null },
            director    = parseJsonArray(o.optJSONArray("director")).ifEmpty { null },
            writer      = parseJsonArray(o.optJSONArray("writer")).ifEmpty { null },
            country     = o.optString("country").ifBlank { null },
            awards      = o.optString("awards").ifBlank { null },
            website     = o.optString("website").ifBlank { null },
            videos      = parseVideos(o.optJSONArray("videos")),
            trailers    = parseTrailers(o.optJSONArray("trailers")),
            trailerStreams = parseTrailers(o.optJSONArray("trailerStreams"))
        )
    } catch (e: Exception) {
        SafeLog.e("DETAIL", "parseMetaFromJson: ${e.message}")
        null
    }

    /**
     * Skips entries that are not objects. Each blank field becomes null. This parser is used for
     * both "trailers" and "trailerStreams".
     */
    private fun parseTrailers(arr: JSONArray?): List<TrailerItem> {
        if (arr == null) return emptyList()
        return (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            TrailerItem(
                source = o.optString("source").ifBlank { null },
                type   = o.optString("type").ifBlank { null },
                ytId   = o.optString("ytId").ifBlank { null }
            )
        }
    }

    /**
     * Reads episodes, preferring "title" and falling back to "name" for the name. A missing season
     * or episode defaults to 1, so {"id":"x"} becomes season 1, episode 1. Any exception empties
     * the whole list instead of keeping a partial one.
     */
    private fun parseVideos(arr: JSONArray?): List<Episode> {
        if (arr == null) return emptyList()
        return try {
            (0 until arr.length()).mapNotNull { i ->
                val o = arr.optJSONObject(i) ?: return@mapNotNull null
                Episode(
                    id      = o.optString("id"),
                    name    = o.optString("title").ifBlank { o.optString("name") }.ifBlank { null },
                    season  = o.optInt("season", 1),
                    episode = o.optInt("episode", 1),
                    overview = o.optString("overview").ifBlank { null },
                    thumbnail = o.optString("thumbnail").ifBlank { null }
                )
            }
        } catch (e: Exception) { emptyList() }
    }

    /**
     * Groups meta.videos by season and counts the episodes whose key is in the watched set.
     * Example: season 2 has ten episodes and watched holds (2,3), (2,4) and (1,3), which gives
     * SeasonProgress(2, 10) for season 2. With no meta the map is empty.
     */
    private fun recomputeSeasonProgress(
        watched: Set<EpisodeKey>
    ): Map<Int, SeasonProgress> {
        val videos = _state.value.meta?.videos ?: emptyList()
        val bySeason = videos.groupBy { it.season }
        return bySeason.mapValues { (season, eps) ->
            val watchedCount = eps.count { watched.contains(EpisodeKey(season, it.episode)) }
            SeasonProgress(watchedCount, eps.size)
        }
    }

    /**
     * Queries the YouTube Data API search for "<title> <first four chars of year> official
     * trailer", asking for at most five video results. It returns their videoIds in the order
     * given, or an empty list on any failure.
     */
    private suspend fun searchTrailerYouTubeIds(title: String, year: String?): List<String> {
        return try {
            val url = "https://www.googleapis.com/youtube/v3/search?part=snippet&q=" +
                URLEncoder.encode(title + " " + (year?.take(4) ?: "") + " official trailer", "UTF-8") +
                "&type=video&maxResults=5&key=" + youtubeApiKey
            withContext(Dispatchers.IO) {
                val body = httpClient.newCall(Request.Builder().url(url).build()).execute()
                    .use { it.body?.string() }
                val items = JsonParser.parseString(body).asJsonObject.getAsJsonArray("items")
                    ?: return@withContext emptyList()
                (0 until items.size()).mapNotNull { i ->
                    items.get(i).asJsonObject.getAsJsonObject("id").get("videoId")
                        ?.asString?.ifBlank { null }
                }
            }
        } catch (e: Exception) {
            SafeLog.w("DETAIL", "YouTube search failed: ${e.message}")
            emptyList()
        }
    }

    /**
     * Live channels keep only a lowercased type. Otherwise the listed series spellings collapse to
     * "series", and every other type is kept exactly as given. For example, "TV Shows" becomes
     * "series".
     */
    fun load(type: String, id: String) {
        val normalizedType = if (isLiveChannel(type, id)) {
            type.lowercase()
        } else {
            when (type.lowercase()) {
                "series", "tv shows", "tvshow", "tv", "show", "tv_shows" -> "series"
                else -> type
            }
        }
        // Each prefix is removed at most once, series/ before movie/, so "series/tt123 " becomes
        // "tt123".
        val cleanId = id
            .removePrefix("series/")
            .removePrefix("movie/")
            .trim()
        // These are stored before the coroutine starts, so later calls see the new title even
        // while it is still loading.
        loadedType = normalizedType
        loadedId = cleanId

        SafeLog.d("DETAIL", "load: rawType=$type normalizedType=$normalizedType rawId=$id cleanedId=$cleanId")
    // The whole sequence sits in one try, so any unexpected exception ends with isLoadingMeta
    // cleared and an error message set.
    viewModelScope.launch {
        try {
            // Clears the error from a previous load before starting.
            _state.update { it.copy(isLoadingMeta = true, error = null) }

            // 1) Get addons for active profile.
            val enabledAddons = profileScopedAddons.enabledForCurrentProfile()

            // 2) Check if already in MyList for cleanId.
            val inMyList = myListRepository.getById(cleanId) != null
            // The My List flag is published before metadata, as soon as the local lookup returns.
            _state.update { it.copy(isInMyList = inMyList) }

            // 3) Fetch meta via Retrofit across addons (keep ordering).
            var metaFull: MetaFull? = null
            // An addon is skipped unless its stored manifest lists the "meta" resource and the
            // normalized type. The loop stops at the first addon that returns a non-null meta, and
            // a failing addon is logged and skipped.
            for (addon in enabledAddons) {
                try {
                    val base = addon.manifestUrl.removeSuffix("/manifest.json")
                    // The manifest is parsed from the JSON stored with the addon, so this check
                    // makes no network call.
                    val manifest = gson.fromJson(addon.manifestJson, AddonManifest::class.java)
                    if (!manifest.resources.contains("meta") ||
                        !manifest.types.contains(normalizedType)) continue
                    val metaUrl = buildMetaUrl(base, normalizedType, cleanId)
                    SafeLog.d("DETAIL", "Fetching meta: $metaUrl")
                    val resp = service.getMeta(metaUrl)
                    val meta = resp.meta
                    metaFull = meta
                    if (meta != null) {
                        SafeLog.d("DETAIL", "Meta loaded via Retrofit: ${meta.name}")
                        break
                    }
                } catch (e: Exception) {
                    SafeLog.w("DETAIL", "Addon meta failed: ${e.message}")
                }
            }
            // The fallback ignores the manifest filters, so it can reach addons that the loop
            // above skipped.
            if (metaFull == null) {
                SafeLog.d("DETAIL", "Retrofit path returned null — trying direct OkHttp fallback")
                metaFull = fetchMetaDirect(normalizedType, cleanId)
            }

            SafeLog.d("DETAIL", "Final meta: ${metaFull?.name ?: "NULL"}")

            // 4) Kids profile gate; only IMDB ids can be rating-checked, anything else is blocked.
            if (metaFull != null) {
                // If no stored profile matches the active id, the title is treated as not being
                // for a kids profile.
                val activeProfileId = appPreferences.activeProfileId.first()
                val profiles = watchProfileRepository.observeAll().first()
                val activeProfile = profiles.firstOrNull { it.id == activeProfileId }
                val isKids = activeProfile?.isKids ?: false
                if (isKids) {
                    val safeBand = KidsBand.fromAge(activeProfile?.kidsAge)
                    val kidsOk = if (cleanId.startsWith("tt")) {
                        contentRatingRepository.isKidSafe(cleanId, safeBand)
                    } else {
                        false
                    }
                    // A blocked title clears meta and sets the unavailable message. Returning here
                    // also skips the watched state, backdrops and streams.
                    if (!kidsOk) {
                        SafeLog.w("DETAIL", "Blocked for Kids profile: id=$cleanId name=${metaFull.name}")
                        _state.update {
                            it.copy(
                                meta = null,
                                isLoadingMeta = false,
                                error = AppStrings.get(appContext, com.norteren.doevstream.core.ui.R.string.profile_unavailable_title)
                            )
                        }
                        return@launch
                    }
                }
            }

            // 5) Update UI with full meta.
            _state.update {
                // metaFull can still be null when no addon answered. In that case null meta is
                // published, and non-series titles still go on to load streams.
                it.copy(
                    meta = metaFull,
                    isLoadingMeta = false
                )
            }

            // These child coroutines start only after meta is in state, because loadWatchedState
            // and fetchBackdrops read or merge with it.
            if (normalizedType == "series") {
                launch { loadWatchedState(cleanId) }
            }
            // The TMDB find lookups need an IMDb id, so they run only for ids starting with "tt".
            if (cleanId.startsWith("tt")) {
                // 5b) Apply language localization for the detail hero.
                launch { localizeContent(cleanId, normalizedType) }
                launch { fetchBackdrops(cleanId, normalizedType) }
            }

            // 6) Streams — addon bases list (used by default load for movies).
            val bases = enabledAddons.map { addon ->
                Pair(addon.name, addon.manifestUrl.removeSuffix("/manifest.json"))
            }
            // Series skip loading streams here, because their stream ids need a season and episode
            // that loadEpisodeStreams adds later.
            cachedAddonBases = bases
            if (normalizedType != "series") {
                // loadStreams suspends this coroutine, while the child coroutines launched above
                // run alongside it.
                loadStreams(normalizedType, cleanId, bases)
            }
        } catch (e: Exception) {
            SafeLog.e("DETAIL", "load failed: ${e.message}")
            // The message comes from the exception and can be null.
            _state.update { it.copy(isLoadingMeta = false, error = e.message) }
        }
        }
    }

    /**
     * Builds the episode id as "<meta id>:<season>:<episode>", so id tt1, season 2, episode 5
     * gives "tt1:2:5". It uses meta.type rather than loadedType. Before a load() has finished,
     * cachedAddonBases may be empty.
     */
    fun loadEpisodeStreams(season: Int, episode: Int) {
        val meta = _state.value.meta ?: return
        val epId = "${meta.id}:$season:$episode"
        SafeLog.d("DETAIL", "loadEpisodeStreams: $epId")
        viewModelScope.launch {
            loadStreams(meta.type, epId, cachedAddonBases)
        }
    }
    /**
     * Only reloads for a series after load() has set an id.
     */
    fun refreshWatched() {
        val id = loadedId.takeIf { it.isNotEmpty() } ?: return
        if (loadedType == "series") {
            viewModelScope.launch { loadWatchedState(id) }
        }
    }
    /**
     * A search already in progress makes later calls return at once. The current id and error are
     * reset, but trailerVideoIds keeps its old value until a result arrives.
     */
    fun searchTrailer(title: String, year: String?) {
        if (_state.value.isSearchingTrailer) return
        _state.update {
            it.copy(
                trailerVideoId      = null,
                trailerError        = null,
                isSearchingTrailer  = true
            )
        }
        viewModelScope.launch {
            val meta = _state.value.meta

            // ── PRIORITY 1 — Addon trailers (already loaded in meta) ──────────
            val addonIds = mutableListOf<String>()

            // Collects addon trailer ids in this order: each trailer's source, then each
            // trailerStream's ytId, then meta.trailer. Duplicates and blanks are skipped, and
            // first-seen order is kept.
            if (meta != null) {
                val sources = meta.trailers.mapNotNull { it.source }
                val ytIds = meta.trailerStreams.mapNotNull { it.ytId }
                (sources + ytIds).filter { it.isNotBlank() }.forEach { id ->
                    if (id !in addonIds) addonIds.add(id)
                }
                val trailer = meta.trailer
                if (trailer != null && trailer.isNotBlank() && trailer !in addonIds) {
                    addonIds.add(trailer)
                }
            }

            // ── PRIORITY 2 — TMDB videos API ──────────────────────────────────
            val tmdbIds = fetchTmdbTrailerIds(meta?.id, meta?.type ?: "movie")
            tmdbIds.forEach {
                if (it !in addonIds) addonIds.add(it)
            }

            // The first id becomes the selected trailer, and the whole ordered list is stored
            // alongside it.
            if (addonIds.isNotEmpty()) {
                SafeLog.d("DETAIL", "Trailer IDs (${addonIds.size}): $addonIds")
                _state.update {
                    it.copy(
                        isSearchingTrailer  = false,
                        trailerVideoId      = addonIds.first(),
                        trailerVideoIds     = addonIds
                    )
                }
                return@launch
            }

            // ── PRIORITY 3 — YouTube search (fallback only) ───────────────────
            SafeLog.d("DETAIL", "Falling back to YouTube search")
            // Runs only when neither the addons nor TMDB produced an id.
            val ytIds = searchTrailerYouTubeIds(title, year)

            if (ytIds.isNotEmpty()) {
                _state.update {
                    it.copy(
                        isSearchingTrailer  = false,
                        trailerVideoId      = ytIds.first(),
                        trailerVideoIds     = ytIds
                    )
                }
            } else {
                // When no source finds anything, the search ends with the localized "none" message
                // instead of an id.
                _state.update {
                    it.copy(
                        isSearchingTrailer  = false,
                        trailerError        = AppStrings.get(
                            appContext,
                            com.norteren.doevstream.core.ui.R.string.trailer_none
                        )
                    )
                }
            }
        }
    }

    /**
     * Resets the three trailer fields but leaves isSearchingTrailer as it is.
     */
    fun clearTrailerState() {
        _state.update { it.copy(trailerVideoId = null, trailerVideoIds = emptyList(), trailerError = null) }
    }
    /**
     * Stores the season number as given, without checking it against meta.
     */
    fun selectSeason(season: Int) { _state.update { it.copy(selectedSeason = season) } }

    /**
     * The state changes first, and persistence happens afterward in the background. Example: if
     * watched holds (1,2), toggling S1E2 removes it and recomputes progress. With no active
     * profile or signed-in user, only the local state changes.
     */
    fun toggleEpisodeWatched(ep: Episode) {
        val key = EpisodeKey(ep.season, ep.episode)
        val oldSet = _state.value.watchedEpisodes
        val newSet = if (oldSet.contains(key)) oldSet - key else oldSet + key

        // Apply UI immediately
        _state.update {
            it.copy(
                watchedEpisodes = newSet,
                seasonProgress = recomputeSeasonProgress(newSet)
            )
        }

        // Persist via Supabase when logged in with an active profile
        viewModelScope.launch {
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val userId = authRepo.getCurrentUserId() ?: return@launch
            // The mark-or-unmark choice comes from the set computed before launching, not from the
            // current state.
            val isNowWatched = newSet.contains(key)

            if (isNowWatched) {
                val watchedAtIso = isoNow()
                traktWatchedRepository.addEpisode(
                    userId = userId,
                    profileId = profileId,
                    imdbId = loadedId,
                    season = ep.season,
                    episode = ep.episode,
                    watchedAt = watchedAtIso
                )
                // Runs after the repository write returns and reuses the same timestamp.
                launch { markEpisodeWatchedFor(ep, watchedAtIso) }
            } else {
                traktWatchedRepository.removeEpisode(
                    profileId = profileId,
                    imdbId = loadedId,
                    season = ep.season,
                    episode = ep.episode
                )
                launch { unmarkEpisodeWatchedFor(ep) }
            }
        }
    }

    /**
     * Writes to the local My List table first and flips isInMyList. It syncs remotely only when a
     * user is signed in and an active profile exists. Genres are joined with commas, and a year
     * that is not numeric is stored as null.
     */
    fun toggleMyList(item: ContentItem) {
        viewModelScope.launch {
            val profileId = appPreferences.activeProfileId.first()
            // The add-or-remove choice follows isInMyList in state, not anything carried on the
            // item.
            val removing = _state.value.isInMyList
            if (!removing) {
                myListRepository.add(
                    MyListEntity(
                        id = item.id, type = item.type, name = item.name,
                        poster = item.poster, background = item.background,
                        genres = item.genres.joinToString(","),
                        year = item.year?.toIntOrNull()
                    )
                )
            } else {
                myListRepository.remove(item.id)
            }
            _state.update { it.copy(isInMyList = !removing) }

            // Sync to Supabase only when logged in with an active profile
            if (authRepo.getCurrentUserId() != null && profileId != null) {
                if (removing) {
                    launch { removeFromMyListFor(profileId, item) }
                } else {
                    launch { pushToMyListFor(profileId, item) }
                }
            }
        }
    }

    /**
     * If every episode of the season is already watched, the whole season is unmarked. Otherwise
     * every episode is marked, so a season of three episodes with two watched ends with all three
     * watched. State changes first, then the change is persisted as in toggleEpisodeWatched.
     */
    fun toggleSeasonWatched(season: Int) {
        val videos = _state.value.meta?.videos ?: emptyList()
        val eps = videos.filter { it.season == season }
        val episodes = eps.map { it.episode }
        val targetKeys = eps.map { EpisodeKey(it.season, it.episode) }.toSet()
        val oldSet = _state.value.watchedEpisodes
        // The isNotEmpty check makes a season with no episodes count as not watched, so it takes
        // the marking branch.
        val allWatched = targetKeys.isNotEmpty() && targetKeys.all { oldSet.contains(it) }
        val newSet = if (allWatched) oldSet - targetKeys else oldSet + targetKeys

        _state.update {
            it.copy(
                watchedEpisodes = newSet,
                seasonProgress = recomputeSeasonProgress(newSet)
            )
        }

        viewModelScope.launch {
            val profileId = appPreferences.activeProfileId.first() ?: return@launch
            val userId = authRepo.getCurrentUserId() ?: return@launch
            // allWatched was captured before the state update, so it still reflects the state
            // before the toggle.
            if (!allWatched) {
                val watchedAtIso = isoNow()
                traktWatchedRepository.addEpisodes(
                    userId = userId,
                    profileId = profileId,
                    imdbId = loadedId,
                    season = season,
                    episodes = episodes,
                    watchedAt = watchedAtIso
                )
                // Runs after the bulk write and receives the same episode list and timestamp.
                launch { markSeasonWatchedFor(season, episodes, watchedAtIso) }
            } else {
                traktWatchedRepository.removeSeason(
                    profileId = profileId,
                    imdbId = loadedId,
                    season = season
                )
                // Runs after the season removal and receives the episode numbers that were in the
                // season.
                launch { unmarkSeasonWatchedFor(season, episodes) }
            }
        }
    }
}
