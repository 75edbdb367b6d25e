/*
 * Draws a titled, horizontally scrolling row of content cards that can page in more items, track a
 * selection and show details for the selected card. HorizontalContentRow holds one LazyListState,
 * and three effects read it: a near-end paging trigger, a drag-to-deselect listener and a
 * scroll-to-selection effect. Passing onCardTap turns on compact mode, which shrinks the cards and
 * changes how taps are routed. In compact mode the row also dims the unselected cards, gives
 * trailer URLs only to the selected card and adds RowMetadataStrip below the row. Selection stays
 * with the caller: the row reports taps, focus and drags, and shows whatever selectedId it is
 * given.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.DoevBrandRed
import com.norteren.doevstream.core.ui.theme.ImdbYellow
import com.norteren.doevstream.core.ui.theme.TextPrimary
import com.norteren.doevstream.core.ui.theme.TextSecondary
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * Lays out a header with the title and an optional see-all arrow, then the LazyRow of cards, then
 * a metadata strip when this row holds the compact selection.
 */
@Composable
fun HorizontalContentRow(
    title: String,
    items: List<ContentItem>,
    onItemClick: (ContentItem) -> Unit,
    onItemLongClick: ((ContentItem) -> Unit)? = null,
    onItemFocus: ((ContentItem) -> Unit)? = null,
    onSeeAll: (() -> Unit)? = null,
    onLoadMore: (() -> Unit)? = null,
    isLoadingMore: Boolean = false,
    selectedId: String? = null,
    showTitle: Boolean = true,
    // Compact mode (enabled by onCardTap): tap on an unselected card calls onCardTap, tap on the selected card calls onItemClick
    onCardTap: ((ContentItem) -> Unit)? = null,
    onScrollDeselect: (() -> Unit)? = null,
    // Trailer overlay — only applied to the selected card in compact mode
    trailerVideoUrl: String? = null,
    trailerAudioUrl: String? = null,
    onTrailerEnded: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()

    // The paging effect exists only while onLoadMore is set and items is non-empty. If the list
    // becomes empty, the effect leaves composition and its collector is cancelled.
    if (onLoadMore != null && items.isNotEmpty()) {
        // The effect is keyed only on listState, so it is never restarted. These holders let the
        // running collector read the latest items size and loading flag.
        val currentItems = rememberUpdatedState(items)
        val currentIsLoadingMore = rememberUpdatedState(isLoadingMore)
        // Request the next page once the last visible card is within 5 of the end
        LaunchedEffect(listState) {
            // With 20 items, a last visible index of 15 meets 15 >= 20 - 5 and requests a page,
            // while index 14 does not. Because of distinctUntilChanged, a request only happens
            // when the last visible index changes. So if loading ends while the same card is still
            // last, nothing fires until the user scrolls further.
            snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
                .distinctUntilChanged()
                .filter { lastIndex -> lastIndex != null }
                .collect { lastIndex ->
                    if (lastIndex!! >= currentItems.value.size - 5 && !currentIsLoadingMore.value) {
                        onLoadMore()
                    }
                }
        }
    }

    Column(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the title take the free width, which pins the see-all button to the
            // end of the header.
            Text(
                text = catalogRowTitle(title),
                modifier = Modifier.weight(1f),
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )
            if (onSeeAll != null) {
                IconButton(
                    onClick = onSeeAll,
                    modifier = Modifier.size(36.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForward,
                        contentDescription = stringResource(R.string.see_all, catalogRowTitle(title)),
                        modifier = Modifier.size(18.dp),
                        tint = TextSecondary
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))

        // Compact cards are 80x120 dp and normal cards are 120x180 dp.
        val compact = onCardTap != null
        val baseWidth = if (compact) 80.dp else 120.dp
        val baseHeight = if (compact) 120.dp else 180.dp
        // Requiring selectedId to match an item here keeps a selection that belongs to another row
        // from dimming this row or opening its strip.
        val rowHasSelection = compact && selectedId != null && items.any { it.id == selectedId }

        // Deselect as soon as the user starts dragging the row
        if (onScrollDeselect != null) {
            // Each DragInteraction.Start calls onScrollDeselect, even when nothing is selected.
            // Flings and programmatic scrolls do not trigger it.
            LaunchedEffect(listState) {
                listState.interactionSource.interactions
                    .filter { it is DragInteraction.Start }
                    .collect { onScrollDeselect() }
            }
        }
        // Keep the selected card in view when selection changes
        if (compact) {
            // Re-runs each time selectedId changes and reads items as they are at that moment. An
            // id that is not in this row gives -1, and the row does not scroll.
            LaunchedEffect(selectedId) {
                if (selectedId != null) {
                    val idx = items.indexOfFirst { it.id == selectedId }
                    if (idx >= 0) listState.animateScrollToItem(idx)
                }
            }
        }
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cards are keyed by id so that their state follows the item when the list changes.
            // Duplicate ids would clash as LazyRow keys.
            itemsIndexed(items, key = { _, item -> item.id }) { _, item ->
                val isSel = compact && selectedId == item.id
                // Taps are routed in order. In compact mode, a tap on the selected card opens it
                // and a tap on any other card goes to onCardTap. Outside compact mode, every tap
                // goes to onItemClick. Focus is reported only when a card gains focus.
                ContentCard(
                    item = item,
                    onClick = {
                        when {
                            // Tap on the selected card → open it
                            isSel -> onItemClick(item)
                            // Tap on an unselected card in compact mode → select it
                            onCardTap != null -> onCardTap(item)
                            else -> onItemClick(item)
                        }
                    },
                    onLongClick = onItemLongClick?.let { { it(item) } },
                    onFocusChanged = onItemFocus?.let { onFocus -> { focused -> if (focused) onFocus(item) } },
                    width = baseWidth,
                    height = baseHeight,
                    isFocused = !compact && selectedId == item.id,
                    showTitle = showTitle,
                    isTrailerExpanded = isSel,
                    isDimmed = rowHasSelection && !isSel,
                    trailerUrl = if (isSel) trailerVideoUrl else null,
                    trailerTitle = if (isSel) trailerAudioUrl else null,
                    onTrailerClose = onTrailerEnded
                )
            }
            // The spinner slot uses the card height so the row does not change height while it is
            // shown.
            if (isLoadingMore) {
                item {
                    Box(
                        modifier = Modifier.size(60.dp, baseHeight),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = DoevBrandRed
                        )
                    }
                }
            }
        }
        // Repeats the id lookup to get the item itself. It cannot come back null here, because
        // rowHasSelection already proved that a match exists.
        if (rowHasSelection) {
            items.firstOrNull { it.id == selectedId }?.let { RowMetadataStrip(it) }
        }
    }
}

