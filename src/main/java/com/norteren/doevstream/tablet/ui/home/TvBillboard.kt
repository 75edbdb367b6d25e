/*
 * Draws the hero banner at the top of the TV home screen. It shows the current item's artwork or
 * trailer under dark gradient overlays, a logo or title, a metadata line, an overview that shrinks
 * to fit, and Play and More info buttons. TvBillboard owns the rotation index and a single
 * buttonsFocused flag. Both buttons write that flag through onFocusChanged, which fades both
 * buttons in and brightens the frame border. The timer and the trailer's end callback both advance
 * the same index, and each change is reported through onIndexChanged.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import com.norteren.doevstream.core.network.LocalizedContent
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.core.ui.tour.TourStore
import com.norteren.doevstream.core.ui.util.catalogRowTitle
import com.norteren.doevstream.core.ui.util.runtimeText
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackground
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay

// Hero billboard that rotates through the items every 15 seconds unless an item is focused or rotation is paused.
@Composable
fun TvBillboard(
    items: List<ContentItem>,
    focusedItem: ContentItem? = null,
    onPlayClick: (ContentItem) -> Unit,
    onMoreInfoClick: (ContentItem) -> Unit,
    playRequester: FocusRequester? = null,
    focusEnabled: Boolean = true,
    onDownPressed: (() -> Unit)? = null,
    onUpPressed: (() -> Unit)? = null,
    onButtonFocused: (() -> Unit)? = null,
    onIndexChanged: (Int) -> Unit = {},
    rotationPaused: Boolean = false,
    trailerTitleId: String? = null,
    trailerYoutubeKey: String? = null,
    onTrailerEnded: () -> Unit = {},
    translations: Map<String, LocalizedContent> = emptyMap(),
    modifier: Modifier = Modifier,
) {
    // With an empty list nothing is drawn and no effect starts, so the modulo and coerceIn calls
    // below can rely on items.size being at least 1.
    if (items.isEmpty()) return

    // The index is not keyed to items, so it survives a list change and can briefly point past the
    // end of a shorter list.
    var currentIndex by remember { mutableIntStateOf(0) }
    // Clamps the index for the current frame only. For example, index 7 with 5 items reads
    // items[4] until the effect below resets the index to 0.
    val safeIndex = currentIndex.coerceIn(0, items.size - 1)

    // Runs whenever a different list arrives. It resets to 0 only when the old position no longer
    // exists, so a list of the same or greater length keeps its position.
    LaunchedEffect(items) {
        if (currentIndex > items.lastIndex) {
            currentIndex = 0
        }
    }

    // Both buttons write this flag, so it holds whichever focus change was reported last.
    var buttonsFocused by remember { mutableStateOf(false) }

    // Buttons stay fully transparent until one of them has focus, then fade in over 200 ms. Alpha
    // does not affect focusability, so invisible buttons can still take focus.
    val buttonAlpha by animateFloatAsState(
        targetValue = if (buttonsFocused) 1f else 0f,
        animationSpec = tween(200),
        label = "buttonAlpha",
    )

    // Cross-fades over 500 ms. The artwork uses 1 - trailerAlpha, so it fades out exactly as the
    // trailer fades in.
    val trailerAlpha by animateFloatAsState(
        targetValue = if (trailerTitleId != null) 1f else 0f,
        animationSpec = tween(500),
        label = "trailerAlpha",
    )

    // Also fires once on first composition with index 0.
    LaunchedEffect(currentIndex) {
        onIndexChanged(currentIndex)
    }

    // Auto-advance every 15 seconds; waits while the tour window is open
    LaunchedEffect(currentIndex, focusedItem, rotationPaused) {
        // A change to any key cancels the pending delay, so every advance, manual or from a
        // trailer, restarts the full 15 s wait. A focused item or a pause stops rotation until
        // both clear.
        if (focusedItem != null || rotationPaused) return@LaunchedEffect
        delay(15_000L)
        // The tour flag is checked only every 15 s, so after the tour closes the advance can
        // arrive up to 15 s later.
        while (TourStore.windowOpen.value) {
            delay(15_000L)
        }
        // Wraps around: with 3 items, index 2 becomes 0.
        currentIndex = (currentIndex + 1) % items.size
    }

    // Use focused item when available, otherwise use the current index item
    val item = focusedItem ?: items[safeIndex]

    Box(modifier = modifier) {
        Box(
            modifier = Modifier
                .padding(start = 32.dp, top = 62.dp, end = 32.dp)
                .fillMaxSize()
                .clip(RoundedCornerShape(12.dp))
                .border(
                    1.5.dp,
                    if (buttonsFocused) Color.White else Color.White.copy(alpha = 0.3f),
                    RoundedCornerShape(12.dp),
                ),
        ) {
            // A blank background string falls back to the poster, just as a missing one does.
            val background = item.background?.takeIf { it.isNotBlank() } ?: item.poster
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(background)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(1f - trailerAlpha),
                contentScale = ContentScale.Crop,
            )

            // Placed after the artwork in the Box, so the trailer draws on top of it.
            if (trailerTitleId != null) {
                // Keying on the title id discards the previous player when the trailer target
                // changes, instead of reusing it for the new title.
                key(trailerTitleId) {
                    BillboardTrailerBackground(
                        trailerTitleId,
                        trailerYoutubeKey,
                        true,
                        false,
                        "billboard",
                        {
                            // This callback moves rotation to the next item before notifying the
                            // caller. The next callback only notifies and leaves the index where
                            // it is.
                            currentIndex = (currentIndex + 1) % items.size
                            onTrailerEnded()
                        },
                        { onTrailerEnded() },
                        Modifier.fillMaxSize(),
                    )
                }
            }

            // Scrims that keep the text and buttons readable over the artwork
            Canvas(modifier = Modifier.fillMaxSize()) {
                // Darkens the lower part, from transparent at 40% of the height to black at the
                // bottom.
                drawRect(Brush.verticalGradient(0.4f to Color.Transparent, 1f to Color.Black))
                // Left side starts at 85% black and fades out by the middle, behind the text
                // column.
                drawRect(
                    Brush.horizontalGradient(
                        0f to Color.Black.copy(alpha = 0.85f),
                        0.5f to Color.Transparent,
                    )
                )
                // Mirror of the left overlay on the right side.
                drawRect(
                    Brush.horizontalGradient(
                        0.5f to Color.Transparent,
                        1f to Color.Black.copy(alpha = 0.85f),
                    )
                )
                // Thin shade over the top 15% of the height.
                drawRect(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.3f),
                        0.15f to Color.Transparent,
                    )
                )
            }

            // The 280 dp end padding keeps text and buttons out of the right part of the banner.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 32.dp, end = 280.dp, bottom = 32.dp),
            ) {
                Column {
                    // Translated name and overview override the item's values field by field. A
                    // translation with a null name still shows item.name.
                    val localized = translations[item.id]
                    val name = localized?.name ?: item.name
                    val overview = localized?.overview ?: item.description
                    val logo = item.logo
                    // A non-blank logo replaces the text title, and the name becomes its content
                    // description.
                    if (!logo.isNullOrBlank()) {
                        AsyncImage(
                            model = item.logo,
                            contentDescription = name,
                            modifier = Modifier
                                .fillMaxWidth(0.4f)
                                .heightIn(max = 72.dp),
                            alignment = Alignment.CenterStart,
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        Text(
                            text = name,
                            color = Color.White,
                            fontSize = 48.sp,
                            fontWeight = FontWeight.Bold,
                            lineHeight = 54.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }

                    Spacer(Modifier.height(10.dp))

                    // Any type other than "series", including null, is labelled as a movie.
                    val typeLabel = if (item.type == "series") {
                        stringResource(R.string.tv_home_type_show)
                    } else {
                        stringResource(R.string.tv_home_type_movie)
                    }
                    // Joins as "type • genre • genre • year • runtime". Genres past the first two
                    // are dropped, and a blank year or runtime is skipped, so a series with one
                    // genre and nothing else shows just "Show • genre".
                    val meta = buildList<String> {
                        add(typeLabel)
                        item.genres.take(2).forEach { genre ->
                            add(catalogRowTitle(genre))
                        }
                        item.year?.takeIf { it.isNotBlank() }?.let { add(it) }
                        item.runtime?.takeIf { it.isNotBlank() }?.let { add(runtimeText(it)) }
                    }
                    Text(
                        text = meta.joinToString(" \u2022 "),
                        color = TvColors.TextMeta,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )

                    // The spacer sits inside the let, so a blank or missing overview leaves no gap
                    // above the buttons.
                    overview?.takeIf { it.isNotBlank() }?.let { text ->
                        Spacer(Modifier.height(10.dp))
                        // Limited to 6 lines; AutoSizeText shrinks the font rather than cutting
                        // lines.
                        AutoSizeText(
                            text,
                            6,
                            color = Color.White.copy(alpha = 0.8f),
                            lineHeight = 20.sp,
                        )
                    }

                    Spacer(Modifier.height(22.dp))

                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        BillboardPlayButton(
                            onClick = { onPlayClick(item) },
                            focusRequester = playRequester,
                            focusEnabled = focusEnabled,
                            onDownPressed = onDownPressed,
                            onUpPressed = onUpPressed,
                            alpha = buttonAlpha,
                            onFocusChanged = { focused ->
                                buttonsFocused = focused
                                if (focused && onButtonFocused != null) {
                                    // Runs on every focus gain of either button, not only when
                                    // focus first enters the row.
                                    onButtonFocused()
                                }
                            },
                        )
                        BillboardMoreInfoButton(
                            onClick = { onMoreInfoClick(item) },
                            focusEnabled = focusEnabled,
                            onDownPressed = onDownPressed,
                            onUpPressed = onUpPressed,
                            alpha = buttonAlpha,
                            onFocusChanged = { focused ->
                                buttonsFocused = focused
                                if (focused && onButtonFocused != null) {
                                    onButtonFocused()
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

// Shrinks the font size until the text fits and only draws once the final size is found.
@Composable
private fun AutoSizeText(
    text: String,
    maxLines: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    // Keyed on text, so a new overview restarts at 16 sp and hidden.
    var fontSize by remember(text) { mutableStateOf(16.sp) }
    var ready by remember(text) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // Drawing is skipped until the final size is settled, so the intermediate shrinking
            // steps are never visible.
            if (ready) {
                drawContent()
            }
        },
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        overflow = TextOverflow.Visible,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && fontSize.value > 11f) {
                // Each overflowing layout lowers the size by 0.5 sp, and the state change triggers
                // another layout. Starting from 16 sp, the sizes go 16, 15.5, and so on down to
                // 11, at most 10 steps. At 11 sp the text is marked ready and shown even if it
                // still overflows.
                fontSize = (fontSize.value - 0.5f).sp
            } else {
                ready = true
            }
        },
    )
}

/**
 * Secondary button that opens item details. It is wired like the Play button but cannot take an
 * external focus requester.
 */
