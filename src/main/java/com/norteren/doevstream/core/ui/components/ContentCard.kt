/*
 * Draws a tappable poster card for one content item, with an optional long-press action, a
 * progress bar, an unwatched-count badge and a title line underneath. ContentCard is the public
 * entry point and hands every argument except onFocusChanged to PhoneContentCard. That function
 * turns the isFocused, isTrailerExpanded and isDimmed flags into animated size, scale, alpha and
 * glow values. Inside the card's Box, later children draw over earlier ones: image, trailer,
 * progress bar, badge, then the hint overlays. The card keeps no state of its own, so the caller
 * must pass new flag values to change how it looks.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.theme.BackgroundCard
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.TextPrimary
import com.norteren.doevstream.core.ui.theme.TextSecondary

/**
 * Poster card for a content item.
 *
 * When [isFocused] is true (and the trailer is not expanded):
 * - Scales to 1.05x
 * - Shows a white border and a resume hint at the bottom
 *
 * When [isTrailerExpanded] is true the card grows to 214×120dp, gets a glow shadow,
 * crossfades to the background image and plays the trailer if [trailerUrl] is set.
 *
 * Shows progress bar at bottom and unwatched badge (top-right).
 */
@Composable
fun ContentCard(
    item: ContentItem,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = null,
    onFocusChanged: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    width: Dp = 120.dp,
    height: Dp = 180.dp,
    isFocused: Boolean = false,
    showTitle: Boolean = true,
    isTrailerExpanded: Boolean = false,
    isDimmed: Boolean = false,
    trailerUrl: String? = null,
    trailerTitle: String? = null,
    onTrailerClose: () -> Unit = {}
) {
    // All rendering happens in PhoneContentCard. This wrapper only supplies the defaults, such as
    // the 120×180dp size and the no-op trailer close callback.
    PhoneContentCard(
        item = item,
        onClick = onClick,
        onLongClick = onLongClick,
        modifier = modifier,
        width = width,
        height = height,
        isFocused = isFocused,
        showTitle = showTitle,
        isTrailerExpanded = isTrailerExpanded,
        isDimmed = isDimmed,
        trailerUrl = trailerUrl,
        trailerTitle = trailerTitle,
        onTrailerClose = onTrailerClose
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun PhoneContentCard(
    item: ContentItem,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    modifier: Modifier,
    width: Dp,
    height: Dp,
    isFocused: Boolean,
    showTitle: Boolean,
    isTrailerExpanded: Boolean,
    isDimmed: Boolean,
    trailerUrl: String?,
    trailerTitle: String?,
    onTrailerClose: () -> Unit
) {
    // The description is built from item.name and set on the outer Column, so accessibility
    // services read one label for the whole card and its title.
    val cardDescription = stringResource(R.string.card_content_desc, item.name)
    val shape = RoundedCornerShape(8.dp)

    // Expand dimensions when trailer is open
    val targetWidth = if (isTrailerExpanded) 214.dp else width
    // The expanded size ignores the caller's width and height. A default 120×180 card therefore
    // becomes 214×120, changing from portrait to landscape.
    val targetHeight = if (isTrailerExpanded) 120.dp else height
    // A damping ratio of 0.5 is below 1, so the spring overshoots its target before settling.
    // Width, height and scale share the same spec, so they bounce together.
    val animatedWidth by animateDpAsState(
        targetValue = targetWidth,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "phoneCardWidth"
    )
    val animatedHeight by animateDpAsState(
        targetValue = targetHeight,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "phoneCardHeight"
    )
    // Focus scaling is turned off while expanded, so an expanded card always stays at scale 1.0
    // whether or not it has focus.
    val scale by animateFloatAsState(
        targetValue = if (isFocused && !isTrailerExpanded) 1.05f else 1.0f,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
        label = "phoneCardScale"
    )
    // Dimming also gives way to expansion. The alpha target is 0.55 only when the card is dimmed
    // and not expanded.
    val cardAlpha by animateFloatAsState(
        targetValue = if (isDimmed && !isTrailerExpanded) 0.55f else 1.0f,
        animationSpec = tween(durationMillis = 200),
        label = "phoneCardDim"
    )
    // The glow is only a shadow elevation. It goes from 0 to 16dp when expanded and is applied
    // before the clip, so it draws outside the rounded shape.
    val glow by animateDpAsState(
        targetValue = if (isTrailerExpanded) 16.dp else 0.dp,
        animationSpec = tween(durationMillis = 200),
        label = "phoneCardGlow"
    )

    Column(
        modifier = modifier.semantics { contentDescription = cardDescription },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The checks run in order, so the slightly translucent expanded border wins over the focus
        // border when both flags are true.
        val borderModifier = when {
            isTrailerExpanded -> Modifier.border(2.dp, Color.White.copy(alpha = 0.9f), shape)
            isFocused -> Modifier.border(2.dp, Color.White, shape)
            else -> Modifier
        }
        // combinedClickable is used only when a long-press handler exists. Otherwise a plain
        // clickable handles taps.
        val clickModifier = if (onLongClick != null) {
            Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick)
        } else {
            Modifier.clickable(onClick = onClick)
        }

        // Modifier order matters here. graphicsLayer scales the card without changing its measured
        // size, so neighbouring cards do not move: at 1.05, a 120×180 card draws at about 126×189
        // but still takes up 120×180. The clip comes after the shadow and before the background,
        // border and click, so those stay inside the rounded corners.
        Box(
            modifier = Modifier
                .width(animatedWidth)
                .height(animatedHeight)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    alpha = cardAlpha
                }
                .shadow(glow, shape)
                .clip(shape)
                .background(BackgroundCard)
                .then(borderModifier)
                .then(clickModifier)
        ) {
            // The context is read once here because ImageRequest.Builder needs it inside the
            // Crossfade lambda.
            val context = LocalContext.current

            // ── Poster / Background ────────────────────────────────────────────
            Crossfade(
                targetState = isTrailerExpanded,
                animationSpec = tween(durationMillis = 300),
                label = "phoneCardImage"
            ) { showBackground ->
                // The expanded card prefers the wide background, the normal card the poster
                val imageUrl = if (showBackground) {
                    // If background is null, the expanded card falls back to the poster. A null
                    // poster likewise falls back to background in the normal state. If both are
                    // null, the request has no data and the error slot shows.
                    item.background ?: item.poster
                } else {
                    item.poster ?: item.background
                }
                // Memory and disk caching are both enabled. Switching back and forth between the
                // poster and background images can then be served from cache rather than
                // downloaded again.
                val request = ImageRequest.Builder(context)
                    .data(imageUrl)
                    .memoryCachePolicy(CachePolicy.ENABLED)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .build()
                // The loading and error slots both draw the same plain BackgroundCard box. A
                // failed image therefore looks the same as one that is still loading.
                SubcomposeAsyncImage(
                    model = request,
                    contentDescription = stringResource(R.string.card_poster_desc, item.name),
                    modifier = Modifier.fillMaxSize(),
                    loading = {
                        Box(modifier = Modifier.fillMaxSize().background(BackgroundCard))
                    },
                    error = {
                        Box(modifier = Modifier.fillMaxSize().background(BackgroundCard))
                    }
                )
            }

            // ── Trailer video ──────────────────────────────────────────────────
            if (isTrailerExpanded && trailerUrl != null) {
                // This is composed after the image, so it covers the background image. It appears
                // only when a trailer URL is present; otherwise the expanded card just shows the
                // background image.
                PhoneTrailerSurface(
                    trailerUrl,
                    trailerTitle,
                    onTrailerClose,
                    onTrailerClose,
                    Modifier.fillMaxSize()
                )
            }

            // ── Progress bar at bottom of card ─────────────────────────────────
            if (item.progressPercent > 0) {
                // The percent is scaled into the 0 to 1 range, so a progressPercent of 40 fills
                // 0.4 of the width. A zero gap, no stop indicator and butt caps give a plain
                // two-colour bar.
                LinearProgressIndicator(
                    progress = { item.progressPercent / 100f },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(3.dp),
                    color = DoevRed,
                    trackColor = Color.DarkGray,
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp,
                    drawStopIndicator = {}
                )
            }

            // ── Unwatched badge (top-right) ────────────────────────────────────
            if (item.unwatchedCount > 0) {
                // The badge sits in the top-right corner with an outer 5dp margin. The inner
                // padding is added after the background, so it pads the text inside the dark
                // rounded box.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xCC000000))
                        .padding(horizontal = 5.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Counts above 99 are capped in the label. For example, 7 shows "+7", and 150
                    // shows "+99".
                    Text(
                        text = if (item.unwatchedCount > 99) "+99" else "+" + item.unwatchedCount,
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // ── Trailer expanded hint ────────────────────────────────────────
            if (isTrailerExpanded) {
                // This hint shows only in the expanded state, in the bottom-right corner over the
                // image or trailer.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color.Black.copy(alpha = 0.6f))
                        .padding(horizontal = 6.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = stringResource(R.string.card_tap_to_open),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // ── Resume hint on focus ────────────────────────────────────────
            if (isFocused && !isTrailerExpanded) {
                // This overlay shares the bottom-centre position with the progress bar and is
                // drawn after it. While the card is focused and not expanded, the overlay hides
                // the 3dp bar.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.7f))
                        .padding(4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.card_resume),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // ── Title below card ────────────────────────────────────────────────
        if (showTitle && !isTrailerExpanded && !isDimmed) {
            // The title block is hidden when the card is expanded or dimmed, so the Column shrinks
            // to just the card in those states.
            Spacer(modifier = Modifier.height(4.dp))
            // The title uses the caller's width rather than the animated width. It is shown only
            // when the card is not expanded, so the two widths match, and long names end in an
            // ellipsis on one line.
            Text(
                text = item.name,
                modifier = Modifier.width(width),
                color = TextPrimary,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The year line appears only when the item has a year, so cards without one have a
            // shorter Column.
            if (item.year != null) {
                Text(
                    text = item.year,
                    color = TextSecondary,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }
        }
    }
}
