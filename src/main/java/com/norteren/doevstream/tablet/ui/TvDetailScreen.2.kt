package com.norteren.doevstream.tablet.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norteren.doevstream.core.network.model.Episode
import com.norteren.doevstream.core.network.model.MetaPreview
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.tablet.ui.components.touchClickable
import unnamed.b42
import unnamed.bb0
import unnamed.c20
import unnamed.c84
import unnamed.er5
import unnamed.g21
import unnamed.g56
import unnamed.gc6
import unnamed.hp5
import unnamed.id4
import unnamed.ku3
import unnamed.mh4
import unnamed.o77
import unnamed.oi
import unnamed.pk0
import unnamed.ue6
import unnamed.z30
import unnamed.zp2

internal fun dismissTrailerAction(model: TvDetailViewModel) {
    model.dismissTrailerFullscreen()
}

internal fun advanceTrailerAction(model: TvDetailViewModel) {
    model.advanceTrailerCandidate()
}

internal fun selectEpisodeAction(model: TvDetailViewModel, episode: Episode) {
    model.selectEpisode(episode)
}

internal fun selectSeasonAction(model: TvDetailViewModel, season: Int) {
    model.selectSeason(season)
}

/**
 * Closes the panel before handing focus back, so focus returns to the screen rather than the panel
 * being removed; any exception from the focus call is swallowed so closing always finishes.
 */
internal fun selectEpisodeAndDismiss(model: TvDetailViewModel, focus: b42, episode: Episode) {
    model.selectEpisode(episode)
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun onMetaPreviewAction(
    model: TvDetailViewModel,
    onNavigate: (String, String) -> Unit,
    preview: MetaPreview,
) {
    // The panel is closed whether or not navigation follows.
    model.closePanel()
    // A preview whose id fails this check only closes the panel and navigates nowhere.
    if (!ue6.e0(preview.id)) {
        onNavigate(preview.type, preview.id)
    }
}

/**
 * Hands focus back without changing the panel; a failure there is ignored.
 */
internal fun closeSheetAction(focus: b42) {
    try { b42.a(focus) } catch (e: Exception) { }
}

@Composable
internal fun renderPanelContent(
    panelFocus: b42,
    model: TvDetailViewModel,
    onPlayStream: (String, String, String, String?, Int, Int) -> Unit,
    uiState: gc6<DetailUiState>,
    onNavigate: (String, String) -> Unit,
    tvState: gc6<TvDetailViewModel.TvDetailState>,
    returnFocus: b42,
    scope: oi,
) {
    Box(modifier = g56.c, contentAlignment = er5.r) {
        // The panel is chosen from the state read on this composition; null draws no panel, but
        // the close button below is still drawn.
        when (val state = tvDetailState(tvState)
            .activePanel) {
            is TvDetailViewModel.PanelContent.AddonStreams -> {
                // Keyed on state and uiState as well as the callbacks, so a new AddonStreams panel
                // gets a fresh lambda rather than one holding the previous panel.
                val playStream =
                    remember(state, model, onPlayStream, uiState) {
                        { streamUrl: String, streamTitle: String ->
                            playSelectedStream(state, model, onPlayStream, uiState, streamUrl, streamTitle)
                        }
                    }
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
                // Watched episodes and season progress are read again from the latest state, not
                // from the matched panel object.
                val watched =
                    tvDetailState(tvState)
                        .watchedEpisodes
                val progress =
                    tvDetailState(tvState)
                        .seasonProgress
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
        val buttonModifier = ku3.f(
            bb0.n(
                g56.l(z30.J(c20.a.a(c84.b, er5.t), 8.0f), 30.0f),
                hp5.a),
            pk0.c(
                0.5f,
                pk0.b),
            o77.p)
        // Unlike the per-panel close actions, this button only closes the panel and does not hand
        // focus back.
        val touchClickable = buttonModifier.touchClickable(remember(model) { { closePanelAction(model) } })
        Box(
            modifier = touchClickable, contentAlignment = er5.v,
        ) {
            val closeIcon = g21.B()
            zp2.a(
                closeIcon,
                mh4.M(com.norteren.doevstream.core.ui.R.string.common_close),
                g56.l(c84.b, 18.0f),
                pk0.c,
            )
        }
    }
}

/**
 * Same order as the other close actions: close first, then hand focus back, ignoring any exception
 * from the focus call.
 */
internal fun closePanelDismissSubs(model: TvDetailViewModel, focus: b42) {
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun closePanelDismissCredits(model: TvDetailViewModel, focus: b42) {
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun closePanelDismissMoreLikeThis(model: TvDetailViewModel, focus: b42) {
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun closePanelDismissAddon(model: TvDetailViewModel, focus: b42) {
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun closePanelDismissEpisodes(model: TvDetailViewModel, focus: b42) {
    model.closePanel()
    try { b42.a(focus) } catch (e: Exception) { }
}

internal fun toggleSeasonWatchedAction(model: TvDetailViewModel, season: Int) {
    model.toggleSeasonWatched(season)
}

/**
 * Returns its argument unchanged.
 */
internal fun intIdentity(value: Int): Int = value

internal fun toggleEpisodeWatchedAction(model: TvDetailViewModel, episode: Episode) {
    model.toggleEpisodeWatched(episode)
}

internal fun closePanelAction(model: TvDetailViewModel) {
    model.closePanel()
}

/**
 * Returns its argument unchanged.
 */
internal fun intPassThrough(value: Int): Int = value

internal fun playSelectedStream(
    content: TvDetailViewModel.PanelContent,
    model: TvDetailViewModel,
    onPlayStream: (String, String, String, String?, Int, Int) -> Unit,
    uiState: gc6<DetailUiState>,
    streamUrl: String,
    streamTitle: String,
) {
    // Only reached from the AddonStreams branch, which passes that panel as content, so the cast
    // holds there; another caller passing a different panel would get a ClassCastException.
    val pc = content as TvDetailViewModel.PanelContent.AddonStreams
    // Read before closePanel and clearSelectedEpisode run, so the season and episode come from the
    // panel as it was opened.
    val episode = pc.currentEpisode
    model.closePanel()
    model.clearSelectedEpisode()
    // Missing metadata becomes an empty title and a null poster, and a movie with no current
    // episode plays as season 0, episode 0.
    onPlayStream(streamUrl, streamTitle, detailUiState(uiState).meta?.name ?: "", detailUiState(uiState).meta?.poster, episode?.season ?: 0, episode?.episode ?: 0)
}

internal fun selectStreamAction(model: TvDetailViewModel, obj: StreamObject) {
    model.selectStream(obj)
}

internal fun trailerEndedAction(model: TvDetailViewModel) {
    model.onTrailerEnded()
}

/**
 * Writing null here clears the active panel.
 */
internal fun setPanelContent(panelState: id4<TvDetailViewModel.PanelContent?>, content: TvDetailViewModel.PanelContent?) {
    panelState.value = content
}
