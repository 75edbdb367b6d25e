/*
 * Groups a content type, id, title, optional poster, season and episode.
 */
package com.norteren.doevstream.tablet.navigation

internal data class ExternalPlayMeta(
    val type: String,
    val contentId: String,
    val title: String,
    val poster: String?,
    val season: Int,
    val episode: Int,
)
