package com.norteren.doevstream.core.supabase

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A row of my_list: one title a profile saved. */
@Serializable
data class RemoteMyListItem(
    @SerialName("user_id") val userId: String,
    @SerialName("profile_id") val profileId: String,
    @SerialName("content_id") val contentId: String,
    @SerialName("content_type") val contentType: String,
    val title: String? = null,
    @SerialName("poster_url") val posterUrl: String? = null,
)

/** The columns of a my_list row that a pull reads. */
@Serializable
data class RemoteMyListItemLite(
    @SerialName("content_id") val contentId: String,
    @SerialName("content_type") val contentType: String,
    val title: String? = null,
    @SerialName("poster_url") val posterUrl: String? = null,
)
