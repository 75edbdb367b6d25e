/*
 * Identifies the show in a TraktSyncProgressItem by its TraktIds under the "ids" key.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncProgressShow(
    @SerializedName("ids") val ids: TraktIds
)
