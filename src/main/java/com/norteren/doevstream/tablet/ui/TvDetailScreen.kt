/*
 * Renders the tablet detail page for one title: a backdrop or muted trailer preview, an info
 * block, a menu of action pills with optional stream-addon chips, a sliding side panel and a
 * fullscreen trailer overlay. TvDetailScreen collects state from two view models and loads data in
 * order. The generic detail model loads the title by type and id. Its loaded meta then drives the
 * tablet model's content load, episode cache and preselection. TvDetailContent lays everything
 * out. Three FocusRequesters hand focus between the play pill, the first addon chip and the open
 * panel. Top-level helpers forward panel and trailer actions to the tablet view model.
 */
package com.norteren.doevstream.tablet.ui

import android.content.ContextWrapper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.core.ui.util.runtimeText
import com.norteren.doevstream.feature.detail.DetailUiState
import com.norteren.doevstream.feature.detail.DetailViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackground
import com.norteren.doevstream.tablet.ui.components.TvBackButton
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.home.tvDetailTourSteps
import com.norteren.doevstream.tablet.ui.theme.TvColors
import dev.chrisbanes.haze.hazeSource
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.delay

/**
 * Builds the action pills for one title from the tablet detail state and, when stream addons
 * exist, a narrow chip column to their left. The play pill's label, icon and action all follow the
 * same priority: selected episode, then last watched episode, then saved history, then a plain
 * play. Focus enters through playFr, moves up from the play pill to the first chip through
 * firstAddonFr, and moves right into the panel through onPanelFocus.
 */
@Composable
private fun ActionMenu(
    full: MetaFull,
    state: TvDetailViewModel.TvDetailState,
    playFr: FocusRequester,
    firstAddonFr: FocusRequester,
    panelOpen: Boolean,
    onPanelFocus: () -> Unit,
    onPlay: (MetaFull, Int, Int) -> Unit,
    vm: TvDetailViewModel,
    modifier: Modifier = Modifier
) {
    // Only the exact type string "series" enables episode labels, the episodes pill and
    // season/episode playback. Every other type is handled as a single playable item.
    val isSeries = full.type == "series"
    val wh = state.watchHistory
    val wp = state.watchPosition
    val selectedEp = state.selectedEpisode
    val streamAddons = state.streamAddons

    // Resolved on every composition so the labels follow the current locale. The episode variants
    // are format patterns that later receive season and episode numbers through String.format.
    val playText = stringResource(R.string.tv_detail_play)
    val continueWatchingText = stringResource(R.string.tv_detail_continue_watching)
    val playEpisodeText = stringResource(R.string.tv_detail_play_episode)
    val continueWatchingEpisodeText = stringResource(R.string.tv_detail_continue_watching_episode)
    val replayEpisodeText = stringResource(R.string.tv_detail_replay_episode)
    val startFromBeginningText = stringResource(R.string.tv_detail_start_from_beginning)
    val trailerText = stringResource(R.string.tv_detail_trailer)
    val moreEpisodesText = stringResource(R.string.tv_detail_more_episodes)
    val episodesAndMoreText = stringResource(R.string.tv_detail_episodes_and_more)
    val moreLikeThisText = stringResource(R.string.tv_detail_more_like_this)
    val removeFromMyListText = stringResource(R.string.tv_detail_remove_from_my_list)
    val addToMyListText = stringResource(R.string.tv_detail_add_to_my_list)
    val audioSubtitlesText = stringResource(R.string.tv_detail_audio_subtitles)
    val creditsMoreInfoText = stringResource(R.string.tv_detail_credits_more_info)

    // With an episode selected, only that episode's saved position counts; the title-level
    // position and history are ignored. Without one, either a saved position or a history progress
    // above zero counts. For example, a series with history but a freshly selected episode that
    // has no position gives false.
    val hasProgress = if (selectedEp != null) {
        (state.selectedEpisodePosition?.positionMs ?: 0L) > 0L
    } else {
        (wp?.positionMs ?: 0L) > 0L || (wh?.progressMs ?: 0L) > 0L
    }

    // Gives a fraction for the play pill's bar. For example, 30 minutes into a 60-minute item
    // gives 0.5. A missing or zero duration gives null, so no bar is drawn. coerceIn keeps a
    // position past the duration at 1.
    val playProgress = if (hasProgress) {
        val playProgressMs = if (selectedEp != null) {
            state.selectedEpisodePosition?.positionMs ?: 0L
        } else {
            // A saved position wins over the history entry when both exist. The duration below is
            // picked the same way, so both normally come from the same source.
            wp?.positionMs ?: wh?.progressMs ?: 0L
        }
        val playDurationMs = if (selectedEp != null) {
            state.selectedEpisodePosition?.durationMs ?: 0L
        } else {
            wp?.durationMs ?: wh?.durationMs ?: 0L
        }
        if (playDurationMs > 0L) {
            (playProgressMs.toFloat() / playDurationMs).coerceIn(0f, 1f)
        } else null
    } else null

    // Last watched episode of a series without any saved progress
    val resumeKey = if (isSeries && wh == null && !hasProgress) {
        // Orders by season first, then episode: from {S1E9, S2E1} it picks S2E1. An empty watched
        // set yields null, and this branch then adds nothing to the label choice.
        state.watchedEpisodes.maxWithOrNull(
            compareBy<TvDetailViewModel.EpisodeKey>({ it.season }, { it.episode })
        )
    } else null

    // The branches are checked top to bottom. For example, a series with no history, no progress
    // and no watched episodes reaches the third branch and formats the episode pattern with 1 and
    // 1. A movie without progress falls through to the plain play text.
    val playLabel = when {
        selectedEp != null -> {
            val s = selectedEp.season
            val e = selectedEp.episode
            if (hasProgress)
                continueWatchingEpisodeText.format(s, e)
            else
                playEpisodeText.format(s, e)
        }
        resumeKey != null ->
            replayEpisodeText.format(resumeKey.season, resumeKey.episode)
        !hasProgress && isSeries -> {
            // takeIf maps a missing, zero or negative season or episode to 1, so the label never
            // shows S0 or E0.
            val s = wh?.season?.takeIf { it > 0 } ?: 1
            val e = wh?.episode?.takeIf { it > 0 } ?: 1
            playEpisodeText.format(s, e)
        }
        hasProgress -> {
            if (isSeries) {
                // Reaching this branch means no episode is selected. If the progress came only
                // from the saved position and there is no history entry, the label still falls
                // back to S1E1.
                val s = wh?.season?.takeIf { it > 0 } ?: 1
                val e = wh?.episode?.takeIf { it > 0 } ?: 1
                continueWatchingEpisodeText.format(s, e)
            } else {
                continueWatchingText
            }
        }
        else -> playText
    }

    // Pills appear in a fixed order: play, start over (only with progress), trailer, episodes
    // (series only), more like this, my list, audio and subtitles, credits. That gives six to
    // eight entries.
    val menuItems = buildList {
        add(MenuEntry(
            label = playLabel,
            icon = if (selectedEp == null && resumeKey != null) Icons.Filled.Replay else Icons.Filled.PlayArrow,
            onClick = {
                when {
                    selectedEp != null -> onPlay(full, selectedEp.season, selectedEp.episode)
                    resumeKey != null -> onPlay(full, resumeKey.season, resumeKey.episode)
                    isSeries && !hasProgress -> onPlay(
                        full,
                        wh?.season?.takeIf { it > 0 } ?: 1,
                        wh?.episode?.takeIf { it > 0 } ?: 1
                    )
                    else -> vm.startPlayback(full)
                }
            },
            progress = playProgress
        ))
        // With a selected series episode, that episode is restarted. Otherwise the whole title
        // restarts through startPlayback with the start-from-beginning flag set.
        if (hasProgress) {
            add(MenuEntry(
                label = startFromBeginningText,
                icon = Icons.Filled.Replay,
                onClick = {
                    if (selectedEp != null && isSeries) {
                        vm.selectEpisodeAndPlay(selectedEp, startFromBeginning = true)
                    } else {
                        vm.startPlayback(full, startFromBeginning = true)
                    }
                }
            ))
        }
        // The tourKey lets the page tour point at this pill. Entries without a key are wrapped in
        // a plain Modifier.
        add(MenuEntry(
            trailerText,
            Icons.Filled.PlayArrow,
            { vm.openTrailer(full) },
            tourKey = "tab_detail_trailer"
        ))
        // The label switches to the "more episodes" text once the viewer has progress. Without
        // progress it reads "episodes and more".
        if (isSeries) {
            add(MenuEntry(
                label = if (hasProgress) moreEpisodesText else episodesAndMoreText,
                icon = Icons.Filled.VideoLibrary,
                onClick = { vm.openEpisodes(full) },
                tourKey = "tab_detail_episodes"
            ))
        }
        add(MenuEntry(
            moreLikeThisText,
            Icons.Filled.GridView,
            { vm.openMoreLikeThis(full) }
        ))
        add(MenuEntry(
            label = if (state.isInMyList) removeFromMyListText else addToMyListText,
            icon = if (state.isInMyList) Icons.Filled.Check else Icons.Filled.Add,
            onClick = { vm.toggleMyList(full) }
        ))
        add(MenuEntry(
            audioSubtitlesText,
            Icons.Filled.Subtitles,
            { vm.openAudioSubtitles() }
        ))
        add(MenuEntry(
            creditsMoreInfoText,
            Icons.Filled.Info,
            { vm.openMoreInfo(full) }
        ))
    }

    // Keyed on the entry count, so a full new set of requesters is made when the count changes,
    // for example from six to seven once progress appears. Index 0's requester is never used,
    // because the play pill always takes playFr.
    val pillFrs = remember(menuItems.size) { List(menuItems.size) { FocusRequester() } }

    // Move focus to the play pill shortly after the title changes
    LaunchedEffect(full.id) {
        // The short delay gives the new pills a frame to attach before focus is requested.
        // requestFocus throws when its requester is not yet bound to a focus target, which is why
        // the call is wrapped.
        delay(80)
        try { playFr.requestFocus() } catch (e: Exception) {}
    }

    // Chips, if any, sit on the left and the pill column takes the remaining width.
    Row(modifier = modifier) {
        // Stream addon chips — shown when state.streamAddons is not empty
        if (streamAddons.isNotEmpty()) {
            // The column is fixed at 32dp wide and scrolls on its own when there are more chips
            // than fit.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(32.dp)
                    .tourTarget("tab_detail_streams")
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Only the top chip receives firstAddonFr, so moving up from the play pill always
                // lands there. Left and Down from any chip return focus to the play pill.
                streamAddons.forEachIndexed { index, chip ->
                    val chipFocusReq = if (index == 0) firstAddonFr else null
                    AddonChipItem(
                        chip = chip,
                        focusRequester = chipFocusReq,
                        isLast = index == streamAddons.size - 1,
                        onMoveLeft = { playFr.requestFocus() },
                        onMoveDown = { playFr.requestFocus() },
                        onSelect = { vm.selectStreamAddon(chip) },
                    )
                }
            }
            // Added only together with the chip column, so without addons the pills start flush at
            // the row's edge.
            Spacer(Modifier.width(8.dp))
        }
        // The negative offset pulls the pills 16dp left. weight(1f) lets them take all width the
        // chips leave free.
        Column(
            modifier = Modifier
                .offset(x = (-16).dp)
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            menuItems.forEachIndexed { i, item ->
                val tourKey = if (i == 0) "tab_detail_play" else item.tourKey
                Box(modifier = if (tourKey != null) Modifier.tourTarget(tourKey) else Modifier) {
                    ActionPill(
                        entry = item,
                        focusRequester = if (i == 0) playFr else pillFrs[i],
                        isFirst = i == 0,
                        isPlayLoading = i == 0 && state.isLoadingStream,
                        onUpFromFirst = { runCatching { firstAddonFr.requestFocus() } },
                        onMoveRight = { if (streamAddons.isNotEmpty()) firstAddonFr.requestFocus() },
                        panelOpen = panelOpen,
                        onPanelFocus = onPanelFocus,
                    )
                }
            }
        }
    }

    // The tour steps are built once per composition of this menu. PageTour receives the tablet
    // device kind and the page id "tab_detail".
    val tourDevice = TourDevice.TABLET
    val tourSteps = remember { tvDetailTourSteps() }
    PageTour("tab_detail", tourDevice, tourSteps)
}

