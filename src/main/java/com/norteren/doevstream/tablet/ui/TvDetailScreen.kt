package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.MetaFull
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.home.tvDetailTourSteps
import kotlinx.coroutines.delay
import unnamed.bb0
import unnamed.gh4
import unnamed.nv
import unnamed.of4
import unnamed.xd7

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
    val isSeries = full.type == "series"
    val wh = state.watchHistory
    val wp = state.watchPosition
    val selectedEp = state.selectedEpisode
    val streamAddons = state.streamAddons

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

    // A selected episode counts only its own saved position; with no selection, either the watch
    // position or the history progress above zero counts.
    val hasProgress = if (selectedEp != null) {
        (state.selectedEpisodePosition?.positionMs ?: 0L) > 0L
    } else {
        (wp?.positionMs ?: 0L) > 0L || (wh?.progressMs ?: 0L) > 0L
    }

    val playProgress = if (hasProgress) {
        val playProgressMs = if (selectedEp != null) {
            state.selectedEpisodePosition?.positionMs ?: 0L
        } else {
            // The watch position wins over history; only when it is null does the history progress
            // apply, and zero means none.
            wp?.positionMs ?: wh?.progressMs ?: 0L
        }
        val playDurationMs = if (selectedEp != null) {
            state.selectedEpisodePosition?.durationMs ?: 0L
        } else {
            wp?.durationMs ?: wh?.durationMs ?: 0L
        }
        // A zero or missing duration gives no bar rather than dividing by zero. Example: 30,000 ms
        // of 120,000 ms gives 0.25; a position past the duration clamps to 1.
        if (playDurationMs > 0L) {
            (playProgressMs.toFloat() / playDurationMs).coerceIn(0f, 1f)
        } else null
    } else null

    // Last watched episode of a series without any saved progress
    val resumeKey = if (isSeries && wh == null && !hasProgress) {
        // Seasons compare first, then episodes, so S2E1 outranks S1E9. An empty set gives null and
        // the label falls through to the later branches.
        state.watchedEpisodes.maxWithOrNull(
            compareBy<TvDetailViewModel.EpisodeKey>({ it.season }, { it.episode })
        )
    } else null

    // Branch order matters: a selected episode beats the resume key, which beats history. Only a
    // movie with progress shows the plain continue text, and playText is reached only for a movie
    // without progress.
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
            // Season and episode numbers of zero, below zero or missing fall back to 1, so a fresh
            // series offers S1E1.
            val s = wh?.season?.takeIf { it > 0 } ?: 1
            val e = wh?.episode?.takeIf { it > 0 } ?: 1
            playEpisodeText.format(s, e)
        }
        hasProgress -> {
            if (isSeries) {
                val s = wh?.season?.takeIf { it > 0 } ?: 1
                val e = wh?.episode?.takeIf { it > 0 } ?: 1
                continueWatchingEpisodeText.format(s, e)
            } else {
                continueWatchingText
            }
        }
        else -> playText
    }

    val menuItems = buildList {
        add(MenuEntry(
            label = playLabel,
            icon = if (selectedEp == null && resumeKey != null) gh4.n() else of4.r(),
            onClick = {
                when {
                    // These branches mirror the label branches, so the action always matches the
                    // text. Continuing a series or movie with progress goes through startPlayback,
                    // not onPlay.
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
        // Restarting only appears when there is something to restart from.
        if (hasProgress) {
            add(MenuEntry(
                label = startFromBeginningText,
                icon = gh4.n(),
                onClick = {
                    if (selectedEp != null && isSeries) {
                        vm.selectEpisodeAndPlay(selectedEp, startFromBeginning = true)
                    } else {
                        vm.startPlayback(full, startFromBeginning = true)
                    }
                }
            ))
        }
        add(MenuEntry(
            trailerText,
            of4.r(),
            { vm.openTrailer(full) },
            tourKey = "tab_detail_trailer"
        ))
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
            icon = if (state.isInMyList) xd7.x() else bb0.x(),
            onClick = { vm.toggleMyList(full) }
        ))
        add(MenuEntry(
            audioSubtitlesText,
            Icons.Filled.Subtitles,
            { vm.openAudioSubtitles() }
        ))
        add(MenuEntry(
            creditsMoreInfoText,
            nv.E(),
            { vm.openMoreInfo(full) }
        ))
    }

    // Requesters are recreated only when the number of entries changes, so focus targets stay
    // stable across recompositions with the same menu shape. Index 0 is never used because the
    // play pill takes playFr.
    val pillFrs = remember(menuItems.size) { List(menuItems.size) { FocusRequester() } }

    // Move focus to the play pill shortly after the title changes
    LaunchedEffect(full.id) {
        // The delay gives the pill time to attach its requester; requestFocus throws if the
        // requester is not attached yet, and that failure is ignored.
        delay(80)
        try { playFr.requestFocus() } catch (e: Exception) {}
    }

    Row(modifier = modifier) {
        // Stream addon chips — shown when state.streamAddons is not empty
        if (streamAddons.isNotEmpty()) {
            // The chip column is built only when addons exist, so firstAddonFr is attached only
            // then. Calls on it elsewhere are guarded by the list check or runCatching.
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .width(32.dp)
                    .tourTarget("tab_detail_streams")
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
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
            Spacer(Modifier.width(8.dp))
        }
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

    val tourDevice = TourDevice.TABLET
    val tourSteps = remember { tvDetailTourSteps() }
    // Key events are handled only on key down, so a key up does not trigger the action a second
    // time.
    PageTour("tab_detail", tourDevice, tourSteps)
}

private class MenuEntry(
    val label: String,
    val icon: androidx.compose.ui.graphics.vector.ImageVector,
    val onClick: () -> Unit,
    val progress: Float? = null,
    val tourKey: String? = null,
)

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
     * Loading, an open panel on the first pill and focus all share one highlight, so the play pill
     * stays lit while the panel has focus.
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
                        Key.DirectionUp -> { if (isFirst) { onUpFromFirst(); return@onKeyEvent true } }
                        // Right always hands focus to the panel and consumes the key, whether or
                        // not the panel is open; onMoveRight is never called here.
                        Key.DirectionRight -> { if (panelOpen) { onPanelFocus(); return@onKeyEvent true } else { onPanelFocus(); return@onKeyEvent true } }
                        else -> {}
                    }
                }
                // Other keys and key-up events pass through so default focus movement still works.
                false
            }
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
            // Zero progress draws no bar; the clamp keeps out-of-range values within the
            // indicator's range.
            if (entry.progress != null && entry.progress > 0f) {
                Spacer(Modifier.height(6.dp))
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
    var focused by remember { mutableStateOf(false) }
    var iconImageError by remember { mutableStateOf(false) }
    // The letter is recomputed only when the name changes. A blank name gives A, and a name with
    // leading spaces uses its first character as is.
    val precomputedFallbackLetter = remember(chip.addonName) {
        val name = chip.addonName
        if (name.isBlank()) "A" else name[0].uppercaseChar().toString()
    }
    Row(
        modifier = Modifier
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent { kev ->
                if (kev.type == KeyEventType.KeyDown) {
                    when (kev.key) {
                        Key.DirectionLeft -> { onMoveLeft(); return@onKeyEvent true }
                        Key.DirectionDown -> { onMoveDown(); return@onKeyEvent true }
                        // Centre and Enter both select, so remote and keyboard confirm the same
                        // way.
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
        // After a load error the flag stays set for this chip, so the grid icon is shown instead
        // of retrying; a null or empty icon goes straight to the grid icon.
        if (!chip.icon.isNullOrEmpty() && !iconImageError) {
            AsyncImage(
                model = chip.icon,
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
            text = chip.addonName,
            color = if (focused) ListeningAccent else ReadableText,
            fontSize = 13.sp,
            fontWeight = if (focused) FontWeight.SemiBold else FontWeight.Normal,
        )
        // The letter badge appears only when an icon URL exists and has not failed, the same
        // condition as the image above.
        if (!chip.icon.isNullOrEmpty() && !iconImageError) {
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

@Composable
private fun DetailEmpty(icon: ImageVector, message: String) {
    Box(modifier = Modifier.fillMaxSize().background(SpotifyBlack), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(icon, null, tint = SecondaryText, modifier = Modifier.size(56.dp))
            Text(message, color = SecondaryText, fontSize = 16.sp, modifier = Modifier.padding(top = 12.dp))
        }
    }
}
