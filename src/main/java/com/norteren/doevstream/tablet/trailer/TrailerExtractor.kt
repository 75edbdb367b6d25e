/*
 * Resolves a YouTube video id to playable stream URLs through the NewPipe extractor.
 * extractStreamUrl is the entry point: it answers from an in-memory cache, refuses during a
 * bot-block cooldown or after a session cap, and otherwise runs performExtraction under a mutex so
 * only one network extraction is in flight. performExtraction tries Android, iOS and embed
 * requests in turn through tryExtract, which fills the cache, raises the session count and sets or
 * clears the shared bot-block timestamp.
 */
package com.norteren.doevstream.tablet.trailer

import com.norteren.doevstream.core.network.SafeLog
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor
import org.schabi.newpipe.extractor.stream.StreamInfo

class TrailerExtractor {
    /**
     * Maps a video id to its video URL and optional audio URL, with no size limit. Resolution and
     * format are not stored, so a cache hit returns Success with their empty defaults.
     */
    internal val cache = LinkedHashMap<String, Pair<String, String?>>()
    internal val extractionMutex = Mutex()
    /**
     * Rises only on a fresh successful extraction, never on cache hits or failures.
     */
    internal var sessionExtractionCount = 0

    @Volatile
    private var lastBotBlockTime = 0L

    internal fun isInBotBlockCooldown(): Boolean {
        // A value of zero means no block is recorded. For example, 200000 ms after a block, 200000
        // < 300000, so the cooldown still applies.
        return lastBotBlockTime > 0 && (System.currentTimeMillis() - lastBotBlockTime) < botBlockCooldownMs
    }

    suspend fun extractStreamUrl(youtubeVideoId: String): ExtractResult = withContext(Dispatchers.IO) {
        val tag = "TLR"
        SafeLog.w(tag, "EXTRACT_START $youtubeVideoId cached=${cache.containsKey(youtubeVideoId)}")

        // Cache lookup outside the mutex
        cache[youtubeVideoId]?.let { entry ->
            SafeLog.w(tag, "EXTRACT_DONE $youtubeVideoId result=cache-hit")
            return@withContext ExtractResult.Success(entry.first, entry.second)
        }

        // Cooldown / session limit checks
        if (isInBotBlockCooldown()) {
            val cd = botBlockCooldownRemainingMin()
            val reason = "bot-block cooldown ${cd}m left"
            SafeLog.w(tag, "EXTRACT_DONE $youtubeVideoId result=failure reason=$reason")
            return@withContext ExtractResult.Failure(reason)
        }
        // The cap counts successful network extractions for the life of this instance: 500.
        if (sessionExtractionCount >= 500) {
            SafeLog.w(tag, "EXTRACT_DONE $youtubeVideoId result=failure reason=session-limit")
            return@withContext ExtractResult.Failure("session limit sc=$sessionExtractionCount")
        }

        // Serialize extractions
        val result = extractionMutex.withLock {
            // Callers that miss the cache wait here, so extractions run one at a time.
            performExtraction(youtubeVideoId)
        }
        val resultStr = when (result) {
            is ExtractResult.Success -> "success"
            is ExtractResult.Failure -> "failure:${result.reason}"
        }
        SafeLog.w(tag, "EXTRACT_DONE $youtubeVideoId result=$resultStr")
        result
    }

    internal fun performExtraction(youtubeVideoId: String): ExtractResult {
        // Checked again because another caller may have cached this id while this one waited for
        // the mutex.
        cache[youtubeVideoId]?.let { return ExtractResult.Success(it.first, it.second) }

        val watchUrl = "https://www.youtube.com/watch?v=$youtubeVideoId"
        val embedUrl = "https://www.youtube.com/embed/$youtubeVideoId"

        // Try the Android client first, then iOS, then the embed URL
        tryExtract(youtubeVideoId, watchUrl, useIos = false)?.let { return it }
        tryExtract(youtubeVideoId, watchUrl, useIos = true)?.let { return it }
        // Embed URL last
        YoutubeStreamExtractor.setFetchIosClient(false)
        tryExtract(youtubeVideoId, embedUrl, useIos = false)?.let { return it }

        YoutubeStreamExtractor.setFetchIosClient(false)
        return ExtractResult.Failure("all clients exhausted sc=$sessionExtractionCount")
    }

