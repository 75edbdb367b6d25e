package com.norteren.doevstream.core.network

import com.norteren.doevstream.core.network.api.TmdbService
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

/**
 * Decides whether a title is kid-safe from its US certification (or TV rating) on TMDB,
 * checked against the allow-lists of a [KidsBand].
 *
 * Two-tier cache: a pair of in-memory maps for the current process, seeded once from the
 * persisted [RatingCacheStore]. Resolved certifications and ids TMDB does not know are
 * written back to the store; lookup failures are never persisted.
 */
class ContentRatingRepository(
    private val tmdbService: TmdbService,
    private val store: RatingCacheStore,
) {

    /**
     * Resolution cache: IMDb id to (TMDB id, media type). [UNRESOLVED] marks ids that could
     * not be resolved on TMDB.
     */
    private val imdbToTmdb = ConcurrentHashMap<String, Pair<Int, String>>()

    /**
     * Certification cache: positive = US cert (or TV rating) string, negative = "" (no usable
     * certification known).
     */
    private val certByImdb = ConcurrentHashMap<String, String>()

    /**
     * No more than 10 TMDB requests run at once, counting find and certification calls together.
     */
    private val rateLookupSemaphore = Semaphore(10)
    /**
     * This must be declared before `warmup`, together with both maps. Property initializers run in
     * order, so `warmup` launches during construction and uses them.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Warms the in-memory maps from the persisted store once, so a repeat title skips both
     * resolution and the cert network call. Rows without a TMDB id or media type map to
     * [UNRESOLVED].
     */
    private val warmup = scope.launch {
        try {
            val persisted = store.loadAll()
            for (entry in persisted) {
                val tmdbId = entry.tmdbId
                val mediaType = entry.mediaType
                // An unresolved row gets `UNRESOLVED` here. Its persisted cert is "", so
                // `isKidSafe` returns false at the cached-cert check without touching the network.
                imdbToTmdb[entry.imdbId] =
                    if (tmdbId != null && mediaType != null) Pair(tmdbId, mediaType)
                    else UNRESOLVED
                certByImdb[entry.imdbId] = entry.cert
            }
            // These are used only for the log sample below, which shows at most five entries that
            // have a non-blank cert.
            val rated = persisted.filter { !it.cert.isBlank() }
            val sampleRated = rated.take(5).joinToString { entry ->
                "${entry.imdbId}=${entry.mediaType}:${entry.cert}"
            }
            SafeLog.d(TAG, "warmed ${persisted.size} certifications from the persisted cache; e.g. $sampleRated")
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the scope stops the warmup instead of logging it as a
            // load failure.
            throw e
        } catch (e: Exception) {
            // A corrupt/unreadable store must never block the app — start cold instead.
            SafeLog.w(TAG, "persisted cache load failed, starting cold: ${e.message}")
        }
    }

    /**
     * True when [cert] is in [band]'s allow-list for [type]: "movie" uses the movie
     * certifications, any other type the TV ratings.
     */
    private fun isCertKidSafe(cert: String, type: String, band: KidsBand): Boolean =
        (if (type == "movie") band.movieCerts else band.tvRatings).contains(cert)

    /** Runs a network/parse lookup, treating any failure as "not confirmed kid-safe" (null). */
    private inline fun <T> lookupOrNull(block: () -> T): T? = try {
        block()
    } catch (e: CancellationException) {
        // Cancellation must not be swallowed as an ordinary miss.
        throw e
    } catch (e: Exception) {
        null
    }

    /**
     * Writes [entry] to the persisted store on a background IO coroutine so the caller never
     * waits on disk. The in-memory maps are already updated before this is called. Failures
     * are only logged — the in-memory cache still serves this process.
     */
    private fun persist(entry: RatingCacheEntry) {
        scope.launch {
            try {
                withContext(Dispatchers.IO) { store.save(entry) }
            } catch (e: Exception) {
                SafeLog.w(TAG, "persist failed for ${entry.imdbId}: ${e.message}")
            }
        }
    }

    private suspend fun usMovieCert(tmdbId: Int): String {
        val response = tmdbService.getMovieReleaseDates(tmdbId)
        // Only the US entry is used. If there is no US entry, or every US certification is blank,
        // the result is "".
        val usCountry = response.results.firstOrNull { it.country == "US" }
        // First non-blank certification in the US list.
        return usCountry?.releaseDates?.firstNotNullOfOrNull { it.certification.takeIf(String::isNotBlank) }
            ?: ""
    }

    private suspend fun usTvRating(tmdbId: Int): String {
        val response = tmdbService.getTvContentRatings(tmdbId)
        return response.results.firstOrNull { it.country == "US" }?.rating ?: ""
    }

    /**
     * Resolves [imdbId] (an episode suffix after ":" is ignored) to a TMDB id + media type via
     * `/find`, preferring the movie arm over the TV arm, then checks its US certification
     * against [band]. Ids TMDB has no entry for are persisted as such; a failed lookup is
     * cached in memory only and never persisted.
     */
    suspend fun isKidSafe(imdbId: String, band: KidsBand): Boolean {
        // Only the title part of an episode id is used, so "tt123:1:2" and "tt123" share one cache
        // entry. Ids without the "tt" prefix are never looked up.
        val episodeStripped = imdbId.substringBefore(":")
        if (!episodeStripped.startsWith("tt")) return false
        // Wait for the warmup so a title already in the persisted store costs no network call.
        warmup.join()
        // A cached certification answers before any resolve/network call.
        val cachedCert = certByImdb[episodeStripped]
        if (cachedCert != null) {
            if (cachedCert.isBlank()) return false
            // A certification with no resolved media type cannot be checked against either
            // allow-list, so it counts as not kid-safe.
            val cachedType = imdbToTmdb[episodeStripped]?.takeIf { it != UNRESOLVED }?.second
            return cachedType != null && isCertKidSafe(cachedCert, cachedType, band)
        }
        var resolved = imdbToTmdb[episodeStripped]
        if (resolved == null) {
            val found = lookupOrNull {
                rateLookupSemaphore.withPermit {
                    val response = tmdbService.findByExternalId(episodeStripped)
                    when {
                        response.movieResults.isNotEmpty() -> Pair(response.movieResults.first().id, "movie")
                        // Any media type other than "movie" is checked against the TV ratings and
                        // fetched with `usTvRating`.
                        response.tvResults.isNotEmpty() -> Pair(response.tvResults.first().id, "series")
                        else -> UNRESOLVED
                    }
                }
            }
            // `found` is null only when the lookup threw. That case becomes `UNRESOLVED` in
            // memory, but only the affirmative `UNRESOLVED` from TMDB is persisted below. `Pair`
            // equality is by value, so the comparison matches the sentinel.
            resolved = found ?: UNRESOLVED
            imdbToTmdb[episodeStripped] = resolved
            if (found == UNRESOLVED) {
                certByImdb[episodeStripped] = ""
                // TMDB affirmatively has no entry for this id — a stable answer, safe to persist
                // so a later launch does not re-query TMDB for a title it already knows is unknown.
                persist(RatingCacheEntry(episodeStripped, tmdbId = null, mediaType = null, cert = ""))
                return false
            }
        }
        // This is reached for `UNRESOLVED` taken from the map, whether from warmup or from a
        // failed find earlier in this process. Caching "" makes later calls stop at the
        // cached-cert check.
        if (resolved == UNRESOLVED) {
            certByImdb[episodeStripped] = ""
            return false
        }
        val tmdbId = resolved.first
        val mediaType = resolved.second
        val cert = lookupOrNull {
            rateLookupSemaphore.withPermit {
                if (mediaType == "movie") usMovieCert(tmdbId) else usTvRating(tmdbId)
            }
        }
        // A failed certification lookup is cached as "" for this process only, so the title is not
        // retried until the next launch. A resolved blank cert is persisted as "".
        certByImdb[episodeStripped] = cert ?: ""
        if (cert != null) {
            persist(RatingCacheEntry(episodeStripped, tmdbId, mediaType, cert))
        }
        // Blank means no usable US rating, which is never treated as kid-safe.
        return cert != null && cert.isNotBlank() && isCertKidSafe(cert, mediaType, band)
    }

    private companion object {
        const val TAG = "ContentRatingRepo"

        /** Sentinel: the IMDb id could not be resolved on TMDB. */
        val UNRESOLVED = Pair(-1, "")
    }
}