/**
 * Plain holder for one pill. A null progress draws no bar, and a null tourKey leaves the pill out
 * of the tour.
 */
private class MenuEntry(
    val label: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val onClick: () -> Unit,
    val progress: Float? = null,
    val tourKey: String? = null,
)

/**
 * One focusable menu row. The accent colours apply in three cases: while the play stream loads, on
 * the first pill while a panel is open, and whenever the pill has focus. The first-pill case keeps
 * play marked while focus is inside the panel.
 */
@Composable
private fun ActionPill(
    entry: MenuEntry,
    focusRequester: FocusRequester?,
    isFirst: Boolean = false,
    isPlayLoading: Boolean = false,
    onUpFromFirst: () -> Unit,
    onMoveRight: () -> Unit,
    panelOpen: Boolean = false,
    onPanelFocus: () -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    /**
     * The background, text and icon colours share the same three conditions in the same order. A
     * change to one condition has to be repeated in all three blocks.
     */
    val bg = when {
        isPlayLoading -> ListeningAccent.copy(alpha = 0.15f)
        panelOpen && isFirst -> ListeningAccent.copy(alpha = 0.15f)
        isFocused -> ListeningAccent.copy(alpha = 0.15f)
        else -> Color.Transparent
    }
    val textColor = when {
        isPlayLoading -> ListeningAccent
        panelOpen && isFirst -> ListeningAccent
        isFocused -> ListeningAccent
        else -> ReadableText
    }
    val iconColor = when {
        isPlayLoading -> ListeningAccent
        panelOpen && isFirst -> ListeningAccent
        isFocused -> ListeningAccent
        else -> ReadableText
    }

    /**
     * focusRequester and onFocusChanged come before focusable so they bind to this pill's own
     * focus target. The background is applied before the padding so the rounded fill covers the
     * padded area.
     */
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (entry.tourKey != null) Modifier.tourTarget(entry.tourKey) else Modifier
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .tvFocusHighlight()
            .onFocusChanged { isFocused = it.isFocused }
            .onKeyEvent { kev ->
                if (kev.type == KeyEventType.KeyDown) {
                    when (kev.key) {
                        // Up is consumed only on the first pill; on others it falls through to the
                        // default focus search. Right is consumed in both panelOpen cases and
                        // always calls onPanelFocus, so default rightward focus movement never
                        // runs from a pill.
                        Key.DirectionUp -> { if (isFirst) { onUpFromFirst(); return@onKeyEvent true } }
                        Key.DirectionRight -> { if (panelOpen) { onPanelFocus(); return@onKeyEvent true } else { onPanelFocus(); return@onKeyEvent true } }
                        else -> {}
                    }
                }
                // Returning false for every other key lets selection keys reach the click
                // modifiers below.
                false
            }
            .touchClickable(entry.onClick)
            .tvClickable(entry.onClick)
            .focusable()
            .background(bg, RoundedCornerShape(8.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                Icon(
                    entry.icon,
                    contentDescription = null,
                    tint = iconColor,
                    modifier = Modifier.size(18.dp)
                )
                Text(
                    entry.label,
                    color = textColor,
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // A bar is drawn only for a positive fraction, so a zero progress shows no empty
            // track.
            if (entry.progress != null && entry.progress > 0f) {
                Spacer(Modifier.height(6.dp))
                // The lambda form of progress is read when drawing. coerceIn keeps the bar within
                // its track even if the entry holds a value above 1.
                androidx.compose.material3.LinearProgressIndicator(
                    progress = { entry.progress.coerceIn(0f, 1f) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(3.dp)
                        .clip(RoundedCornerShape(1.5.dp)),
                    color = ListeningAccent,
                    trackColor = InactiveGray.copy(alpha = 0.3f)
                )
            }
        }
    }
}

/** Compact stream-addon chip shown beside the action menu. */
@Composable
private fun AddonChipItem(
    chip: TvDetailViewModel.AddonChip,
    focusRequester: FocusRequester? = null,
    isLast: Boolean,
    onMoveLeft: () -> Unit,
    onMoveDown: () -> Unit,
    onSelect: () -> Unit,
) {
    // iconImageError is not keyed on the chip. Once a logo fails, this item shows the grid icon
    // for as long as it stays in composition.
    var focused by remember { mutableStateOf(false) }
    var iconImageError by remember { mutableStateOf(false) }
    // Recomputed only when the name changes. "beta" gives "B", and a blank name gives "A". A name
    // starting with a space yields that space.
    val precomputedFallbackLetter = remember(chip.name) {
        val name = chip.name
        if (name.isBlank()) "A" else name[0].uppercaseChar().toString()
    }
    // No click modifier is attached, so a chip is selected only with the centre or Enter key. Up
    // is not consumed, so the default focus search moves between chips vertically.
    Row(
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent { kev ->
                if (kev.type == KeyEventType.KeyDown) {
                    when (kev.key) {
                        Key.DirectionLeft -> { onMoveLeft(); return@onKeyEvent true }
                        Key.DirectionDown -> { onMoveDown(); return@onKeyEvent true }
                        Key.DirectionCenter, Key.Enter -> { onSelect(); return@onKeyEvent true }
                        else -> {}
                    }
                }
                false
            }
            .focusable()
            .clip(RoundedCornerShape(999.dp))
            .background(if (focused) PanelFocusBg else SpotifyBlack)
            .border(1.dp, if (focused) ListeningAccent else CardInactive, RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo is tried only when a non-empty URL exists. After a load error the onError
        // callback flips the flag and the grid icon takes its place.
        if (!chip.logo.isNullOrEmpty() && !iconImageError) {
            AsyncImage(
                model = chip.logo,
                contentDescription = null,
                modifier = Modifier.size(20.dp).clip(RoundedCornerShape(50)).background(CardBackground),
                contentScale = ContentScale.Fit,
                onError = { iconImageError = true }
            )
        } else {
            Icon(
                imageVector = Icons.Filled.GridView,
                contentDescription = null,
                tint = SecondaryText,
                modifier = Modifier.size(16.dp)
            )
        }
        Spacer(Modifier.width(6.dp))
        Text(
            text = chip.name,
            color = if (focused) ListeningAccent else ReadableText,
            fontSize = 13.sp,
            fontWeight = if (focused) FontWeight.SemiBold else FontWeight.Normal,
        )
        // The letter badge is drawn only under the same condition as the logo, so a chip without a
        // working logo shows the grid icon and the name only.
        if (!chip.logo.isNullOrEmpty() && !iconImageError) {
            Spacer(Modifier.width(6.dp))
            Box(
                modifier = Modifier.size(20.dp).clip(RoundedCornerShape(50)).background(ListeningAccent),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = precomputedFallbackLetter, color = SpotifyBlack, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Full-screen placeholder with a 56dp icon and a message centred on the dim surface colour.
 */
@Composable
private fun DetailEmpty(icon: ImageVector, message: String) {
    Box(modifier = Modifier.fillMaxSize().background(SpotifyBlack), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, null, tint = SecondaryText, modifier = Modifier.size(56.dp))
            Text(message, color = SecondaryText, fontSize = 16.sp, modifier = Modifier.padding(top = 12.dp))
        }
    }
}

/**
 * Shrinks the summary in 0.5.sp steps down to an 11.sp floor while it overflows;
 * the text is only drawn once its size has settled.
 */
@Composable
private fun AutoSizeSummaryText(
    text: String,
    maxLines: Int,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Both states are keyed on the text, so a new summary starts again at 15sp, hidden. Each
    // shrink triggers a new layout. Going from 15sp to the 11sp floor takes at most eight steps of
    // 0.5sp. Line height follows at 1.45 times the size, for example 21.75sp at 15sp.
    var fontSize by remember(text) { mutableStateOf(15.sp) }
    var ready by remember(text) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // Skipping drawContent until the size settles keeps the intermediate sizes from
            // flashing on screen.
            if (ready) {
                drawContent()
            }
        },
        color = color,
        fontSize = fontSize,
        lineHeight = (fontSize.value * 1.45f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && fontSize.value > 11f) {
                // At 11sp the loop stops and marks the text ready even if it still overflows. The
                // ellipsis then cuts the rest.
                fontSize = (fontSize.value - 0.5f).sp
            } else {
                ready = true
            }
        }
    )
}

/**
 * Emits the info elements straight into the caller's column, in this order: provider logos, title,
 * meta line, rating, air date, summary, cast and directors. Each element is skipped when its data
 * is missing or blank.
 */
@Composable
private fun InfoZone(full: MetaFull, state: TvDetailViewModel.TvDetailState) {
    val oneSeason = stringResource(R.string.tv_detail_one_season)
    val seasonsCount = stringResource(R.string.tv_detail_seasons_count)
    val aired = stringResource(R.string.tv_detail_aired)
    val castPrefix = stringResource(R.string.tv_detail_cast_prefix)
    val directorLabel = stringResource(R.string.tv_detail_director)
    val directorsLabel = stringResource(R.string.tv_detail_directors)

    val watchProviders = state.watchProviders
    if (watchProviders.isNotEmpty()) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each provider logo is 24dp tall. ContentScale.Fit keeps its aspect ratio.
            for (provider in watchProviders) {
                AsyncImage(
                    model = provider.logoUrl,
                    contentDescription = provider.name,
                    modifier = Modifier.height(24.dp).clip(RoundedCornerShape(4.dp)),
                    contentScale = ContentScale.Fit,
                )
            }
        }
    }

    // An episode selected on a non-series title is ignored for the title suffix.
    val selectedEpisode = state.selectedEpisode?.takeIf { full.type == "series" }
    var title = state.localizedName ?: full.name
    if (selectedEpisode != null) {
        // For example, season 1 episode 5 appends " S01E05". Numbers with two or more digits are
        // appended unpadded.
        title = title + " S" + selectedEpisode.season.toString().padStart(2, '0') + "E" +
            selectedEpisode.episode.toString().padStart(2, '0')
    }

    // The title starts large and shrinks step by step until it fits; it is drawn only once it fits.
    var titleFontSize by remember(title) { mutableStateOf(39.sp) }
    // Because && binds tighter than ||, the title shrinks by 1sp when it overflows above 27sp, or
    // when it wraps above 30sp. For example, a 39sp title that wraps without overflow stops at
    // 30sp on two lines. One that still overflows keeps shrinking to 27sp, where it is drawn with
    // an ellipsis.
    var titleReady by remember(title) { mutableStateOf(false) }
    Text(
        text = title,
        modifier = Modifier.drawWithContent {
            if (titleReady) {
                drawContent()
            }
        },
        color = Color.White,
        fontSize = titleFontSize,
        fontWeight = FontWeight.Bold,
        lineHeight = (titleFontSize.value * 1.1f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && titleFontSize.value > 27f ||
                result.lineCount > 1 && titleFontSize.value > 30f
            ) {
                // Each decrement causes a new layout pass and a new onTextLayout call, until the
                // else branch marks the title ready.
                titleFontSize = (titleFontSize.value - 1f).sp
            } else {
                titleReady = true
            }
        },
    )

    // Seasons are counted as the distinct season values across all videos, including 0 if present.
    // For example, videos in seasons 0, 1 and 2 give 3, which fills the plural pattern. Runtime is
    // shown only for non-series titles. The two fixed labels are appended last.
    val meta = buildList {
        full.year?.let { add(it.toInt().toString()) }
        full.genres?.firstOrNull()?.let { add(catalogRowTitle(it)) }
        if (full.type == "series") {
            val seasons = (full.videos ?: emptyList()).map { it.season }.distinct().size
            if (seasons > 0) {
                add(if (seasons == 1) oneSeason else seasonsCount.format(seasons))
            }
        } else {
            full.runtime?.takeIf { it.isNotBlank() }?.let { add(runtimeText(it)) }
        }
        add("HD")
        add("5.1")
    }
    if (meta.isNotEmpty()) {
        Text(
            text = meta.joinToString("  \u2022  "),
            color = TvColors.textMeta,
            fontSize = 16.sp,
        )
    }

    // An IMDb rating is preferred and gets a star prefix. Otherwise a non-blank releaseInfo is
    // shown as is. With neither, no badge is drawn.
    val rating = full.imdbRating?.let { "\u2605  $it" }
        ?: full.releaseInfo?.takeIf { it.isNotBlank() }
    if (rating != null) {
        Text(
            text = rating,
            modifier = Modifier
                .clip(RoundedCornerShape(4.dp))
                .background(Color.White.copy(alpha = 0.1f), RectangleShape)
                .padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFFF5C518),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }

    // Only the first ten characters are parsed as an ISO date. "2020-03-05T00:00:00Z" becomes
    // "2020-03-05" and is formatted with the pattern to something like "Mar 5, 2020" in the
    // default locale. A parse failure yields null and hides the line.
    val airedText = remember(state.selectedEpisode?.released) {
        state.selectedEpisode?.released
            ?.takeIf { full.type == "series" }
            ?.let { released ->
                runCatching {
                    aired + " " + LocalDate.parse(released.take(10))
                        .format(DateTimeFormatter.ofPattern("MMM d, yyyy"))
                }.getOrNull()
            }
    }
    if (airedText != null) {
        Text(
            text = airedText,
            color = Color.White.copy(alpha = 0.75f),
            fontSize = 14.sp,
        )
    }

    // The selected episode's overview is preferred, then the localized overview, then the
    // description. Blank strings are skipped at each step.
    val overview = state.selectedEpisode?.overview?.takeIf { it.isNotBlank() }
        ?: state.localizedOverview?.takeIf { it.isNotBlank() }
        ?: full.description?.takeIf { it.isNotBlank() }
    if (overview != null) {
        // The summary is limited to four lines and shrinks its font before it is cut.
        AutoSizeSummaryText(overview, 4, Color.White.copy(alpha = 0.82f))
    }

    // At most the first four cast names are shown after the prefix, within two lines.
    val cast = full.cast?.takeIf { it.isNotEmpty() }
    if (cast != null) {
        Text(
            text = castPrefix + "  " + cast.take(4).joinToString(", "),
            modifier = Modifier.tourTarget("tab_detail_cast"),
            color = Color.White.copy(alpha = 0.68f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
    }

    // The singular label is used for exactly one director and the plural label for more.
    val director = full.director?.takeIf { it.isNotEmpty() }
    if (director != null) {
        Text(
            text = (if (director.size == 1) directorLabel else directorsLabel) + ":  " +
                director.joinToString(", "),
            color = Color.White.copy(alpha = 0.68f),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Entry point of the tablet detail route. The onPlayStream arguments are, in order: stream url,
 * infoHash, title name, poster, season and episode, with 0 for movies. onOpenDetail receives the
 * type and id of another title. Both view models default to Hilt-provided instances.
 */
@Composable
fun TvDetailScreen(
    type: String,
    id: String,
    preselectSeason: Int = 0,
    preselectEpisode: Int = 0,
    contentSource: String = "",
    onBack: () -> Unit,
    onPlayStream: (String?, String?, String, String?, Int, Int) -> Unit,
    onOpenDetail: (String, String) -> Unit = { _, _ -> },
    detailVm: DetailViewModel = hiltViewModel(),
    tvVm: TvDetailViewModel = hiltViewModel()
) {
    // The state flows are collected as Compose State. Every emission recomposes this function and
    // passes fresh snapshots down to TvDetailContent.
    val detailState by detailVm.state.collectAsState()
    val tvState by tvVm.state.collectAsState()
    val autoplayPreviews by tvVm.autoplayPreviews.collectAsState()
    val hazeState = LocalHazeState.current

    // Only the exact value "adult" turns the mode on. The default empty string and every other
    // value turn it off, and the effect reruns whenever the source changes.
    LaunchedEffect(contentSource) {
        tvVm.setAdultMode(contentSource == "adult")
    }

    val context = LocalContext.current
    // Unwrap the context until the hosting activity is reached
    var activityContext = context
    // Each pass steps one layer down the ContextWrapper chain. The loop expects every context on
    // the way to be a ContextWrapper and the chain to reach a ComponentActivity.
    while (activityContext !is ComponentActivity) {
        activityContext = (activityContext as ContextWrapper).baseContext
    }
    val activity = activityContext as ComponentActivity

    // A constant key starts each collector once, when the screen enters composition.
    // Recompositions do not restart it, so no event is collected twice.
    LaunchedEffect("playEvent") {
        tvVm.playEvent.collect(StreamToPlayCollector(onPlayStream))
    }

    LaunchedEffect("toastEvent") {
        tvVm.toastEvent.collect(UiTextToastCollector(context))
    }

    // Loading depends only on the route's type and id. A new id triggers a new load, and the
    // effects below react to the meta that arrives.
    LaunchedEffect(type, id) { detailVm.load(type, id) }

    // Keyed on the loaded meta's id, so the tablet model loads once per title, using the meta's
    // own type and id. Season 0 entries are dropped before caching. An empty result is not cached
    // at all.
    LaunchedEffect(detailState.meta?.id) {
        detailState.meta?.let { meta ->
            tvVm.loadForContent(meta.type, meta.id)
            if (meta.type == "series") {
                val episodes = (meta.videos ?: emptyList())
                    .filter { it.season > 0 }
                if (episodes.isNotEmpty()) tvVm.cacheEpisodeList(episodes)
            }
        }
    }

    // Both numbers must be positive, so the defaults of 0 disable preselection. Because the meta
    // id is a key, the lookup runs again once the meta arrives. A missing episode selects nothing.
    LaunchedEffect(detailState.meta?.id, preselectSeason, preselectEpisode) {
        if (preselectSeason > 0 && preselectEpisode > 0) {
            val episode = detailState.meta?.videos?.find {
                it.season == preselectSeason && it.episode == preselectEpisode
            }
            if (episode != null) tvVm.selectEpisode(episode)
        }
    }

    // Set when back closes a panel. The effect below consumes the flag and clears it afterwards.
    var closePanelRequestsPlayFocus by remember { mutableStateOf(false) }

    // Back closes an open panel before anything else. Only without a panel does it call onBack and
    // leave the screen.
    BackHandler {
        if (tvState.activePanel != null) {
            tvVm.closePanel()
            closePanelRequestsPlayFocus = true
        } else {
            onBack()
        }
    }

    val playFr = remember { FocusRequester() }

    // The delay gives the closing panel time to settle before focus returns to the play pill.
    // Resetting the flag lets the next close trigger the effect again. The rerun caused by the
    // reset does nothing because of the if.
    LaunchedEffect(closePanelRequestsPlayFocus) {
        if (closePanelRequestsPlayFocus) {
            delay(150L)
            try { playFr.requestFocus() } catch (_: Exception) {}
            closePanelRequestsPlayFocus = false
        }
    }

    // The page dims to 40% opacity over 250ms while a panel is open, and returns to full opacity
    // when it closes.
    val panelOpen = tvState.activePanel != null
    val scaffoldAlpha by animateFloatAsState(
        if (panelOpen) 0.4f else 1f,
        tween(250),
        label = "bg_alpha"
    )

    // rowFr reaches ActionMenu as the first addon chip's requester. panelFr is handed to whichever
    // panel is shown, so Right from a pill can enter it.
    val rowFr = remember { FocusRequester() }
    val panelFr = remember { FocusRequester() }

    // trailerTrigger only serves as an effect key. Incrementing it restarts the trailer countdown
    // below.
    var trailerTrigger by remember { mutableStateOf(0) }
    var trailerLifecyclePaused by remember { mutableStateOf(false) }

    // Pause trailer previews while the activity is in the background
    DisposableEffect(activity) {
        // On pause the trailer is cleared and the countdown is blocked. On resume the block is
        // lifted and, if a title is already loaded, the counter is bumped to start a fresh
        // countdown.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    trailerLifecyclePaused = true
                    tvVm.clearTrailerState()
                }
                Lifecycle.Event.ON_RESUME -> {
                    trailerLifecyclePaused = false
                    if (detailVm.state.value.meta != null) trailerTrigger++
                }
                else -> {}
            }
        }
        activity.lifecycle.addObserver(observer)
        onDispose { activity.lifecycle.removeObserver(observer) }
    }

    // Each restart clears any trailer first. It then stops if a panel is open, the activity is
    // paused or previews are disabled. Otherwise it waits six seconds before resolving a trailer.
    // A key change within those six seconds cancels the wait: for example, opening a panel cancels
    // it, and closing the panel restarts the count from zero.
    LaunchedEffect(detailState.meta?.id, panelOpen, trailerTrigger, trailerLifecyclePaused, autoplayPreviews) {
        // Logs on every run whether a trailer URL is already present, along with the panel,
        // trigger and pause keys.
        SafeLog.w(
            "TLR",
            "DETAIL_LE_ENTER url=${tvState.trailerStreamUrl != null} panelOpen=$panelOpen trigger=$trailerTrigger paused=$trailerLifecyclePaused"
        )
        val meta = detailState.meta ?: return@LaunchedEffect
        tvVm.clearTrailerState()
        if (panelOpen || trailerLifecyclePaused) return@LaunchedEffect
        if (!autoplayPreviews) return@LaunchedEffect
        delay(6000L)
        // Resolution is skipped when a fullscreen trailer is already showing or requested.
        if (!tvVm.state.value.trailerFullscreen && !tvVm.state.value.trailerShowWhenReady) {
            tvVm.resolveTrailerVideoId(meta)
        }
    }

    // When a fullscreen request is waiting and the stream URL has arrived, the trailer is launched
    // fullscreen for the loaded meta.
    LaunchedEffect(tvState.trailerStreamUrl, tvState.trailerShowWhenReady) {
        if (tvState.trailerShowWhenReady && tvState.trailerStreamUrl != null) {
            val meta = detailState.meta ?: return@LaunchedEffect
            tvVm.launchTrailerFullscreen(meta)
        }
    }

    // The preview shows only with a resolved URL, no open panel and no fullscreen trailer. Its
    // 500ms fade is mirrored by the backdrop's 1 - alpha, so the two cross-fade.
    val showTrailerPreview = tvState.trailerStreamUrl != null && !panelOpen && !tvState.trailerFullscreen
    val trailerPreviewAlpha by animateFloatAsState(
        if (showTrailerPreview) 1f else 0f,
        tween(500),
        label = "trailer_alpha"
    )

    // When a haze state is provided, this box becomes the haze source that blur effects elsewhere
    // sample from.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TvColors.background)
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
    ) {
        TvDetailContent(
            panelOpen = panelOpen,
            tvVm = tvVm,
            onBack = onBack,
            tvState = tvState,
            detailState = detailState,
            backgroundAlpha = scaffoldAlpha,
            showTrailerPreview = showTrailerPreview,
            trailerPreviewAlpha = trailerPreviewAlpha,
            playFr = playFr,
            rowFr = rowFr,
            onPlayStream = onPlayStream,
            panelFr = panelFr,
            onOpenDetail = onOpenDetail
        )
    }
}

