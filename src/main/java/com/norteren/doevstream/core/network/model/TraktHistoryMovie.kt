/*
 * Gson-mapped movie history entry; the watched_at timestamp string may be absent.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktHistoryMovie(
    val ids: TraktIds,
    @SerializedName("watched_at")
    val watchedAt: String? = null,
)
