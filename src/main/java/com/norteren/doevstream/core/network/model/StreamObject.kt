package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

/** A stream an addon offers: a direct url or a torrent infoHash (with fileIdx). */
data class StreamObject(
    @SerializedName("name") val name: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("externalUrl") val externalUrl: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("infoHash") val infoHash: String? = null,
    @SerializedName("fileIdx") val fileIdx: Int? = null,
    @SerializedName("behaviorHints") val behaviorHints: StreamBehaviorHints? = null,
    @SerializedName("subtitles") val subtitles: List<Subtitle>? = null
)

/** A stream's behaviorHints; filename is the release file name when the addon gives it. */
data class StreamBehaviorHints(
    @SerializedName("filename") val filename: String? = null,
    @SerializedName("bingeGroup") val bingeGroup: String? = null,
    @SerializedName("notWebReady") val notWebReady: Boolean = false
)