    /**
     * Returns null to let performExtraction move on to the next client. It returns Failure only
     * for unavailable content, which ends the chain early.
     */
    private fun tryExtract(ytId: String, url: String, useIos: Boolean): ExtractResult? {
        try {
            YoutubeStreamExtractor.setFetchIosClient(useIos)
            val streamInfo = StreamInfo.getInfo(ServiceList.YouTube, url)
            val allStreams = streamInfo.videoStreams + streamInfo.videoOnlyStreams

            // Prefer the highest listed resolution, then the tallest stream, then the first one
            val preferred = listOf("2160p", "1440p", "1080p", "720p", "480p", "360p")
            // Streams listed at 720p and 1080p give 1080p. With no listed resolution, the tallest
            // stream is picked.
            val videoStream = preferred.firstNotNullOfOrNull { res ->
                allStreams.firstOrNull { it.resolution == res }
            } ?: allStreams.maxByOrNull { it.height }
            ?: allStreams.firstOrNull()

            val videoUrl = videoStream?.content
            // A missing or blank URL counts as a failed try, so the next client is attempted.
            if (videoStream == null || videoUrl.isNullOrBlank()) return null
            val resolution = videoStream.resolution ?: "unknown"
            val format = videoStream.format?.mimeType ?: "unknown"

            // Video-only streams need a separate audio track -- prefer MP4/AAC
            val audioUrl = if (videoStream.isVideoOnly) {
                // For a video-only stream, MP4 or AAC audio with the highest average bitrate is
                // taken, falling back to the highest-bitrate audio of any format.
                val mp4Audio = streamInfo.audioStreams.filter { stream ->
                    stream.format?.mimeType?.let { it.contains("mp4", false) || it.contains("aac", false) } == true
                }
                mp4Audio.maxByOrNull { it.averageBitrate }?.content
                    ?: streamInfo.audioStreams.maxByOrNull { it.averageBitrate }?.content
            } else null

            // Cache, count and cooldown are updated only here, on success.
            cache[ytId] = Pair(videoUrl, audioUrl)
            sessionExtractionCount++
            clearBotBlockCooldown()
            return ExtractResult.Success(videoUrl, audioUrl, resolution, format)

        } catch (e: SignInConfirmNotBotException) {
            // Starts the cooldown but still returns null, so the remaining clients in this
            // performExtraction run are tried. The cooldown only blocks later calls.
            recordBotBlock()
            SafeLog.w("Trailer", "Bot-block ios=$useIos: ${e.message?.take(80)}")
        } catch (e: ReCaptchaException) {
            recordBotBlock()
            SafeLog.w("Trailer", "ReCaptcha ios=$useIos: ${e.message?.take(80)}")
        } catch (e: ContentNotAvailableException) {
            return ExtractResult.Failure("ContentNotAvailable: ${e.message?.take(80)}")
        } catch (e: Exception) {
            SafeLog.e("Trailer", "extract ${e::class.java.simpleName} ios=$useIos: ${e.message?.take(80)}")
        }
        return null
    }

    private fun recordBotBlock() {
        lastBotBlockTime = System.currentTimeMillis()
    }

    private fun clearBotBlockCooldown() {
        lastBotBlockTime = 0L
    }

    val sessionCount: Int get() = sessionExtractionCount

    internal fun botBlockCooldownRemainingMin(): Long {
        // Integer division rounds down. For example, 130000 ms after a block leaves 170000 ms,
        // which reports 2 minutes.
        val remaining = botBlockCooldownMs - (System.currentTimeMillis() - lastBotBlockTime)
        return max(0L, remaining / 60000L)
    }

    /**
     * A cooldown of five minutes.
     */
    private val botBlockCooldownMs: Long = 300000L
}
