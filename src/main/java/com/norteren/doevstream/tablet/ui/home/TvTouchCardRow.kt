/*
 * Shows one home content row as a horizontally scrolling lazy list of touch cards, with a metadata
 * strip underneath for the card of this row whose id matches the selected id. TvTouchCardRow keeps
 * the list state and one FocusRequester per item. It runs three effects: focus the first card when
 * the row becomes active, ask for more items near the end, and clear the selection when the user
 * drags. The caller owns the selection. Cards report taps and focus changes upward, and the
 * incoming selectedItemId then drives scrolling, dimming, trailer URLs and the strip.
 * TvRowMetadataStrip only reads the ContentItem it is given.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.feature.home.HomeContentRow
import androidx.compose.material3.Text
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull

/**
 * Horizontally-scrolling row of TvTouchCards (posters) for a single [HomeContentRow].
 * When a card in the row is selected, all other cards are dimmed.
 * Below the row: a metadata strip for the selected card
 * (title, type · genre · year, ★ IMDb rating, description).
 */
@Composable
internal fun TvTouchCardRow(
    row: HomeContentRow,
    selectedItemId: String?,
    onCardTap: (ContentItem) -> Unit,
    onCardOpen: (ContentItem) -> Unit,
    onCardFocusChanged: (ContentItem, Boolean) -> Unit,
    onUpPressed: () -> Unit,
    onDownPressed: () -> Unit,
    firstCardFocusRequester: FocusRequester?,
    isActiveRow: Boolean,
    showEpisodeLabels: Boolean,
    onLoadMore: () -> Unit,
    anyModalOpen: Boolean,
    tapTrailerVideoUrl: String? = null,
    tapTrailerAudioUrl: String? = null,
    onTapTrailerEnded: () -> Unit = {},
    onScrollDeselect: () -> Unit = {},
    isCwRow: Boolean = false,
    onCardRemove: (ContentItem) -> Unit = {},
    onCardLongPress: ((ContentItem) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    // This one state is shared by the load-more watcher, the drag listener and the
    // scroll-to-selection effect.
    val listState = rememberLazyListState()
    val first = firstCardFocusRequester
    // The list is keyed on item count, so it is rebuilt with fresh requesters whenever the count
    // changes and requesterFor never indexes past the end.
    val focusRequesters = remember(row.items.size) {
        List(row.items.size) { FocusRequester() }
    }
    // When the caller passes a requester, card 0 uses it so outside code can focus this row's
    // first card, and focusRequesters[0] goes unused.
    fun requesterFor(index: Int): FocusRequester =
        if (index == 0 && first != null) first else focusRequesters[index]

    // This restarts on every change of isActiveRow but requests focus only when it turns true; any
    // exception from requestFocus is swallowed so a failed request cannot crash composition.
    LaunchedEffect(isActiveRow) {
        if (isActiveRow) try { requesterFor(0).requestFocus() } catch (_: Exception) {}
    }

    // Infinite scroll — when last few items are visible, trigger load of more.
    val latestOnLoadMore by rememberUpdatedState(onLoadMore)
    // When canLoadMore turns false, the effect leaves composition and its collection is cancelled.
    if (row.canLoadMore) {
        // The key includes the item count, so the threshold is recomputed after new items arrive.
        // With 20 items it is 16, so a last visible index of 16 or more calls latestOnLoadMore.
        // Each new index at or past 16 calls it again, so the caller must tolerate repeated calls
        // before the load lands.
        LaunchedEffect(listState, row.items.size) {
            // Null (nothing laid out) is dropped, and distinctUntilChanged keeps layout passes at
            // the same index from re-firing.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .filterNotNull()
                .distinctUntilChanged()
                .collect { lastVisibleIndex ->
                    if (lastVisibleIndex >= row.items.size - 4) latestOnLoadMore()
                }
        }
    }

    // Drop selection on finger swipe (drag). Programmatic scrolls don't
    // emit DragInteraction, so focus selections survive.
    val latestOnScrollDeselect by rememberUpdatedState(onScrollDeselect)
    // listState is remembered, so this collector lives as long as the row. rememberUpdatedState
    // lets it call the newest lambda without restarting.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions
            .filterIsInstance<DragInteraction.Start>()
            .collect { latestOnScrollDeselect() }
    }

    // Scroll to the selected item when selection changes.
    LaunchedEffect(selectedItemId) {
        // Clearing the selection leaves the scroll position where it is.
        if (selectedItemId == null) return@LaunchedEffect
        // An id from another row gives -1, so only the row that holds the selection scrolls.
        // Because the key is the id alone, reselecting the same id does not scroll again.
        val idx = row.items.indexOfFirst { it.id == selectedItemId }
        if (idx >= 0) listState.animateScrollToItem(idx)
    }

    // This is true only when the selected id belongs to this row, so a selection in another row
    // neither dims these cards nor shows this strip.
    val rowHasSelection = selectedItemId != null && row.items.any { it.id == selectedItemId }

    Column(modifier = modifier) {
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(start = 32.dp, end = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(TOUCH_CARD_GAP),
        ) {
            // Keys are item ids, so each card's state follows its item across inserts; ids must be
            // unique within the row, because LazyRow rejects duplicate keys.
            itemsIndexed(
                items = row.items,
                key = { _, item -> item.id },
            ) { index, item ->
                val isSelected = selectedItemId == item.id
                // The tap is reported before focus moves, and every card receives the same up/down
                // handlers and modal flag.
                TvTouchCard(
                    item = item,
                    isSelected = isSelected,
                    showProgress = showEpisodeLabels,
                    onTap = {
                        onCardTap(item)
                        // Move focus to the tapped card so D-pad navigation continues from it.
                        try { requesterFor(index).requestFocus() } catch (_: Exception) {}
                    },
                    onOpen = { onCardOpen(item) },
                    onFocusChange = { focused -> onCardFocusChanged(item, focused) },
                    onUpPressed = onUpPressed,
                    onDownPressed = onDownPressed,
                    focusDisabled = anyModalOpen,
                    focusRequester = requesterFor(index),
                    dimmed = rowHasSelection && !isSelected,
                    // Trailer URLs go only to the selected card.
                    backgroundTrailerUrl = if (isSelected) tapTrailerVideoUrl else null,
                    previewUrl = if (isSelected) tapTrailerAudioUrl else null,
                    onTrailerEvent = onTapTrailerEnded,
                    removable = isCwRow,
                    onRemoveX = { onCardRemove(item) },
                    onLongPress = onCardLongPress?.let { { it(item) } },
                )
            }
        }

        // Metadata strip — shown when a card in this row is selected.
        if (rowHasSelection) {
            // The item is looked up again to pass the actual ContentItem. rowHasSelection already
            // guarantees a match, so the null check only satisfies the type.
            val selected = row.items.firstOrNull { it.id == selectedItemId }
            if (selected != null) {
                TvRowMetadataStrip(item = selected)
            }
        }
    }
}

