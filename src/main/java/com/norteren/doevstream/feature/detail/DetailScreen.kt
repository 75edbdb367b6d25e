/*
 * Renders the detail page for one title, chosen by type and id, from DetailViewModel's state flow.
 * The page shows a loading spinner, an error view, a not-found view, or a scrolling column with
 * the backdrop, metadata, action buttons, a season and episode picker and a collapsible stream
 * list. A translucent top bar is drawn over the column; its measured height is fed back as the
 * list's top padding so the content starts below it. Keyed effects start the load, pass one-shot
 * trailer results to navigation or a toast and then clear them, and refresh watched episodes after
 * the activity pauses and resumes. EpisodeRow and StreamRow only draw a row and report clicks back
 * through callbacks.
 */
package com.norteren.doevstream.feature.detail

import android.content.ContextWrapper
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.ui.components.AnimatedPosterBackdrop
import com.norteren.doevstream.core.ui.components.ErrorView
import com.norteren.doevstream.core.ui.components.rememberAmbientPalette
import com.norteren.doevstream.core.ui.components.rememberAnimatedAmbientColor
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.BackgroundCard
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.theme.TextPrimary
import com.norteren.doevstream.core.ui.theme.TextSecondary
import com.norteren.doevstream.core.ui.theme.heavyGlassBorder
import com.norteren.doevstream.core.ui.theme.heavyGlassInnerHighlight
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.core.ui.util.runtimeText
import dev.chrisbanes.haze.haze
import dev.chrisbanes.haze.hazeChild

/**
 * A zero-radius corner shape, so the bar is a plain rectangle. The same shape is shared by the
 * shadow, clip, fallback background and glass border, so all four outline the same area.
 */
private val detailTopBarShape = RoundedCornerShape(0.dp)

/**
 * Renders the screen for one title and hands every user action back through callbacks. From the
 * call sites, onPlaybackRequested receives (stream url, infoHash, title name or "", poster), and
 * onNavigateToTrailer receives (video ids, the screen id if it starts with "tt" or else null, and
 * always null). onEpisodeSelected receives the series id, the series name, the season, the episode
 * number, the resolved title, the overview and the thumbnail. The two optional callbacks default
 * to no-ops.
 */
