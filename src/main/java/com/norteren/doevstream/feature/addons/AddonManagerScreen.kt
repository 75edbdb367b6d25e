package com.norteren.doevstream.feature.addons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.R
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.ui.components.EmptyView
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.theme.glassBorder
import com.norteren.doevstream.core.ui.theme.glassInnerHighlight
import com.norteren.doevstream.core.ui.tour.tourTarget
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.hazeSource
import kotlinx.coroutines.delay

private val containerShape = RoundedCornerShape(20.dp)
private val fieldShape = RoundedCornerShape(12.dp)
private val cardShape = RoundedCornerShape(20.dp)
private val capsuleShape = CircleShape

@Composable
fun AddonManagerScreen(
    viewModel: AddonManagerViewModel = viewModel(),
) {
    // The screen reads UI state and the addon list as separate flows, so list updates from removal
    // or toggling don't depend on install state.
    val state by viewModel.state.collectAsState()
    val addons by viewModel.addons.collectAsState()
    // Holds the addon awaiting confirmation; non-null shows the dialog, and every dismiss path
    // resets it to null.
    var addonToRemove by remember { mutableStateOf<AddonEntity?>(null) }

    // Glass effects use the shared HazeState; without one, translucent
    // backgrounds are drawn instead.
    val hazeState = LocalHazeState.current

    // Dismiss install messages 3 seconds after a successful install
    LaunchedEffect(state.installSuccess) {
        // The effect restarts whenever installSuccess changes, so a new success message resets the
        // 3 second timer; clearMessages runs only after the delay completes without being
        // cancelled by such a change.
        if (state.installSuccess != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // The column is the haze source, so the glass panels inside it blur this screen's own content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
            .padding(start = 16.dp, top = 64.dp, end = 16.dp, bottom = 16.dp)
    ) {
        // Install Section
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .tourTarget("p_addons_install")
                .clip(containerShape)
                .then(
                    if (hazeState != null) Modifier.hazeEffect(hazeState, GlassStyles.Regular)
                    else Modifier.background(Color(0xCC0A0A0A), containerShape)
                )
                .glassBorder(containerShape)
                .glassInnerHighlight()
                .padding(16.dp)
        ) {
            Column {
                // Title, URL field, then the button row, spaced 10dp apart.
                Text(
                    stringResource(R.string.addons_install_title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    color = DoevColors.TextPrimary,
                )

                Spacer(modifier = Modifier.height(10.dp))

                // The field's 52dp box clips and frames the TextField, whose own container and
                // indicator colors are transparent so only this glass shape shows.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .clip(fieldShape)
                        .then(
                            if (hazeState != null) Modifier.hazeEffect(hazeState, GlassStyles.Thin)
                            else Modifier.background(Color(0xB30A0A0A), fieldShape)
                        )
                        .border(0.8.dp, Color.White.copy(alpha = 0.15f), fieldShape)
                ) {
                    TextField(
                        value = state.installUrl,
                        onValueChange = { viewModel.onInstallUrlChange(it) },
                        modifier = Modifier.fillMaxSize(),
                        placeholder = { Text(stringResource(R.string.addons_manifest_url_placeholder)) },
                        singleLine = true,
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White,
                            focusedContainerColor = Color.Transparent,
                            unfocusedContainerColor = Color.Transparent,
                            cursorColor = Color.White,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                        ),
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    val urlBlank = state.installUrl.isBlank()
                    // Dimmed while there is nothing to install or an install is running
                    val buttonTint = if (urlBlank || state.isInstalling) {
                        // Tint and the Button's enabled flag use the same two conditions, so the
                        // capsule looks dimmed exactly when clicks are ignored.
                        Color(0x800A0A0A)
                    } else {
                        Color(0xCC4A0610)
                    }

                    Box(
                        modifier = Modifier
                            .clip(capsuleShape)
                            .then(
                                if (hazeState != null) Modifier.hazeEffect(
                                    hazeState,
                                    HazeStyle(
                                        tint = HazeTint(buttonTint),
                                        blurRadius = 24.dp,
                                        noiseFactor = 0.1f,
                                    )
                                )
                                else Modifier.background(buttonTint, capsuleShape)
                            )
                            .border(0.8.dp, Color.White.copy(alpha = 0.15f), capsuleShape)
                    ) {
                        // Container colors are transparent in both states so the capsule's haze or
                        // background behind the Button supplies the visible fill.
                        Button(
                            onClick = { viewModel.installAddon() },
                            enabled = !state.isInstalling && !urlBlank,
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color.Transparent,
                                disabledContainerColor = Color.Transparent,
                            ),
                        ) {
                            // The spinner replaces the icon and label while installing, keeping
                            // the button busy-looking until isInstalling clears.
                            if (state.isInstalling) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    color = DoevColors.TextPrimary
                                )
                            } else {
                                Icon(Icons.Default.Add, null, tint = Color.White)
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(stringResource(R.string.addons_install_button), color = Color.White)
                            }
                        }
                    }

                    // Error and success text sit beside the button in the same row; if both are
                    // set, both are shown in that order.
                    state.installError?.let {
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            it,
                            fontSize = 12.sp,
                            color = Color(0xFFCF6679)
                        )
                    }

                    state.installSuccess?.let {
                        Spacer(modifier = Modifier.width(12.dp))
                        Text(
                            it,
                            fontSize = 12.sp,
                            color = Color(0xFF4CAF50)
                        )
                    }
                }
            }
        }

        // Separates the install panel from the installed list.
        Spacer(modifier = Modifier.height(20.dp))

        // Installed Addons Section
        Text(
            stringResource(R.string.addons_installed_count, addons.size),
            fontSize = 14.sp,
            color = DoevColors.TextSecondary,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // With no addons the list is replaced entirely, so the "p_addons_list" and "p_addons_row"
        // tour targets do not exist in this state.
        if (addons.isEmpty()) {
            EmptyView(
                stringResource(R.string.addons_no_addons_installed) + "\n" + stringResource(R.string.addons_install_hint),
                Icons.Default.Extension,
            )
        } else {
            // addons.first() below is only reached inside items, so the list is non-empty there.
            LazyColumn(
                modifier = Modifier.tourTarget("p_addons_list"),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Keying by id keeps each row's state attached to its addon when the list reorders
                // or an entry is removed; ids must be unique or LazyColumn throws on duplicate
                // keys.
                items(addons, key = { it.id }) { addon ->
                    AddonItem(
                        entity = addon,
                        hazeState = hazeState,
                        onToggle = { viewModel.toggleEnabled(addon.id, it) },
                        // Built-in addons are never removable (see isBuiltIn).
                        onRemove = if (addon.isBuiltIn()) null else {
                            { addonToRemove = addon }
                        },
                        modifier = if (addon.id == addons.first().id)
                            Modifier.tourTarget("p_addons_row")
                        else Modifier
                    )
                }
            }
        }
    }

    // Remove Confirmation Dialog
    addonToRemove?.let { addon ->
        AlertDialog(
            onDismissRequest = { addonToRemove = null },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.removeAddon(addon.id)
                        addonToRemove = null
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = DoevRed)
                ) {
                    Text(stringResource(R.string.addons_remove_button))
                }
            },
            dismissButton = {
                TextButton(onClick = { addonToRemove = null }) {
                    Text(stringResource(R.string.addons_cancel_button))
                }
            },
            title = { Text(stringResource(R.string.addons_remove_title), color = DoevColors.TextPrimary) },
            text = { Text(stringResource(R.string.addons_remove_confirm, addon.name), color = DoevColors.TextSecondary) },
            containerColor = Color(0xFF1A1A1A),
        )
    }
}

