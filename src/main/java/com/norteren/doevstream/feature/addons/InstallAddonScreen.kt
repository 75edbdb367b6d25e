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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import com.norteren.doevstream.R
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.ui.theme.DoevColors
import com.norteren.doevstream.core.ui.theme.DoevRed
import com.norteren.doevstream.core.ui.theme.GlassStyles
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.theme.glassBorder
import com.norteren.doevstream.core.ui.theme.glassInnerHighlight
import org.koin.androidx.compose.koinViewModel

private val cardShape = RoundedCornerShape(20.dp)
private val chipShape = RoundedCornerShape(50)
private val buttonShape = RoundedCornerShape(14.dp)

@Composable
private fun AddonPreviewContent(
    manifest: AddonManifest,
    installing: Boolean,
    hazeState: HazeState?,
    onInstall: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 16.dp, top = 56.dp, end = 16.dp, bottom = 16.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(cardShape)
                .then(
                    if (hazeState != null) {
                        Modifier.hazeEffect(
                            state = hazeState,
                            style = GlassStyles.Regular,
                        )
                    } else {
                        Modifier.background(
                            Color(0xCC0A0A0A),
                            shape = cardShape,
                        )
                    },
                )
                .glassBorder(cardShape)
                .glassInnerHighlight()
                .padding(20.dp),
        ) {
            Column(
                modifier = Modifier,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Without a logo, a tinted box with an icon keeps the same 72dp footprint, so
                    // the name column stays aligned either way.
                    if (manifest.logo != null) {
                        AsyncImage(
                            model = manifest.logo,
                            contentDescription = null,
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(12.dp)),
                        )
                    } else {
                        Box(
                            modifier = Modifier
                                .size(72.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(DoevRed.copy(alpha = 0.2f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Default.Extension,
                                contentDescription = null,
                                tint = DoevRed,
                                modifier = Modifier.size(36.dp),
                            )
                        }
                    }

                    Spacer(Modifier.width(16.dp))

                    // The weight lets the name and version take the remaining width beside the
                    // logo instead of pushing past the row.
                    Column(
                        modifier = Modifier.weight(1f),
                    ) {
                        Text(
                            manifest.name,
                            color = DoevColors.TextPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Text(
                            "v${manifest.version}",
                            color = DoevColors.TextSecondary,
                            fontSize = 13.sp,
                        )
                    }
                }

                // The chip row and its spacer are skipped for an empty type list, so no gap is
                // left behind.
                if (manifest.types.isNotEmpty()) {
                    Spacer(Modifier.height(14.dp))
                    // The chips sit in a plain Row with no wrapping, so many types can run past
                    // the card edge.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        for (type in manifest.types) {
                            Box(
                                modifier = Modifier
                                    .clip(chipShape)
                                    .background(DoevRed.copy(alpha = 0.15f))
                                    .border(0.8.dp, DoevRed.copy(alpha = 0.4f), chipShape)
                                    .padding(horizontal = 10.dp, vertical = 4.dp),
                            ) {
                                Text(
                                    type.replaceFirstChar { it.uppercase() },
                                    color = DoevRed,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                }

                // A null, empty or whitespace-only description is skipped together with its
                // spacer.
                manifest.description?.takeIf { it.isNotBlank() }?.let { desc ->
                    Spacer(Modifier.height(14.dp))
                    Text(
                        desc,
                        color = DoevColors.TextSecondary,
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    )
                }
            }
        }

        Spacer(Modifier.height(24.dp))

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(buttonShape)
                .then(
                    if (hazeState != null) {
                        Modifier.hazeEffect(
                            state = hazeState,
                            style = GlassStyles.Regular,
                        )
                    } else {
                        Modifier.background(
                            Color(0xCC4A0610),
                            shape = buttonShape,
                        )
                    },
                )
                .border(0.8.dp, DoevRed.copy(alpha = 0.4f), buttonShape),
        ) {
            // The container colors are transparent, both enabled and disabled, so the glass or
            // fallback background of the surrounding box shows through the button.
            Button(
                onClick = onInstall,
                enabled = !installing,
                shape = buttonShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent,
                    disabledContainerColor = Color.Transparent,
                ),
                modifier = Modifier.fillMaxWidth(),
            ) {
                // While installing, a small spinner sits before the label and the button is
                // disabled, so repeated taps cannot start a second install.
                if (installing) {
                    CircularProgressIndicator(
                        color = Color.White,
                        strokeWidth = 2.dp,
                        modifier = Modifier.size(18.dp),
                    )
                    Spacer(Modifier.width(8.dp))
                }
                Text(
                    stringResource(R.string.install_addon_install),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        TextButton(
            onClick = onCancel,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(android.R.string.cancel), color = DoevRed, fontSize = 16.sp)
        }
    }
}

@Composable
fun InstallAddonScreen(
    onBack: () -> Unit,
    model: InstallAddonViewModel = koinViewModel(),
) {
    val state by model.state.collectAsState()
    // May be null when no haze state is provided; the preview then uses solid fallback
    // backgrounds.
    val hazeState = LocalHazeState.current

    // Leave the screen once the addon has been installed
    LaunchedEffect(state) {
        if (state is InstallAddonViewModel.State.Success) {
            onBack()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DoevColors.Background)
            .statusBarsPadding(),
    ) {
        // The back button is drawn in every state, so the user can always leave, even during
        // loading or installing.
        IconButton(
            onClick = onBack,
            modifier = Modifier.padding(4.dp),
        ) {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = null,
                tint = DoevColors.TextPrimary,
            )
        }

        when (val s = state) {
            is InstallAddonViewModel.State.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center),
                    color = DoevRed,
                )
            }
            is InstallAddonViewModel.State.Preview -> {
                // installing is always false here, because the Installing state swaps the whole
                // preview for a spinner, so the disabled button path in the preview is not reached
                // from this screen.
                AddonPreviewContent(
                    manifest = s.manifest,
                    installing = false,
                    hazeState = hazeState,
                    onInstall = { model.install() },
                    onCancel = onBack,
                )
            }
            is InstallAddonViewModel.State.Installing -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = DoevRed)
                }
            }
            is InstallAddonViewModel.State.Success -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = DoevRed)
                }
            }
            is InstallAddonViewModel.State.Error -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        Icons.Default.Extension,
                        contentDescription = null,
                        tint = DoevColors.TextSecondary,
                        modifier = Modifier.size(56.dp),
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        s.message,
                        color = DoevColors.TextSecondary,
                        fontSize = 15.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(24.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        TextButton(
                            onClick = onBack,
                        ) {
                            Text(stringResource(android.R.string.cancel), color = DoevColors.TextSecondary)
                        }
                        Button(
                            onClick = { model.retry() },
                            colors = ButtonDefaults.buttonColors(containerColor = DoevRed),
                        ) {
                            Text(stringResource(R.string.install_addon_install), color = Color.White)
                        }
                    }
                }
            }
        }
    }
}
