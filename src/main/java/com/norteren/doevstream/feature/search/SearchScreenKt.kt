/*
 * Renders the search screen from the state flow of SearchViewModel. The screen has a query field,
 * a row of filter chips, and a body chosen from five states: loading, error, idle browse, no
 * results, and results. User input goes up to the view model through onQueryChange, clearQuery,
 * onFilterChange and loadMoreBrowse. Taps on content go out through onContentClick as a type and
 * id pair. The browse grid owns a remembered grid state, and a derived flag on that state requests
 * the next browse page when the last visible cell is within six of the end. When a haze state is
 * provided, the column is the blur source for the search bar and the unselected chips; without
 * one, they fall back to translucent solid backgrounds.
 */
package com.norteren.doevstream.feature.search

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.components.ContentCard
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.ErrorView
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.tour.tourTarget
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

/**
 * Passed to clip, background and border alike, so the blur, the fallback fill and the outline all
 * follow the same rounded rectangle.
 */
private val searchBarShape = RoundedCornerShape(28.dp)
/**
 * Gives each filter chip fully rounded ends whatever its label width.
 */
private val chipShape = CircleShape

/**
 * The opt-in is required by the FlowRow that lays out the filter chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SearchScreen(
    onContentClick: (type: String, id: String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // Every branch below reads this one collected state, and each new emission from the view model
    // triggers a recomposition.
    val state by viewModel.state.collectAsState()
    val hazeState = LocalHazeState.current
    // Only the popular-items browse grid is given this state, so the paging check measures that
    // grid alone.
    val gridState = rememberLazyGridState()

    // derivedStateOf re-evaluates as the layout changes while scrolling, but readers are notified
    // only when the boolean actually flips. For example, with 30 items the flag is false while the
    // last visible index is 23 and becomes true at 24, because 24 >= 30 - 6. The totalItems > 0
    // guard matters because an empty grid falls back to index 0, which would otherwise pass 0 >=
    // -6.
    val shouldLoadMore by remember {
        derivedStateOf {
            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()
            val lastIndex = lastVisible?.index ?: 0
            val totalItems = gridState.layoutInfo.totalItemsCount
            totalItems > 0 && lastIndex >= totalItems - 6
        }
    }
    // Keyed on the flag, so this runs on each transition rather than on every scroll frame.
    // hasMoreBrowse stops requests past the last page, and isLoadingMoreBrowse stops a second
    // request while one is still in flight.
    LaunchedEffect(shouldLoadMore) {
        if (shouldLoadMore && state.hasMoreBrowse && !state.isLoadingMoreBrowse) {
            viewModel.loadMoreBrowse()
        }
    }

    // hazeSource on the whole column makes everything drawn inside it the backdrop that the
    // hazeEffect modifiers on the bar and chips blur.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
            .padding(start = 16.dp, end = 16.dp, top = 64.dp, bottom = 16.dp)
    ) {
        // clip comes before the haze effect or background so the blur stays inside the rounded
        // shape, and the border is drawn on top of both. The tourTarget key lets the guided tour
        // locate this field.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .tourTarget("p_search_field")
                .clip(searchBarShape)
                .then(
                    if (hazeState != null) {
                        Modifier.hazeEffect(hazeState, GlassStyles.regular)
                    } else {
                        Modifier.background(Color(0xCC0A0A0A), searchBarShape)
                    }
                )
                .border(0.8.dp, Color.White.copy(alpha = 0.18f), searchBarShape),
            contentAlignment = Alignment.CenterStart
        ) {
            // The field keeps no text of its own. Its value always comes from state.query and each
            // edit goes to onQueryChange, so the view model owns the text. Transparent container
            // and indicator colors let the glass or fallback background of the surrounding Box
            // show through.
            TextField(
                value = state.query,
                onValueChange = viewModel::onQueryChange,
                placeholder = {
                    Text(stringResource(R.string.search_placeholder), color = DoevColors.TextTertiary)
                },
                leadingIcon = {
                    Icon(
                        imageVector = Icons.Default.Search,
                        contentDescription = null,
                        tint = DoevColors.TextSecondary,
                    )
                },
                trailingIcon = {
                    if (state.query.isNotEmpty()) {
                        IconButton(onClick = viewModel::clearQuery) {
                            Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = stringResource(R.string.cd_clear),
                                tint = DoevColors.TextSecondary,
                            )
                        }
                    }
                },
                singleLine = true,
                modifier = Modifier.fillMaxSize(),
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Filter tabs
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // One chip is drawn per SearchFilter entry, in declaration order. The when below is
            // exhaustive, so adding an entry means adding its label here before this compiles.
            SearchFilter.entries.forEach { filter ->
                val selected = state.filter == filter
                // The interaction source is remembered per chip position. Passing indication =
                // null with it removes the ripple on tap.
                val interactionSource = remember { MutableInteractionSource() }
                val label = when (filter) {
                    SearchFilter.ALL -> stringResource(R.string.search_filter_all)
                    SearchFilter.MOVIES -> stringResource(R.string.search_filter_movies)
                    SearchFilter.SERIES -> stringResource(R.string.search_filter_series)
                    SearchFilter.CHANNELS -> stringResource(R.string.search_filter_channels)
                }
                // The selected chip is drawn as an opaque white pill with no haze, so it stands
                // out from the glass-styled unselected chips.
                if (selected) {
                    Box(
                        modifier = Modifier
                            .clip(chipShape)
                            .background(Color.White)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                viewModel.onFilterChange(filter)
                            }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(label, color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    }
                } else {
                    // Unselected chips follow the same haze-or-fallback rule as the search bar,
                    // using the thinner glass style.
                    Box(
                        modifier = Modifier
                            .clip(chipShape)
                            .then(
                                if (hazeState != null) {
                                    Modifier.hazeEffect(hazeState, GlassStyles.thin)
                                } else {
                                    Modifier.background(Color(0xB30A0A0A), chipShape)
                                }
                            )
                            .border(0.8.dp, Color.White.copy(alpha = 0.18f), chipShape)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                viewModel.onFilterChange(filter)
                            }
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(label, color = Color.White, fontSize = 14.sp)
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Branch order decides what shows. Loading wins over an error, and an error is shown even
        // when the query is blank. The no-results and results branches are reached only with a
        // non-blank query.
        when {
            state.isLoading -> {
                // Placeholder grid while a search runs: nine spinner cells, which is three rows in
                // the fixed three-column layout.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    items(9) {
                        Box(
                            modifier = Modifier
                                .height(56.dp)
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(8.dp))
                                .background(DoevColors.TextPrimary.copy(alpha = 0.04f)),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = DoevColors.BrandRed,
                                modifier = Modifier.size(24.dp),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }

            // Retry re-sends the current query through onQueryChange, the same path a keystroke
            // takes.
            state.error != null -> {
                ErrorView(
                    message = state.error!!,
                    onRetry = { viewModel.onQueryChange(state.query) },
                )
            }

            // Idle view for a blank query: recent searches first, then browse content below them.
            state.query.isBlank() -> {
                if (state.recentSearches.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.search_recent),
                        color = DoevColors.TextSecondary,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Recent searches are drawn eagerly inside the Column rather than in a lazy
                    // list. Tapping one makes it the current query, which moves the screen out of
                    // this branch.
                    state.recentSearches.forEach { recent ->
                        val interactionSource = remember { MutableInteractionSource() }
                        Text(
                            text = recent,
                            color = Color.White,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(4.dp))
                                .clickable(interactionSource = interactionSource, indication = null) {
                                    viewModel.onQueryChange(recent)
                                }
                                .padding(12.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // Browse skeleton shown while the first browse page loads, again nine cells in
                // three rows.
                if (state.isLoadingBrowse) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        items(9) {
                            Box(
                                modifier = Modifier
                                    .height(56.dp)
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(DoevColors.TextPrimary.copy(alpha = 0.04f)),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    color = DoevColors.BrandRed,
                                    modifier = Modifier.size(24.dp),
                                    strokeWidth = 2.dp,
                                )
                            }
                        }
                    }
                } else if (state.browseItems.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.search_popular),
                        color = DoevColors.TextSecondary,
                        fontSize = 14.sp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // This is the only grid given gridState, so shouldLoadMore and paging apply
                    // only to the popular-items list.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        state = gridState
                    ) {
                        addBrowseItems(state.browseItems, onContentClick)
                        // While the next page loads, three spinner cells are appended after the
                        // items, which fills one extra row.
                        if (state.isLoadingMoreBrowse) {
                            items(3) {
                                Box(
                                    modifier = Modifier
                                        .height(56.dp)
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(DoevColors.TextPrimary.copy(alpha = 0.04f)),
                                    contentAlignment = Alignment.Center
                                ) {
                                    CircularProgressIndicator(
                                        color = DoevColors.BrandRed,
                                        modifier = Modifier.size(24.dp),
                                        strokeWidth = 2.dp,
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Shown when the query is blank, browse is not loading, and browse returned
                    // nothing.
                    EmptyView(message = stringResource(R.string.search_empty_hint), icon = Icons.Default.Search)
                }
            }

            // A non-blank query that finished without error but matched nothing. The query text is
            // formatted into the message.
            state.results.isEmpty() -> {
                EmptyView(message = stringResource(R.string.search_no_results, state.query))
            }

            else -> {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Items are keyed by id, so ids must be unique within results; Compose lazy
                    // grids reject duplicate keys.
                    items(state.results, key = { it.id }) { item ->
                        // Prefer non-blank localized texts, falling back to the item's own values
                        val content: LocalizedContent? = state.localizedTitles[item.id]
                        // A localized entry overrides a field only when it has a usable value. For
                        // example, a localized name of "" or null keeps item.name, while "Le Film"
                        // replaces it. An empty localized genre list keeps the item's own genres.
                        val displayItem = if (content != null) {
                            item.copy(
                                name = content.name?.takeIf { it.isNotBlank() } ?: item.name,
                                description = content.overview?.takeIf { it.isNotBlank() } ?: item.description,
                                genres = content.genres.ifEmpty { item.genres },
                            )
                        } else {
                            item
                        }
                        ContentCard(
                            item = displayItem,
                            onClick = { onContentClick(item.type, item.id) },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Browse cells are keyed by id and show each item as it comes, without the localized-text merge
 * applied to search results.
 */
private fun LazyGridScope.addBrowseItems(
    items: List<ContentItem>,
    onContentClick: (type: String, id: String) -> Unit
) {
    items(items, key = { it.id }) { item ->
        ContentCard(
            item = item,
            onClick = { onContentClick(item.type, item.id) },
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
