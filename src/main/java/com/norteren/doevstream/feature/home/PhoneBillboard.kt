/*
 * Shows a rotating featured-content card for the phone home screen, with the caller owning which
 * item is current. PhoneBillboard renders the item at currentIndex and, after a timed wait,
 * reports the next index through onIndexChange rather than storing it itself. It crossfades the
 * backdrop image and can layer a trailer surface over it while selected. A gradient sits on top,
 * then the title, a metadata line and two action buttons. The private BillboardButton and
 * ProgressDots helpers draw the pill buttons and the position indicator.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.norteren.doevstream.core.ui.components.PhoneTrailerSurface
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.tour.TourStore
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import kotlinx.coroutines.delay
import kotlin.math.min

/**
 * Shared by the card's shadow, clip and border so all three follow the same rounded outline.
 */
private val cardShape = RoundedCornerShape(12.dp)
private val buttonShape = RoundedCornerShape(4.dp)

@Composable
fun PhoneBillboard(
    items: List<ContentItem>,
    currentIndex: Int,
    onIndexChange: (Int) -> Unit,
    onPlay: (ContentItem) -> Unit,
    onDetail: (ContentItem) -> Unit,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    trailerUrl: String? = null,
    youTubeVideoId: String? = null,
    onPreviewExit: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // An empty list or an out-of-range index renders nothing, and because this returns before
    // LaunchedEffect no auto-advance timer is started either.
    val item = items.getOrNull(currentIndex) ?: return
    val featuredDesc = stringResource(com.norteren.doevstream.core.ui.R.string.billboard_featured_desc, item.name)

    // Advance to the next item after 15 s, but only once no tour is showing.
    LaunchedEffect(currentIndex, items.size, selected) {
        // The effect restarts whenever currentIndex, items.size or selected changes, cancelling
        // any pending delay, so a manual index change resets the 15 s wait. A single item, or a
        // selected card playing a preview, does not rotate.
        if (items.size <= 1 || selected) return@LaunchedEffect
        delay(15000L)
        // The 15 s is counted before this wait, so if a tour was up when the delay ran out, the
        // advance happens as soon as this call returns.
        TourStore.awaitNoTour()
        // Wraps around the list: with 5 items, index 4 advances to 0.
        onIndexChange((currentIndex + 1) % items.size)
    }

    // Uses the same background-then-poster fallback as the crossfade below, so the shadow tint
    // matches the image being shown.
    val ambient = rememberAmbientColor(item.background ?: item.poster)
    Box(modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp)) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .shadow(16.dp, cardShape, ambientColor = ambient, spotColor = ambient)
                .clip(cardShape)
                .border(1.5.dp, Color.White.copy(alpha = 0.85f), cardShape)
                .semantics { contentDescription = featuredDesc }
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        ) {
            // Keyed on the image URL, not the item, so two consecutive items with the same image
            // switch without a visible fade.
            Crossfade(
                targetState = item.background ?: item.poster,
                animationSpec = tween(800),
                label = "billboard_crossfade",
            ) { imageUrl ->
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Drawn after the image, so it covers it, but before the gradient and text so those
            // stay readable on top of the trailer.
            if (selected && trailerUrl != null) {
                PhoneTrailerSurface(
                    trailerUrl,
                    youTubeVideoId,
                    onPreviewExit,
                    onPreviewExit,
                    Modifier.fillMaxSize(),
                )
            }

            // Darken the lower part so the text stays readable.
            Canvas(Modifier.fillMaxSize()) {
                // The top 55% of the card stays clear, then the tint ramps to 70% black at the
                // bottom edge where the text sits.
                drawRect(
                    brush = Brush.verticalGradient(
                        0.55f to Color.Transparent,
                        1.0f to Color.Black.copy(alpha = 0.7f),
                    ),
                )
            }

            Column(
                Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
            ) {
                Text(
                    text = item.name,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(Modifier.height(3.dp))

                // Builds the metadata parts in order, skipping blank ones: type label, first
                // genre, year, then rating. Any type other than "series" gets the movie label. For
                // example, a movie with a blank year and rating "7.5" yields the movie label, the
                // genre title and "★ 7.5".
                val eo = buildList {
                    add(stringResource(if (item.type == "series") com.norteren.doevstream.core.ui.R.string.type_show else com.norteren.doevstream.core.ui.R.string.type_movie))
                    // Only the first genre is checked; if it is blank, no genre is shown even when
                    // later ones are filled.
                    val s5: String? = item.genres.firstOrNull()?.takeIf { !it.isBlank() }
                    if (s5 != null) add(catalogRowTitle(s5))
                    item.year?.takeIf { !it.isBlank() }?.let { add(it) }
                    item.imdbRating?.takeIf { !it.isBlank() }?.let { add("★ " + it) }
                }
                // An empty part never appears, so no doubled separators show up when fields are
                // missing.
                val metaText = eo.joinToString("  ·  ")
                Text(
                    text = metaText,
                    color = Color.White.copy(alpha = 0.8f),
                    fontSize = 9.5.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(Modifier.height(8.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    val playString = stringResource(com.norteren.doevstream.core.ui.R.string.common_play)
                    // The lambda captures the item from this composition, so a press acts on the
                    // item currently on screen.
                    BillboardButton(
                        label = playString,
                        imageVector = Icons.Filled.PlayArrow,
                        containerColor = Color.White,
                        contentColor = Color.Black,
                        onClick = { onPlay(item) },
                    )

                    val moreInfoString = stringResource(com.norteren.doevstream.core.ui.R.string.common_more_info)
                    BillboardButton(
                        label = moreInfoString,
                        imageVector = Icons.Filled.Info,
                        containerColor = Color.White.copy(alpha = 0.2f),
                        contentColor = Color.White,
                        onClick = { onDetail(item) },
                    )
                }
            }

            // Hidden for a single item, matching the auto-advance effect, which also does nothing
            // then.
            if (items.size > 1) {
                ProgressDots(
                    count = items.size,
                    currentIndex = currentIndex,
                    modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
                )
            }
        }
    }
}

/**
 * Pill button drawn as a Row. Clip comes before background and clickable so the fill and the press
 * feedback stay inside the rounded shape, and the padding sits inside the clickable area so the
 * whole padded pill responds to taps.
 */
@Composable
private fun BillboardButton(
    label: String,
    imageVector: ImageVector,
    containerColor: Color,
    contentColor: Color,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .clip(buttonShape)
            .background(containerColor, buttonShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector, null, Modifier.size(14.dp), tint = contentColor)
        Spacer(Modifier.width(4.dp))
        Text(
            text = label,
            color = contentColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

/**
 * Position indicator with one dot per item, up to a cap, where the active dot is drawn wider.
 */
@Composable
private fun ProgressDots(
    count: Int,
    currentIndex: Int,
    modifier: Modifier = Modifier,
) {
    // Caps the dots at 4. With 7 items, indices 3 to 6 are all coerced to 3, so the last dot stays
    // active for the rest of the list.
    val min = min(count, 4)
    val activeIndex = currentIndex.coerceIn(0, min - 1)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (i in 0 until min) {
            val isActive = i == activeIndex
            Box(
                Modifier
                    .width(if (isActive) 14.dp else 5.dp)
                    .height(5.dp)
                    .clip(CircleShape)
                    .background(if (isActive) Color.White.copy(alpha = 0.95f) else Color.White.copy(alpha = 0.35f)),
            )
        }
    }
}