// Top-level helpers for the TV detail screen: state accessors, a panel-back handler and a
// lifecycle observer that refreshes watched data on resume.

private fun onStringsChanged(s: String, s1: String) {}

/**
 * Reads the State at call time, so callers that hold the State get the latest value rather than
 * one captured when a lambda was made.
 */
private fun detailStateValue(state: State<DetailUiState>): DetailUiState {return state.value}

/**
 * isFlagSet and setFlag read and write a Boolean holder directly.
 */
private fun isFlagSet(flag: MutableState<Boolean>): Boolean {return flag.value}

private fun setFlag(flag: MutableState<Boolean>, value: Boolean) {flag.value = value}

// Closes an open panel first; only without an open panel does back go to the caller.
private fun onPanelBackPressed(model: TvDetailViewModel, onClick: () -> Unit, state: State<TvDetailViewModel.TvDetailState>, flag: MutableState<Boolean>) {
    // Follows the same steps as the screen's BackHandler. The flag is set only on the path that
    // closes a panel, and onClick runs only when no panel is open.
    if (tvDetailStateOf(state).activePanel != null) {model.closePanel()
        setFlag(flag, true)} else {onClick()
    }}

/**
 * fractionOf and progressOf both return the current value of a Float State.
 */
private fun fractionOf(state: State<Float>): Float {return state.value}

