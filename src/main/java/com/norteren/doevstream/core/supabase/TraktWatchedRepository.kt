/*
 * Records and reads per-profile watched movies and episodes in one Supabase Postgrest table. The
 * add methods take the signed-in user's id from the auth session, delete any matching rows, then
 * insert fresh ones, so each marking replaces what was there. Reads filter by profile_id and
 * usually content_type, and the full-profile reads page through 1000-row ranges. mergeFromTrakt
 * gathers existing rows into string keys, using its own paged movie query and getForShow for each
 * show, and inserts only items whose key is new. Reads and the merge turn failures into empty,
 * zero or false defaults, while add and remove methods return a Result.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Columns
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Thin CRUD layer over the `trakt_watched` table, which mirrors Trakt's
 * watched rows per profile.
 */
class TraktWatchedRepository(private val supabase: SupabaseClient) {

    private val table = "trakt_watched"

    /**
     * Builds the dedup key used by mergeFromTrakt by joining the fields with '|' and writing -1
     * for a null season or episode. For example, ("x", "movie", null, null) gives "x|movie|-1|-1"
     * and ("x", "episode", 2, 5) gives "x|episode|2|5". Existing rows and incoming items must be
     * keyed the same way for the lookup to match.
     */
    private fun mirrorKey(imdb: String, type: String, season: Int?, episode: Int?): String =
        "$imdb|$type|${season ?: -1}|${episode ?: -1}"

    suspend fun addEpisode(
        userId: String,
        profileId: String,
        imdbId: String,
        season: Int,
        episode: Int,
        watchedAt: String,
    ): Result<Unit> = runCatching {
        // The stored user id is the session's uid, not the userId argument, which appears only in
        // the error text. error() throws inside runCatching, so a missing session comes back as a
        // failed Result.
        val authUid = supabase.auth.currentUserOrNull()?.id
            ?: error("currentUserOrNull=null for userId=$userId imdbId=$imdbId s=$season e=$episode")
        // Deleting first means marking the same episode again leaves a single row carrying the new
        // watchedAt.
        supabase.from(table).delete {
            filter {
                eq("profile_id", profileId)
                eq("imdb_id", imdbId)
                eq("content_type", "episode")
                eq("season", season)
                eq("episode", episode)
            }
        }
        supabase.from(table).insert(listOf(RemoteTraktWatched(authUid, profileId, imdbId, "episode", season, episode, watchedAt, 1)))
    }

    suspend fun addEpisodes(
        userId: String,
        profileId: String,
        imdbId: String,
        season: Int,
        episodes: List<Int>,
        watchedAt: String,
    ): Result<Unit> = runCatching {
        // Unlike addEpisode, a missing session ends here as a success without writing anything.
        val authUid = supabase.auth.currentUserOrNull()?.id ?: return@runCatching
        // This delete is not limited to the listed episodes. Every episode row of the season is
        // removed, so episodes left out of the list lose their rows, and an empty list clears the
        // season.
        supabase.from(table).delete {
            filter {
                eq("profile_id", profileId)
                eq("imdb_id", imdbId)
                eq("content_type", "episode")
                eq("season", season)
            }
        }
        val rows = episodes.map {
            RemoteTraktWatched(authUid, profileId, imdbId, "episode", season, it, watchedAt, 1)
        }
        // Skips the insert request when there is nothing to write.
        if (rows.isNotEmpty()) supabase.from(table).insert(rows)
    }

    /**
     * Same delete-then-insert as addEpisode, keyed on imdb id alone, and it stores null season and
     * episode.
     */
    suspend fun addMovie(userId: String, profileId: String, imdbId: String, watchedAt: String): Result<Unit> = runCatching {
        val authUid = supabase.auth.currentUserOrNull()?.id
            ?: error("currentUserOrNull=null for userId=$userId imdbId=$imdbId")
        supabase.from(table).delete {
            filter {
                eq("profile_id", profileId)
                eq("imdb_id", imdbId)
                eq("content_type", "movie")
            }
        }
        supabase.from(table).insert(listOf(RemoteTraktWatched(authUid, profileId, imdbId, "movie", null, null, watchedAt, 1)))
    }

