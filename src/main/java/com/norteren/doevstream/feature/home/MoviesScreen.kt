/*
 * Renders the movies tab as a full-screen box with an ambient glow behind either shimmer
 * placeholders, an empty message, or a list of horizontal content rows under a billboard. Rows
 * come from the movies provider view model, falling back to movie rows from the home view model
 * once provider loading has finished with nothing. Billboard items come from the home hero items
 * or, failing those, from the chosen rows. A trailer selection view model holds one selected row
 * key and item id shared by rows and billboard. Taps select, while navigation and scrolling
 * deselect.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.core.ui.components.ShimmerRow
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.HorizontalContentRow
import com.norteren.doevstream.core.ui.components.PageBackdrop
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.flow.filter

@Composable
fun MoviesScreen(
    homeViewModel: HomeViewModel,
    moviesViewModel: MoviesShowsProviderViewModel = hiltViewModel(),
    onContentClick: (String, String) -> Unit,
) {
    val state by homeViewModel.state.collectAsState()
    val moviesRows by moviesViewModel.moviesRows.collectAsState()
    val isLoadingRows by moviesViewModel.isLoading.collectAsState()
    val hazeState = LocalHazeState.current

    // Provider rows win whenever present. While they are still loading, an empty list keeps home
    // rows from appearing and then being swapped out. Only after loading ends empty are the home
    // rows of type "movie" with items used. The remember keys rebuild the derived state when any
    // input changes.
    val heroSource by remember(moviesRows, isLoadingRows, state.rows) {
        derivedStateOf {
            when {
                moviesRows.isNotEmpty() -> moviesRows
                isLoadingRows -> emptyList()
                else -> state.rows.filter { it.type == "movie" && it.items.isNotEmpty() }
            }
        }
    }
    // Home hero items filtered to movies are preferred; if none remain, the items of rows whose
    // kind is null are flattened in row order. The result is capped at 10, so three rows of 6
    // items give the first 10.
    val heroItems by remember(state.heroItems, heroSource) {
        derivedStateOf {
            state.heroItems.filter { it.type == "movie" }.ifEmpty {
                heroSource.filter { it.kind == null }.flatMap { it.items }
            }.take(10)
        }
    }
    // Owned here and changed only by the billboard through onIndexChange. It is not reset when
    // heroItems shrinks, which is why getOrNull below can yield a null featuredItem.
    var heroIndex by remember { mutableIntStateOf(0) }

    val poolListState = rememberLazyListState()
    val trailerViewModel: PhoneTrailerSelectionViewModel = hiltViewModel()
    val heroSelectedId by trailerViewModel.selectedId.collectAsState()
    val heroSelectedRow by trailerViewModel.selectedRowKey.collectAsState()
    val heroTrailerUrl by trailerViewModel.trailerVideoUrl.collectAsState()
    val heroTrailerAudioUrl by trailerViewModel.trailerAudioUrl.collectAsState()

    // Stop any playing trailer as soon as the list starts scrolling.
    LaunchedEffect(poolListState) {
        snapshotFlow { poolListState.isScrollInProgress }
            .filter { it }
            .collect { trailerViewModel.deselect() }
    }

    val featuredItem = heroItems.getOrNull(heroIndex)
    // The poster stands in when there is no background, and the ambient color is taken from
    // whichever image was picked.
    val backdropImage = featuredItem?.background ?: featuredItem?.poster
    val ambientColor = rememberAmbientColor(backdropImage)

    Box(
        modifier = Modifier.fillMaxSize()
            .background(DoevColors.Background)
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
    ) {
        AmbientGlowBackground(ambientColor)
        // Shimmer shows only while a source is loading and no rows have been chosen yet; once rows
        // exist they render even if the other source is still loading.
        if ((state.isLoading || isLoadingRows) && heroSource.isEmpty()) {
            LazyColumn(contentPadding = PaddingValues(top = 140.dp)) {
                items(3) { ShimmerRow() }
            }
        } else if (heroSource.isEmpty()) {
            EmptyView(stringResource(R.string.home_no_movies))
        } else {
            // One set of offsets drives the fade, the list padding, the projection and the
            // billboard position, so these stay aligned.
            val offsets = rememberBillboardLayoutOffsets()
            if (featuredItem != null) {
                PageBackdrop()
            }

            LazyColumn(
                modifier = Modifier.fillMaxSize().then(
                    if (featuredItem != null) {
                        Modifier.fadeUnderBillboard(offsets.cardBottom, offsets.fadeHeight)
                    } else {
                        Modifier
                    }
                ),
                state = poolListState,
                contentPadding = PaddingValues(
                    top = if (featuredItem != null) offsets.lazyColumnTopPad else offsets.noBillboardTopPad,
                    bottom = 100.dp,
                ),
            ) {
                itemsIndexed(
                    heroSource,
                    key = { index, row -> "${index}-${row.title}" }
                ) { _, row ->
                    HorizontalContentRow(
                        title = row.title,
                        items = row.items,
                        onItemClick = { item ->
                            trailerViewModel.deselect()
                            onContentClick(item.type, item.id)
                        },
                        selectedId = if (heroSelectedRow == row.title) heroSelectedId else null,
                        onCardTap = { item -> trailerViewModel.select(row.title, item) },
                        trailerVideoUrl = heroTrailerUrl,
                        trailerAudioUrl = heroTrailerAudioUrl,
                        onTrailerEnded = { trailerViewModel.onTrailerEnded() },
                        modifier = Modifier.padding(vertical = 12.dp),
                    )
                }
            }

            if (featuredItem != null) {
                // Drawn after the LazyColumn so the projection and billboard stack above the list.
                BillboardAmbientProjection(ambientColor, offsets, Modifier.align(Alignment.TopCenter))
                // "__hero__" is the row key used for billboard selection. Also requiring the id to
                // match featuredItem means that paging to another item clears the selected state
                // and trailer URLs, even though the view model still holds the earlier selection.
                val heroSelected = heroSelectedRow == "__hero__" && heroSelectedId == featuredItem.id
                PhoneBillboard(
                    items = heroItems,
                    currentIndex = heroIndex,
                    onIndexChange = { heroIndex = it },
                    onPlay = { item ->
                        trailerViewModel.deselect()
                        onContentClick(item.type, item.id)
                    },
                    onDetail = { item ->
                        trailerViewModel.deselect()
                        onContentClick(item.type, item.id)
                    },
                    selected = heroSelected,
                    onClick = { trailerViewModel.select("__hero__", featuredItem) },
                    trailerUrl = if (heroSelected) heroTrailerUrl else null,
                    youTubeVideoId = if (heroSelected) heroTrailerAudioUrl else null,
                    onPreviewExit = { trailerViewModel.onTrailerEnded() },
                    modifier = Modifier.align(Alignment.TopCenter)
                        .offset(y = offsets.billboardTop)
                        .fillMaxWidth(),
                )
            }
        }
    }
}
