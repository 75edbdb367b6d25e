/*
 * Builds the Compose panels of a D-pad driven detail screen: a row of similar titles, a row of
 * addon streams, a row of credit facts, an audio and subtitle summary, and an episode grid with
 * season chips. Each public panel reads one TvDetailViewModel.PanelContent value and reports
 * choices through callbacks rather than holding state of its own. The caller's FocusRequester goes
 * on the first card of a row, or on the whole panel for audio and subtitles, and that same node
 * turns a D-pad left press into onLeft and consumes it. While loading, a spinner replaces the
 * content, and an empty list gives a message instead of a row. Two auto-size text helpers shrink
 * their font after each layout that overflows and stay invisible until the size settles.
 */
package com.norteren.doevstream.tablet.ui

import android.view.KeyEvent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.ui.util.runtimeText
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.dpad
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors

/**
 * Shows the similar-titles row; onSelect receives the tapped MetaPreview and onLeft fires on a
 * left press from the first card only.
 */
@Composable
internal fun MoreLikeThisPanel(
    mlt: TvDetailViewModel.PanelContent.MoreLikeThis,
    focusRequester: FocusRequester,
    onSelect: (MetaPreview) -> Unit,
    onLeft: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(
            stringResource(R.string.tv_detail_more_like_this),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(10.dp))
        // Loading is checked before emptiness, so an empty list that is still loading shows the
        // spinner, not the "nothing found" text.
        when {
            mlt.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = TvColors.brandRed)
            }
            mlt.items.isEmpty() -> Text(
                stringResource(R.string.tv_detail_nothing_found),
                color = TvColors.textSecondary,
                fontSize = 13.sp,
            )
            else -> {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Keys come from m.id and LazyRow needs unique keys, so ids are expected to be
                    // distinct within mlt.items; only index 0 gets the FocusRequester, so it is
                    // attached to no node while loading or empty.
                    itemsIndexed(mlt.items, key = { _, m -> m.id }) { idx, meta ->
                        SimilarCard(meta, idx == 0, if (idx == 0) focusRequester else null, { onSelect(meta) }, onLeft)
                    }
                }
            }
        }
    }
}

/**
 * A poster card of 120 by 180 dp; isFirst decides whether it intercepts D-pad left and
 * focusRequester is non-null only on that same first card.
 */
@Composable
private fun SimilarCard(
    meta: MetaPreview,
    isFirst: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onLeft: () -> Unit,
) {
    // Set by tvClickable's focus callback; it drives the border width at once and the border
    // colour through a 120 ms animation.
    var focused by remember { mutableStateOf(false) }
    val borderColor by animateColorAsState(
        if (focused) Color.White else Color.White.copy(alpha = 0.2f),
        animationSpec = tween(120),
        label = "sim_border",
    )
    // An empty Modifier keeps the chain the same shape on cards that are not first.
    val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // The border is drawn after clip with the same 8 dp shape, so it follows the rounded outline;
    // the preview key handler runs before the focus system, which lets it take the left press
    // before normal traversal moves focus.
    Column(
        modifier = Modifier
            .size(120.dp, 180.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(if (focused) 1.5.dp else 0.5.dp, borderColor, RoundedCornerShape(8.dp))
            .then(focusModifier)
            .onPreviewKeyEvent { event ->
                if (isFirst && event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // Returning true consumes the key down, so focus stays put and the caller
                    // decides where left leads; key up events and other keys return false and pass
                    // on.
                    onLeft()
                    true
                } else {
                    false
                }
            }
            .touchClickable(onClick)
            .tvClickable(onClick, onFocusChanged = { focused = it }),
    ) {
        // The top 140 dp of the 180 dp card; Crop fills that box and clips any overflow instead of
        // letterboxing.
        AsyncImage(
            model = meta.poster,
            contentDescription = meta.name,
            modifier = Modifier
                .fillMaxWidth()
                .height(140.dp)
                .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
            contentScale = ContentScale.Crop,
        )
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.6f))
                .padding(horizontal = 6.dp, vertical = 4.dp),
        ) {
            Text(
                meta.name,
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Shown only when year is non-null; toInt drops any fractional part before it is
            // printed.
            meta.year?.let { Text(it.toInt().toString(), color = TvColors.textSecondary, fontSize = 9.sp) }
        }
    }
}