    /**
     * Reads every watched episode of a profile as (season, episode) pairs
     * grouped by IMDb id. Returns an empty map on error.
     */
    suspend fun getAllWatchedEpisodes(profileId: String): Map<String, Set<Pair<Int, Int>>> =
        runCatching {
            // LinkedHashMap and LinkedHashSet keep the order in which rows arrived.
            val out = LinkedHashMap<String, MutableSet<Pair<Int, Int>>>()
            // Pull in pages of 1000 rows.
            var page = 0L
            val pageSize = 1000L
            while (true) {
                val from = page * pageSize
                val rows = supabase.from(table)
                    .select(columns = Columns.raw("imdb_id,season,episode")) {
                        filter {
                            eq("profile_id", profileId)
                            eq("content_type", "episode")
                        }
                        // Range bounds are inclusive. Page 2 asks for rows 2000 through 2999.
                        range(from, from + pageSize - 1)
                    }
                    .decodeList<TraktWatchedEpisode>()
                // Rows with a null season or episode are dropped, not treated as errors.
                rows.forEach { r ->
                    val s = r.season ?: return@forEach
                    val e = r.episode ?: return@forEach
                    out.getOrPut(r.imdbId) { LinkedHashSet() }.add(Pair(s, e))
                }
                // A short page marks the end. When the last page is exactly full, one more empty
                // request is made before the loop stops.
                if (rows.size < pageSize) break
                // With the cap check after the increment, pages 0 through 100 can be fetched,
                // which is 101 requests at most.
                page++
                if (page > 100) break  // safety cap: stop once the offset passes 100k rows
            }
            // Exposes each set as a read-only Set.
            out.mapValues { it.value.toSet() }
        }.getOrDefault(emptyMap())

    /**
     * All watched rows (movies + episodes) for a profile as raw [RemoteTraktWatched].
     */
    suspend fun getAllWatchedRaw(profileId: String): List<RemoteTraktWatched> =
        runCatching {
            // Same paging as getAllWatchedEpisodes, but with no content_type filter, so movie and
            // episode rows both come back with all columns.
            val out = mutableListOf<RemoteTraktWatched>()
            var page = 0L
            val pageSize = 1000L
            while (true) {
                val from = page * pageSize
                val rows = supabase.from(table)
                    .select(columns = Columns.ALL) {
                        filter { eq("profile_id", profileId) }
                        range(from, from + pageSize - 1)
                    }
                    .decodeList<RemoteTraktWatched>()
                out.addAll(rows)
                if (rows.size < pageSize) break
                page++
                if (page > 100) break
            }
            out
        }.getOrDefault(emptyList())

    /**
     * A single request with no range, returning the raw season and episode of each row. Any
     * failure yields an empty list.
     */
    suspend fun getForShow(profileId: String, imdbId: String): List<TraktWatchedEpisodeRef> = runCatching {
        supabase.from(table)
            .select(columns = Columns.raw("season,episode")) {
                filter {
                    eq("profile_id", profileId)
                    eq("imdb_id", imdbId)
                    eq("content_type", "episode")
                }
            }
            .decodeList<TraktWatchedEpisodeRef>()
    }.getOrDefault(emptyList())

    /**
     * Same as [getForShow] but with the `last_watched_at` timestamp attached.
     */
    suspend fun getForShowTimed(profileId: String, imdbId: String): List<TraktWatchedEpisodeTimedRef> = runCatching {
        supabase.from(table)
            .select(columns = Columns.raw("season,episode,last_watched_at")) {
                filter {
                    eq("profile_id", profileId)
                    eq("imdb_id", imdbId)
                    eq("content_type", "episode")
                }
            }
            .decodeList<TraktWatchedEpisodeTimedRef>()
    }.getOrDefault(emptyList())

