/*
 * Gathers playback health figures from ExoPlayer and writes them to the debug log under the
 * PlaybackStats tag. PlaybackStatsLogger is an analytics listener that logs format and decoder
 * changes as they arrive and accumulates rebuffers, dropped frames and the latest bandwidth
 * estimate. It writes a summary line on dropped-frame or bandwidth events, at most once per 30
 * seconds, and again when the player ends or goes idle. logPlaybackSnapshots is a separate polling
 * loop that queries the player directly every 10 seconds. The two share only the bandwidth getter,
 * which moves only if the listener is registered with the player.
 */
package com.norteren.doevstream.feature.player

import android.os.SystemClock
import androidx.annotation.OptIn
import androidx.media3.common.Format
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.audio.AudioSink
import com.norteren.doevstream.core.network.SafeLog
import kotlinx.coroutines.delay

/**
 * Logs rebuffer, dropped-frame and bandwidth counters together with the current
 * video format, plus the audio and video decoder / format changes as they happen.
 */
@OptIn(UnstableApi::class)
class PlaybackStatsLogger : AnalyticsListener {
    /**
     * These counters are never reset, so every summary line, including the end line, reports
     * totals since this listener was created.
     */
    private var rebuffers = 0
    private var rebufferMs = 0L
    private var dropped = 0
    /**
     * Starting at 0 means the first dropped-frame or bandwidth event logs immediately, unless the
     * device booted less than 30 s earlier.
     */
    private var lastLogAt = 0L
    private var bandwidthBps = 0L

    // Last video input format: mime type, codecs, size, frame rate and bitrate.
    private var video = "?"

    override fun onVideoInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        // An unknown bitrate is Format.NO_VALUE (-1), which integer division turns into 0kbps.
        video = "${format.sampleMimeType} ${format.codecs} ${format.width}x${format.height} " +
            "${format.frameRate}fps ${format.bitrate / 1000}kbps"
        SafeLog.d("PlaybackStats", "video format $video")
    }

    override fun onVideoDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        SafeLog.d("PlaybackStats", "decoder $decoderName")
    }

    override fun onAudioInputFormatChanged(
        eventTime: AnalyticsListener.EventTime,
        format: Format,
        decoderReuseEvaluation: DecoderReuseEvaluation?,
    ) {
        SafeLog.d(
            "PlaybackStats",
            "audio format ${format.sampleMimeType} ${format.codecs} ch=${format.channelCount} " +
                "${format.sampleRate}Hz ${format.bitrate / 1000}kbps",
        )
    }

    override fun onAudioDecoderInitialized(
        eventTime: AnalyticsListener.EventTime,
        decoderName: String,
        initializedTimestampMs: Long,
        initializationDurationMs: Long,
    ) {
        SafeLog.d("PlaybackStats", "audio decoder $decoderName")
    }

    override fun onAudioTrackInitialized(
        eventTime: AnalyticsListener.EventTime,
        audioTrackConfig: AudioSink.AudioTrackConfig,
    ) {
        SafeLog.d(
            "PlaybackStats",
            "audio track encoding=${audioTrackConfig.encoding} ch=${audioTrackConfig.channelConfig} " +
                "tunneling=${audioTrackConfig.tunneling} offload=${audioTrackConfig.offload}",
        )
    }

    override fun onDroppedVideoFrames(
        eventTime: AnalyticsListener.EventTime,
        droppedFrames: Int,
        elapsedMs: Long,
    ) {
        // Batches add up, so two reports of 3 and 4 frames give dropped=7.
        dropped += droppedFrames
        maybeLog()
    }

    override fun onPlaybackStateChanged(eventTime: AnalyticsListener.EventTime, state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> {
                // Buffering before the first READY is the initial load and is not counted.
                // BUFFERING, READY, BUFFERING, READY gives rebuffers=1.
                if (started) {
                    rebuffers++
                    rebufferStartedAt = SystemClock.elapsedRealtime()
                }
            }
            Player.STATE_READY -> {
                // A value of 0 means no rebuffer is in progress, so the READY after initial
                // loading adds nothing. Buffering from 5000 ms to READY at 6200 ms adds 1200 to
                // rebufferMs.
                if (rebufferStartedAt > 0) {
                    rebufferMs += SystemClock.elapsedRealtime() - rebufferStartedAt
                    rebufferStartedAt = 0L
                }
                started = true
            }
            Player.STATE_ENDED, Player.STATE_IDLE -> log("end")
        }
    }

    /**
     * These are declared after their use but are initialized at construction, before any callback
     * can run.
     */
    private var started = false
    private var rebufferStartedAt = 0L

    override fun onBandwidthEstimate(
        eventTime: AnalyticsListener.EventTime,
        totalLoadTimeMs: Int,
        totalBytesLoaded: Long,
        bitrateEstimate: Long,
    ) {
        // Each estimate replaces the previous one and is not averaged.
        bandwidthBps = bitrateEstimate
        maybeLog()
    }

    /** Latest ABR bandwidth estimate (kbps). */
    val lastBandwidthKbps: Long get() = bandwidthBps / 1000

    private fun maybeLog() {
        // With lastLogAt at 100000, an event at 125000 logs nothing and one at 130000 logs.
        if (SystemClock.elapsedRealtime() - lastLogAt >= LOG_INTERVAL_MS) log("tick")
    }

    private fun log(reason: String) {
        // The end line also restarts the 30 s interval for tick lines.
        lastLogAt = SystemClock.elapsedRealtime()
        SafeLog.d(
            "PlaybackStats",
            "$reason rebuffers=$rebuffers rebufferMs=$rebufferMs dropped=$dropped " +
                "bw=${bandwidthBps / 1000}kbps video=$video",
        )
    }

    private companion object {
        const val LOG_INTERVAL_MS = 30_000L
    }
}