/**
 * Shows up to 20 streams of one addon; onStreamClick gets the index within that capped list along
 * with the stream, and onFocus fires whenever a card gains focus.
 */
@Composable
internal fun AddonStreamsPanel(
    streams: TvDetailViewModel.PanelContent.AddonStreams,
    focusRequester: FocusRequester,
    onStreamClick: (Int, StreamObject) -> Unit,
    onFocus: (StreamObject) -> Unit,
    onLeft: () -> Unit,
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // The header is the addon name taken straight from the panel content, not a string
        // resource.
        Text(streams.addonName, color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(10.dp))
        when {
            streams.isLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = TvColors.brandRed)
            }
            streams.streams.isEmpty() -> Text(
                stringResource(R.string.tv_detail_no_streams),
                color = TvColors.textSecondary,
                fontSize = 10.sp,
            )
            else -> {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // take(20) caps the row at 20 cards. The key joins index and hash, for example
                    // index 3 with hash 12345 gives "3-12345", so two streams with equal hashes
                    // still get distinct keys.
                    itemsIndexed(
                        streams.streams.take(20),
                        key = { i, s -> "$i-${s.hashCode()}" },
                    ) { idx, stream ->
                        StreamCard(
                            stream,
                            idx == 0,
                            if (idx == 0) focusRequester else null,
                            { onStreamClick(idx, stream) },
                            { onFocus(stream) },
                            onLeft,
                        )
                    }
                }
            }
        }
    }
}

/**
 * A 160 by 110 dp stream card with a play icon, the stream name, an optional auto-sized title and
 * a torrent tag.
 */
