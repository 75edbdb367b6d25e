/*
 * Renders the detail page for one series episode: a header image, the episode overview, play and
 * watched buttons, and a collapsible list of streams grouped by addon. Everything shown comes from
 * EpisodeDetailViewModel's state flow, which init fills from a LaunchedEffect keyed on the series,
 * season and episode. Tapping play or any stream row passes the stream's url and infoHash, the
 * series title and the state's thumbnail to onStreamSelected, so navigation is left to the caller.
 * When LocalHazeState is present, the scrolling list is the blur source and the top bar blurs what
 * scrolls beneath it; otherwise the bar gets a solid translucent fill. A kids-mode overlay covers
 * the whole screen until the view model reports the episode as allowed.
 */
package com.norteren.doevstream.feature.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.StreamObject
import com.norteren.doevstream.core.ui.R as CoreUiR
import com.norteren.doevstream.core.ui.components.ErrorView
import com.norteren.doevstream.core.ui.components.rememberAmbientPalette
import com.norteren.doevstream.core.ui.components.rememberAnimatedAmbientColor
import com.norteren.doevstream.core.ui.theme.BackgroundCard
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.theme.TextPrimary
import com.norteren.doevstream.core.ui.theme.TextSecondary
import com.norteren.doevstream.core.ui.theme.heavyGlassBorder
import com.norteren.doevstream.core.ui.theme.heavyGlassInnerHighlight
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource

private const val EP_TAG = "EPISODE_DETAIL"

/**
 * Only the two bottom corners are rounded, so the bar sits flush against the top of the screen.
 * The same shape is passed to shadow, clip, the fallback background and the border so their
 * outlines match exactly.
 */
private val episodeTopBarShape = RoundedCornerShape(0.dp, 0.dp, 3.dp, 3.dp)

