/*
 * Renders a centred placeholder for a screen with nothing to show: a 64 dp icon, Info by default
 * and tinted secondary, above a message centred line by line. Everything sits in a column that
 * fills the space it is given, with 32 dp padding.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.theme.TextSecondary
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info

@Composable
fun EmptyView(message: String, icon: ImageVector = Icons.Filled.Info, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so any size or background it sets applies outside the 32
    // dp padding added here.
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With no contentDescription, accessibility services skip the icon and read only the
        // message.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = TextSecondary
        )
        Spacer(modifier = Modifier.height(16.dp))
        // A long message wraps, and each line stays centred.
        Text(text = message, color = TextSecondary, textAlign = TextAlign.Center)
    }
}