@Composable
private fun StreamCard(
    stream: StreamObject,
    isFirst: Boolean,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    onLeft: () -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    // Only the alpha changes between states, from 0.08 unfocused to 0.18 focused, over 120 ms.
    val background by animateColorAsState(
        Color.White.copy(alpha = if (isFocused) 0.18f else 0.08f),
        animationSpec = tween(120),
        label = "stream_card_bg",
    )
    val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // clip comes before background so the fill is rounded; padding comes last, after the click
    // modifiers, so the 10 dp inset sits inside the clickable and focusable area.
    Column(
        modifier = Modifier
            .width(160.dp)
            .height(110.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(background)
            .border(
                if (isFocused) 1.5.dp else 0.5.dp,
                if (isFocused) Color.White else Color.White.copy(alpha = 0.2f),
                RoundedCornerShape(10.dp),
            )
            .then(focusModifier)
            .onPreviewKeyEvent { event ->
                if (isFirst && event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // Same rule as the other first cards: consume the left key down and hand
                    // control to the caller.
                    onLeft()
                    true
                } else {
                    false
                }
            }
            .touchClickable(onClick)
            .tvClickable(onClick, onFocusChanged = {
                isFocused = it
                if (it) onFocused()
            })
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // contentDescription is null, so accessibility services skip the icon and read the text
        // below it.
        Icon(Icons.Filled.PlayArrow, contentDescription = null, modifier = Modifier.size(18.dp), tint = TvColors.brandRed)
        Spacer(Modifier.height(4.dp))
        // A null name falls back to a generic string resource; the single line ellipsizes long
        // names.
        Text(
            stream.name ?: stringResource(R.string.tv_detail_stream_fallback),
            color = Color.White,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Blank or null titles add no line at all, so the card keeps its remaining items centred
        // instead of leaving an empty gap.
        stream.title?.takeIf { it.isNotBlank() }?.let { StreamAutoSizeText(it, TvColors.textSecondary) }
        // The torrent tag appears whenever infoHash is non-null, whatever the other fields hold.
        if (stream.infoHash != null) {
            Text(
                stringResource(R.string.tv_detail_torrent),
                color = TvColors.brandRed,
                fontSize = 9.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

// Shrinks the font until the text fits, hiding it until the final size is reached.
@Composable
private fun StreamAutoSizeText(text: String, color: Color) {
    // Keyed on text, so a new title starts again at 11 sp and hidden rather than keeping a size
    // shrunk for older text.
    var autoSize by remember(text) { mutableStateOf(11.sp) }
    var readyToDraw by remember(text) { mutableStateOf(false) }
    // drawWithContent skips drawing until readyToDraw, so the intermediate sizes are laid out but
    // never shown.
    Text(
        text = text,
        modifier = Modifier.drawWithContent { if (readyToDraw) drawContent() },
        color = color,
        fontSize = autoSize,
        lineHeight = (autoSize.value * 1.3f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 3,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && autoSize.value > 8f) {
                // Each overflowing layout lowers the size by 0.5 sp and recomposes; from 11 sp it
                // takes at most six steps to reach 8 sp, where the > 8 test fails and the text
                // draws, ellipsized if it still overflows 3 lines.
                autoSize = (autoSize.value - 0.5f).sp
            } else {
                readyToDraw = true
            }
        },
    )
}

/**
 * Shows one card per available metadata fact in a horizontal row; facts with null or empty values
 * produce no card.
 */
@Composable
internal fun CreditsPanel(
    panel: TvDetailViewModel.PanelContent.CreditsPanel,
    focusRequester: FocusRequester,
    onLeft: () -> Unit,
) {
    val meta = panel.meta
    // The labels are resolved here because stringResource is composable and cannot be called
    // inside the plain buildList lambda below.
    val imdbRatingLabel = stringResource(R.string.tv_detail_credit_imdb_rating)
    val yearLabel = stringResource(R.string.tv_detail_credit_year)
    val runtimeLabel = stringResource(R.string.tv_detail_credit_runtime)
    val countryLabel = stringResource(R.string.tv_detail_credit_country)
    val genresLabel = stringResource(R.string.tv_detail_credit_genres)
    val directorLabel = stringResource(R.string.tv_detail_credit_director)
    val directorsLabel = stringResource(R.string.tv_detail_credit_directors)
    val writersLabel = stringResource(R.string.tv_detail_credit_writers)
    val castLabel = stringResource(R.string.tv_detail_credit_cast)
    val awardsLabel = stringResource(R.string.tv_detail_credit_awards)
    // The order of the add calls sets the card order, rating first and awards last.
    val items = buildList {
        // The rating is prefixed with a star, so 7.8 becomes "★ 7.8".
        meta.imdbRating?.let { add(imdbRatingLabel to "★ $it") }
        meta.year?.let { add(yearLabel to it.toInt().toString()) }
        meta.runtime?.let { add(runtimeLabel to runtimeText(it)) }
        meta.country?.let { add(countryLabel to it) }
        meta.genres?.takeIf { it.isNotEmpty() }?.let { add(genresLabel to it.joinToString(", ")) }
        meta.director?.takeIf { it.isNotEmpty() }?.let {
            // The singular label is used for exactly one director and the plural label for two or
            // more.
            val key = if (it.size == 1) directorLabel else directorsLabel
            add(key to it.joinToString(", "))
        }
        meta.writer?.takeIf { it.isNotEmpty() }?.let {
            // Only the first 5 writers are joined, so a list of 7 shows five names.
            add(writersLabel to it.take(5).joinToString(", "))
        }
        meta.cast?.takeIf { it.isNotEmpty() }?.let {
            // Only the first 8 cast members are joined with ", ".
            add(castLabel to it.take(8).joinToString(", "))
        }
        meta.awards?.let { add(awardsLabel to it) }
    }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(
            stringResource(R.string.tv_detail_credits_info),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(10.dp))
        // weight(1f) gives the row the height left in the Column, which the cards' fillMaxHeight
        // needs to get a bounded height; zero spacing makes the cards touch, with the drawn
        // dividers separating them.
        LazyRow(
            Modifier.weight(1f).fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
        ) {
            // Pairs are destructured into label and value; idx < lastIndex puts a divider after
            // every card but the last, so three items get dividers after cards 0 and 1.
            itemsIndexed(items) { idx, (key, value) ->
                CreditCard(
                    key,
                    value,
                    idx == 0,
                    idx < items.lastIndex,
                    if (idx == 0) focusRequester else null,
                    onLeft,
                )
            }
        }
    }
}

/**
 * A 130 dp wide, full-height fact card whose value text fills the space under its label.
 */
@Composable
private fun CreditCard(
    key: String,
    value: String,
    isFirst: Boolean,
    showDivider: Boolean,
    focusRequester: FocusRequester?,
    onLeft: () -> Unit,
) {
    val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // The card has no click handler, so focusable() is what lets the D-pad land on it; the
    // focusRequester is applied before it so both refer to the same focus node.
    Box(
        modifier = Modifier
            .width(130.dp)
            .fillMaxHeight()
            .then(focusModifier)
            .focusable()
            .onPreviewKeyEvent { event ->
                if (isFirst && event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // Consumes left on the first card only; later cards let the focus system move
                    // left within the row.
                    onLeft()
                    true
                } else {
                    false
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Column(Modifier.fillMaxSize().padding(horizontal = 8.dp)) {
            Text(
                key,
                color = TvColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 1.sp,
            )
            Spacer(Modifier.height(4.dp))
            // weight(1f) gives the value text all height under the label, and CreditAutoSizeText
            // shrinks to fit that box.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                CreditAutoSizeText(value, Modifier.fillMaxSize())
            }
        }
        // The divider is 1 dp wide, 70% of the card height, and pinned to the right edge,
        // vertically centred.
        if (showDivider) {
            Box(
                Modifier
                    .width(1.dp)
                    .fillMaxHeight(0.7f)
                    .background(Color.White.copy(alpha = 0.2f))
                    .align(Alignment.CenterEnd),
            )
        }
    }
}

// Shrinks the font until the text fits, hiding it until the final size is reached.
@Composable
private fun CreditAutoSizeText(text: String, modifier: Modifier = Modifier) {
    // Starts at 16 sp bold and shrinks in 0.5 sp steps down to 9 sp, up to 14 steps; at 9 sp it
    // draws even if it still overflows 4 lines, ending in an ellipsis.
    var autoSize by remember(text) { mutableStateOf(16.sp) }
    var readyToDraw by remember(text) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw) drawContent() },
        color = Color.White,
        fontSize = autoSize,
        fontWeight = FontWeight.Bold,
        lineHeight = (autoSize.value * 1.3f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 4,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && autoSize.value > 9f) {
                // A new size triggers another layout, and onTextLayout runs again until the text
                // fits or the floor is reached.
                autoSize = (autoSize.value - 0.5f).sp
            } else {
                readyToDraw = true
            }
        },
    )
}

/**
 * Lists audio and subtitle languages as plain text; the panel itself is the single focus target,
 * since there are no cards to focus.
 */
@Composable
internal fun AudioSubsPanel(
    subs: TvDetailViewModel.PanelContent.AudioSubs,
    focusRequester: FocusRequester,
    onLeft: () -> Unit,
) {
    // focusRequester and focusable are on the whole Column, so requesting focus works even while
    // loading; padding comes last so the focus area covers the inset.
    Column(
        Modifier
            .fillMaxSize()
            .focusRequester(focusRequester)
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    // Unlike the row panels there is no isFirst test: any left key down is
                    // consumed and reported.
                    onLeft()
                    true
                } else {
                    false
                }
            }
            .padding(16.dp),
    ) {
        Text(
            stringResource(R.string.tv_detail_audio_subtitles),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(10.dp))
        // While loading, both sections and the note are replaced by the spinner.
        if (subs.isLoading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(modifier = Modifier.size(28.dp), color = TvColors.brandRed)
            }
        } else {
            AudioSubSection(
                stringResource(R.string.tv_detail_audio),
                subs.audioLanguages,
                stringResource(R.string.tv_detail_audio_unknown),
            )
            Spacer(Modifier.height(10.dp))
            AudioSubSection(
                stringResource(R.string.tv_detail_subtitles),
                subs.subtitleLanguages,
                stringResource(R.string.tv_detail_no_subtitles),
            )
            // The note is shown only when at least one audio language is known.
            if (subs.audioLanguages.isNotEmpty()) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(R.string.tv_detail_audio_approx_note),
                    color = TvColors.textSecondary,
                    fontSize = 9.sp,
                    lineHeight = 12.sp,
                )
            }
        }
    }
}