private fun tvDetailStateOf(state: State<TvDetailViewModel.TvDetailState>): TvDetailViewModel.TvDetailState {return state.value}

/**
 * counterValue and setCounter read and write the resume counter that onLifecycleEvent increments.
 */
private fun counterValue(counter: MutableState<Int>): Int {return counter.value}

private fun setCounter(counter: MutableState<Int>, i: Int) {counter.value = i}

/**
 * The pending flag records that a pause was seen, so the next resume can count as a return to the
 * screen.
 */
private fun isResumePending(flag: MutableState<Boolean>): Boolean {return flag.value}

private fun setResumePending(flag: MutableState<Boolean>, value: Boolean) {flag.value = value}

/**
 * Registers an observer that forwards every event to onLifecycleEvent. The returned result removes
 * it again, so the call has to be the last expression of a DisposableEffect block for the scope's
 * onDispose to take effect.
 */
private fun observeLifecycle(
    owner: LifecycleOwner,
    model: TvDetailViewModel,
    model1: DetailViewModel,
    pendingResume: MutableState<Boolean>,
    resumeCount: MutableState<Int>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    val observer = LifecycleEventObserver { source, event ->
        onLifecycleEvent(model, model1, pendingResume, resumeCount, source, event)
    }
    owner.lifecycle.addObserver(observer)
    return scope.onDispose { owner.lifecycle.removeObserver(observer) }
}

