/*
 * Draws a 56 dp tall dark bar that fills the available width, with the two-colour wordmark aligned
 * to the start and centred vertically inside 24 dp of horizontal padding. The caller's modifier
 * comes first in the chain, so anything it adds applies outside the bar's own width, height,
 * background and padding.
 */
package com.norteren.doevstream.tablet.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TvTopBar(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(color = Color(0xFF0A0A0A))
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = buildAnnotatedString {
                // A single Text with an annotated string keeps both words on one baseline with
                // shared size, weight and letter spacing. Only the span colour changes, using the
                // same red as the rail's selected items.
                withStyle(SpanStyle(color = Color.White)) {
                    append("DOEV")
                }
                withStyle(SpanStyle(color = Color(0xFFE50914))) {
                    append("STREAM")
                }
            },
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 2.sp,
        )
    }
}
