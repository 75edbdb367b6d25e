/*
 * Request body holding show and movie history lists, either of which may be null.
 */
package com.norteren.doevstream.core.network.model

data class TraktHistoryRequest(
    val shows: List<TraktHistoryShow>? = null,
    val movies: List<TraktHistoryMovie>? = null,
)