/**
 * Resume always refreshes watched data in both view models. The counter is bumped only after a
 * pause was recorded. A new observer on an already resumed owner receives ON_RESUME at once
 * without a pause, so that first resume refreshes but does not count. For example, pause then
 * resume takes the counter from 3 to 4.
 */
private fun onLifecycleEvent(
    model: TvDetailViewModel,
    model1: DetailViewModel,
    pendingResume: MutableState<Boolean>,
    resumeCount: MutableState<Int>,
    owner: LifecycleOwner,
    event: Lifecycle.Event,
) { when (event) {
        Lifecycle.Event.ON_PAUSE -> {
            setResumePending(pendingResume, true)
            model.clearTrailerState()
        }

        Lifecycle.Event.ON_RESUME -> {
            model1.refreshWatched()
            model.refreshWatched()
            if (isResumePending(pendingResume)) {
                setResumePending(pendingResume, false)
                setCounter(resumeCount, counterValue(resumeCount) + 1)
            }
        }

        else -> {}
    }
}

private fun progressOf(state: State<Float>): Float {return state.value}

private fun booleanFromState(state: State<Boolean>): Boolean {return state.value}

/**
 * dismissTrailerAction and advanceTrailerAction forward trailer events from the player composables
 * to the view model.
 */
internal fun dismissTrailerAction(model: TvDetailViewModel) {
    model.dismissTrailerFullscreen()
}

