package com.norteren.doevstream.feature.home

import android.content.Context
import android.content.SharedPreferences
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.buildStreamUrl
import com.norteren.doevstream.core.ui.model.ContentItem
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Whether a Live TV channel actually plays, checked by asking the channel's own addon for a stream.
 */
class LiveChannelPlayability(
    private val service: StremioAddonService,
    context: Context
) {
    private companion object {
        /** How long a check result stays valid (24h). */
        const val TTL_MS = 24 * 60 * 60 * 1000L

        /** Maximum number of probes running at once. */
        const val PARALLEL = 8

        /** Per-channel budget. A timeout counts as "unknown", so the channel stays listed. */
        const val TIMEOUT_MS = 8_000L
    }

    /**
     * One channel's probe outcome. [unlockUrl] is set only when no playable stream came back and
     * the channel's addon offered an `externalUrl`; such channels end up in [Split.premium].
     */
    data class Result(val playable: Boolean, val unlockUrl: String?, val checkedAt: Long)

    /**
     * Whether [cache] has been filled from [prefs]. This happens lazily on the first [split] call.
     */
    @Volatile
    private var loaded = false
    private val cache = ConcurrentHashMap<String, Result>()
    private val semaphore = Semaphore(PARALLEL)
    private val prefs = context.getSharedPreferences("live_channel_checks", Context.MODE_PRIVATE)

    private fun loadOnce() {
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            val now = System.currentTimeMillis()
            prefs.all.forEach { (key, raw) ->
                val parts = (raw as? String)?.split('|', limit = 3) ?: return@forEach
                val checkedAt = parts.getOrNull(0)?.toLongOrNull() ?: return@forEach
                // Entries are "checkedAt|playable|unlockUrl"; an empty unlockUrl is read back as null.
                if (now - checkedAt >= TTL_MS || parts.size < 3) return@forEach
                cache[key] = Result(parts[1] == "1", parts[2].ifEmpty { null }, checkedAt)
            }
            loaded = true
        }
    }

    private fun save() {
        val now = System.currentTimeMillis()
        // The file is cleared and rewritten from the cache, which drops expired entries; entries
        // loaded from disk survive because the cache holds them.
        prefs.edit().clear().apply {
            cache.forEach { (key, result) ->
                if (now - result.checkedAt < TTL_MS)
                    putString(key, "${result.checkedAt}|${if (result.playable) 1 else 0}|${result.unlockUrl ?: ""}")
            }
        }.apply()
    }

    private suspend fun check(addonBase: String, type: String, id: String, fetched: AtomicInteger): Result {
        val key = keyOf("$addonBase|$type|$id")
        val now = System.currentTimeMillis()
        cache[key]?.takeIf { now - it.checkedAt < TTL_MS }?.let { return it }
        fetched.incrementAndGet()
        // The permit is taken inside check, so all items get a coroutine at once but at most
        // PARALLEL requests run; the timeout starts only after the permit is held.
        val streams = semaphore.withPermit {
            withTimeoutOrNull(TIMEOUT_MS) {
                runCatching { service.getStreams(buildStreamUrl(addonBase, type, id)).streams }.getOrNull()
            }
        }
        // This result is not cached, so a failed or timed-out channel is probed again on the next
        // split instead of being hidden for 24h.
        if (streams == null) return Result(true, null, now) // timeout/failure → unknown → keep
        // Playable only if some stream has a url; otherwise the first externalUrl, if any,
        // marks the channel as premium-only.
        val playable = streams.any { !it.url.isNullOrBlank() }
        val unlockUrl = if (playable) null else streams.firstNotNullOfOrNull { it.externalUrl }
        return Result(playable, unlockUrl, now).also { cache[key] = it }
    }

    data class Split(
        val playable: List<ContentItem>,
        val premium: List<ContentItem>,
        /** contentItemId → unlockUrl, for the premium channels only. */
        val unlockUrls: Map<String, String>
    )

    suspend fun split(addonBase: String, type: String, items: List<ContentItem>): Split {
        loadOnce()
        val fetched = AtomicInteger()
        val results = coroutineScope {
            items.map { item -> async { item to check(addonBase, type, item.id, fetched) } }.awaitAll()
        }
        val premium = results.filter { it.second.unlockUrl != null }
        /**
         * fetched counts cache misses, including timeouts, so a run served fully from cache writes
         * nothing.
         */
        if (fetched.get() > 0) save()
        SafeLog.d(
            "LiveTv",
            "Checks: ${fetched.get()} fetched, ${items.size - fetched.get()} from cache; " +
                "${premium.size}/${items.size} premium-only ($addonBase)"
        )
        /**
         * A channel goes to premium only when it has an unlockUrl; channels judged unplayable with
         * no externalUrl still land in playable, as do timeouts and failures.
         */
        return Split(
            playable = results.filter { it.second.unlockUrl == null }.map { it.first },
            premium = premium.map { it.first },
            unlockUrls = premium.associate { (item, result) -> item.id to result.unlockUrl!! }
        )
    }

    /**
     * Keys are the first 12 bytes of SHA-256 as hex, 24 characters, so long addon URLs and ids
     * give fixed-length preference keys.
     */
    private fun keyOf(s: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(s.toByteArray())
            .take(12)
            .joinToString("") { "%02x".format(it) }
}
