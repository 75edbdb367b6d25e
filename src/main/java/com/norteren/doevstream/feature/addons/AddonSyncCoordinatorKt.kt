/*
 * Private sync limits: two millisecond durations and one concurrency count.
 */
package com.norteren.doevstream.feature.addons

private const val RESYNC_MIN_INTERVAL_MS = 30_000L

private const val SESSION_WAIT_MS = 15_000L

private const val ADDON_SYNC_CONCURRENCY = 5
