/*
 * Wraps the JSON subtitles array, defaulting to an empty list.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class SubtitleResponse(
    @SerializedName("subtitles") val subtitles: List<Subtitle> = emptyList()
)