/**
 * A titled block: the empty text in dimmed white when there are no languages, otherwise all of
 * them on one wrapped Text.
 */
@Composable
private fun AudioSubSection(title: String, languages: List<String>, emptyText: String) {
    Text(
        title,
        color = TvColors.textSecondary,
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 1.sp,
    )
    Spacer(Modifier.height(4.dp))
    // The caller chooses the empty text, so audio and subtitles show different wording for an
    // empty list.
    if (languages.isEmpty()) {
        Text(emptyText, color = Color.White.copy(alpha = 0.5f), fontSize = 11.sp)
    } else {
        // Languages are joined with a spaced middle dot, so ["English", "German"] shows as
        // "English  ·  German".
        Text(
            languages.joinToString("  ·  "),
            color = Color.White,
            fontSize = 11.sp,
            lineHeight = 16.sp,
        )
    }
}

/**
 * Shows season chips and the episodes of the selected season; watchedKeys marks single episodes
 * and watchedCounts feeds the per-season progress on each chip.
 */
@Composable
internal fun EpisodesPanel(
    panel: TvDetailViewModel.PanelContent.EpisodesPanel,
    focusRequester: FocusRequester,
    onEpisode: (Episode) -> Unit,
    onEpisodeFocused: (Episode) -> Unit = {},
    onSeason: (Int) -> Unit,
    onLeft: () -> Unit,
    watchedKeys: Set<TvDetailViewModel.EpisodeKey> = emptySet(),
    watchedCounts: Map<Int, TvDetailViewModel.SeasonProgress> = emptyMap(),
    onEpisodeLongClick: (Episode) -> Unit = {},
    onSeasonLongClick: (Int) -> Unit = {},
) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        // With one season or none the chip row and its spacer are left out, and the episodes start
        // at the top.
        if (panel.seasons.size > 1) {
            LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips are not given the FocusRequester, so focus requested through it lands on
                // the first episode, not on a chip.
                items(panel.seasons) { s ->
                    SeasonChip(
                        s,
                        s == panel.selectedSeason,
                        watchedCounts[s],
                        { onSeason(s) },
                        { onSeasonLongClick(s) },
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
        }
        // Filtering on each recomposition means the shown list follows panel.selectedSeason;
        // episodes whose season matches no chip are never shown.
        val videos = panel.allVideos.filter { it.season == panel.selectedSeason }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keyed by ep.id; watched state is matched through an EpisodeKey built from season and
            // episode numbers, not the id.
            itemsIndexed(videos, key = { _, ep -> ep.id }) { idx, ep ->
                EpisodeCard(
                    ep,
                    idx == 0,
                    if (idx == 0) focusRequester else null,
                    watchedKeys.contains(TvDetailViewModel.EpisodeKey(ep.season, ep.episode)),
                    { onEpisode(ep) },
                    { onEpisodeFocused(ep) },
                    onLeft,
                    { onEpisodeLongClick(ep) },
                )
            }
        }
    }
}