internal fun advanceTrailerAction(model: TvDetailViewModel) {
    model.advanceTrailerCandidate()
}

/**
 * The two select actions only forward to the view model. The panel stays open.
 */
internal fun selectEpisodeAction(model: TvDetailViewModel, episode: Episode) {
    model.selectEpisode(episode)
}

internal fun selectSeasonAction(model: TvDetailViewModel, season: Int) {
    model.selectSeason(season)
}

/**
 * The panel is closed before focus is requested, so focus lands on the given requester and not
 * inside the panel. A requester that is not attached throws, and the exception is ignored.
 */
internal fun selectEpisodeAndDismiss(model: TvDetailViewModel, focus: FocusRequester, episode: Episode) {
    model.selectEpisode(episode)
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

/**
 * The panel is always closed. Navigation happens only for a non-blank id, so a preview with a
 * blank id just closes the panel.
 */
internal fun onMetaPreviewAction(
    model: TvDetailViewModel,
    onNavigate: (String, String) -> Unit,
    preview: MetaPreview,
) {
    model.closePanel()
    if (!preview.id.isBlank()) {
        onNavigate(preview.type, preview.id)
    }
}

/**
 * Only moves focus. The exception is ignored when the requester has no attached target.
 */
internal fun closeSheetAction(focus: FocusRequester) {
    try { focus.requestFocus() } catch (e: Exception) { }
}

/**
 * Chooses the panel body from the active panel read out of the State holder, and builds remembered
 * callbacks for it. Closing a panel through these callbacks returns focus to returnFocus. A round
 * close button is layered on top of every panel.
 */
@Composable
internal fun renderPanelContent(
    panelFocus: FocusRequester,
    model: TvDetailViewModel,
    onPlayStream: (String?, String?, String, String?, Int, Int) -> Unit,
    uiState: State<DetailUiState>,
    onNavigate: (String, String) -> Unit,
    tvState: State<TvDetailViewModel.TvDetailState>,
    returnFocus: FocusRequester,
    scope: AnimatedVisibilityScope,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (val state = tvDetailStateOf(tvState)
            .activePanel) {
            is TvDetailViewModel.PanelContent.AddonStreams -> {
                // The stream index the panel passes is ignored. playSelectedStream reads the
                // episode from this panel content and the title from uiState when the stream is
                // played.
                val playStream =
                    remember(state, model, onPlayStream, uiState) {
                        { _: Int, stream: StreamObject ->
                            playSelectedStream(state, model, onPlayStream, uiState, stream)
                        }
                    }
                // Selecting a stream only tells the view model. Playing it goes through playStream
                // above.
                val selectStream = remember(model) { { obj: StreamObject -> selectStreamAction(model, obj) } }
                val closeAddonPanel = remember(model) { { closePanelDismissAddon(model, returnFocus) } }
                AddonStreamsPanel(
                    state,
                    panelFocus,
                    playStream,
                    selectStream,
                    closeAddonPanel,
                )
            }

            is TvDetailViewModel.PanelContent.EpisodesPanel -> {
                // watched and progress are read fresh on each composition and not remembered, so
                // the episodes panel always receives the latest values.
                val watched =
                    tvDetailStateOf(tvState)
                        .watchedEpisodes
                val progress =
                    tvDetailStateOf(tvState)
                        .seasonProgress
                // selectAndClose also closes the panel and returns focus to the play pill.
                // selectEpisode and selectSeason change the selection and leave the panel open.
                val selectAndClose =
                    remember(model) { { episode: Episode -> selectEpisodeAndDismiss(model, returnFocus, episode) } }
                val selectEpisode = remember(model) { { episode: Episode -> selectEpisodeAction(model, episode) } }
                val selectSeason = remember(model) { { season: Int -> selectSeasonAction(model, season) } }
                val closeEpisodesPanel = remember(model) { { closePanelDismissEpisodes(model, returnFocus) } }
                val toggleEpisode = remember(model) { { episode: Episode -> toggleEpisodeWatchedAction(model, episode) } }
                val toggleSeason = remember(model) { { season: Int -> toggleSeasonWatchedAction(model, season) } }
                EpisodesPanel(
                    state,
                    panelFocus,
                    selectAndClose,
                    selectEpisode,
                    selectSeason,
                    closeEpisodesPanel,
                    watched,
                    progress,
                    toggleEpisode,
                    toggleSeason,
                )
            }

            is TvDetailViewModel.PanelContent.MoreLikeThis -> {
                // Keyed on onNavigate as well, so a new navigation callback from the caller
                // replaces the remembered lambda.
                val openPreview =
                    remember(model, onNavigate) { { preview: MetaPreview -> onMetaPreviewAction(model, onNavigate, preview) } }
                val closeMoreLikeThis = remember(model) { { closePanelDismissMoreLikeThis(model, returnFocus) } }
                MoreLikeThisPanel(
                    state,
                    panelFocus,
                    openPreview,
                    closeMoreLikeThis,
                )
            }

            is TvDetailViewModel.PanelContent.CreditsPanel -> {
                // The credits and audio/subtitles panels get only a close callback, which also
                // returns focus to the play pill.
                val closeCredits = remember(model) { { closePanelDismissCredits(model, returnFocus) } }
                CreditsPanel(
                    state,
                    panelFocus,
                    closeCredits,
                )
            }

            is TvDetailViewModel.PanelContent.AudioSubs -> {
                val closeSubs = remember(model) { { closePanelDismissSubs(model, returnFocus) } }
                AudioSubsPanel(
                    state,
                    panelFocus,
                    closeSubs,
                )
            }

            null -> {}
        }
        // Round close button drawn above the active panel
        val buttonModifier = Modifier.align(Alignment.TopEnd).padding(8.dp).size(30.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.5f), RectangleShape)
        // The button has only a touch handler and no focusable. With a remote the panel is closed
        // with back or through each panel's own close callback.
        val touchClickable = buttonModifier.touchClickable(remember(model) { { closePanelAction(model) } })
        Box(
            modifier = touchClickable, contentAlignment = Alignment.Center,
        ) {
            val closeIcon = Icons.Filled.Close
            Icon(
                closeIcon,
                stringResource(com.norteren.doevstream.core.ui.R.string.common_close),
                Modifier.size(18.dp),
                tint = Color.White,
            )
        }
    }
}