/**
 * Every 10 seconds logs the player state, video decoder counters, buffered duration,
 * buffer and heap memory, and the latest bandwidth estimate when [stats] is given.
 *
 * Filter logcat with: adb logcat -s PlaybackStats
 *
 * @param player the ExoPlayer to query for state and decoder counters.
 * @param stats optional listener whose bandwidth estimate is appended to each line.
 */
@OptIn(UnstableApi::class)
suspend fun logPlaybackSnapshots(
    player: ExoPlayer,
    stats: PlaybackStatsLogger? = null,
) {
    val runtime = Runtime.getRuntime()
    while (true) {
        // Waiting comes first, so the first snapshot appears after 10 s. The loop never returns,
        // and cancelling the calling coroutine ends it at this suspension point.
        delay(10_000)
        // This is null until a video decoder is enabled, and the counter fields then print as
        // null.
        val counters = player.videoDecoderCounters
        counters?.ensureUpdated()
        val aheadMs = player.totalBufferedDuration
        // LoadControl allocator: bytes currently held for buffering.
        val allocator = lastAllocator
        // With no allocator, -1 divided by 1024*1024 prints as bufMB=0.
        val bufferBytes = allocator?.totalBytesAllocated ?: -1
        // Used heap is total minus free, truncated to whole megabytes.
        val heapMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
        SafeLog.d(
            "PlaybackStats",
            "snap state=${player.playbackState} playing=${player.isPlaying} pos=${player.currentPosition / 1000}s " +
                "rendered=${counters?.renderedOutputBufferCount} dropped=${counters?.droppedBufferCount} " +
                "skipped=${counters?.skippedOutputBufferCount} " +
                "maxConsecDrop=${counters?.maxConsecutiveDroppedBufferCount} ahead=${aheadMs}ms " +
                "bufMB=${bufferBytes / (1024 * 1024)} heapMB=$heapMb" +
                (stats?.let { " bwEst=${it.lastBandwidthKbps}kbps" } ?: ""),
        )
    }
}
