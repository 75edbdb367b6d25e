package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.StreamObject

/**
 * Fetches the stream list from an addon stream URL.
 */
internal suspend fun fetchStreams(model: TvDetailViewModel, url: String): List<StreamObject> =
    model.service.getStreams(url).streams