// HAZE GROUP:
//   hazeSource → scrolling content (thumbnail, episode info, streams)
//   hazeEffect → glass top bar
// Kids-mode overlay has its own non-hazed Box on top of everything.
@Composable
fun EpisodeDetailScreen(
    seriesId: String,
    seriesTitle: String,
    season: Int,
    episode: Int,
    episodeTitle: String,
    episodeOverview: String?,
    episodeThumbnail: String?,
    onBack: () -> Unit,
    onStreamSelected: (streamUrl: String?, infoHash: String?, seriesTitle: String, episodeThumbnail: String?) -> Unit,
    viewModel: EpisodeDetailViewModel = hiltViewModel()
) {
    // Each emission of the state flow recomposes the screen. Thumbnail, title and overview are
    // read from this state rather than from the parameters, so what is shown is whatever the view
    // model holds after init.
    val uiState by viewModel.state.collectAsState()
    val hazeState = LocalHazeState.current
    // rememberSaveable keeps the open or closed state of the streams section across configuration
    // changes. It starts false, so the stream list stays hidden until the header row is tapped.
    var expandedSections by rememberSaveable { mutableStateOf(false) }
    // Derives a colour from the thumbnail held in state and animates it when that thumbnail
    // changes. It is used only for the top bar's gradient tint, at 28% alpha.
    val animatedAmbient = rememberAnimatedAmbientColor(
        rememberAmbientPalette(uiState.episodeThumbnail)
    )

    // Runs on first composition and again only when seriesId, season or episode changes. A new
    // title, overview or thumbnail passed alone does not call init again.
    LaunchedEffect(seriesId, season, episode) {
        viewModel.init(
            seriesId,
            seriesTitle,
            season,
            episode,
            episodeThumbnail,
            episodeTitle,
            episodeOverview,
            episodeThumbnail
        )
    }

    // Children of this Box are drawn in declaration order: the list, then the top bar over it,
    // then the kids overlay over both. The list is padded 130dp at the top so its first item
    // starts below the bar. It is also padded 88dp at the bottom.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // ── Hazed surface
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
                .padding(top = 130.dp)
                .padding(bottom = 88.dp)
        ) {
            // ── Episode thumbnail
            item {
                // The header is a fixed 220dp tall box, and the image is cropped to fill it
                // whatever its aspect ratio.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                ) {
                    AsyncImage(
                        model = uiState.episodeThumbnail,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Drawn over the image, this fades from transparent at the top to solid black
                    // at the bottom edge, so the picture blends into the black screen background.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                brush = Brush.verticalGradient(
                                    0.0f to Color.Transparent,
                                    1.0f to Color.Black
                                )
                            )
                    )
                }
            }

            // ── Episode Info Section
            item {
                Column(modifier = Modifier.padding(20.dp)) {
                    // When the overview is null, both the text and its 16dp spacer are skipped, so
                    // the buttons move up to the top of the column.
                    uiState.episodeOverview?.let { overview ->
                        Text(
                            text = overview,
                            color = TextSecondary,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Takes the first stream of the first group only. For groups [A with no
                        // streams, B with two], this is null even though B has streams, so play
                        // stays disabled.
                        val firstStream = uiState.streamGroups
                            .firstOrNull()?.streams?.firstOrNull()

                        // Disabling the button when no stream exists already blocks clicks; the
                        // null check inside onClick also satisfies the nullable type.
                        Button(
                            onClick = {
                                if (firstStream != null) {
                                    // Play sends the same data as tapping the first row in the
                                    // stream list.
                                    onStreamSelected(
                                        firstStream.url,
                                        firstStream.infoHash,
                                        seriesTitle,
                                        uiState.episodeThumbnail
                                    )
                                }
                            },
                            enabled = firstStream != null,
                            colors = ButtonDefaults.buttonColors(containerColor = Color.White)
                        ) {
                            Icon(
                                imageVector = Icons.Filled.PlayArrow,
                                contentDescription = null,
                                tint = Color.Black
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(CoreUiR.string.common_play),
                                color = Color.Black
                            )
                        }

                        // The icon and label are read from uiState.isWatched, not toggled locally.
                        // They change only after the view model emits the new watched state.
                        Button(
                            onClick = { viewModel.toggleWatched() },
                            colors = ButtonDefaults.buttonColors(containerColor = BackgroundCard)
                        ) {
                            Icon(
                                imageVector = if (uiState.isWatched) Icons.Filled.Check else Icons.Filled.Add,
                                contentDescription = null,
                                tint = TextPrimary
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                text = stringResource(
                                    if (uiState.isWatched) R.string.episode_watched else R.string.episode_add_watched
                                ),
                                color = TextPrimary
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(24.dp))

                    // ── Streams Section (collapsible)
                    val chevronRotation by animateFloatAsState(
                        targetValue = if (expandedSections) 180f else 0f,
                        label = "episodeStreamsChevron"
                    )

                    // Tapping anywhere on the row flips expandedSections. The chevron animates
                    // from 0 to 180 degrees, so the arrow points up while the list is open.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable { expandedSections = !expandedSections }
                            .padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f) lets the title take the free width and pushes the chevron to
                        // the far end of the row.
                        Text(
                            text = stringResource(R.string.detail_available_streams),
                            modifier = Modifier.weight(1f),
                            color = TextPrimary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Icon(
                            imageVector = Icons.Filled.KeyboardArrowDown,
                            contentDescription = null,
                            modifier = Modifier.rotate(chevronRotation),
                            tint = TextPrimary
                        )
                    }

                    // The content is composed only while the section is expanded or still
                    // animating out. Loading takes precedence: while isLoadingStreams is true, the
                    // spinner is shown even if groups already exist.
                    androidx.compose.animation.AnimatedVisibility(visible = expandedSections) {
                        Column {
                            Spacer(modifier = Modifier.height(8.dp))
                            if (uiState.isLoadingStreams) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(24.dp),
                                    color = DoevRed
                                )
                            } else if (uiState.streamGroups.isEmpty()) {
                                // Shown only after loading finishes with no groups at all. A group
                                // list whose groups have no streams still takes the else branch
                                // and shows bare addon headers.
                                Text(
                                    text = stringResource(R.string.detail_no_streams),
                                    color = TextSecondary,
                                    fontSize = 14.sp
                                )
                            } else {
                                // These are plain loops, not lazy items, so every group and row is
                                // composed inside this single LazyColumn item whenever the section
                                // is open.
                                for (group in uiState.streamGroups) {
                                    // ── Addon section header
                                    Text(
                                        text = group.addonName,
                                        color = TextSecondary,
                                        fontSize = 13.sp
                                    )
                                    Spacer(modifier = Modifier.height(4.dp))

                                    // ── Individual streams
                                    for (stream in group.streams) {
                                        // Each row's lambda captures its own stream, so a tap
                                        // reports that row's url and infoHash.
                                        EpisodeStreamRow(
                                            stream = stream,
                                            onClick = {
                                                onStreamSelected(
                                                    stream.url,
                                                    stream.infoHash,
                                                    seriesTitle,
                                                    uiState.episodeThumbnail
                                                )
                                            }
                                        )
                                    }

                                    // ── Spacer between groups
                                    Spacer(modifier = Modifier.height(8.dp))
                                }
                            }
                        }
                    }
                }
            }
        }

        // ── Glass top bar
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .shadow(
                    elevation = 20.dp,
                    shape = episodeTopBarShape,
                    ambientColor = Color.Black,
                    spotColor = Color.Black
                )
                .clip(episodeTopBarShape)
                .then(
                    if (hazeState != null) {
                        // With a haze state present, the bar blurs the list content that scrolls
                        // beneath it, using the ultraThin glass style.
                        Modifier.hazeEffect(state = hazeState, style = GlassStyles.ultraThin)
                    } else {
                        // Without haze, this ARGB colour is near-black at 0xCC alpha, about 80%
                        // opaque, so the scrolled content is dimmed but not blurred.
                        Modifier.background(Color(0xCC0A0A0A), episodeTopBarShape)
                    }
                )
                .heavyGlassBorder(episodeTopBarShape)
                .heavyGlassInnerHighlight()
        ) {
            // ── Ambient gradient tint
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        brush = Brush.verticalGradient(
                            0.0f to animatedAmbient.copy(alpha = 0.28f),
                            1.0f to Color.Transparent
                        )
                    )
            )

            // statusBarsPadding keeps the back button and titles below the system status bar while
            // the bar's background still extends behind it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(horizontal = 4.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }

                // weight(1f) lets the titles take all width after the back button. The end padding
                // keeps ellipsized text away from the screen edge.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp)
                ) {
                    Text(
                        text = seriesTitle,
                        color = TextSecondary,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // For season 2, episode 5 this reads "S2E5 • " followed by the state's episode
                    // title. Season and episode come from the parameters and are not zero-padded.
                    Text(
                        text = "S${season}E${episode} \u2022 ${uiState.episodeTitle}",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }

        // ── Kids mode overlay (pending check or not allowed)
        if (uiState.kidsCheck != EpisodeKidsCheck.ALLOWED) {
            // Covers the entire screen, including the top bar, whenever the check is anything
            // other than ALLOWED. Because the bar is hidden under it, the overlay adds its own
            // back button.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable(enabled = false) {},
                contentAlignment = Alignment.Center
            ) {
                // PENDING shows a spinner; any other value that is not ALLOWED shows the
                // profile-unavailable error instead of the episode.
                if (uiState.kidsCheck == EpisodeKidsCheck.PENDING) {
                    CircularProgressIndicator(color = DoevRed)
                } else {
                    ErrorView(stringResource(CoreUiR.string.profile_unavailable_title))
                }

                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .statusBarsPadding()
                        .padding(4.dp)
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null,
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Draws one clickable card for a stream: a main label, an optional secondary title line, a torrent
 * badge when an infoHash is present, and a play icon at the trailing edge.
 */
@Composable
private fun EpisodeStreamRow(
    stream: StreamObject,
    onClick: () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        colors = CardDefaults.cardColors(containerColor = BackgroundCard)
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Falls back in order: name, then title, then a generic string resource. For
                // example, with name null and title "1080p", the main label shows "1080p".
                val titleText = stream.name ?: stream.title
                    ?: stringResource(R.string.detail_stream_fallback)
                Text(
                    text = titleText,
                    color = TextPrimary,
                    fontWeight = FontWeight.Medium
                )

                // This line depends only on title being non-null. When title was already used as
                // the main label, the same text appears again here.
                stream.title?.let { title ->
                    Text(
                        text = title,
                        color = TextSecondary,
                        fontSize = 12.sp
                    )
                }

                // The badge depends only on infoHash being non-null, whether or not a url is also
                // set.
                if (stream.infoHash != null) {
                    Text(
                        text = stringResource(R.string.detail_torrent_badge),
                        color = DoevRed,
                        fontSize = 11.sp
                    )
                }
            }

            // Unlike the decorative icons elsewhere on the screen, this one carries the localized
            // play text as its content description.
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = stringResource(CoreUiR.string.common_play),
                modifier = Modifier.size(24.dp),
                tint = DoevRed
            )
        }
    }
}
