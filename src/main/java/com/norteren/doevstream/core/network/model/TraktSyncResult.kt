/*
 * Counts from a sync call for each outcome. Added, deleted and existing each hold a
 * TraktSyncCount, and each stays null when its key is missing from the response.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncResult(
    @SerializedName("added") val added: TraktSyncCount? = null,
    @SerializedName("deleted") val deleted: TraktSyncCount? = null,
    @SerializedName("existing") val existing: TraktSyncCount? = null
)
