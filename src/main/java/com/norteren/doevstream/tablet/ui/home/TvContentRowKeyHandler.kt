/*
 * Turns D-pad presses into focus movement along one content row and passes vertical presses to
 * callbacks. In right-to-left layouts, left and right are swapped first, so the remaining logic
 * works in left-to-right terms. A horizontal move updates the shared focusedIndex and reports the
 * new item and column. It then launches a slide that snaps slideOffset one card step away and
 * animates it back to zero over 300 ms. The return value says whether the event was consumed.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.home.HomeContentRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.animation.core.FastOutSlowInEasing

/**
 * TV key handler for browsing a content row.
 *
 * Columns are actual item indices in row.items.
 * LEFT / RIGHT: move without wrapping at either end.
 */
internal class TvContentRowKeyHandler(
    private val row: HomeContentRow,
    private val onItemFocused: (ContentItem?) -> Unit,
    private val onColumnSaved: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val onUpPressed: (() -> Unit)?,
    private val isLastRow: Boolean,
    private val onDownPressed: (() -> Unit)?,
    private val rtl: Boolean,
    private val focusedIndex: MutableState<Int>,
    private val slideOffset: Animatable<Float, AnimationVector1D>,
    private val cardStepPx: Float,
) : (ComposeKeyEvent) -> Boolean {

    override fun invoke(event: ComposeKeyEvent): Boolean {
        val native = event.nativeKeyEvent
        // Non-down actions return false and pass on to other handlers. The count is floored at 1,
        // so the modulo below never divides by zero on an empty row.
        if (native.action != AndroidKeyEvent.ACTION_DOWN) return false
        val totalColumns = row.items.size.coerceAtLeast(1)

        // LTR normalization: swap LEFT/RIGHT in RTL so same physical key = same logical movement
        val keyCode = if (rtl) when (native.keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_LEFT  -> AndroidKeyEvent.KEYCODE_DPAD_RIGHT
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> AndroidKeyEvent.KEYCODE_DPAD_LEFT
            else -> native.keyCode
        } else native.keyCode

        return when (keyCode) {
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                // On the last row, down is consumed and ignored. Elsewhere, and for up, the event
                // is consumed only when a callback exists, so a null callback lets it propagate.
                if (isLastRow) true
                else { onDownPressed?.invoke(); onDownPressed != null }
            }
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                onUpPressed?.invoke(); onUpPressed != null
            }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (row.items.isNotEmpty()) {
                    // Focus stops at the last loaded index, whether or not more items can load.
                    val canMove = focusedIndex.value < row.items.lastIndex
                    if (canMove) {
                        focusedIndex.value = focusedIndex.value + 1
                        // The new index is at most lastIndex, so the modulo leaves it unchanged.
                        onItemFocused(row.items[focusedIndex.value % totalColumns])
                        onColumnSaved(focusedIndex.value)
                        coroutineScope.launch {
                            slideOffset.snapTo(cardStepPx)
                            slideOffset.animateTo(0f, tween(300, easing = FastOutSlowInEasing))
                        }
                    }
                }
                // Right is consumed even when focus cannot move, including on an empty row.
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                if (focusedIndex.value > 0) {
                    focusedIndex.value = focusedIndex.value - 1
                    // For an empty row with focusedIndex 3, focus goes to 2, 2 % 1 is 0, and
                    // getOrNull passes null to onItemFocused.
                    onItemFocused(row.items.getOrNull(focusedIndex.value % totalColumns))
                    onColumnSaved(focusedIndex.value)
                    coroutineScope.launch {
                        slideOffset.snapTo(-cardStepPx)
                        slideOffset.animateTo(0f, tween(300, easing = FastOutSlowInEasing))
                    }
                }
                true
            }
            else -> false
        }
    }
}
