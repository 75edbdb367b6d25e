/*
 * Shows a full-screen error state: a red error icon, the message in primary text colour and an
 * optional retry button below them. The button is built only when onRetry is non-null. Its click
 * calls onRetry directly, and its label comes from drawRetryLabel.
 */
package com.norteren.doevstream.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.TextPrimary

@Composable
fun ErrorView(message: String, onRetry: (() -> Unit)? = null, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon has no contentDescription, so only the message text below carries the meaning
        // for accessibility.
        Icon(imageVector = Icons.Filled.ErrorOutline, contentDescription = null, modifier = Modifier.size(64.dp), tint = DoevRed)
        Spacer(modifier = Modifier.height(16.dp))
        Text(text = message, color = TextPrimary, textAlign = TextAlign.Center)
        // When onRetry is null, the 24 dp spacer is skipped along with the button, so no empty gap
        // is left under the message.
        onRetry?.let {
            Spacer(modifier = Modifier.height(24.dp))
            // Only the container colour is overridden; the label sets its own TextPrimary colour
            // and does not rely on the button's content colour.
            Button(
                onClick = it,
                colors = ButtonDefaults.buttonColors(containerColor = DoevRed),
                content = drawRetryLabel
            )
        }
    }
}
