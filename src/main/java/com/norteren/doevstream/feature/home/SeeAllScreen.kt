/*
 * Shows one catalog row as a paged three-column grid whose content follows the state exposed by
 * SeeAllViewModel. A keyed effect calls init whenever the screen arguments change. A scroll
 * observer asks for the next page with loadMore as the user nears the end of the list. A `when`
 * picks placeholders, an error, an empty message or the real grid. A top bar is laid over the grid
 * and blurs the content behind it when a haze state is provided. The 140 dp top padding on both
 * grids keeps the first row clear of that overlaid bar.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.components.ContentCard
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.ErrorView
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.theme.glassBorder
import com.norteren.doevstream.core.ui.theme.glassInnerHighlight
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import org.koin.androidx.compose.koinViewModel

/**
 * Only the bottom corners are rounded; the same shape is used for the clip, the fallback
 * background and the border so their edges match.
 */
private val seeAllTopBarShape = RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp)

/**
 * onContentClick receives the item's type first and its id second.
 */
@Composable
fun SeeAllScreen(
    title: String,
    rowType: String,
    catalogId: String,
    addonBase: String,
    genreFilter: String?,
    onContentClick: (String, String) -> Unit,
    onBack: () -> Unit,
    viewModel: SeeAllViewModel = koinViewModel()
) {
    val state by viewModel.state.collectAsState()
    val hazeState = LocalHazeState.current
    val gridState = rememberLazyGridState()

    // Title is a key even though init does not take it, so a new title also restarts loading.
    LaunchedEffect(title, rowType, catalogId, addonBase, genreFilter) {
        viewModel.init(addonBase, rowType, catalogId, genreFilter)
    }

    // The paging collector below runs for the whole screen and is never restarted, so it reads
    // these holders to see current values instead of the ones captured when it first launched.
    val currentItems = rememberUpdatedState(state.items)
    val currentIsLoading = rememberUpdatedState(state.isLoading)
    val currentIsLoadingMore = rememberUpdatedState(state.isLoadingMore)

    // Request the next page once the last visible item is within 6 of the end.
    LaunchedEffect(gridState) {
        // While the placeholder grid is shown, gridState is not attached to any grid, so the last
        // visible index is null and is filtered out. distinctUntilChanged means a check runs only
        // when that index actually changes.
        snapshotFlow { gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .filter { it != null }
            .collect { lastIndex ->
                val totalItems = currentItems.value.size
                // With 40 items the threshold is 34, so a last visible index of 34 or more
                // requests a page. Both loading flags must be false, which stops a second request
                // while one is in flight.
                if (totalItems > 0 && !currentIsLoading.value &&
                    lastIndex!! >= totalItems - 6 && !currentIsLoadingMore.value
                ) {
                    viewModel.loadMore()
                }
            }
    }

    // hazeSource marks this background and content as what the top bar's hazeEffect blurs. Without
    // a haze state, nothing is registered.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DoevColors.Background)
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
    ) {
        // The branches are checked in order. Loading wins even if items are present. An error is
        // shown only when there are no items, so a failed page load keeps the existing grid
        // visible.
        when {
            state.isLoading -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(start = 16.dp, top = 140.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Twelve 2:3 boxes fill four rows of three as static placeholders.
                items(12) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(2f / 3f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color.White.copy(alpha = 0.06f))
                    )
                }
            }

            // Retry calls init with the same arguments the launch effect uses.
            state.error != null && state.items.isEmpty() -> ErrorView(
                state.error!!,
                onRetry = { viewModel.init(addonBase, rowType, catalogId, genreFilter) }
            )

            // This branch covers a finished load with no error and no items.
            state.items.isEmpty() -> EmptyView(stringResource(R.string.home_no_content))

            else -> LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(start = 16.dp, top = 140.dp, end = 16.dp, bottom = 100.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Items are keyed by id, so ids must be unique in the list, as the lazy grid
                // requires distinct keys.
                itemsIndexed(state.items, key = { _, item -> item.id }) { _, item ->
                    ContentCard(
                        item = item,
                        onClick = { onContentClick(item.type, item.id) },
                        modifier = Modifier
                    )
                }
                // The spinner is an extra grid item after the last card, so its index can exceed
                // the item count. The isLoadingMore check keeps it from triggering another load.
                if (state.isLoadingMore) {
                    item {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(color = Color.White)
                        }
                    }
                }
            }
        }

        // Declared after the content, so it draws on top of the grid at the top edge.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .clip(seeAllTopBarShape)
                .then(
                    if (hazeState != null) Modifier.hazeEffect(hazeState, GlassStyles.ultraThin)
                    else Modifier.background(Color(0xCC0A0A0A), seeAllTopBarShape)
                )
                .glassBorder(seeAllTopBarShape)
                .glassInnerHighlight()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
                // The title takes all the width left after the back button and is cut to one
                // ellipsized line.
                Text(
                    text = catalogRowTitle(title),
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