@Composable
private fun BillboardMoreInfoButton(
    onClick: () -> Unit,
    focusEnabled: Boolean = true,
    onDownPressed: (() -> Unit)? = null,
    onUpPressed: (() -> Unit)? = null,
    alpha: Float = 1f,
    onFocusChanged: (Boolean) -> Unit = {},
) {
    // Local focus state that only switches the fill to a more transparent shade.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(4.dp)
    // pointerInput(Unit) never restarts, so the tap handler reads onClick through this updated
    // state to always call the latest lambda.
    val currentOnClick by rememberUpdatedState(onClick)

    Row(
        modifier = Modifier
            .alpha(alpha)
            .height(44.dp)
            .widthIn(min = 160.dp)
            .clip(shape)
            .background(
                if (isFocused) TvColors.InfoFill.copy(alpha = 0.75f) else TvColors.InfoFill,
                shape,
            )
            .focusProperties { canFocus = focusEnabled }
            .onPreviewKeyEvent { event ->
                val action = event.nativeKeyEvent.action
                val keyCode = event.nativeKeyEvent.keyCode
                // Only key-down presses of D-pad down and up are intercepted. The event counts as
                // consumed only when a handler was given; otherwise default focus movement still
                // runs. Key-up events and all other keys pass through.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    onDownPressed?.invoke()
                    onDownPressed != null
                } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    onUpPressed?.invoke()
                    onUpPressed != null
                } else {
                    false
                }
            }
            .semantics { role = Role.Button }
            .pointerInput(Unit) {
                detectTapGestures(onTap = { currentOnClick() })
            }
            .tvClickable(onClick) { focused ->
                isFocused = focused
                // Forwarded so TvBillboard's shared flag and its onButtonFocused callback follow
                // this button's focus.
                onFocusChanged(focused)
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.Info,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.tv_home_more_info),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Primary button that starts playback. It matches the More info button, except that it has a white
 * fill with black content and can receive focus from an external requester.
 */
