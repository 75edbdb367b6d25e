package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.model.PosterShape

const val KIDS_FILTER_VERSION = 2

private const val REPO_TAG = "CatalogRepository"

/** Catalog refresh interval: 24 hours. */
const val CATALOG_REFRESH_INTERVAL_MS = 24 * 60 * 60 * 1000L

fun MetaPreview.toContentItem() = ContentItem(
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
    trailerUrl = trailer,
    shape = when (posterShape) {
        "landscape" -> PosterShape.LANDSCAPE
        "square" -> PosterShape.SQUARE
        else -> PosterShape.POSTER
    }
)
