package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.network.KidsBand
import com.norteren.doevstream.core.ui.model.ContentItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

// Keeps only the items the content rating repository deems kid-safe for the given band,
// checking all items concurrently.
internal suspend fun CoroutineScope.filterKidSafe(
    items: List<ContentItem>,
    model: HomeViewModel,
    band: KidsBand,
): List<ContentItem> =
    items
        .map { item -> async { checkKidSafe(model, item, band) } }
        .awaitAll()
        .filter { (_, kidSafe) -> kidSafe }
        .map { (item, _) -> item }
