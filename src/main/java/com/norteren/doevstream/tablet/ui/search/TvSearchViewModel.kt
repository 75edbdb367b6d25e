package com.norteren.doevstream.tablet.ui.search

import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.ui.model.ContentItem

/** Map a Stremio catalog entry to the UI content model */
private fun MetaPreview.toContentItem() = ContentItem(
    id = id,
    type = type,
    name = name,
    poster = poster,
    background = background,
    logo = logo,
    description = description,
    releaseInfo = releaseInfo ?: year?.toString(),
    genres = genres ?: emptyList(),
    imdbRating = imdbRating,
    runtime = runtime,
)
