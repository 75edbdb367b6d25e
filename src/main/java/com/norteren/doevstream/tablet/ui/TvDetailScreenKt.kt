package com.norteren.doevstream.tablet.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.components.touchClickable

@Composable
private fun AddonChipItem(
    chip: TvDetailViewModel.AddonChip,
    focusRequester: FocusRequester?,
    isFirst: Boolean = false,
    onNavigateLeft: () -> Unit,
    onNavigateDown: () -> Unit = {},
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val borderTarget: Color
    val textColor: Color
    if (isFocused) {
        borderTarget = Color.White
        textColor = borderTarget
    } else {
        textColor = Color.White
        // Unfocused chips get a faint 35% white border while the label text stays fully white.
        borderTarget = textColor.copy(alpha = 0.35f)
    }
    val borderColor by animateColorAsState(
        targetValue = borderTarget,
        animationSpec = tween(durationMillis = 120),
        label = "chip_border"
    )
    // Background is the text colour at low alpha, 22% when focused and 8% otherwise, fading over
    // 120 ms like the border.
    val backgroundColor by animateColorAsState(
        targetValue = textColor.copy(alpha = if (isFocused) 0.22f else 0.08f),
        animationSpec = tween(durationMillis = 120),
        label = "chip_bg"
    )
    val focusModifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier
    val chipModifier = Modifier
        .size(20.dp)
        .clip(CircleShape)
        .background(backgroundColor)
        .border(if (isFocused) 2.dp else 1.dp, borderColor, CircleShape)
        .then(focusModifier)
        .onPreviewKeyEvent { event ->
            // D-pad moves out of the chip row are handed to the caller
            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
            when {
                // Left is intercepted only on the first chip; on other chips it falls through so
                // focus moves to the neighbouring chip.
                isFirst && event.key == Key.DirectionLeft -> {
                    onNavigateLeft()
                    true
                }
                // Down is always consumed here, even when onNavigateDown is the empty default, so
                // focus never leaves the row downward on its own.
                event.key == Key.DirectionDown -> {
                    onNavigateDown()
                    true
                }
                else -> false
            }
        }
        .touchClickable(onClick)
        .tvClickable(onClick = onClick, onFocusChanged = { isFocused = it })

    Box(modifier = chipModifier, contentAlignment = Alignment.Center) {
        if (!chip.logo.isNullOrBlank()) {
            AsyncImage(
                model = chip.logo,
                contentDescription = chip.name,
                modifier = Modifier.fillMaxSize().clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        } else {
            // Without a logo, the chip shows the uppercased first letter of the name, or "?" when
            // the name is empty.
            Text(
                text = chip.name.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                color = textColor,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Shrinks the summary in 0.5.sp steps down to an 11.sp floor while it overflows;
 * the text is only drawn once its size has settled.
 */
@Composable
private fun AutoSizeSummaryText(
    text: String,
    maxLines: Int,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Starts at 15.sp and resets with ready whenever text changes, so a new summary is measured
    // again from full size.
    var fontSize by remember(text) { mutableStateOf(15.sp) }
    var ready by remember(text) { mutableStateOf(false) }

    Text(
        text = text,
        modifier = modifier.drawWithContent {
            // Skips drawing until layout settles, so the shrinking intermediate sizes never flash
            // on screen.
            if (ready) {
                drawContent()
            }
        },
        color = color,
        fontSize = fontSize,
        lineHeight = (fontSize.value * 1.45f).sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        onTextLayout = { result ->
            if (result.hasVisualOverflow && fontSize.value > 11f) {
                fontSize = (fontSize.value - 0.5f).sp
            } else {
                ready = true
            }
        }
    )
}
