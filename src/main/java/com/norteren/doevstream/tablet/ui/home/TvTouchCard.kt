/*
 * Draws one card of a horizontal content row, which widens and changes its look when the caller
 * marks it selected, and which reacts to both touch and D-pad focus. Selection is owned by the
 * caller: a tap on an unselected card calls onTap, a tap on the selected card calls onOpen, and
 * D-pad up and down are passed to onUpPressed and onDownPressed. The selected card crossfades from
 * poster to background art, may play a trailer over it and shows an open hint. If removable, an
 * upward swipe on it reveals a remove button. Two pieces of local state are kept: keyboard focus,
 * and whether the remove button is shown; the latter is cleared whenever selection is lost.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.tablet.ui.components.BillboardTrailerBackground
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.components.touchClickable

val TOUCH_CARD_GAP = 8.dp
/**
 * Height stays the same in both states and only the width animates, so a selected card (466dp) is
 * about 3.15 times as wide as an unselected one (148dp).
 */
val TOUCH_CARD_HEIGHT = 262.dp
val TOUCH_CARD_SELECTED_WIDTH = 466.dp
val TOUCH_CARD_WIDTH = 148.dp

/**
 * focusDisabled turns off focusability without removing the card, focusRequester is attached only
 * when non-null, and dimmed fades the card only while it is not selected.
 */
