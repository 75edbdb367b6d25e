/*
 * Shows, as a three-column grid, every item from the home view model's rows that has a genre
 * matching the given genre. The screen collects the model's state and derives the filtered list
 * from the rows and genre. It then picks one of three views: placeholder cards while loading with
 * no match yet, an empty message, or the card grid. Cards are keyed by item id, and a click passes
 * the item's type and id to the caller.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.components.ContentCard
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.ShimmerCard
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import dev.chrisbanes.haze.hazeSource

@Composable
fun GenreScreen(genre: String, model: HomeViewModel, onContentClick: (String, String) -> Unit) {
    val state by model.state.collectAsState()
    val hazeState = LocalHazeState.current

    // Keyed on rows and genre, so the filter only re-runs when one of them changes. Other state
    // changes, such as isLoading, reuse the list.
    val items by remember(state.rows, genre) {
        derivedStateOf { filterGenreItems(genre, state) }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DoevColors.Background)
            .then(
                if (hazeState != null) Modifier.hazeSource(hazeState)
                else Modifier
            )
    ) {
        when {
            // A load that already has matched items shows the real grid rather than placeholders.
            state.isLoading && items.isEmpty() ->
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(start = 16.dp, top = 140.dp, end = 16.dp, bottom = 100.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Nine placeholders fill three full rows of the fixed three-column grid.
                    items(9) { ShimmerCard() }
                }
            // Reached only when not loading and nothing matched.
            items.isEmpty() -> {
                EmptyView(stringResource(R.string.home_genre_no_content, genre))
            }

            else -> LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(start = 16.dp, top = 140.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                addGenreItems(items = items, onContentClick = onContentClick, scope = this)
            }
        }
    }
}

private fun filterGenreItems(genre: String, state: HomeUiState): List<ContentItem> {
    // Item genres are lowercased too, so matching ignores case.
    val query = genre.lowercase()
    // Any of these spellings matches any other one; other genres match by substring.
    val sciFiAliases = setOf("sci-fi", "science fiction", "scifi", "science-fiction")
    val allItems = state.rows.flatMap { it.items }
    // Items can appear in several rows, so the list keeps the first item per id before sorting.
    return allItems
        .filter { item ->
            item.genres.any { g ->
                val gl = g.lowercase()
                // The alias branch needs an exact set member: "Sci-Fi" matches "Science Fiction"
                // but not "sci-fi thriller", while "drama" matches "Melodrama" by substring.
                if (query in sciFiAliases) gl in sciFiAliases
                else gl.contains(query)
            }
        }
        .distinctBy { it.id }
        .sortedWith(
            compareByDescending<ContentItem> { it.imdbRating }
                .thenByDescending { it.year?.take(4)?.toIntOrNull() ?: 0 },
        )
}

private fun LazyGridScope.addGenreItems(
    items: List<ContentItem>,
    onContentClick: (String, String) -> Unit,
    scope: LazyGridScope,
) {
    // Lazy grids require unique keys, which the distinctBy in filterGenreItems provides.
    scope.items(
        count = items.size,
        key = { items[it].id },
    ) { index ->
        val item = items[index]
        ContentCard(
            item = item,
            onClick = { onContentClick(item.type, item.id) },
        )
    }
}
