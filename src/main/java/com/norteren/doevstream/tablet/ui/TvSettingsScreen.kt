/*
 * Shows the shared settings screen with an added TV interface section for keyboard wobble
 * intensity. State is read from SettingsViewModel as Compose state. The intensity becomes one of
 * four labels, and slider moves are sent straight back through setKeyboardWobbleIntensity. The
 * label and slider then follow the new state on the next recomposition.
 */
package com.norteren.doevstream.tablet.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.material3.Slider
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.norteren.doevstream.feature.settings.SettingsScreen
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.tablet.R

/**
 * Clip, background and border all use this one shape, so the fill, the outline and the clipped
 * content share the same rounded 16dp corners.
 */
private val tvSectionShape = RoundedCornerShape(16.dp)

@Composable
fun TvSettingsScreen() {
    val vm: SettingsViewModel = viewModel()
    val state by vm.state.collectAsState()
    val wobble = state.keyboardWobbleIntensity
    // Thresholds are checked from highest down and the first match wins; for example 0.6 fails
    // 0.85 but passes 0.55, giving medium, while anything under 0.15 reads as off.
    val wobbleLabel =
        when {
            wobble >= 0.85f -> stringResource(R.string.tv_wobble_strong)
            wobble >= 0.55f -> stringResource(R.string.tv_wobble_medium)
            wobble >= 0.15f -> stringResource(R.string.tv_wobble_subtle)
            else -> stringResource(R.string.tv_wobble_off)
        }
    // The TV section is handed to SettingsScreen through its extraContent slot rather than drawn
    // as a separate screen.
    SettingsScreen(
        extraContent = {
            Spacer(Modifier.height(24.dp))
            Text(
                stringResource(R.string.tv_interface),
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = Color(0xFF888888),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.5.sp,
            )
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(tvSectionShape)
                    .background(Color(0xCC0A0A0A), tvSectionShape)
                    .border(0.5.dp, Color.White.copy(alpha = 0.12f), tvSectionShape)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        stringResource(R.string.tv_keyboard_wobble),
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 15.sp,
                    )
                    // Shows the bucket label computed above, so it changes only when the intensity
                    // crosses a threshold.
                    Text(wobbleLabel, color = Color(0xFF888888), fontSize = 14.sp)
                }
                Spacer(Modifier.height(4.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The off and strong strings are reused as end captions for the slider.
                    Text(
                        stringResource(R.string.tv_wobble_off),
                        color = Color(0xFF666666),
                        fontSize = 12.sp,
                    )
                    // No range or steps are given, so the Material3 default 0f..1f range applies
                    // and the value is continuous; each change goes directly to the view model.
                    Slider(
                        value = wobble,
                        onValueChange = vm::setKeyboardWobbleIntensity,
                        modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                    )
                    Text(
                        stringResource(R.string.tv_wobble_strong),
                        color = Color(0xFF666666),
                        fontSize = 12.sp,
                    )
                }
            }
        },
    )
}
