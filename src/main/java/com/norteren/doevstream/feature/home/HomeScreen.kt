/*
 * Renders the phone home screen. HomeScreen collects the HomeViewModel flows and chooses between
 * loading shimmer, an error view, an empty view and the content. PhoneHomeContent draws a
 * LazyColumn with Continue Watching, My List and catalog rows, then draws a billboard of hero
 * items over its top. Trailer selection is shared across rows through
 * PhoneTrailerSelectionViewModel under a row key ("__hero__", "__mylist__" or the row title), and
 * a row shows the selection only when its key matches. Scrolling or clicking clears that
 * selection, and every hero and catalog item passes through applyLocalization before display.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.components.ErrorView
import com.norteren.doevstream.core.ui.components.HorizontalContentRow
import com.norteren.doevstream.core.ui.components.PageBackdrop
import com.norteren.doevstream.core.ui.components.ShimmerRow
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.tour.tourTarget
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.flow.filter

/**
 * The branches are checked in order, so loading hides everything else, and an error is shown only
 * when there are no rows. The default onStreamResults opens the details page through
 * onContentClick.
 */
@Composable
fun HomeScreen(
    onContentClick: (type: String, id: String) -> Unit,
    onContinueWatchingClick: ((type: String, id: String, season: Int, episode: Int) -> Unit)? = null,
    onPlayStream: (type: String, id: String, url: String?, infoHash: String?, positionMs: Long) -> Unit =
        { _, _, _, _, _ -> },
    onStreamResults: (ContentItem) -> Unit = { item -> onContentClick(item.type, item.id) },
    onSeeAllClick: (title: String, type: String, catalogId: String, addonBase: String, genreFilter: String?) -> Unit =
        { _, _, _, _, _ -> },
    isSetupComplete: Boolean = false,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Each collected flow recomposes the screen when it emits.
    val state by viewModel.state.collectAsState()
    val watchHistory by viewModel.watchHistory.collectAsState()
    val continueWatching by viewModel.continueWatching.collectAsState()
    val myList by viewModel.myList.collectAsState()
    // There is no haze provider when this is null, so the background is not registered as a haze
    // source.
    val hazeState = LocalHazeState.current

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DoevColors.Background)
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier),
    ) {
        // While loading, four shimmer rows stand in for content below a 140dp top inset.
        if (state.isLoading) {
            LazyColumn(contentPadding = PaddingValues(top = 140.dp)) {
                items(4) { ShimmerRow() }
            }
        } else if (state.error != null && state.rows.isEmpty()) {
            // The check above guarantees error is non-null here, and the retry button calls
            // loadContent. An error that arrives while rows exist falls through to the content
            // branch.
            ErrorView(state.error!!, viewModel::loadContent)
        } else if (state.rows.isEmpty() && state.heroItems.isEmpty() && watchHistory.isEmpty() && myList.isEmpty()) {
            // The empty view needs rows, hero items, watch history and My List all empty. The
            // continueWatching list is not part of this check.
            EmptyView(stringResource(R.string.home_empty_message))
        } else {
            PhoneHomeContent(
                state = state,
                watchHistory = watchHistory,
                continueWatching = continueWatching,
                myList = myList,
                onContentClick = onContentClick,
                onContinueWatchingClick = onContinueWatchingClick,
                onPlayStream = onPlayStream,
                onStreamResults = onStreamResults,
                onSeeAllClick = onSeeAllClick,
                onLoadMoreClick = viewModel::loadMoreForRow,
                viewModel = viewModel,
            )
        }
    }
}

/**
 * Lays out the rows and overlays the billboard. Continue Watching uses its own selectedCwId, while
 * My List, catalog rows and the hero use the selection held in trailerVm.
 */