@Composable
fun DetailScreen(
    type: String,
    id: String,
    onPlaybackRequested: (String?, String?, String, String?) -> Unit,
    onNavigateBack: () -> Unit,
    onNavigateToTrailer: (List<String>, String?, String?) -> Unit = { _, _, _ -> },
    onEpisodeSelected: (id: String, name: String, season: Int, episode: Int, title: String, overview: String?, thumbnail: String?) -> Unit = { _, _, _, _, _, _, _ -> },
    viewModel: DetailViewModel = hiltViewModel()
) {
    // Collected as Compose state, so each emission from the view model recomposes the screen;
    // every branch below reads this one snapshot.
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val hazeState = LocalHazeState.current
    val density = LocalDensity.current
    // Starts at 0, so the first frame lays out the list with no top padding. The top bar's
    // onSizeChanged then writes its real height here, which recomposes with the correct padding.
    // It uses plain remember, so the height is measured again after recreation rather than
    // restored.
    var topBarHeightPx by remember { mutableStateOf(0) }
    // Held with rememberSaveable, so the stream list's open or closed state survives configuration
    // changes; it starts collapsed.
    var streamsExpanded by rememberSaveable { mutableStateOf(false) }

    // Chooses the source image in priority order: the first fetched backdrop, then
    // meta.background, then meta.poster. For example, with no backdrops and no background the
    // poster is used; if all three are missing it is null.
    val backdropUrl = state.backdropUrls.firstOrNull()
        ?: state.meta?.background
        ?: state.meta?.poster
    // The palette is extracted from the chosen image. The animated color derived from it tints the
    // top bar gradient further down.
    val canvasAmbientPalette = rememberAmbientPalette(backdropUrl)
    val ambientColor = rememberAnimatedAmbientColor(canvasAmbientPalette)

    // Walk the context wrappers up to the hosting activity
    val activity = remember(context) {
        // Keyed on context, so the unwrap runs again only when the context instance changes.
        var current = context
        // Precondition: every context in the chain that is not a ComponentActivity must be a
        // ContextWrapper, because each step casts before reading baseContext.
        while (current !is ComponentActivity) {
            current = (current as ContextWrapper).baseContext
        }
        current as ComponentActivity
    }
    // Marks that a pause was seen, so only a resume that follows a pause triggers a refresh.
    var wasPaused by remember { mutableStateOf(false) }

    // Reload watched episodes when coming back to the screen
    DisposableEffect(activity) {
        // Pause and resume are tracked on the hosting activity's lifecycle rather than on the
        // composition, so leaving the app and coming back is detected.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> wasPaused = true
                Lifecycle.Event.ON_RESUME -> {
                    // When the observer is added to an already resumed activity, it receives
                    // catch-up events ending with ON_RESUME. wasPaused is still false at that
                    // point, so that resume does not refresh right after the initial load.
                    if (wasPaused) {
                        wasPaused = false
                        // Reloads watched episodes, for example after an episode was played
                        // elsewhere, so the checkmarks in EpisodeRow update.
                        viewModel.refreshWatched()
                    }
                }
                else -> {}
            }
        }
        activity.lifecycle.addObserver(observer)
        // Removes the observer when the screen leaves composition or the activity changes, so the
        // lifecycle stops calling into this screen's view model.
        onDispose { activity.lifecycle.removeObserver(observer) }
    }

    // Runs on first composition and again only when type or id changes; recompositions alone do
    // not reload.
    LaunchedEffect(type, id) {
        Log.d("DETAIL_SCREEN", "Received type=$type id=$id")
        viewModel.load(type, id)
    }

    // Keyed on trailerVideoId, so it fires when the view model publishes a found trailer. It does
    // nothing while the id is null.
    LaunchedEffect(state.trailerVideoId) {
        state.trailerVideoId?.let { videoId ->
            val videoIds = state.trailerVideoIds
            // Prefers the full trailerVideoIds list when it is non-empty. For example, ids [a, b]
            // with id "tt123" navigates with ([a, b], "tt123", null); with id "x9" it navigates
            // with ([a, b], null, null).
            if (videoIds.isNotEmpty()) {
                onNavigateToTrailer(videoIds, if (id.startsWith("tt")) id else null, null)
            } else {
                // Falls back to a one-element list holding the single found id.
                onNavigateToTrailer(listOf(videoId), if (id.startsWith("tt")) id else null, null)
            }
            // Clears the trailer state after navigating, so the view model no longer holds the
            // result that was just used.
            viewModel.clearTrailerState()
        }
    }

    // Shows a failed trailer search as a short toast of the error text, then clears the trailer
    // state in the same way as a success.
    LaunchedEffect(state.trailerError) {
        state.trailerError?.let { error ->
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
            viewModel.clearTrailerState()
        }
    }

    // The black root box. When LocalHazeState supplies a state, this box becomes the haze source
    // that the top bar's hazeChild blurs. Without one, the bar uses a solid fallback fill instead.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
            .then(if (hazeState != null) Modifier.haze(hazeState) else Modifier)
    ) {
        // The branch order matters. Loading is checked first, so the spinner wins even if an error
        // is also set; an error wins over missing meta. Only the last branch draws content.
        when {
            state.isLoadingMeta -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = DoevRed,
                )
            }

            state.error != null -> {
                // Retry calls load again with the same route type and id.
                ErrorView(state.error!!, { viewModel.load(type, id) })
            }

            state.meta == null -> {
                // Reached when loading has finished with no error but no metadata came back.
                ErrorView(stringResource(R.string.detail_content_not_found), { viewModel.load(type, id) })
            }

            else -> {
                val meta = state.meta
                // Converts the measured bar height from pixels to dp for the top padding. For
                // example, 240 px at density 3 gives 80.dp, so the first item starts just under
                // the overlaid bar.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = with(density) { topBarHeightPx.toDp() })
                ) {
                    item {
                        // Uses the fetched backdrops when there are any; otherwise a one-item list
                        // of background or poster, or an empty list if both are null.
                        val backdropUrls = state.backdropUrls.ifEmpty {
                            listOfNotNull(meta?.background ?: meta?.poster)
                        }
                        // A fixed 300dp header. The metadata row is anchored at the bottom start,
                        // over the backdrop.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(300.dp)
                        ) {
                            AnimatedPosterBackdrop(backdropUrls)
                            Column(
                                modifier = Modifier
                                    .align(Alignment.BottomStart)
                                    .padding(20.dp)
                            ) {
                                // Year, rating and runtime are each left out when null. The rating
                                // and runtime texts begin with two spaces to separate them from
                                // the item before, and keep those spaces even when the year is
                                // missing.
                                Row {
                                    meta?.year?.let { year ->
                                        Text(
                                            text = year.toString(),
                                            color = TextSecondary,
                                            fontSize = 13.sp,
                                        )
                                    }
                                    meta?.imdbRating?.let { rating ->
                                        Text(
                                            text = "  \u2605 $rating",
                                            color = Color(0xFFF5C518),
                                            fontSize = 13.sp,
                                        )
                                    }
                                    meta?.runtime?.let { runtime ->
                                        Text(
                                            text = "  " + runtimeText(runtime),
                                            color = TextSecondary,
                                            fontSize = 13.sp,
                                        )
                                    }
                                }
                            }
                        }
                    }

                    item {
                        Column(modifier = Modifier.padding(20.dp)) {
                            Row(
                                modifier = Modifier.tourTarget("p_detail_actions"),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                // Uses only the first stream of the first group. If there are no
                                // groups, or the first group is empty, this is null and Play is
                                // disabled, even when a later group has streams.
                                val firstStream = state.streamGroups.firstOrNull()?.streams?.firstOrNull()
                                // Play is shown for any meta.type other than "series" and "tv";
                                // those titles play through their episode rows instead.
                                if (meta?.type != "series" && meta?.type != "tv") {
                                    Button(
                                        onClick = {
                                            if (firstStream != null) {
                                                // Arguments in the order url, infoHash, name (or ""
                                                // when missing), poster. The same order is used by
                                                // the per-stream rows below.
                                                onPlaybackRequested(
                                                    firstStream.url,
                                                    firstStream.infoHash,
                                                    meta?.name ?: "",
                                                    meta?.poster,
                                                )
                                            }
                                        },
                                        enabled = firstStream != null,
                                        colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                                    ) {
                                        Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = Color.Black)
                                        Text(
                                            text = stringResource(com.norteren.doevstream.core.ui.R.string.common_play),
                                            color = Color.Black,
                                        )
                                    }
                                }

                                // Starts a trailer search with the name (or "") and the year as
                                // text, or null. The result comes back through the trailerVideoId
                                // and trailerError effects above. The button is disabled while a
                                // search is running, so a second tap cannot start another.
                                Button(
                                    onClick = {
                                        viewModel.searchTrailer(meta?.name ?: "", meta?.year?.toString())
                                    },
                                    enabled = !state.isSearchingTrailer,
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFF0000)),
                                ) {
                                    // While searching, a small spinner takes the place of the play
                                    // icon, keeping the button's layout the same.
                                    if (state.isSearchingTrailer) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(16.dp),
                                            color = Color.White,
                                            strokeWidth = 2.dp,
                                        )
                                    } else {
                                        Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = Color.White)
                                    }
                                    Spacer(modifier = Modifier.width(4.dp))
                                    Text(
                                        text = stringResource(com.norteren.doevstream.core.ui.R.string.common_trailer),
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }

                                Button(
                                    onClick = {
                                        if (meta != null) {
                                            // Builds the list entry from the route id and type
                                            // plus meta's name, poster and background. Nothing
                                            // happens while meta is null.
                                            viewModel.toggleMyList(
                                                ContentItem(id, type, meta.name, meta.poster, meta.background)
                                            )
                                        }
                                    },
                                    colors = ButtonDefaults.buttonColors(containerColor = BackgroundCard),
                                ) {
                                    Icon(
                                        if (state.isInMyList) Icons.Filled.Check else Icons.Filled.Add,
                                        contentDescription = null,
                                        tint = TextPrimary,
                                    )
                                    // The label resource follows isInMyList. removePrefix("+")
                                    // followed by trim removes a leading plus and any surrounding
                                    // spaces, so a label such as "+ Add" is shown as "Add" next to
                                    // the Add icon.
                                    val label = stringResource(
                                        if (state.isInMyList) R.string.detail_in_my_list else R.string.detail_add_to_my_list
                                    )
                                    Text(
                                        text = label.removePrefix("+").trim(),
                                        color = TextPrimary,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(16.dp))

                            if (meta != null) {
                                // Prefers the localized name unless it is null or blank. For
                                // example, "  " falls back to meta.name.
                                val title = state.localizedName?.takeIf { it.isNotBlank() } ?: meta.name
                                Text(
                                    text = title,
                                    color = TextPrimary,
                                    fontSize = 22.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                            }

                            // Uses the same rule as the title: the localized overview unless it is
                            // null or blank, then meta.description. The block is omitted only when
                            // both are null.
                            val overview = state.localizedOverview?.takeIf { it.isNotBlank() } ?: meta?.description
                            if (overview != null) {
                                Text(
                                    text = overview,
                                    color = TextSecondary,
                                    fontSize = 14.sp,
                                )
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            // Uses the localized genres unless that list is empty, then meta's
                            // genres, then an empty list, which hides the row.
                            val genres = state.localizedGenres.ifEmpty { meta?.genres ?: emptyList() }
                            if (genres.isNotEmpty()) {
                                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                    // At most five genres are shown, so the single row stays
                                    // short.
                                    for (genre in genres.take(5)) {
                                        Text(
                                            text = genre,
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(BackgroundCard)
                                                .padding(horizontal = 8.dp, vertical = 4.dp),
                                            color = TextPrimary,
                                            fontSize = 11.sp,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            // The cast section appears only when the cast list is non-null and has
                            // at least one name.
                            if (meta != null && !meta.cast.isNullOrEmpty()) {
                                Text(
                                    text = stringResource(R.string.detail_cast),
                                    color = TextPrimary,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                Spacer(modifier = Modifier.height(8.dp))
                                LazyRow(
                                    modifier = Modifier.tourTarget("p_detail_cast"),
                                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                                ) {
                                    items(meta.cast ?: emptyList()) { member ->
                                        Text(
                                            text = member,
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(BackgroundCard)
                                                .padding(horizontal = 12.dp, vertical = 6.dp),
                                            color = TextSecondary,
                                            fontSize = 12.sp,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            // This check uses the route type, not meta.type, so only "series"
                            // reaches the episode UI. A series with no videos, or with no meta,
                            // gets the no-episodes message.
                            if (type == "series" && meta?.videos.isNullOrEmpty()) {
                                Text(
                                    text = stringResource(R.string.detail_no_episodes),
                                    modifier = Modifier.padding(vertical = 8.dp),
                                    color = TextSecondary,
                                    fontSize = 14.sp,
                                )
                            } else if (type == "series" && meta != null && !meta.videos.isNullOrEmpty()) {
                                // Distinct season numbers in ascending order. For example, videos
                                // in seasons [2, 1, 1, 0] give chips 0, 1, 2.
                                val seasons = (meta.videos ?: emptyList()).map { it.season }.distinct().sorted()
                                LazyRow(
                                    modifier = Modifier.tourTarget("p_detail_episodes"),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // The selection lives in the view model. A chip is highlighted
                                    // when it equals selectedSeason, and tapping it calls
                                    // selectSeason.
                                    items(seasons) { season ->
                                        val selected = season == state.selectedSeason
                                        Text(
                                            text = season.toString(),
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(8.dp))
                                                .background(if (selected) DoevRed else BackgroundCard)
                                                .clickable { viewModel.selectSeason(season) }
                                                .padding(horizontal = 12.dp, vertical = 6.dp),
                                            color = TextPrimary,
                                        )
                                    }
                                }
                                Spacer(modifier = Modifier.height(12.dp))
                                // Keeps the episodes of the selected season in the order
                                // meta.videos lists them. If selectedSeason matches no video, no
                                // episode rows are drawn.
                                val episodes = (meta.videos ?: emptyList()).filter {
                                    it.season == state.selectedSeason
                                }
                                for (episode in episodes) {
                                    // Falls back to a formatted episode label built from the
                                    // episode number when the episode has no title.
                                    val title = episode.title
                                        ?: stringResource(R.string.detail_episode, episode.episode)
                                    // An episode counts as watched when watchedEpisodes contains
                                    // its (season, episode) key; that set is refreshed by
                                    // refreshWatched after a resume.
                                    val watched = state.watchedEpisodes.contains(
                                        EpisodeKey(episode.season, episode.episode)
                                    )
                                    // A tap passes the resolved title, so the fallback label is
                                    // what the receiver gets for untitled episodes. A long press
                                    // toggles the watched flag through the view model.
                                    EpisodeRow(
                                        episodeNum = episode.episode,
                                        name = title,
                                        overview = episode.overview,
                                        thumbnail = episode.thumbnail,
                                        isWatched = watched,
                                        onClick = {
                                            onEpisodeSelected(
                                                id,
                                                meta.name,
                                                episode.season,
                                                episode.episode,
                                                title,
                                                episode.overview,
                                                episode.thumbnail,
                                            )
                                        },
                                        onLongClick = { viewModel.toggleEpisodeWatched(episode) },
                                    )
                                }
                                Spacer(modifier = Modifier.height(16.dp))
                            }

                            // Shows a spinner while streams load. Once loading has finished, the
                            // header appears only if there are groups; with no groups, nothing is
                            // drawn.
                            if (state.isLoadingStreams) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = DoevRed,
                                )
                            } else if (state.streamGroups.isNotEmpty()) {
                                // Rotates the down arrow between 0 and 180 degrees, so it points
                                // up while the list is open.
                                val chevronRotation by animateFloatAsState(
                                    targetValue = if (streamsExpanded) 180f else 0f,
                                    label = "streamsChevron",
                                )
                                // The whole header row toggles the list. clip comes before
                                // clickable, so the touch ripple is kept inside the rounded shape.
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .tourTarget("p_detail_streams")
                                        .clip(RoundedCornerShape(8.dp))
                                        .clickable { streamsExpanded = !streamsExpanded }
                                        .padding(vertical = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Text(
                                        text = stringResource(R.string.detail_available_streams),
                                        modifier = Modifier.weight(1f),
                                        color = TextPrimary,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                    Icon(
                                        Icons.Filled.KeyboardArrowDown,
                                        contentDescription = null,
                                        modifier = Modifier.rotate(chevronRotation),
                                        tint = TextPrimary,
                                    )
                                }
                                // The groups are drawn only while the list is expanded; showing
                                // and hiding are animated. Each group is listed under its addon
                                // name.
                                AnimatedVisibility(visible = streamsExpanded) {
                                    Column {
                                        Spacer(modifier = Modifier.height(8.dp))
                                        for (group in state.streamGroups) {
                                            Text(
                                                text = group.addonName,
                                                color = TextSecondary,
                                                fontSize = 12.sp,
                                            )
                                            Spacer(modifier = Modifier.height(4.dp))
                                            for (stream in group.streams) {
                                                // Each row requests playback with its own url and
                                                // infoHash, together with the title name and poster.
                                                StreamRow(
                                                    stream = stream,
                                                    onClick = {
                                                        onPlaybackRequested(
                                                            stream.url,
                                                            stream.infoHash,
                                                            meta?.name ?: "",
                                                            meta?.poster,
                                                        )
                                                    },
                                                )
                                            }
                                            Spacer(modifier = Modifier.height(8.dp))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The same localized-then-meta rule as the body title. It is "" while nothing is loaded,
        // so the bar then shows only the back button.
        val title = state.localizedName?.takeIf { it.isNotBlank() } ?: state.meta?.name ?: ""
        // Shrink the title for long names
        val titleFontSize = when {
            // Thresholds are checked from longest to shortest, and the first match wins. For
            // example, 45 characters gives 14.sp, 35 gives 18.sp, 25 gives 22.sp, and exactly 20
            // falls through to 28.sp.
            title.length > 40 -> 14.sp
            title.length > 30 -> 18.sp
            title.length > 20 -> 22.sp
            else -> 28.sp
        }
        // The modifier order matters. onSizeChanged comes first, so it measures the whole bar
        // including the status-bar inset padding. shadow comes before clip, so the shadow is not
        // cut off. The glass fill comes from hazeChild when a haze state exists, and from a plain
        // translucent background otherwise.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .onSizeChanged { topBarHeightPx = it.height }
                .shadow(20.dp, detailTopBarShape, ambientColor = Color.Black, spotColor = Color.Black)
                .clip(detailTopBarShape)
                .then(
                    if (hazeState != null) {
                        Modifier.hazeChild(hazeState, style = GlassStyles.ultraThin)
                    } else {
                        Modifier.background(Color(0xCC0A0A0A), detailTopBarShape)
                    }
                )
                .heavyGlassBorder(detailTopBarShape)
                .heavyGlassInnerHighlight()
        ) {
            // A tint layer: the animated ambient color at 28% alpha at the top, fading to
            // transparent at the bottom. matchParentSize keeps it from changing the bar's size.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.verticalGradient(
                            0f to ambientColor.copy(alpha = 0.28f),
                            1f to Color.Transparent,
                        )
                    )
            )
            // The status-bar inset padding places the controls below the status bar while the
            // bar's background still extends behind it. Because that height is included in
            // topBarHeightPx, the list padding clears both.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onNavigateBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                // weight(1f) gives the title all the width left after the back button. The title
                // stays on one line and is ellipsized past that width.
                Text(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    color = Color.White,
                    fontSize = titleFontSize,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Draws one episode as a card. A tap calls onClick and a long press calls onLongClick, via
 * combinedClickable, which is why the experimental opt-in is needed. With a thumbnail, a watched
 * episode gets a dark overlay with a white check. Without a thumbnail, a watched episode gets a
 * red check before the text, and an unwatched one gets no leading element. The title text is
 * dimmed when watched.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun EpisodeRow(
    episodeNum: Int,
    name: String,
    overview: String?,
    thumbnail: String?,
    isWatched: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        colors = CardDefaults.cardColors(containerColor = BackgroundCard),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (thumbnail != null) {
                Box(modifier = Modifier.size(80.dp, 50.dp)) {
                    // The image is cropped to fill the fixed 80 by 50 dp box, so thumbnails of any
                    // aspect ratio line up.
                    AsyncImage(
                        model = thumbnail,
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(4.dp)),
                        contentScale = ContentScale.Crop,
                    )
                    if (isWatched) {
                        // The overlay fills the same box with the same corner radius, so it covers
                        // the thumbnail exactly.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color(0x80000000), RoundedCornerShape(4.dp)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Filled.Check,
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = Color.White,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.width(12.dp))
            } else if (isWatched) {
                Icon(
                    Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = DoevRed,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                // Numbers the title, for example episode 3 named "Pilot" shows "3. Pilot".
                Text(
                    text = "$episodeNum. $name",
                    color = if (isWatched) TextSecondary else TextPrimary,
                    fontWeight = FontWeight.Medium,
                )
                // The overview is shown only when present and is capped at two lines.
                if (overview != null) {
                    Text(
                        text = overview,
                        color = TextSecondary,
                        fontSize = 12.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Draws one stream as a tappable card with a name, an optional title line, a torrent badge when
 * infoHash is set, and a trailing play icon.
 */
@Composable
private fun StreamRow(
    stream: StreamObject,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        colors = CardDefaults.cardColors(containerColor = BackgroundCard),
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Fallback order: name, then title, then a generic resource label.
                val name = stream.name ?: stream.title ?: stringResource(R.string.detail_stream_fallback)
                Text(
                    text = name,
                    color = TextPrimary,
                    fontWeight = FontWeight.Medium,
                )
                stream.title?.let { title ->
                    Text(
                        text = title,
                        color = TextSecondary,
                        fontSize = 12.sp,
                    )
                }
                // The badge appears only when the stream has an infoHash, whether or not it also
                // has a url.
                if (stream.infoHash != null) {
                    Text(
                        text = stringResource(R.string.detail_torrent_badge),
                        color = DoevRed,
                        fontSize = 11.sp,
                    )
                }
            }
            // Unlike the other icons on this screen, this one carries a content description, so
            // the row is announced as a play action.
            Icon(
                Icons.Filled.PlayArrow,
                contentDescription = stringResource(com.norteren.doevstream.core.ui.R.string.common_play),
                modifier = Modifier.size(24.dp),
                tint = DoevRed,
            )
        }
    }
}