    /**
     * True when at least one movie row exists for the pair, and false both when there is none and
     * when the query fails.
     */
    suspend fun isMovieWatched(profileId: String, imdbId: String): Boolean = runCatching {
        val rows = supabase.from(table)
            .select(columns = Columns.ALL) {
                filter {
                    eq("profile_id", profileId)
                    eq("imdb_id", imdbId)
                    eq("content_type", "movie")
                }
            }
            .decodeList<RemoteTraktWatched>()
        rows.isNotEmpty()
    }.getOrDefault(false)

    /**
     * Inserts a Trakt-derived watched set, skipping rows that already exist for
     * the profile and rows repeated within [items]. Returns the number of rows
     * inserted, or 0 on error.
     */
    suspend fun mergeFromTrakt(profileId: String, items: List<RemoteTraktWatched>): Int {
        if (items.isEmpty()) return 0
        return runCatching {
            // Without a signed-in user nothing is read or inserted and the result is 0.
            val authUid = supabase.auth.currentUserOrNull()?.id ?: return@runCatching 0

            // Existing movie rows, fetched in pages of 1000.
            val existingKeys = HashSet<String>()
            // The movie lookup runs only when the batch contains a movie, which saves requests for
            // episode-only merges.
            val hasMovies = items.any { it.contentType == "movie" }
            if (hasMovies) {
                var offset = 0L
                while (true) {
                    val batch = supabase.from(table)
                        .select(columns = Columns.raw("imdb_id")) {
                            filter {
                                eq("profile_id", profileId)
                                eq("content_type", "movie")
                            }
                            // Each request covers offset through offset + 999, which is 1000 rows
                            // and matches the size check below.
                            range(offset, offset + 999)
                        }
                        .decodeList<MirrorKey>()
                    batch.forEach { r -> existingKeys.add(mirrorKey(r.imdbId, "movie", null, null)) }
                    if (batch.size < 1000) break
                    offset += 1000
                }
            }
            // Existing episode rows, fetched per show.
            val episodeImdbIds = items.filter { it.contentType != "movie" }.map { it.imdbId }.distinct()
            for (imdbId in episodeImdbIds) {
                getForShow(profileId, imdbId).forEach { ref ->
                    existingKeys.add(mirrorKey(imdbId, "episode", ref.season, ref.episode))
                }
            }
            val seenKeys = HashSet<String>()
            // HashSet.add returns false for a key already seen, so only the first occurrence of a
            // repeated item is kept.
            val deduped = items.filter { seenKeys.add(mirrorKey(it.imdbId, it.contentType, it.season, it.episode)) }
            val toInsert = deduped.filter {
                !existingKeys.contains(mirrorKey(it.imdbId, it.contentType, it.season, it.episode))
            }
            // Insert in chunks of 500.
            toInsert.chunked(500).forEach { chunk -> supabase.from(table).insert(chunk.map { it.copy(userId = authUid) }) }
            // This count is the number of rows sent for insert, each with userId replaced by the
            // session uid. If any chunk throws, the whole call reports 0, even when earlier chunks
            // were already inserted.
            toInsert.size
        }.getOrDefault(0)
    }

    /**
     * Deletes a single watched episode row.
     */
    suspend fun removeEpisode(profileId: String, imdbId: String, season: Int, episode: Int): Result<Unit> = runCatching {
        // With no session the call succeeds without deleting anything.
        supabase.auth.currentUserOrNull()?.id ?: return@runCatching
        supabase.from(table).delete {
            filter {
                eq("profile_id", profileId)
                eq("imdb_id", imdbId)
                eq("content_type", "episode")
                eq("season", season)
                eq("episode", episode)
            }
        }
    }

    /**
     * Removes every episode row of the given season for the show, and does nothing when there is
     * no session.
     */
    suspend fun removeSeason(profileId: String, imdbId: String, season: Int): Result<Unit> = runCatching {
        supabase.auth.currentUserOrNull()?.id ?: return@runCatching
        supabase.from(table).delete {
            filter {
                eq("profile_id", profileId)
                eq("imdb_id", imdbId)
                eq("content_type", "episode")
                eq("season", season)
            }
        }
    }

    /** Slim DTO used by [mergeFromTrakt] dedup pass. */
    @Serializable
    data class MirrorKey(@SerialName("imdb_id") val imdbId: String)
}