@Composable
private fun PhoneHomeContent(
    state: HomeUiState,
    watchHistory: List<WatchHistoryEntity>,
    continueWatching: List<ContentItem>,
    myList: List<MyListEntity>,
    onContentClick: (String, String) -> Unit,
    onContinueWatchingClick: ((String, String, Int, Int) -> Unit)?,
    onPlayStream: (String, String, String?, String?, Long) -> Unit,
    onStreamResults: (ContentItem) -> Unit,
    onSeeAllClick: (String, String, String, String, String?) -> Unit,
    onLoadMoreClick: (String) -> Unit,
    viewModel: HomeViewModel,
) {
    // Holds the id of the Continue Watching card picked by a first tap, or null. This is separate
    // from trailerVm's selection.
    var selectedCwId by remember { mutableStateOf<String?>(null) }

    // Confirmation dialog state for CW long-press.
    var removeDialogItem by remember { mutableStateOf<ContentItem?>(null) }

    // Its four flows drive selection and trailer playback in every row except Continue Watching.
    val trailerVm: PhoneTrailerSelectionViewModel = hiltViewModel()
    val selectedId by trailerVm.selectedId.collectAsState()
    val selectedRowKey by trailerVm.selectedRowKey.collectAsState()
    val trailerVideoUrl by trailerVm.trailerVideoUrl.collectAsState()
    val trailerAudioUrl by trailerVm.trailerAudioUrl.collectAsState()

    val columnState = rememberLazyListState()

    // Scrolling the column dismisses the selected trailer.
    LaunchedEffect(columnState) {
        // snapshotFlow emits only when isScrollInProgress changes, and the filter keeps only true
        // values. As a result, deselect runs once at the start of each scroll.
        snapshotFlow { columnState.isScrollInProgress }
            .filter { it }
            .collect { trailerVm.deselect() }
    }

    // Copying the state into a local val lets the dialog lambdas use a non-null item even after
    // removeDialogItem is cleared.
    val pendingRemoval = removeDialogItem
    if (pendingRemoval != null) {
        // Confirming removes the item from Continue Watching by id through the view model. Both
        // buttons and dismissing the dialog set removeDialogItem back to null, which closes the
        // dialog.
        AlertDialog(
            onDismissRequest = { removeDialogItem = null },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.excludeFromCw(pendingRemoval.id)
                    removeDialogItem = null
                }) {
                    Text("Remove")
                }
            },
            dismissButton = {
                TextButton(onClick = { removeDialogItem = null }) {
                    Text("Cancel")
                }
            },
            title = { Text("Remove from Continue Watching?") },
            text = {
                Text(stringResource(com.norteren.doevstream.core.ui.R.string.cw_remove_body, pendingRemoval.name))
            },
        )
    }

    // Recomputed only when the continueWatching list changes. It keeps only items whose
    // contentSource is null or empty.
    val cwItems = remember(continueWatching) {
        continueWatching.filter { it.contentSource.isNullOrEmpty() }
    }
    val rows = remember(state.rows) {
        // Drops rows of type "channel" or "tv" and rows with no items. For example, a "movie" row
        // with zero items is removed, and so is a "tv" row with ten.
        state.rows.filter { it.type !in listOf("channel", "tv") && it.items.isNotEmpty() }
    }

    // Takes the focused hero's background image and falls back to its poster. It is null when
    // focusedHeroIndex is outside heroItems.
    val backdropUrl = state.heroItems.getOrNull(state.focusedHeroIndex)?.background
        ?: state.heroItems.getOrNull(state.focusedHeroIndex)?.poster
    val ambientColor = rememberAmbientColor(backdropUrl)
    // Hero items are localized on every recomposition. The localized list is then used for the
    // billboard and for focusedHero.
    val heroItems = state.heroItems.map { it.applyLocalization(state.localizedTitles) }
    val focusedHero = heroItems.getOrNull(state.focusedHeroIndex)
    // These offsets place the billboard and set the column's top padding and fade.
    val offsets = rememberBillboardLayoutOffsets()

    Box(modifier = Modifier.fillMaxSize()) {
        // The glow is drawn first, so it sits behind the column and the billboard.
        AmbientGlowBackground(ambientColor)
        if (focusedHero != null) {
            PageBackdrop()
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize().then(
                if (focusedHero != null) {
                    // Fades column content as it scrolls under the billboard card. Without a hero,
                    // no fade is applied and the smaller noBillboardTopPad is used instead.
                    Modifier.fadeUnderBillboard(offsets.cardBottom, offsets.fadeHeight)
                } else {
                    Modifier
                },
            ),
            state = columnState,
            contentPadding = PaddingValues(
                top = if (focusedHero != null) offsets.lazyColumnTopPad else offsets.noBillboardTopPad,
                bottom = 100.dp,
            ),
        ) {
            // ── Continue Watching row ────────────────────────────────────────────────
            if (cwItems.isNotEmpty()) {
                // The "p_home_cw" tour target wraps this row.
                item {
                    Box(modifier = Modifier.tourTarget("p_home_cw")) {
                        HorizontalContentRow(
                            title = stringResource(R.string.home_continue_watching),
                            items = cwItems,
                            onItemClick = { item ->
                                trailerVm.deselect()
                                // The first tap selects a card; tapping the selected card again opens it.
                                if (selectedCwId == item.id) {
                                    // Looks up the history entry by the card's full id, so entry
                                    // is null when no history record has that id.
                                    val entry = watchHistory.firstOrNull { it.id == item.id }
                                    if (entry?.infoHash != null) {
                                        // An entry with an infoHash resumes that stream directly
                                        // at the saved progressMs.
                                        onPlayStream(item.type, item.id, null, entry.infoHash, entry.progressMs)
                                    } else {
                                        // Keeps the text before the first ':'. For example,
                                        // "abc:2:5" becomes "abc", and an id without ':' is used
                                        // unchanged.
                                        val contentId = item.id.substringBefore(":")
                                        val season = entry?.season ?: 0
                                        val episode = entry?.episode ?: 0
                                        // Season 0 covers both a missing entry and a missing
                                        // season, so those cases open the details page. A season
                                        // above 0 opens the episode only if a callback was
                                        // supplied.
                                        if (season > 0 && onContinueWatchingClick != null) {
                                            onContinueWatchingClick(item.type, contentId, season, episode)
                                        } else {
                                            onContentClick(item.type, contentId)
                                        }
                                    }
                                    // Clearing the selection after opening means the next tap on
                                    // the row selects a card again.
                                    selectedCwId = null
                                } else {
                                    // A first tap on any other card moves the selection to it
                                    // without opening anything.
                                    selectedCwId = item.id
                                }
                            },
                            onItemLongClick = { item -> removeDialogItem = item },
                            selectedId = selectedCwId,
                            onScrollDeselect = { trailerVm.deselect() },
                            modifier = Modifier.padding(vertical = 12.dp),
                        )
                    }
                }
            }

            // ── My List row ──────────────────────────────────────────────────────────
            if (myList.isNotEmpty()) {
                // Converts My List entries into ContentItem and turns the numeric year into a
                // string. These items are not passed through applyLocalization.
                item {
                    HorizontalContentRow(
                        title = stringResource(R.string.home_my_list),
                        items = myList.map { entry ->
                            ContentItem(
                                id = entry.id,
                                type = entry.type,
                                name = entry.name,
                                poster = entry.poster,
                                background = entry.background,
                                year = entry.year?.toString(),
                            )
                        },
                        onItemClick = { item ->
                            trailerVm.deselect()
                            onContentClick(item.type, item.id)
                        },
                        selectedId = if (selectedRowKey == "__mylist__") selectedId else null,
                        onItemFocus = { item -> trailerVm.select("__mylist__", item) },
                        onScrollDeselect = { trailerVm.deselect() },
                        trailerVideoUrl = trailerVideoUrl,
                        trailerAudioUrl = trailerAudioUrl,
                        onTrailerEnded = { trailerVm.onTrailerEnded() },
                        modifier = Modifier.padding(vertical = 12.dp),
                    )
                }
            }

            // ── Catalog rows ─────────────────────────────────────────────────────────
            items(
                rows,
                key = { row -> "${row.title}|${row.catalogId}|${row.addonBase}|${row.type}" },
            ) { row ->
                HorizontalContentRow(
                    title = row.title,
                    items = row.items.map { it.applyLocalization(state.localizedTitles) },
                    onItemClick = { item ->
                        trailerVm.deselect()
                        onContentClick(item.type, item.id)
                    },
                    onSeeAll = if (row.addonBase.isNotEmpty()) {
                        { onSeeAllClick(row.title, row.type, row.catalogId, row.addonBase, row.genreFilter) }
                    } else {
                        // A row with an empty addonBase gets no See All action.
                        null
                    },
                    onLoadMore = if (row.addonBase.isNotEmpty()) {
                        { onLoadMoreClick(row.title) }
                    } else {
                        // Load More is offered only under the same non-empty addonBase rule. It is
                        // keyed by row title when passed to loadMoreForRow.
                        null
                    },
                    isLoadingMore = row.isLoadingMore,
                    selectedId = if (selectedRowKey == row.title) selectedId else null,
                    onItemFocus = { item -> trailerVm.select(row.title, item) },
                    onScrollDeselect = { trailerVm.deselect() },
                    trailerVideoUrl = trailerVideoUrl,
                    trailerAudioUrl = trailerAudioUrl,
                    onTrailerEnded = { trailerVm.onTrailerEnded() },
                    modifier = Modifier.padding(vertical = 12.dp),
                )
            }
        }

        // The billboard is drawn after the column, so it stays on top while rows scroll beneath
        // it.
        if (focusedHero != null) {
            BillboardAmbientProjection(ambientColor, offsets, Modifier.align(Alignment.TopCenter))

            // Requires the hero key and a match with the focused hero's id. Moving focus to
            // another hero therefore turns the trailer off even though trailerVm still holds the
            // old id.
            val isHeroTrailerSelected = selectedRowKey == "__hero__" && selectedId == focusedHero.id
            PhoneBillboard(
                heroItems,
                state.focusedHeroIndex,
                { index -> viewModel.onHeroFocus(index) },
                { item ->
                    trailerVm.deselect()
                    // Details are opened with the part of the id before the first ':'.
                    onContentClick(item.type, item.id.substringBefore(":"))
                },
                { item ->
                    trailerVm.deselect()
                    // Unless the caller overrides onStreamResults, this opens the item's details
                    // with its full id.
                    onStreamResults(item)
                },
                isHeroTrailerSelected,
                { trailerVm.select("__hero__", focusedHero) },
                if (isHeroTrailerSelected) trailerVideoUrl else null,
                if (isHeroTrailerSelected) trailerAudioUrl else null,
                { trailerVm.onTrailerEnded() },
                Modifier
                    .align(Alignment.TopCenter)
                    .offset(y = offsets.billboardTop)
                    .fillMaxWidth(),
            )
        }
    }
}

// ── Localization helper ─────────────────────────────────────────────────────

/** Substitutes localized title/description/genres into a [ContentItem], looked up by its id. */
private fun ContentItem.applyLocalization(
    localizedTitles: Map<String, LocalizedContent>,
): ContentItem {
    // Items with no localized entry are returned unchanged. When an entry exists, a blank name or
    // overview and an empty genre list each keep the item's own value. For example, a localized
    // name "" with overview "Text" changes only the description.
    val localized = localizedTitles[id] ?: return this
    return copy(
        name = localized.name?.takeIf { it.isNotBlank() } ?: name,
        description = localized.overview?.takeIf { it.isNotBlank() } ?: description,
        genres = localized.genres.ifEmpty { genres },
    )
}
