package com.norteren.doevstream.feature.player

import android.app.ActivityManager
import android.content.Context
import com.norteren.doevstream.core.network.SafeLog
import unnamed.BufferAllocator
import unnamed.BufferLoadControl
import unnamed.LoadController
import unnamed.TargetKeys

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
fun Context.buildLoadControl(): LoadController {
    val am     = getSystemService(ActivityManager::class.java)
    val memInfo = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
    // Either the system low-RAM flag or total RAM under 3 GB selects the smaller profile.
    val d      = bufferDurationsFor(memInfo.totalMem, am.isLowRamDevice)

    SafeLog.d(
        "PlaybackStats",
        "buffer ${d.minMs}/${d.maxMs} ms (RAM ${memInfo.totalMem / (1 shl 20)} MB, lowRam=${am.isLowRamDevice})"
    )

    val allocator = BufferAllocator()
    // Published through a volatile field so other threads see the newest allocator.
    lastAllocator = allocator
    val targetBufferBytes = HashMap<String, Int>()
    // 144_179_200 bytes is 137.5 MiB, the target buffer size for the default key.
    targetBufferBytes[TargetKeys.DEFAULT.key] = 144_179_200

    // Ordering checks on the durations before they are handed to the load control
    BufferLoadControl.assertGreaterOrEqual(d.playbackMs, 0, "bufferForPlaybackMs", "0")
    BufferLoadControl.assertGreaterOrEqual(d.rebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0")
    // Playback must not need more buffered media than the minimum buffer keeps, so minMs must be
    // at least playbackMs and rebufferMs.
    BufferLoadControl.assertGreaterOrEqual(d.minMs, d.playbackMs, "minBufferMs", "bufferForPlaybackMs")
    BufferLoadControl.assertGreaterOrEqual(d.minMs, d.rebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
    BufferLoadControl.assertGreaterOrEqual(d.maxMs, d.minMs, "maxBufferMs", "minBufferMs")

    // Each duration is passed twice, giving the same value to both slots of each pair.
    return BufferLoadControl(
        allocator,
        d.minMs, d.minMs, d.maxMs, d.maxMs,
        d.playbackMs, d.playbackMs, d.rebufferMs, d.rebufferMs,
        false,
        targetBufferBytes,
    )
}

@Volatile
var lastAllocator: BufferAllocator? = null
