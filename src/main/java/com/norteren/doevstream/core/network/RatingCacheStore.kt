package com.norteren.doevstream.core.network

/**
 * Durable backing store for cached rating cert entries.
 */
interface RatingCacheStore {
    /** Loads the stored entries; may return empty. */
    suspend fun loadAll(): List<RatingCacheEntry>

    /** Persists one entry. */
    suspend fun save(entry: RatingCacheEntry)

    /**
     * 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms. The L suffix keeps the product in Long, since
     * it exceeds Int's range.
     */
    companion object {
        /** Entry lifetime: 30 days. */
        const val TTL_MS = 30L * 24 * 60 * 60 * 1000

        /** Entry format version. */
        const val VERSION = 1
    }
}
