package com.norteren.doevstream.tablet.ui

import android.content.ContextWrapper
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.feature.detail.DetailViewModel
import com.norteren.doevstream.tablet.ui.theme.TvColors
import dev.chrisbanes.haze.haze
import kotlinx.coroutines.delay

@Composable
fun TvDetailScreen(
    type: String,
    id: String,
    preselectSeason: Int = 0,
    preselectEpisode: Int = 0,
    contentSource: String = "",
    onBack: () -> Unit,
    onPlayStream: (String, String, String?) -> Unit,
    onOpenDetail: (String, String) -> Unit = { _, _ -> },
    detailVm: DetailViewModel = hiltViewModel(),
    tvVm: TvDetailViewModel = hiltViewModel()
) {
    val detailState by detailVm.state.collectAsState()
    val tvState by tvVm.state.collectAsState()
    val autoplayPreviews by tvVm.autoplayPreviews.collectAsState()
    val hazeState = LocalHazeState.current

    LaunchedEffect(contentSource) {
        tvVm.setAdultMode(contentSource == "adult")
    }

    val context = LocalContext.current
    // Unwrap the context until the hosting activity is reached
    var activityContext = context
    // This walks baseContext links and casts each one, so it assumes an activity is reachable
    // through ContextWrapper layers.
    while (activityContext !is ComponentActivity) {
        activityContext = (activityContext as ContextWrapper).baseContext
    }
    val activity = activityContext as ComponentActivity

    // The constant key starts the collector once and keeps it across recompositions, so events are
    // not collected twice.
    LaunchedEffect("playEvent") {
        tvVm.playEvent.collect { (streamUrl, title, subtitle) -> onPlayStream(streamUrl, title, subtitle) }
    }

    LaunchedEffect("toastEvent") {
        tvVm.toastEvent.collect { msg ->
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        }
    }

    LaunchedEffect(type, id) { detailVm.load(type, id) }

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

    // An episode is preselected only when both numbers are positive; it is looked up again once
    // metadata arrives, because videos are empty until then.
    LaunchedEffect(detailState.meta?.id, preselectSeason, preselectEpisode) {
        if (preselectSeason > 0 && preselectEpisode > 0) {
            val episode = detailState.meta?.videos?.find {
                it.season == preselectSeason && it.episode == preselectEpisode
            }
            if (episode != null) tvVm.selectEpisode(episode)
        }
    }

    var closePanelRequestsPlayFocus by remember { mutableStateOf(false) }

    BackHandler {
        if (tvState.activePanel != null) {
            tvVm.closePanel()
            // Back first closes an open panel and returns focus to play; only with no panel open
            // does it leave the screen.
            closePanelRequestsPlayFocus = true
        } else {
            onBack()
        }
    }

    val playFr = remember { FocusRequester() }

    LaunchedEffect(closePanelRequestsPlayFocus) {
        if (closePanelRequestsPlayFocus) {
            // The short delay lets the panel finish closing before the play button asks for focus;
            // a failed focus request is ignored and the flag is still reset.
            delay(150L)
            try { playFr.requestFocus() } catch (_: Exception) {}
            // Resetting the flag lets the next panel close switch it back to true and trigger this
            // effect again.
            closePanelRequestsPlayFocus = false
        }
    }

    val panelOpen = tvState.activePanel != null
    val scaffoldAlpha by animateFloatAsState(
        if (panelOpen) 0.4f else 1f,
        tween(250),
        label = "bg_alpha"
    )

    val rowFr = remember { FocusRequester() }
    val panelFr = remember { FocusRequester() }

    var trailerTrigger by remember { mutableStateOf(0) }
    var trailerLifecyclePaused by remember { mutableStateOf(false) }

    // Pause trailer previews while the activity is in the background
    DisposableEffect(activity) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    trailerLifecyclePaused = true
                    tvVm.clearTrailerState()
                }
                Lifecycle.Event.ON_RESUME -> {
                    trailerLifecyclePaused = false
                    // Bumping the counter re-runs the trailer effect after resume; it is skipped
                    // while no metadata is loaded, since that effect would return immediately
                    // anyway.
                    if (detailVm.state.value.meta != null) trailerTrigger++
                }
                else -> {}
            }
        }
        activity.lifecycle.addObserver(observer)
        onDispose { activity.lifecycle.removeObserver(observer) }
    }

    LaunchedEffect(detailState.meta?.id, panelOpen, trailerTrigger, trailerLifecyclePaused, autoplayPreviews) {
        SafeLog.w(
            "TLR",
            "DETAIL_LE_ENTER url=${tvState.trailerStreamUrl != null} panelOpen=$panelOpen trigger=$trailerTrigger paused=$trailerLifecyclePaused"
        )
        val meta = detailState.meta ?: return@LaunchedEffect
        // Any preview from an earlier run is cleared first, so opening a panel or pausing always
        // removes the current trailer before returning.
        tvVm.clearTrailerState()
        if (panelOpen || trailerLifecyclePaused) return@LaunchedEffect
        if (!autoplayPreviews) return@LaunchedEffect
        // Previews start only after six seconds of uninterrupted idle time; any key change (panel
        // opening, pause, new content, trigger bump) cancels this effect and restarts the
        // countdown.
        delay(6000L)
        // The state is read fresh from the view model after the delay, because the captured
        // tvState snapshot would be six seconds old.
        if (!tvVm.state.value.trailerFullscreen && !tvVm.state.value.trailerShowWhenReady) {
            tvVm.resolveTrailerVideoId(meta)
        }
    }

    // A fullscreen trailer request is held until the stream URL arrives; fullscreen launches only
    // once both the URL and the request flag are set.
    LaunchedEffect(tvState.trailerStreamUrl, tvState.trailerShowWhenReady) {
        if (tvState.trailerShowWhenReady && tvState.trailerStreamUrl != null) {
            val meta = detailState.meta ?: return@LaunchedEffect
            tvVm.launchTrailerFullscreen(meta)
        }
    }

    // The inline preview is hidden while a panel is open or the trailer is fullscreen, even when a
    // stream URL is ready.
    val showTrailerPreview = tvState.trailerStreamUrl != null && !panelOpen && !tvState.trailerFullscreen
    val trailerPreviewAlpha by animateFloatAsState(
        if (showTrailerPreview) 1f else 0f,
        tween(500),
        label = "trailer_alpha"
    )

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TvColors.background)
            .then(if (hazeState != null) Modifier.haze(hazeState) else Modifier)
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
