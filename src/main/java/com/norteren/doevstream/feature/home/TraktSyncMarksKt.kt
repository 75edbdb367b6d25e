package com.norteren.doevstream.feature.home

/**
 * Of the shows Trakt pushed ([trakt]), returns the ids whose non-null value differs
 * from the mark that [merged] returns for the same `imdbId`, in [trakt]'s order.
 */
fun showsChangedOnTrakt(
    trakt: Map<String, String?>,
    merged: (imdbId: String) -> String?,
): List<String> = trakt
    .filter { (imdbId, completedAt) -> completedAt != null && merged(imdbId) != completedAt }
    .keys
    .toList()
