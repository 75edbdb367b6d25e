/*
 * Pairs a show's ids with its progress, so each parsed item carries both the show and its
 * TraktShowProgressResponse.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktSyncProgressItem(
    @SerializedName("show") val show: TraktSyncProgressShow,
    @SerializedName("progress") val progress: TraktShowProgressResponse
)