@Composable
fun TvTouchCard(
        item: ContentItem,
        isSelected: Boolean,
        showProgress: Boolean,
        onTap: () -> Unit,
        onOpen: () -> Unit,
        onFocusChange: (Boolean) -> Unit,
        onUpPressed: () -> Unit,
        onDownPressed: () -> Unit,
        focusDisabled: Boolean,
        focusRequester: FocusRequester?,
        dimmed: Boolean = false,
        backgroundTrailerUrl: String? = null,
        previewUrl: String? = null,
        onTrailerEvent: () -> Unit = {},
        removable: Boolean = false,
        onRemoveX: () -> Unit = {},
        onLongPress: (() -> Unit)? = null,
        modifier: Modifier = Modifier,
) {
    // Written only by the tvClickable focus callback below and read together with the input mode,
    // so a card focused by touch gets no highlight.
    var isFocused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    // Set to true only by the upward swipe handler; nothing in this card resets it except losing
    // selection.
    var showRemoveX by remember { mutableStateOf(false) }
    // The effect restarts on each change of isSelected but clears only on false, so a card that is
    // selected again always starts with the remove button hidden.
    LaunchedEffect(isSelected) {
        if (!isSelected) {
            showRemoveX = false
        }
    }

    // A trailer plays only on the selected card; an unselected card passes null even when a URL is
    // supplied, which removes the player below.
    val activeTrailerUrl = if (backgroundTrailerUrl != null && isSelected) backgroundTrailerUrl else null
    // pointerInput(Unit) below starts its gesture loop once and never restarts it, so it reads
    // selectedState.value to see the current selection; reading isSelected there would keep the
    // value from the first composition.
    val selectedState = rememberUpdatedState(isSelected)

    // A damping ratio of 0.5 is underdamped, so the width briefly overshoots its target before
    // settling.
    val cardWidth by animateDpAsState(
            targetValue = if (isSelected) TOUCH_CARD_SELECTED_WIDTH else TOUCH_CARD_WIDTH,
            animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
            label = "touchCardWidth"
    )
    val inputModeManager = LocalInputModeManager.current
    // Focus highlight only while navigating with keys / D-pad
    val keyboardFocused = isFocused && inputModeManager.inputMode == InputMode.Keyboard
    // Only an unselected card grows by 4% on keyboard focus, since a selected card is already
    // widened.
    val scale by
            animateFloatAsState(
                    targetValue = if (keyboardFocused && !isSelected) 1.04f else 1f,
                    animationSpec = spring(dampingRatio = 0.5f, stiffness = 1500f),
                    label = "touchCardScale"
            )
    // Fades every unselected card to 55% opacity while dimmed is true; the selected card stays
    // fully opaque.
    val dimAlpha by
            animateFloatAsState(
                    targetValue = if (dimmed && !isSelected) 0.55f else 1f,
                    animationSpec = tween(durationMillis = 200),
                    label = "touchCardDim"
            )
    // Despite its name this is a shadow elevation in dp, going from 0dp to 16dp when the card is
    // selected.
    val glowAlpha by
            animateDpAsState(
                    targetValue = if (isSelected) 16.dp else 0.dp,
                    animationSpec = tween(durationMillis = 200),
                    label = "touchCardGlow"
            )
    // Selection wins over focus: a selected, focused card gets a 2dp border at 90% white, not the
    // 3dp pure white border of a focused unselected card, and any other card gets no visible
    // border.
    val borderWidth = if (isSelected) 2.dp else if (keyboardFocused) 3.dp else 0.dp
    val borderColor =
            if (isSelected) Color.White.copy(alpha = 0.9f)
            else if (keyboardFocused) Color.White else Color.Transparent

    Box(
            modifier =
                    modifier
                            .width(cardWidth)
                            .height(TOUCH_CARD_HEIGHT)
                            .graphicsLayer {
                                // Scaling in the graphics layer changes only drawing, not layout,
                                // so a focused card grows over its neighbours without pushing them
                                // aside.
                                scaleX = scale
                                scaleY = scale
                                // The dim alpha applies to the whole layer, so badges, hint and
                                // remove button fade with the image.
                                alpha = dimAlpha
                            }
                            .shadow(elevation = glowAlpha, shape = shape)
                            .clip(shape)
                            .background(Color.White.copy(alpha = 0.06f), shape)
                            .border(borderWidth, borderColor, shape)
                            .focusProperties { canFocus = !focusDisabled }
                            .then(
                                    if (focusRequester != null) Modifier.focusRequester(focusRequester)
                                    else Modifier
                            )
                            .onKeyEvent { event ->
                                val nativeEvent = event.nativeKeyEvent
                                // Only the key-down of up and down is consumed; all other keys
                                // return false and fall through to the modifiers and focus
                                // handling after this one.
                                var handled = false
                                if (nativeEvent.action == KeyEvent.ACTION_DOWN) {
                                    when (nativeEvent.keyCode) {
                                        KeyEvent.KEYCODE_DPAD_UP -> {
                                            onUpPressed()
                                            handled = true
                                        }
                                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                                            onDownPressed()
                                            handled = true
                                        }
                                    }
                                }
                                handled
                            }
                            .semantics { role = Role.Button }
                            .pointerInput(Unit) {
                                // Each pass handles one gesture; waitForUpOrCancellation returns
                                // null when the pointer leaves the card or the move is consumed
                                // elsewhere, for example by a scroll, so drags never count as
                                // taps.
                                awaitEachGesture {
                                    awaitFirstDown()
                                    val up = waitForUpOrCancellation()
                                    if (up != null) {
                                        // Consuming the release keeps the same tap from also being
                                        // handled by later pointer handlers.
                                        up.consume()
                                        if (selectedState.value) onOpen() else onTap()
                                    }
                                }
                            }
                            .then(
                                    if (removable && isSelected)
                                            // Swiping up on the selected card reveals the remove button
                                            Modifier.pointerInput(item.id) {
                                                // Forty dp converted to pixels; at a density of 2
                                                // the threshold is 80px.
                                                val threshold = density * 40f
                                                // Upward movement gives negative dragAmount, so the
                                                // running total is negated before the compare: drags
                                                // of -30 and -55 make -85, and 85 > 80 at density 2
                                                // shows the button.
                                                var dragTotal = 0f
                                                // This handler exists only while the card is
                                                // removable and selected, and is keyed by item.id,
                                                // so a different item gets a fresh drag state.
                                                detectVerticalDragGestures(
                                                        onDragStart = { dragTotal = 0f },
                                                        onVerticalDrag = { _, dragAmount ->
                                                            dragTotal += dragAmount
                                                            if (-dragTotal > threshold && !showRemoveX) {
                                                                // The flag check skips repeat writes while the drag
                                                                // goes on; once shown, the button stays until
                                                                // selection is lost.
                                                                showRemoveX = true
                                                            }
                                                        }
                                                )
                                            }
                                    else Modifier
                            )
                            .tvClickable(
                                    onClick = onOpen,
                                    onLongPress = onLongPress,
                                    onFocusChanged = { focused ->
                                        isFocused = focused
                                        onFocusChange(focused)
                                    }
                            )
    ) {
        // The crossfade is keyed on selection, so the image source changes with a 300ms blend
        // rather than a cut.
        Crossfade(
                targetState = isSelected,
                animationSpec = tween(durationMillis = 300),
                label = "touchCardImage"
        ) { selected ->
            val imageUrl =
                    if (selected) item.background ?: item.poster
                    else item.poster ?: item.background
            // The wide selected card prefers background art and the narrow card prefers the
            // poster, each falling back to the other; if both are null the model is null.
            AsyncImage(
                    model = imageUrl,
                    contentDescription = item.name,
                    modifier = Modifier.fillMaxSize().clip(shape),
                    contentScale = ContentScale.Crop
            )
        }
        // The trailer is drawn over the image, so the image remains visible until the trailer
        // renders and after it if playback fails. Keyed by the URL, so a new trailer gets a new
        // player rather than the one released with the old URL.
        if (activeTrailerUrl != null) key(activeTrailerUrl) {
            // Ending and failing both call onTrailerEvent, so the caller gets one signal for
            // either, and loop is false so the end is reported once per play.
            BillboardTrailerBackground(
                    trailerUrl = activeTrailerUrl,
                    secondaryUrl = previewUrl,
                    isPlaying = true,
                    loop = false,
                    surface = "card",
                    onEnded = onTrailerEvent,
                    onError = onTrailerEvent,
                    modifier = Modifier.fillMaxSize().clip(shape)
            )
        }

        // The unwatched badge appears only when progress display is on and the count is positive,
        // so zero or negative counts show nothing.
        if (showProgress && item.unwatchedCount > 0) {
            Box(
                    modifier =
                            Modifier.align(Alignment.TopEnd)
                                    .padding(5.dp)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(Color(0xCC000000))
                                    .padding(horizontal = 5.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center
            ) {
                // Counts above 99 are capped, so 150 shows "+99" and 7 shows "+7".
                Text(
                        text = if (item.unwatchedCount > 99) "+99" else "+${item.unwatchedCount}",
                        color = Color.White,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold
                )
            }
        }
        // The open hint matches the tap handling, where a tap on a selected card opens it.
        if (isSelected) {
            Box(
                    modifier =
                            Modifier.align(Alignment.BottomEnd)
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
        // progressPercent is read as a 0–100 value, so 45 fills 0.45 of the bar; the bar is
        // composed after the hint and draws over the bottom edge.
        if (showProgress && item.progressPercent > 0) {
            LinearProgressIndicator(
                    progress = { item.progressPercent / 100f },
                    modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(3.dp),
                    color = Color(0xFFE50914),
                    trackColor = Color.White.copy(alpha = 0.3f)
            )
        }
        // Composed last, so the remove button draws above the image, trailer, badge and hint, and
        // its own click handler calls onRemoveX without changing showRemoveX.
        if (showRemoveX) {
            Box(
                    modifier =
                            Modifier.align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                                    .size(40.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFE50914))
                                    .touchClickable { onRemoveX() },
                    contentAlignment = Alignment.Center
            ) {
                Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = stringResource(R.string.cw_remove_desc),
                        modifier = Modifier.size(22.dp),
                        tint = Color.White
                )
            }
        }
    }
}