@Composable
private fun AddonItem(
    entity: AddonEntity,
    hazeState: HazeState?,
    onToggle: (Boolean) -> Unit,
    onRemove: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(cardShape)
            .then(
                if (hazeState != null) Modifier.hazeEffect(hazeState, GlassStyles.Regular)
                else Modifier.background(Color(0xCC0A0A0A), cardShape)
            )
            .glassBorder(cardShape)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Addon Logo or Placeholder
        if (entity.logo != null) {
            // The logo is only loaded when set; rows without one get a fixed-size placeholder so
            // text stays aligned at the same 48dp offset.
            AsyncImage(
                model = entity.logo,
                contentDescription = stringResource(R.string.addons_logo_description, entity.name),
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
            )
        } else {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(DoevRed.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Extension, null, tint = DoevRed)
            }
        }

        // Gap between the logo and the text column.
        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1 lets the text column take all width left after the logo, switch and optional
        // delete button.
        Column(modifier = Modifier.weight(1f)) {
            Text(entity.name, color = DoevColors.TextPrimary, fontWeight = FontWeight.SemiBold)
            entity.description?.let {
                // Long descriptions are cut at two lines to keep row heights bounded.
                Text(
                    text = it,
                    fontSize = 12.sp,
                    color = DoevColors.TextSecondary,
                    maxLines = 2,
                )
            }

            // A null onRemove is the signal for a built-in addon, so the note appears exactly on
            // rows that show no delete button.
            if (onRemove == null) {
                Text(
                    text = stringResource(R.string.addons_builtin_note),
                    fontSize = 11.sp,
                    color = DoevColors.TextSecondary,
                )
            }
        }

        // isEnabled is stored as an integer; only the value 1 counts as on, so any other value
        // shows the switch off.
        Switch(
            checked = entity.isEnabled == 1,
            onCheckedChange = onToggle,
            colors = SwitchDefaults.colors(
                checkedThumbColor = DoevRed,
                checkedTrackColor = DoevRed.copy(alpha = 0.3f)
            )
        )

        onRemove?.let {
            IconButton(onClick = it) {
                Icon(Icons.Default.Delete, null)
            }
        }
    }
}
