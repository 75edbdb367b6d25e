package com.norteren.doevstream.feature.detail.trailer

import com.norteren.doevstream.core.network.SafeLog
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

/**
 * Wrapper around NewPipe Extractor for YouTube trailer extraction.
 */
class TrailerExtractor {

    /**
     * Cache: key = YouTube video ID, value = video+audio URL pair for that ID.
     */
    private val cache = LinkedHashMap<String, Pair<String, String?>>()

    /**
     * Serializes extraction calls; the iOS-client flag on YoutubeStreamExtractor is global state.
     */
    private val extractionMutex = Mutex()

    /**
     * Number of successful extractions this session.
     * After 500, further extractions are refused.
     */
    private var sessionExtractionCount = 0

    /**
     * Timestamp of the last bot-block / ReCaptcha error, or 0 if none.
     * While within the cooldown, extraction is skipped.
     */
    @Volatile
    private var lastBotBlockTime: Long = 0L

    /** Cooldown period in milliseconds after a bot-block response. */
    private val botBlockCooldownMs = 5 * 60 * 1000L // 5 minutes

    /**
     * Try to extract the best streamable video URL for the given YouTube video ID.
     * Results are cached per video ID.
     */
    suspend fun extractStreamUrl(youtubeVideoId: String): ExtractResult {
        return withContext(Dispatchers.IO) {
            // Return cached result if this ID was already extracted.
            cache[youtubeVideoId]?.let { cached ->
                return@withContext ExtractResult.Success(cached.first, cached.second)
            }

            // Skip extraction during bot-block cooldown.
            if (isInBotBlockCooldown()) {
                // Integer minutes round down, so the final minute of cooldown reports 0m.
                val remaining = botBlockCooldownRemainingMin()
                return@withContext ExtractResult.Failure("bot-block cooldown ${remaining}m left")
            }

            // Limit successful extractions per session.
            if (sessionExtractionCount >= 500) {
                // Only fresh successful extractions raise the count; cache hits never do, so
                // cached IDs keep working past the limit.
                return@withContext ExtractResult.Failure("session limit sc=$sessionExtractionCount")
            }

            // Serialize extraction; the client flag is shared global state.
            extractionMutex.withLock {
                performExtraction(youtubeVideoId)
            }
        }
    }

    /**
     * Performs the actual multi-client extraction (three-strategy fallback).
     * Caller MUST hold [extractionMutex]
     *
     * Strategy A: Watch URL + DEFAULT client.
     * Strategy B: Watch URL + iOS client.
     * Strategy C: Embed URL + DEFAULT client.
     */
    private fun performExtraction(youtubeVideoId: String): ExtractResult {
        // Re-check cache in extraction mutex (another coroutine may have populated it).
        cache[youtubeVideoId]?.let {
            // A caller that waited on the mutex finds the result stored by the previous holder and
            // skips the network.
            return ExtractResult.Success(it.first, it.second)
        }

        val watchUrl = "https://www.youtube.com/watch?v=$youtubeVideoId"
        val embedUrl = "https://www.youtube.com/embed/$youtubeVideoId"

        // === Strategy A: Watch URL + DEFAULT client ===
        tryExtract(youtubeVideoId, watchUrl, useIos = false)?.also {
            return it
        }

        // === Strategy B: Watch URL + iOS client ===
        tryExtract(youtubeVideoId, watchUrl, useIos = true)?.also {
            return it
        }

        // === Strategy C: Embed URL + DEFAULT client ===
        YoutubeStreamExtractor.setFetchIosClient(false) // reset to DEFAULT
        tryExtract(youtubeVideoId, embedUrl, useIos = false)?.also {
            return it
        }

        // Reset to DEFAULT (shared global state).
        YoutubeStreamExtractor.setFetchIosClient(false)

        // Reached only when every strategy returned null; the flag is already back to DEFAULT
        // here.
        return ExtractResult.Failure("all clients exhausted sc=$sessionExtractionCount")
    }

