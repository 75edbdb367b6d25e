/*
 * Wraps a show's TraktIds under "ids", as one entry in the shows list of TraktSyncRequest.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncShowItem(
    @SerializedName("ids") val ids: TraktIds
)
