/*
 * Provides key- and touch-driven click handling for Compose UI on D-pad devices, plus a button
 * built on it. TvButton keeps a focus flag that tvClickable updates through its onFocusChanged
 * callback, and draws its background and border from that flag. tvClickable turns Enter, D-pad
 * center and numpad Enter into onClick. When onLongPress is given, it starts a coroutine timer on
 * key-down and decides between the two callbacks on key-up. touchClickable reacts to pointer taps
 * only and adds no focus target, so key events still reach an enclosing tvClickable.
 */
package com.norteren.doevstream.tablet.ui.components

import android.util.Log
import android.view.KeyEvent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ── Public Focusable Button ───────────────────────────────────────────────────

@Composable
fun TvButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.White,
    contentColor: Color = Color.Black,
    shape: Shape = RoundedCornerShape(4.dp),
    icon: (@Composable () -> Unit)? = null
) {
    // Only the tvClickable callback writes this flag, and it starts false, so the button first
    // draws unfocused.
    var isFocused by remember { mutableStateOf(false) }
    // copy sets alpha to 0.85 outright rather than scaling it, so an opaque white turns slightly
    // translucent over 150 ms.
    val bg by animateColorAsState(
        if (isFocused) containerColor.copy(alpha = 0.85f) else containerColor,
        label = "tv_btn_bg",
        animationSpec = tween(150)
    )
    val borderColor = if (isFocused) Color.White else Color.Transparent
    val borderWidth = if (isFocused) 3.dp else 0.dp

    // Background and border come before tvClickable and padding, so the highlight covers the whole
    // padded 20/10 dp area.
    Row(
        modifier = modifier
            .background(bg, shape)
            .border(borderWidth, borderColor, shape)
            .tvClickable(
                onClick = onClick,
                onFocusChanged = { isFocused = it }
            )
            .padding(horizontal = 20.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        if (icon != null) {
            icon()
        }
        Text(
            text = text,
            color = contentColor
        )
    }
}

// ── Touch-only Clickable Modifier ─────────────────────────────────────────────
// Use this on non-interactive badges/chips inside cards that already handle
// their own D-pad clicks via a parent tvClickable. It reacts to touch only and
// does not take focus, so the parent card still receives the Enter/DPAD_CENTER
// key events.

fun Modifier.touchClickable(onClick: () -> Unit): Modifier = composed {
    // pointerInput(Unit) never restarts, so it reads the latest onClick through this state instead
    // of the one captured at first composition.
    val currentOnClick by rememberUpdatedState(onClick)
    this
        .semantics { role = Role.Button }
        .pointerInput(Unit) {
            awaitEachGesture {
                // With requireUnconsumed set to false, a gesture still starts when a child has
                // already consumed the down event.
                awaitFirstDown(requireUnconsumed = false)
                // This returns null when the gesture is cancelled, for example by a drag out of
                // bounds, and then nothing fires.
                val up = waitForUpOrCancellation()
                if (up != null) {
                    // Consuming the up event keeps other pointer handlers from treating it as
                    // their own tap.
                    up.consume()
                    currentOnClick()
                }
            }
        }
}

// ── Full Universal Focusable Clickable Modifier ────────────────────────────────

fun Modifier.tvClickable(
    onClick: () -> Unit,
    onLongPress: (() -> Unit)? = null,   // optional: fires on release after a 700ms hold of the select key
    onFocusChanged: (Boolean) -> Unit = {}
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }

    // Track long-press for DPAD center hold
    val scope = rememberCoroutineScope()
    // A non-null job means the 700 ms timer is pending. longPressFired being true means the hold
    // finished, so the next key-up counts as a long press.
    var longPressJob by remember { mutableStateOf<Job?>(null) }
    var longPressFired by remember { mutableStateOf(false) }

    this
        .onFocusChanged { focusState ->
            Log.d("TV_FOCUS", "tvClickable: isFocused=${focusState.isFocused} hasFocus=${focusState.hasFocus}")
            // This passes isFocused rather than hasFocus, so a focused child does not make the
            // button look focused.
            onFocusChanged(focusState.isFocused)
        }
        .onKeyEvent { keyEvent ->
            val k = keyEvent.nativeKeyEvent
            val code = k.keyCode
            val action = k.action
            val repeat = k.repeatCount
            Log.d("TV_KEY", "onKeyEvent: nativeKeyCode=$code nativeAction=$action repeat=$repeat")
            // Only the three select keys are handled. Every other key returns false, so D-pad
            // navigation passes through.
            when {
                code == KeyEvent.KEYCODE_ENTER
                        || code == KeyEvent.KEYCODE_DPAD_CENTER
                        || code == KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                    if (onLongPress != null) {
                        // Long-press: start timer on ACTION_DOWN, decide short vs long on ACTION_UP
                        when (action) {
                            KeyEvent.ACTION_DOWN -> {
                                // Auto-repeat ACTION_DOWN events while the key is held start no
                                // new timer, because the job is set or the long press has fired.
                                // For example, in a 1 s hold the timer fires at 700 ms, later
                                // repeats are ignored, and key-up calls onLongPress.
                                if (longPressJob == null && !longPressFired) {
                                    longPressFired = false
                                    longPressJob = scope.launch {
                                        delay(700L)
                                        longPressFired = true
                                        longPressJob = null
                                    }
                                }
                                // Key-down is consumed even when no timer starts, so repeats do
                                // not leak to other handlers.
                                true
                            }
                            KeyEvent.ACTION_UP -> {
                                // On a release at 400 ms, this cancel stops the timer before it
                                // sets longPressFired, so onClick runs instead.
                                longPressJob?.cancel()
                                longPressJob = null
                                if (longPressFired) {
                                    // Resetting the flag lets the next press start a new timer.
                                    longPressFired = false
                                    onLongPress()
                                } else {
                                    Log.d("TV_CLICK", "onClick fired! keyCode=${code}")
                                    onClick()
                                }
                                true
                            }
                            else -> false
                        }
                    } else {
                        // No long-press needed — fire on key-up (uses native android KeyEvent.ACTION_UP)
                        if (action == KeyEvent.ACTION_UP) {
                            Log.d("TV_CLICK", "onClick fired! keyCode=${code}")
                            // The click fires on key-up only. Key-down returns true so it is
                            // consumed, and other actions return false.
                            onClick()
                            true
                        } else action == KeyEvent.ACTION_DOWN // consume ACTION_DOWN
                    }
                }
                else -> false
            }
        }
        .focusable(interactionSource = interactionSource)
}