/**
 * The five closePanelDismiss helpers share the same two steps, close then focus the given
 * requester. They differ only in which panel branch uses them.
 */
internal fun closePanelDismissSubs(model: TvDetailViewModel, focus: FocusRequester) {
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

internal fun closePanelDismissCredits(model: TvDetailViewModel, focus: FocusRequester) {
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

internal fun closePanelDismissMoreLikeThis(model: TvDetailViewModel, focus: FocusRequester) {
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

/**
 * Used by the addon streams branch. Focus goes back to the requester passed in as returnFocus.
 */
internal fun closePanelDismissAddon(model: TvDetailViewModel, focus: FocusRequester) {
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

internal fun closePanelDismissEpisodes(model: TvDetailViewModel, focus: FocusRequester) {
    model.closePanel()
    try { focus.requestFocus() } catch (e: Exception) { }
}

/**
 * Forwards a season-level watched toggle from the episodes panel to the view model.
 */
internal fun toggleSeasonWatchedAction(model: TvDetailViewModel, season: Int) {
    model.toggleSeasonWatched(season)
}

/**
 * intIdentity and intPassThrough return their argument unchanged.
 */
internal fun intIdentity(value: Int): Int = value

internal fun toggleEpisodeWatchedAction(model: TvDetailViewModel, episode: Episode) {
    model.toggleEpisodeWatched(episode)
}

/**
 * Closes the panel without moving focus. The round close button uses this.
 */
internal fun closePanelAction(model: TvDetailViewModel) {
    model.closePanel()
}

internal fun intPassThrough(value: Int): Int = value

/**
 * content must be AddonStreams. The only caller passes it from that branch of the when. The panel
 * is closed and the selected episode cleared before handing off. For a movie, season and episode
 * are 0. Without a loaded meta the name is an empty string and the poster is null.
 */
internal fun playSelectedStream(
    content: TvDetailViewModel.PanelContent,
    model: TvDetailViewModel,
    onPlayStream: (String?, String?, String, String?, Int, Int) -> Unit,
    uiState: State<DetailUiState>,
    stream: StreamObject,
) {
    val pc = content as TvDetailViewModel.PanelContent.AddonStreams
    val episode = pc.currentEpisode
    model.closePanel()
    model.clearSelectedEpisode()
    onPlayStream(stream.url, stream.infoHash, detailStateValue(uiState).meta?.name ?: "", detailStateValue(uiState).meta?.poster, episode?.season ?: 0, episode?.episode ?: 0)
}

/**
 * Forwards the stream chosen in the addon panel to the view model.
 */
internal fun selectStreamAction(model: TvDetailViewModel, obj: StreamObject) {
    model.selectStream(obj)
}

/**
 * Called when the inline preview ends. The fullscreen player calls the dismiss action instead.
 */
internal fun trailerEndedAction(model: TvDetailViewModel) {
    model.onTrailerEnded()
}

/**
 * Writes the panel content into a mutable holder, or clears it when content is null.
 */
internal fun setPanelContent(panelState: MutableState<TvDetailViewModel.PanelContent?>, content: TvDetailViewModel.PanelContent?) {
    panelState.value = content
}

// Colours of the action menu and its addon chips, on the TV palette.
private val ListeningAccent = TvColors.BrandRed
private val ReadableText = TvColors.TextPrimary
private val SecondaryText = TvColors.TextSecondary
private val InactiveGray = TvColors.TextMeta
private val PanelFocusBg = TvColors.SurfaceCard
private val SpotifyBlack = TvColors.SurfaceDim
private val CardInactive = TvColors.InfoFill
private val CardBackground = TvColors.CardInfoPanel

/** Grows a focused menu pill slightly, so focus reads from across the room. */
private fun Modifier.tvFocusHighlight(): Modifier = composed {
    // composed gives every pill its own focus flag and animation. The 4% scale runs over 120ms
    // inside graphicsLayer, so only drawing grows and neighbouring pills keep their layout
    // positions.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) 1.04f else 1f, tween(120), label = "pill_scale")
    this
        .onFocusChanged { focused = it.isFocused }
        .graphicsLayer { scaleX = scale; scaleY = scale }
}

/**
 * Body of the detail screen: backdrop or inline trailer, gradients, info zone and action menu,
 * the side panel sliding in from the right, the fullscreen trailer overlay and the back button.
 */
@Composable
private fun TvDetailContent(
    panelOpen: Boolean,
    tvVm: TvDetailViewModel,
    onBack: () -> Unit,
    tvState: TvDetailViewModel.TvDetailState,
    detailState: DetailUiState,
    backgroundAlpha: Float,
    showTrailerPreview: Boolean,
    trailerPreviewAlpha: Float,
    playFr: FocusRequester,
    rowFr: FocusRequester,
    onPlayStream: (String?, String?, String, String?, Int, Int) -> Unit,
    panelFr: FocusRequester,
    onOpenDetail: (String, String) -> Unit,
) {
    // The holders follow the latest parameters. renderPanelContent and the callbacks it remembers
    // read .value when they run, so they never act on a stale state.
    val tvStateHolder = rememberUpdatedState(tvState)
    val detailStateHolder = rememberUpdatedState(detailState)
    BoxWithConstraints(Modifier.fillMaxSize()) {
        // Remembers the last shown panel so its size stays while the panel animates out.
        var lastPanel by remember { mutableStateOf<TvDetailViewModel.PanelContent?>(null) }
        // Written during composition, lastPanel keeps the most recent non-null panel. The panel
        // box therefore keeps its size while it animates out after activePanel becomes null.
        if (tvState.activePanel != null) lastPanel = tvState.activePanel
        val activePanel = tvState.activePanel ?: lastPanel
        // More like this is the taller panel (65% x 45%); the others take 65% x 35%.
        val panelWidth = maxWidth * 0.65f
        val panelHeight = if (activePanel is TvDetailViewModel.PanelContent.MoreLikeThis) maxHeight * 0.45f else maxHeight * 0.35f

        // Backdrop: the selected episode's thumbnail unless blank, else the meta background, else the poster.
        val backdropUrl = tvState.selectedEpisode?.thumbnail?.takeIf { it.isNotBlank() }
            ?: detailState.meta?.background ?: detailState.meta?.poster
        // The backdrop covers the top-right 78% x 72% and fades together with the whole page while
        // a panel is open.
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .width(maxWidth * 0.78f)
                .height(maxHeight * 0.72f)
                .alpha(backgroundAlpha)
        ) {
            if (backdropUrl != null) {
                // The image fades out exactly as the trailer fades in, because its alpha is one
                // minus the trailer's.
                AsyncImage(
                    model = backdropUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().alpha(1f - trailerPreviewAlpha),
                    contentScale = ContentScale.Crop,
                )
            }
            val trailerStreamUrl = tvState.trailerStreamUrl
            if (trailerStreamUrl != null) {
                // Keying on the URL builds a fresh player for each new URL instead of reusing the
                // previous one's state. The first callback runs when the preview ends; the second
                // moves the view model to the next trailer candidate.
                key(trailerStreamUrl) {
                    BillboardTrailerBackground(
                        trailerStreamUrl, tvState.trailerAudioUrl, showTrailerPreview, false, "detail",
                        { trailerEndedAction(tvVm) }, { advanceTrailerAction(tvVm) },
                        Modifier.fillMaxSize().alpha(trailerPreviewAlpha),
                    )
                }
            }
            // The four overlays blend the backdrop into the page background: a top fade down to
            // mid-height, a bottom fade over the last 8%, a left-to-right fade on the top 10%
            // strip, and a right-edge fade from 60% of the width.
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0f to TvColors.background, 0.25f to TvColors.background.copy(alpha = 0.9f), 0.5f to Color.Transparent)))
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(0.92f to Color.Transparent, 1f to TvColors.background)))
            Box(Modifier.fillMaxWidth().fillMaxHeight(0.1f).background(Brush.horizontalGradient(0f to TvColors.background, 1f to Color.Transparent)))
            Box(Modifier.fillMaxSize().background(Brush.horizontalGradient(0.6f to Color.Transparent, 1f to TvColors.background)))
        }

        // The text and menu take the left half of the screen and are drawn over the backdrop's
        // faded area.
        Column(
            Modifier.width(maxWidth * 0.5f).fillMaxHeight().padding(top = 28.dp, end = 24.dp, bottom = 20.dp),
        ) {
            val meta = detailState.meta
            // Loading takes precedence over an error, and an error over content. With no meta, no
            // error and no loading the column stays empty.
            when {
                detailState.isLoadingMeta -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = TvColors.brandRed)
                }
                detailState.error != null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(detailState.error, color = TvColors.textSecondary, fontSize = 14.sp)
                }
                meta != null -> {
                    // The info block gets 58% of the height, bottom-aligned so it sits just above
                    // the menu. It scrolls when its content is taller.
                    Column(
                        Modifier.weight(0.58f).padding(start = 48.dp).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
                    ) {
                        InfoZone(meta, tvState)
                    }
                    Spacer(Modifier.height(8.dp))
                    // The play callback looks the episode up in the meta's videos. A match
                    // launches it with the title's name and poster. Otherwise the stream is
                    // launched by an id built as "id:season:episode", for example "abc:2:3".
                    ActionMenu(
                        meta, tvState, playFr, rowFr, panelOpen,
                        // Right from a pill enters the open panel; with none open there is nothing to focus.
                        { runCatching { panelFr.requestFocus() } },
                        { full, season, episode ->
                            val ep = full.videos?.firstOrNull { it.season == season && it.episode == episode }
                            if (ep != null) tvVm.autoLaunchEpisode(ep, full.name, full.poster)
                            else tvVm.autoLaunchStream(full.type, "${full.id}:$season:$episode", full.name, full.poster, season, episode)
                        },
                        tvVm,
                        Modifier.weight(0.42f),
                    )
                }
            }
        }

        // The panel is centred on the right edge and slides in from half its own width while
        // fading. Entering takes 200ms and leaving 180ms.
        AnimatedVisibility(
            panelOpen,
            Modifier.align(Alignment.CenterEnd).width(panelWidth).height(panelHeight),
            enter = slideInHorizontally(tween(200)) { it / 2 } + fadeIn(tween(200)),
            exit = slideOutHorizontally(tween(180)) { it / 2 } + fadeOut(tween(180)),
        ) {
            // playFr is passed as the return focus, so closing a panel through its callbacks puts
            // focus back on the play pill.
            renderPanelContent(panelFr, tvVm, onPlayStream, detailStateHolder, onOpenDetail, tvStateHolder, playFr, this)
        }

        // The overlay covers the page while a fullscreen trailer plays or is waiting for its URL.
        // Its BackHandler is composed after the screen's, so back dismisses the trailer before it
        // can close panels or leave.
        if (tvState.trailerFullscreen || tvState.trailerShowWhenReady) {
            BackHandler { dismissTrailerAction(tvVm) }
            Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
                val fullscreenStreamUrl = tvState.trailerStreamUrl
                // Until the URL resolves, a spinner fills the black overlay.
                if (fullscreenStreamUrl != null) {
                    key(fullscreenStreamUrl) {
                        // In fullscreen, the end of the trailer dismisses the overlay instead of
                        // calling onTrailerEnded.
                        BillboardTrailerBackground(
                            fullscreenStreamUrl, tvState.trailerAudioUrl, tvState.trailerFullscreen, false,
                            "detail-fullscreen", { dismissTrailerAction(tvVm) }, { advanceTrailerAction(tvVm) },
                            Modifier.fillMaxSize(),
                        )
                    }
                } else {
                    CircularProgressIndicator(color = Color.White)
                }
                Box(
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(20.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color.Black.copy(alpha = 0.5f))
                        .touchClickable { dismissTrailerAction(tvVm) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, stringResource(com.norteren.doevstream.core.ui.R.string.common_close), Modifier.size(24.dp), tint = Color.White)
                }
            }
        }

        // The back button is hidden while a panel or the trailer overlay is showing. Back is then
        // handled by the BackHandlers.
        if (!panelOpen && !tvState.trailerFullscreen && !tvState.trailerShowWhenReady) {
            TvBackButton(onBack, Modifier.align(Alignment.TopStart).padding(start = 4.dp, top = 8.dp))
        }
    }
}
