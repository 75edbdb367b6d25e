/*
 * Shows a dimmed, full-screen category picker that reports the chosen category, or null to clear
 * it, back to the caller through onCategorySelect. It keeps no state of its own: the highlighted
 * row comes from the selectedCategory parameter, and the caller must pass the updated value in to
 * redraw. The scrim, a category row and the close button each end by calling onDismiss.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.DoevBrandRed as doevBrandRed
import com.norteren.doevstream.core.ui.theme.TextPrimary as textPrimary

/**
 * These exact strings are what onCategorySelect passes to the caller, so any filter comparing
 * against them must match case and spelling, such as "Sci-Fi".
 */
private val CATEGORIES = listOf(
    "Action", "Comedy", "Drama", "Horror", "Sci-Fi",
    "Thriller", "Documentary", "Animation", "Romance", "Crime",
)

/**
 * Full-screen list of all categories. Tapping a category toggles it
 * on (sets the active filter) or off; the active one is highlighted.
 * Tapping the dimmed background dismisses the overlay.
 */
@Composable
fun CategoriesOverlay(
    selectedCategory: String?,
    onCategorySelect: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // The clickable has no indication, so a tap on the translucent scrim closes the overlay
    // without a ripple.
    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(Color(0xC8000000))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss,
            ),
    ) {
        // The list takes 80% of the width before its 32dp side padding. Arrangement.Center only
        // centres rows while the list fits on screen; otherwise it scrolls.
        LazyColumn(
            modifier = androidx.compose.ui.Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.8f)
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Rows use exact, case-sensitive equality, so a null or unknown selection highlights
            // no row.
            items(CATEGORIES) { category ->
                val isActive = category == selectedCategory
                Text(
                    text = category,
                    modifier = androidx.compose.ui.Modifier
                        .padding(vertical = 12.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            // With "Drama" active, tapping "Drama" sends null and tapping "Horror"
                            // sends "Horror".
                            onCategorySelect(if (isActive) null else category)
                            // Runs after the selection callback, so the caller has the new value
                            // before the overlay is told to close.
                            onDismiss()
                        },
                    color = if (isActive) doevBrandRed else textPrimary,
                    fontSize = 48.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // Close button, bottom-centre.
        Box(
            modifier = androidx.compose.ui.Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 48.dp)
                .size(48.dp)
                .background(Color.White, CircleShape)
                .clickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            // Unlike the scrim and the rows, the close button keeps the default click indication.
            Text(
                text = "\u2715",
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