    /**
     * Attempts to extract a playable URL from a YouTube URL using NewPipe.
     * Returns Success, a Failure when the content is unavailable, or null to try the next strategy.
     */
    private fun tryExtract(ytId: String, url: String, useIos: Boolean): ExtractResult? {
        return try {
            // Set inside the try so each strategy applies its own client mode before the request.
            YoutubeStreamExtractor.setFetchIosClient(useIos)

            val streamInfo = StreamInfo.getInfo(ServiceList.YouTube, url)

            // Muxed streams come first, so for equal resolutions firstOrNull picks a stream that
            // already carries audio.
            val videoStreams = streamInfo.videoStreams + streamInfo.videoOnlyStreams
            if (videoStreams.isEmpty()) return null

            // Prefer the highest listed resolution, then the tallest stream, then any.
            val preferredResolutions = listOf("2160p", "1440p", "1080p", "720p", "480p", "360p")
            
            // With 720p muxed and 1080p video-only listed, 1080p wins, and an audio URL is then
            // looked up separately.
            val bestVideoStream = preferredResolutions
                .firstNotNullOfOrNull { res ->
                    videoStreams.firstOrNull { it.resolution == res }
                }
                ?: videoStreams.maxByOrNull { it.height }
                ?: videoStreams.first()

            // Validate URL looks usable
            val videoUrl = bestVideoStream.content
            // Returning null lets the next strategy try instead of failing the whole extraction.
            if (videoUrl.isNullOrBlank()) return null

            var audioUrl: String? = null
            // Muxed streams already contain audio, so audioUrl stays null for them.
            if (bestVideoStream.isVideoOnly) {
                // Priority 1: AAC or MP4 container
                val nativeAudio = streamInfo.audioStreams.filter {
                    // A stream with no format gets an empty mime and drops to the any-codec
                    // fallback.
                    val mime = it.format?.mimeType ?: ""
                    mime.contains("mp4") || mime.contains("aac")
                }.maxByOrNull { it.averageBitrate }

                // Priority 2: Fallback to the absolute highest bitrate regardless of codec
                audioUrl = nativeAudio?.content ?: streamInfo.audioStreams.maxByOrNull { it.averageBitrate }?.content
            }

            // Success
            cache[ytId] = Pair(videoUrl, audioUrl)
            // Counted only here, after the URL pair has been cached.
            sessionExtractionCount++
            clearBotBlockCooldown()
            ExtractResult.Success(videoUrl, audioUrl)
        } catch (e: SignInConfirmNotBotException) {
            // YouTube is bot-blocking this session.
            // Record the time so later calls skip extraction during the cooldown.
            recordBotBlock()
            // Message is cut to 80 characters to keep log lines short.
            SafeLog.w("PhoneTrailer", "Bot-block ios=$useIos: ${e.message?.take(80)}")
            // Null moves on to the next strategy; the new cooldown is only checked on the next
            // call.
            null
        } catch (e: ReCaptchaException) {
            recordBotBlock()
            SafeLog.w("PhoneTrailer", "ReCaptcha ios=$useIos: ${e.message?.take(80)}")
            null
        } catch (e: ContentNotAvailableException) {
            // Returned as a Failure, which stops the remaining strategies; it is not cached, so a
            // later call retries.
            ExtractResult.Failure("ContentNotAvailable: ${e.message?.take(80)}")
        } catch (e: Exception) {
            // Must stay after the specific catches, since it would otherwise swallow them.
            SafeLog.e("PhoneTrailer", "extract ${e.javaClass.simpleName} ios=$useIos: ${e.message?.take(80)}")
            null
        }
    }

    /** Record a bot-block response; starts the cooldown. */
    private fun recordBotBlock() {
        // Each new block restarts the full five-minute window.
        lastBotBlockTime = System.currentTimeMillis()
    }

    /** Clear bot-block cooldown after a successful extraction. */
    private fun clearBotBlockCooldown() {
        // Zero is the "no block" marker that isInBotBlockCooldown checks for.
        lastBotBlockTime = 0L
    }

    /** Check if we're still in the bot-block cooldown period. */
    private fun isInBotBlockCooldown(): Boolean =
        lastBotBlockTime > 0 && System.currentTimeMillis() - lastBotBlockTime < botBlockCooldownMs

    /** Remaining cooldown in whole minutes. */
    private fun botBlockCooldownRemainingMin(): Long {
        val elapsed = System.currentTimeMillis() - lastBotBlockTime
        val remaining = botBlockCooldownMs - elapsed
        // Example: 4m59s left gives 299000 / 60000 = 4; maxOf guards against a negative value if
        // the window just ended.
        return maxOf(0L, remaining / (60 * 1000L))
    }
}