/**
 * Shows the selected item's name, a one-line meta line with an optional rating, and up to three
 * lines of description.
 */
@Composable
private fun RowMetadataStrip(item: ContentItem) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
        Text(
            text = item.name,
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(Modifier.height(3.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The parts are the type label ("series" gives the show string, any other type gives
            // the movie string), the first genre and the year. Blank or missing parts are dropped,
            // so a movie with no genres and no year shows only its type label.
            val meta = buildList {
                add(stringResource(if (item.type == "series") R.string.type_show else R.string.type_movie))
                item.genres.firstOrNull()?.takeIf { it.isNotBlank() }?.let { add(catalogRowTitle(it)) }
                item.year?.takeIf { it.isNotBlank() }?.let { add(it) }
            }
            Text(
                text = meta.joinToString("  \u00b7  "),
                modifier = Modifier.weight(1f),
                color = Color.White.copy(alpha = 0.6f),
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The star and the rating appear only for a non-blank rating. When they are absent,
            // the meta text keeps the full width.
            item.imdbRating?.takeIf { it.isNotBlank() }?.let { rating ->
                Text(
                    text = "\u2605",
                    color = ImdbYellow,
                    fontSize = 12.sp
                )
                Spacer(Modifier.size(3.dp))
                Text(
                    text = rating,
                    color = Color.White.copy(alpha = 0.6f),
                    fontSize = 11.sp
                )
            }
        }
        item.description?.takeIf { it.isNotBlank() }?.let { description ->
            Spacer(Modifier.height(4.dp))
            Text(
                text = description,
                color = Color.White.copy(alpha = 0.75f),
                fontSize = 11.sp,
                lineHeight = 16.5.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
