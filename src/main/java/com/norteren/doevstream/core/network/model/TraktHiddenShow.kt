/*
 * Gson model of a hidden show's title and ids, both nullable.
 */
package com.norteren.doevstream.core.network.model

import com.google.gson.annotations.SerializedName

data class TraktHiddenShow(
    @SerializedName("title") val title: String? = null,
    @SerializedName("ids") val ids: TraktIds? = null
)
