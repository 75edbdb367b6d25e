package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.api.buildSubtitleUrl
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withTimeout

/** Queries every subtitle addon in parallel for [streamId] and adds the display
 *  name of each offered subtitle language to [subtitleLangs]. An addon that
 *  fails or takes longer than 8 seconds contributes nothing. */
internal suspend fun kotlinx.coroutines.CoroutineScope.loadAudioSubtitles(
    model: TvDetailViewModel,
    subtitleAddons: List<AddonEntity>,
    streamId: String,
    subtitleLangs: MutableSet<String>
) {
    // All addons are queried concurrently; each catches its own failure so one bad addon cannot
    // cancel the others.
    val subDeferreds = subtitleAddons.map { addon ->
        async {
            try {
                val baseUrl = addon.manifestUrl.removeSuffix("/manifest.json")
                val subUrl = buildSubtitleUrl(baseUrl, model.contentType, streamId)
                // The timeout covers only the network call, in milliseconds.
                withTimeout(8_000) { model.service.getSubtitles(subUrl) }.subtitles
            } catch (_: Exception) { emptyList() }
        }
    }
    // Languages are collected into a set, so the same language from several addons is listed once.
    subDeferreds.awaitAll().flatten().forEach { sub ->
        subtitleLangs.add(model.langCodeToDisplay(sub.lang))
    }
}
