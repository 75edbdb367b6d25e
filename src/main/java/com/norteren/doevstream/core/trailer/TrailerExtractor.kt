/*
 * Turns a YouTube video id into playable stream URLs using the NewPipe extractor, and caches the
 * result for each id. extractStreamUrl answers from the cache first. It then refuses the lookup
 * while a bot-block cooldown is active or once the session limit is reached. Otherwise it runs
 * performExtraction under a mutex. performExtraction tries three sources in turn through
 * tryExtract. tryExtract picks a video stream and, when needed, an audio stream. The cache, the
 * time of the last block and the success counter are shared state, and tryExtract updates all
 * three.
 */
package com.norteren.doevstream.core.trailer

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

public class TrailerExtractor {

    // videoId -> (videoUrl, audioUrl)
    private val cache = mutableMapOf<String, Pair<String, String?>>()
    /**
     * Lets only one performExtraction run at a time. This also means the static iOS-client flag
     * set in tryExtract applies to one extraction at a time.
     */
    private val extractionMutex = Mutex()

    @Volatile
    private var lastBotBlockTime: Long = 0L
    private val botBlockCooldownMs: Long = 5 * 60 * 1000L

    /**
     * Counts only successful extractions, so cache hits do not increase it. Once it reaches 500,
     * extractStreamUrl fails every id that is not already cached.
     */
    private var sessionExtractionCount: Int = 0

    private fun isInBotBlockCooldown(): Boolean =
        lastBotBlockTime > 0L && (System.currentTimeMillis() - lastBotBlockTime) < botBlockCooldownMs

    private fun recordBotBlock() {
        lastBotBlockTime = System.currentTimeMillis()
    }

    private fun clearBotBlockCooldown() {
        lastBotBlockTime = 0L
    }

    /**
     * Whole minutes left, rounded down and never negative. For example, 270000 ms remaining gives
     * 4.
     */
    private fun botBlockCooldownRemainingMin(): Long =
        maxOf(0L, (botBlockCooldownMs - (System.currentTimeMillis() - lastBotBlockTime)) / 60000L)

    public suspend fun extractStreamUrl(youtubeVideoId: String): ExtractResult = withContext(Dispatchers.Default) {
        // A cached id succeeds even during a cooldown or after the session limit.
        cache[youtubeVideoId]?.let { 
            return@withContext ExtractResult.Success(it.first, it.second) 
        }

        if (isInBotBlockCooldown()) {
            return@withContext ExtractResult.Failure("bot-block cooldown ${botBlockCooldownRemainingMin()}m left")
        }

        if (sessionExtractionCount >= 500) {
            return@withContext ExtractResult.Failure("session limit sc=${sessionExtractionCount}")
        }

        extractionMutex.withLock {
            performExtraction(youtubeVideoId)
        }
    }

    private fun performExtraction(youtubeVideoId: String): ExtractResult {
        // Checked again under the lock, because another caller may have filled the cache while
        // this one waited.
        cache[youtubeVideoId]?.let { return ExtractResult.Success(it.first, it.second) }

        val watchUrl = "https://www.youtube.com/watch?v=$youtubeVideoId"
        val embedUrl = "https://www.youtube.com/embed/$youtubeVideoId"

        // Watch page with the default client, then with the iOS client, then the embed page.
        tryExtract(youtubeVideoId, watchUrl, useIos = false)?.let { return it }
        tryExtract(youtubeVideoId, watchUrl, useIos = true)?.let { return it }
        YoutubeStreamExtractor.setFetchIosClient(false)
        tryExtract(youtubeVideoId, embedUrl, useIos = false)?.let { return it }

        YoutubeStreamExtractor.setFetchIosClient(false)
        return ExtractResult.Failure("all clients exhausted sc=${sessionExtractionCount}")
    }

    /**
     * Returns null so that the caller moves on to the next source. It returns a Failure only for
     * ContentNotAvailableException, which ends the chain.
     */
    private fun tryExtract(ytId: String, url: String, useIos: Boolean): ExtractResult? {
        return try {
            YoutubeStreamExtractor.setFetchIosClient(useIos)
            val info = StreamInfo.getInfo(ServiceList.YouTube, url)

            val allVideo = info.videoStreams + info.videoOnlyStreams
            if (allVideo.isEmpty()) return null

            // Takes the first exact label match in descending order, or else the tallest stream.
            // For example, with "1080p60" and "720p" available, "720p" wins because "1080p60"
            // matches no label exactly.
            val target = listOf("2160p", "1440p", "1080p", "720p", "480p", "360p")
                .firstNotNullOfOrNull { res -> allVideo.firstOrNull { s ->
                    s.resolution == res
                } }
                ?: allVideo.maxByOrNull { it.height }
                ?: allVideo.firstOrNull()

            val videoUrl = target?.content
            if (videoUrl.isNullOrBlank()) return null

            // Only a video-only stream needs separate audio. It takes the highest-bitrate track
            // whose MIME type contains mp4 or aac, or else the highest bitrate overall. The result
            // is null if there are no audio streams.
            val audioUrl = if (target!!.isVideoOnly) {
                info.audioStreams
                    .filter { it.format?.mimeType?.let { m -> m.contains("mp4") || m.contains("aac") } == true }
                    .maxByOrNull { it.averageBitrate }
                    ?.content
                    ?: info.audioStreams.maxByOrNull { it.averageBitrate }?.content
            } else null

            // Only successes are cached and counted, and any success ends the cooldown.
            cache[ytId] = Pair(videoUrl, audioUrl)
            sessionExtractionCount++
            clearBotBlockCooldown()

            ExtractResult.Success(videoUrl, audioUrl)
        } catch (e: SignInConfirmNotBotException) {
            // Returning null still lets this call try the remaining sources. The cooldown only
            // blocks later calls.
            recordBotBlock()
            SafeLog.w("PhoneTrailer", "Bot-block ios=$useIos: ${e.message?.take(80)}")
            null
        } catch (e: ReCaptchaException) {
            recordBotBlock()
            SafeLog.w("PhoneTrailer", "ReCaptcha ios=$useIos: ${e.message?.take(80)}")
            null
        } catch (e: ContentNotAvailableException) {
            ExtractResult.Failure("ContentNotAvailable: ${e.message?.take(80)}")
        } catch (e: Exception) {
            // Any other error is logged, and the next source is tried.
            SafeLog.e("PhoneTrailer", "extract ${e.javaClass.simpleName} ios=$useIos: ${e.message?.take(80)}")
            null
        }
    }
}
