/*
 * Movie body carrying only its ids, serialized by Gson under the ids key.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktMoviePayload(
    @SerializedName("ids")
    val ids: TraktIds,
)