/**
 * Stacks the title, a meta line with an optional star rating, and an optional description clipped
 * to three lines.
 */
@Composable
private fun TvRowMetadataStrip(item: ContentItem) {
    val metaColor = Color.White.copy(alpha = 0.6f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, end = 32.dp, top = 8.dp),
    ) {
        // Line 1 — title
        Text(
            text = item.name,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        Spacer(modifier = Modifier.height(3.dp))

        // Line 2 — type label · genre · year · ★ imdb
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Any type other than "series" is labelled a movie. Only the first genre is checked,
            // so genres ["", "Drama"] add no genre. For example, a movie with genre "action" and a
            // blank year yields two parts joined by the separator.
            val parts = buildList {
                add(
                    stringResource(
                        if (item.type == "series") R.string.type_show
                        else R.string.type_movie,
                    ),
                )
                item.genres.firstOrNull()?.takeIf { it.isNotBlank() }?.let {
                    add(catalogRowTitle(it))
                }
                item.year?.takeIf { it.isNotBlank() }?.let { add(it) }
            }
            // Weight makes this text fill only the width left after the rating, so the meta line
            // ellipsizes while the rating stays whole.
            Text(
                text = parts.joinToString("  ·  "),
                modifier = Modifier.weight(1f),
                color = metaColor,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // A null or blank rating omits the star, the spacer and the value together.
            item.imdbRating?.takeIf { it.isNotBlank() }?.let { rating ->
                Text(text = "★", color = Color(0xFFF5C518), fontSize = 13.sp)
                Spacer(modifier = Modifier.width(3.dp))
                Text(text = rating, color = metaColor, fontSize = 12.sp)
            }
        }

        // Line 3 — plot description (3 lines max, muted)
        item.description?.takeIf { it.isNotBlank() }?.let { desc ->
            Spacer(modifier = Modifier.height(4.dp))
            // The 4dp spacer above is added only with the description, so an item without one
            // leaves no gap.
            Text(
                text = desc,
                color = Color.White.copy(alpha = 0.75f),
                fontSize = 12.sp,
                lineHeight = 17.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }

    }
}
