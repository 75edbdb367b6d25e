/*
 * Draws a circular profile avatar followed by a small arrow that points up when expanded and down
 * otherwise. The avatar circle is the only focus and click target. It takes focus through the
 * supplied requester and reports focus changes both to local state, which draws a white ring, and
 * to the caller. Touch taps and the tvClickable path both run onClick. Whether it may take focus
 * depends on focusBlocked, focusOnlyWhenExpanded and expanded together.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.tablet.ui.components.tvClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp

/**
 * A null profile gives a gray circle showing "?". focusBlocked wins over everything, so with
 * focusBlocked=false, focusOnlyWhenExpanded=true and expanded=false, canFocus is false.
 */
@Composable
fun TvProfileBadge(
    profile: RemoteWatchProfile?,
    expanded: Boolean,
    focusBlocked: Boolean,
    onClick: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    focusRequester: FocusRequester,
    onDownPressed: () -> Unit = {},
    focusOnlyWhenExpanded: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Set only from the tvClickable focus callback and kept just for this composition, it drives
    // the white border.
    var isFocused by remember { mutableStateOf(false) }

    // Parse avatar color from hex string, fallback to gray #444444
    val avatarColor = remember(profile?.avatarColor) {
        // Covers both a null color and a string parseColor rejects: "not-a-color" also yields
        // 0xFF444444. The value is recomputed only when profile.avatarColor changes.
        runCatching {
            Color(android.graphics.Color.parseColor(profile?.avatarColor ?: "#444444"))
        }.getOrElse { Color(0xFF444444) }
    }

    // The caller's modifier applies to the whole row, not to the focusable circle.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Base Avatar Block
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(avatarColor)
                .then(if (isFocused) Modifier.border(2.dp, Color.White, CircleShape) else Modifier)
                .focusProperties { canFocus = !focusBlocked && (!focusOnlyWhenExpanded || expanded) }
                .focusRequester(focusRequester)
                // DPAD down is consumed and forwarded to onDownPressed
                .onPreviewKeyEvent { event ->
                    if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                        event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    ) {
                        // Fires on key-down only. Returning true keeps the default focus search
                        // from also moving focus downward.
                        onDownPressed()
                        true
                    } else {
                        // Every other key, including DPAD-down key-up, passes on unhandled.
                        false
                    }
                }
                .semantics { role = Role.Button }
                .pointerInput(Unit) {
                    // Touch taps call onClick here, and tvClickable below receives the same
                    // onClick for its own click handling.
                    detectTapGestures(onTap = { onClick() })
                }
                .tvClickable(
                    onClick = onClick,
                    onFocusChanged = { focused ->
                        isFocused = focused
                        onFocusChanged(focused)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The content shows the first one available: image URL, then emoji, then the name's
            // first letter.
            val avatarUrl = profile?.avatarUrl
            if (!avatarUrl.isNullOrBlank()) {
                // profile is non-null here because the non-blank URL was read from it.
                AsyncImage(
                    model = profile!!.avatarUrl,
                    contentDescription = profile.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else if (!profile?.avatarEmoji.isNullOrBlank()) {
                // The emoji gets a larger size than the letter fallback and no explicit color.
                Text(
                    text = profile!!.avatarEmoji!!,
                    fontSize = 21.sp
                )
            } else {
                // A name "anna" shows "A". A null profile or an empty name shows "?".
                Text(
                    text = profile?.name
                        ?.firstOrNull()
                        ?.uppercaseChar()
                        ?.toString() ?: "?",
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // A decorative arrow with no content description and no focus or click handling of its
        // own.
        Icon(
            imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color.White.copy(alpha = 0.6f)
        )
    }
}
