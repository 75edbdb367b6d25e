/*
 * Show identified by its ids, carrying the seasons whose episodes are sent.
 */
package com.norteren.doevstream.core.network.model

data class TraktHistoryShow(
    val ids: TraktIds,
    val seasons: List<TraktHistorySeason>,
)
