package com.norteren.doevstream.feature.player

import android.app.ActivityManager
import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import androidx.media3.exoplayer.upstream.DefaultAllocator
import com.norteren.doevstream.core.network.SafeLog

/** Devices at or above this RAM get the aggressive, larger buffer profile. */
const val LOW_MEMORY_BYTES = 3L shl 30    // 3 GB

/**
 * Pure buffer-tuning policy: picks ExoPlayer buffer durations from the device's
 * total RAM. The larger buffers are reserved for non-low-RAM devices with at
 * least [LOW_MEMORY_BYTES].
 */
fun bufferDurationsFor(totalMemBytes: Long, isLowRamDevice: Boolean): BufferDurations =
    if (isLowRamDevice || totalMemBytes < LOW_MEMORY_BYTES)
        /**
         * Low-RAM profile: playback starts after 1.5 s buffered, resumes after 3 s following a
         * stall, and never holds more than 8 s.
         */
        BufferDurations(minMs = 5_000, maxMs = 8_000, playbackMs = 1_500, rebufferMs = 3_000)
    else
        BufferDurations(minMs = 20_000, maxMs = 50_000, playbackMs = 2_500, rebufferMs = 5_000)

/**
 * Builds the load control from the device's memory budget, logs the chosen
 * profile and keeps the new allocator in [lastAllocator].
 */
@OptIn(UnstableApi::class)
fun Context.buildLoadControl(): LoadControl {
    val am     = getSystemService(ActivityManager::class.java)!!
    val memInfo = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
    // Either the system low-RAM flag or total RAM under 3 GB selects the smaller profile.
    val d      = bufferDurationsFor(memInfo.totalMem, am.isLowRamDevice)

    SafeLog.d(
        "PlaybackStats",
        "buffer ${d.minMs}/${d.maxMs} ms (RAM ${memInfo.totalMem / (1 shl 20)} MB, lowRam=${am.isLowRamDevice})"
    )

    val allocator = DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)
    // Published through a volatile field so other threads see the newest allocator.
    lastAllocator = allocator
    // 144_179_200 bytes is 137.5 MiB, the target buffer size.
    val targetBufferBytes = 144_179_200

    // setBufferDurationsMs checks the ordering of the durations: playbackMs and rebufferMs must
    // be at least 0, minMs at least playbackMs and rebufferMs (playback must not need more
    // buffered media than the minimum buffer keeps), and maxMs at least minMs.
    return DefaultLoadControl.Builder()
        .setAllocator(allocator)
        .setBufferDurationsMs(d.minMs, d.maxMs, d.playbackMs, d.rebufferMs)
        .setTargetBufferBytes(targetBufferBytes)
        .setPrioritizeTimeOverSizeThresholds(false)
        .build()
}

@Volatile
var lastAllocator: DefaultAllocator? = null