/**
 * A 140 by 120 dp episode card with thumbnail, watched badge and title that grows while focused.
 */
@Composable
private fun EpisodeCard(
    ep: Episode,
    isFirst: Boolean,
    focusRequester: FocusRequester?,
    watched: Boolean = false,
    onClick: () -> Unit,
    onFocused: () -> Unit = {},
    onLeft: () -> Unit,
    onLongClick: () -> Unit = {},
) {
    var isFocused by remember { mutableStateOf(false) }
    val background by animateColorAsState(
        Color.White.copy(alpha = if (isFocused) 0.18f else 0.08f),
        animationSpec = tween(120),
        label = "ep_card_bg",
    )
    // Focus scales the card to 1.06 over 200 ms, so a 140 dp card draws about 148.4 dp wide.
    val scale by animateFloatAsState(
        if (isFocused) 1.06f else 1.0f,
        animationSpec = tween(200),
        label = "ep_scale",
    )
    val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // graphicsLayer comes first so the scale also covers the clip, fill and border; it changes
    // only drawing, not layout, so neighbours stay put and the grown card spills into the 12 dp
    // gap.
    Column(
        modifier = Modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .width(140.dp)
            .height(120.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .border(
                if (isFocused) 1.5.dp else 0.5.dp,
                if (isFocused) Color.White else Color.White.copy(alpha = 0.2f),
                RoundedCornerShape(8.dp),
            )
            .then(focusModifier)
            .onPreviewKeyEvent { event ->
                if (isFirst && event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                ) {
                    onLeft()
                    true
                } else {
                    false
                }
            }
            .touchClickable(onClick)
            .tvClickable(onClick, { onLongClick() }, {
                // Focus state drives the background, border and scale animations; gaining focus
                // also reports the episode through onFocused.
                isFocused = it
                if (it) onFocused()
            }),
    ) {
        Box(Modifier.fillMaxWidth().height(80.dp), contentAlignment = Alignment.TopStart) {
            val thumbnail = ep.thumbnail
            // Read into a local val so the null check smart-casts; without a thumbnail a faint
            // filled box keeps the 80 dp area.
            if (thumbnail != null) {
                AsyncImage(
                    model = thumbnail,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(Modifier.fillMaxSize().background(Color.White.copy(alpha = 0.06f)))
            }
            // The green check badge sits in the image's top-right corner, over either the
            // thumbnail or the placeholder.
            if (watched) {
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(4.dp)
                        .size(20.dp)
                        .background(Color.Black.copy(alpha = 0.6f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = Color(0xFF4CAF50),
                    )
                }
            }
        }
        // The box is sized by its Text; the two matchParentSize layers then take that size behind
        // the title.
        Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.55f)))
            // A faint white band at the top fades to transparent by 30% of the height, over the
            // 0.55 black scrim drawn before it.
            Box(
                Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            0f to Color.White.copy(alpha = 0.06f),
                            0.3f to Color.Transparent,
                        ),
                    ),
            )
            // A null title falls back to a string resource formatted with the episode number.
            Text(
                ep.title ?: stringResource(R.string.tv_detail_episode_fallback, ep.episode),
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 6.dp),
                color = Color.White,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}

