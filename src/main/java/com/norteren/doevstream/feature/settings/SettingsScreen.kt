/*
 * Draws the in-place confirmation panel for deleting the account and switches its content on the
 * SettingsDeleteState it is given. An Error adds its message under the warning, Deleting swaps the
 * two buttons for a spinner, and every other state shows Confirm and Cancel. The caller owns the
 * state and both callbacks, so pressing Confirm only reports the press; the caller has to move the
 * state to Deleting and later to Error or on.
 */
package com.norteren.doevstream.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.R as CoreR

/**
 * Asks before the account is deleted for good. It is drawn in place (no window of its own), so the
 * D-pad and the screen around it keep working; while [deleteState] is Deleting it shows progress,
 * an Error shows its message under the warning.
 */
@Composable
fun DeleteConfirmDialog(
    deleteState: SettingsDeleteState,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    confirmModifier: Modifier = Modifier,
) {
    // The caller's modifier is applied first, so its size or placement comes before the fixed
    // width, rounded background and inner padding.
    Column(
        modifier
            .fillMaxWidth()
            .background(DoevColors.SurfaceElevated, RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            stringResource(R.string.settings_delete_account),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(stringResource(R.string.settings_delete_account_warning), color = DoevColors.TextSecondary, fontSize = 14.sp)
        // The error line sits above the buttons, which stay visible in this state, so the user can
        // read the failure and confirm again or cancel.
        if (deleteState is SettingsDeleteState.Error) {
            Text(deleteState.message, color = DoevColors.BrandRed, fontSize = 13.sp)
        }
        // While Deleting, neither button is composed, so Confirm cannot be pressed a second time
        // and the panel cannot be dismissed from its own buttons until the state changes.
        if (deleteState is SettingsDeleteState.Deleting) {
            CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally), color = Color.White)
        } else {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // confirmModifier reaches only this button, never Cancel, so anything the caller
                // attaches, such as focus handling, acts on Confirm alone.
                Button(
                    onClick = onConfirm,
                    modifier = confirmModifier,
                    colors = ButtonDefaults.buttonColors(containerColor = DoevColors.BrandRed, contentColor = Color.White),
                ) { Text(stringResource(R.string.settings_delete_account_confirm)) }
                // The Cancel label comes from the core module's shared strings, not from this
                // feature's resources.
                OutlinedButton(onClick = onDismiss) { Text(stringResource(CoreR.string.common_cancel), color = Color.White) }
            }
        }
    }
}