@Composable
private fun BillboardPlayButton(
    onClick: () -> Unit,
    focusRequester: FocusRequester? = null,
    focusEnabled: Boolean = true,
    onDownPressed: (() -> Unit)? = null,
    onUpPressed: (() -> Unit)? = null,
    alpha: Float = 1f,
    onFocusChanged: (Boolean) -> Unit = {},
) {
    // Local focus state that only dims the white fill slightly.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(4.dp)
    // Attached only when a requester is given, which lets the caller move focus to Play by calling
    // requestFocus on the same requester.
    val requesterModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    // Keeps the tap handler in the never-restarted pointerInput block pointing at the current
    // onClick.
    val currentOnClick by rememberUpdatedState(onClick)

    Row(
        modifier = Modifier
            .alpha(alpha)
            .height(44.dp)
            .widthIn(min = 160.dp)
            .clip(shape)
            .background(
                if (isFocused) Color.White.copy(alpha = 0.88f) else Color.White,
                shape,
            )
            .focusProperties { canFocus = focusEnabled }
            .then(requesterModifier)
            .onPreviewKeyEvent { event ->
                val action = event.nativeKeyEvent.action
                val keyCode = event.nativeKeyEvent.keyCode
                // Same D-pad rule as More info: down and up are consumed only when their handlers
                // are given, so a missing handler lets focus move as it normally would.
                if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    onDownPressed?.invoke()
                    onDownPressed != null
                } else if (action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    onUpPressed?.invoke()
                    onUpPressed != null
                } else {
                    false
                }
            }
            .semantics { role = Role.Button }
            .pointerInput(Unit) {
                detectTapGestures(onTap = { currentOnClick() })
            }
            .tvClickable(onClick) { focused ->
                isFocused = focused
                // Drives the shared buttonsFocused flag in TvBillboard, which fades both buttons
                // and brightens the frame border.
                onFocusChanged(focused)
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = Icons.Default.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = Color.Black,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = stringResource(R.string.tv_home_play),
            color = Color.Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            softWrap = false,
            maxLines = 1,
        )
    }
}