/**
 * A rounded season chip whose label can show watch progress for that season.
 */
@Composable
private fun SeasonChip(
    s: Int,
    selected: Boolean,
    progress: TvDetailViewModel.SeasonProgress? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
) {
    var focused by remember { mutableStateOf(false) }
    // Selection wins over focus: a focused selected chip stays solid white and shows focus only by
    // its border.
    val bgTarget = when {
        selected -> Color.White
        focused -> Color.White.copy(alpha = 0.25f)
        else -> Color.White.copy(alpha = 0.12f)
    }
    val bg by animateColorAsState(bgTarget, animationSpec = tween(120), label = "season_chip_bg")
    // var because the progress rules below may append to the base season label.
    var label = stringResource(R.string.tv_detail_season, s)
    // A total of 0 skips progress entirely, so no "(0/0)" or check mark appears.
    if (progress != null && progress.total != 0) {
        if (progress.watched == progress.total) {
            label = "$label ✓"
        } else if (progress.watched > 0) {
            // Partial progress is shown as a count; 3 of 10 watched appends "(3/10)", while 0
            // watched leaves the label plain.
            label = "$label (${progress.watched}/${progress.total})"
        }
    }
    // The border width drops to 0 dp when unfocused; text turns black and bold on the white
    // selected fill so it stays readable.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(bg)
            .border(if (focused) 1.5.dp else 0.dp, Color.White, RoundedCornerShape(16.dp))
            .touchClickable(onClick)
            .tvClickable(onClick, { onLongClick() }, { focused = it })
            .padding(horizontal = 12.dp, vertical = 5.dp),
        color = if (selected) Color.Black else Color.White,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
    )
}
