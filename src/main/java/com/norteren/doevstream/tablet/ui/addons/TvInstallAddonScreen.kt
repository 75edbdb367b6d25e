/*
 * Drives an add-on install flow on TV by showing whichever state the injected view model exposes
 * and turning button presses into calls back to it. The top composable collects the state, picks
 * one of two private cards, and owns the only exit, onBack, which Back, Cancel and the
 * post-success timer all reach. Both cards use the same pattern: two remembered FocusRequesters, a
 * delayed first focus request on the primary button, and preview key handlers that swap focus
 * between the pair on D-pad left and right. Manifest details reach the preview card only in
 * Preview; in Installing it receives null and draws just the button row.
 */
package com.norteren.doevstream.tablet.ui.addons

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.AddonManifest
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.feature.addons.InstallAddonViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.dpad
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import kotlinx.coroutines.delay

/**
 * Used both to clip each card and as the shape given to tvGlass, so the glass effect and the clip
 * share the same 20dp corners.
 */
private val cardShape = RoundedCornerShape(20.dp)
private val buttonShape = RoundedCornerShape(10.dp)
/**
 * RoundedCornerShape(50) is a percentage, so the type chips are fully pill-shaped whatever their
 * rendered height.
 */
private val chipShape = RoundedCornerShape(50)

/**
 * TV "Install Add-on" screen:
 *
 * 1. **Loading** – manifest is being fetched; shows a spinner.
 * 2. **Preview** – manifest fetched successfully; shows logo, name, version,
 *    types and description in a glass card with an "Install" / "Cancel" row.
 * 3. **Installing** – user pressed Install; shows a spinner in the Install button.
 * 4. **Success** – shows a spinner, then closes after a short delay.
 * 5. **Error** – shows the error message with Retry / Cancel buttons.
 *
 * The Install (or Retry) button is focused on appearance. D-pad left/right
 * moves between the two buttons; Back calls [onBack].
 */
@Composable
fun TvInstallAddonScreen(
    onBack: () -> Unit,
    viewModel: InstallAddonViewModel = hiltViewModel(),
) {
    // Reading the delegated uiState during composition subscribes to the flow, so every new state
    // from the view model recomposes the whole screen.
    val uiState by viewModel.state.collectAsState()

    // Routes the system Back press to onBack in every state, including Loading and Installing, not
    // only when a Cancel button is on screen.
    BackHandler { onBack() }

    // Auto-close shortly after a successful install
    LaunchedEffect(uiState) {
        // The effect is keyed on uiState, so if the state leaves Success before the 800 ms delay
        // ends, the coroutine is cancelled and onBack is not called.
        if (uiState is InstallAddonViewModel.State.Success) {
            delay(800)
            onBack()
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {

        // Copying the delegated property into a local val lets the when branches smart-cast it,
        // which is what makes state.manifest and state.message readable below.
        when (val state = uiState) {
            is InstallAddonViewModel.State.Loading -> {
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = TvColors.brandRed,
                    strokeWidth = 3.dp,
                )
            }

            is InstallAddonViewModel.State.Preview -> {
                // Only this branch wires onInstall to the view model; Preview is the single state
                // in which an install can be started.
                TvAddonPreviewContent(
                    manifest = state.manifest,
                    isInstalling = false,
                    onInstall = { viewModel.install() },
                    onCancel = onBack,
                )
            }

            is InstallAddonViewModel.State.Installing -> {
                // Because this is a separate when branch from Preview, the card is composed
                // afresh, so its focus requesters and first-focus effect start over and Install is
                // focused again. Passing null manifest collapses the card to a 16dp spacer plus
                // the button row.
                TvAddonPreviewContent(
                    manifest = null,
                    isInstalling = true,
                    onInstall = {},
                    onCancel = onBack,
                )
            }

            is InstallAddonViewModel.State.Success -> {
                // Stays on screen only until the auto-close effect above fires onBack, or until
                // the state changes.
                CircularProgressIndicator(
                    modifier = Modifier.size(48.dp),
                    color = TvColors.brandRed,
                    strokeWidth = 3.dp,
                )
            }

            is InstallAddonViewModel.State.Error -> {
                // Cancel here leaves the screen through the same onBack used everywhere else;
                // Retry hands control back to the view model.
                TvAddonErrorContent(
                    message = state.message,
                    onRetry = { viewModel.retry() },
                    onCancel = onBack,
                )
            }
        }
    }
}

/**
 * Draws the manifest header, type chips and description when manifest is non-null, then an Install
 * and Cancel row. When isInstalling is true the Install button is dimmed, shows a spinner instead
 * of its label, ignores clicks and no longer moves focus right; Cancel is unaffected.
 */
@Composable
private fun TvAddonPreviewContent(
    manifest: AddonManifest?,
    isInstalling: Boolean,
    onInstall: () -> Unit,
    onCancel: () -> Unit,
) {
    val hazeState = LocalHazeState.current
    // Remembered so the same requester objects survive recomposition; each button's key handler
    // needs the other button's requester to move focus.
    val installFR = remember { FocusRequester() }
    val cancelFR = remember { FocusRequester() }
    // Keyed on Unit, so it runs once each time the card enters composition. The 100 ms delay lets
    // the focusRequester modifiers attach first; requestFocus on an unattached requester throws in
    // Compose, and the catch turns that into simply no initial focus.
    LaunchedEffect(Unit) {
        delay(100)
        try { installFR.requestFocus() } catch (_: Exception) {}
    }

    // widthIn caps the card at 600dp on wide screens; padding comes after clip and tvGlass, so the
    // 32dp inset is inside the glass.
    Box(
        modifier = Modifier
            .widthIn(max = 600.dp)
            .clip(cardShape)
            .tvGlass(hazeState, TvGlassStyles.Regular, cardShape)
            .padding(32.dp),
    ) {
        Column {
            if (manifest != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With no logo, a tinted 80dp tile with the Extension icon takes its place, so
                    // the name column keeps the same position either way.
                    if (manifest.logo != null) {
                        AsyncImage(
                            model = manifest.logo,
                            contentDescription = null,
                            modifier = Modifier.size(80.dp).clip(RoundedCornerShape(14.dp)),
                        )
                    } else {
                        Box(
                            modifier = Modifier.size(80.dp).clip(RoundedCornerShape(14.dp))
                                .background(TvColors.brandRed.copy(alpha = 0.2f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                Icons.Default.Extension,
                                contentDescription = null,
                                modifier = Modifier.size(40.dp),
                                tint = TvColors.brandRed,
                            )
                        }
                    }
                    Spacer(Modifier.width(20.dp))
                    // weight(1f) gives the name and version all width left after the 80dp image
                    // and 20dp spacer, so long names wrap instead of pushing the row wider.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(manifest.name, color = TvColors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                        Text("v${manifest.version}", color = TvColors.textSecondary, fontSize = 14.sp)
                    }
                }
                // An empty types list drops both the chips and their 16dp spacer, so no gap is
                // left behind.
                if (manifest.types.isNotEmpty()) {
                    Spacer(Modifier.height(16.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each type gets its first character upper-cased, e.g. "movie" becomes
                        // "Movie"; the isNotEmpty guard matters because substring(0,1) on an empty
                        // string would throw.
                        manifest.types.forEach { t ->
                            val tl = if (t.isNotEmpty()) t.substring(0,1).uppercase() + t.substring(1) else t
                            Box(
                                modifier = Modifier.clip(chipShape)
                                    .background(TvColors.brandRed.copy(alpha = 0.15f))
                                    .border(0.8.dp, TvColors.brandRed.copy(alpha = 0.4f), chipShape)
                                    .padding(horizontal = 12.dp, vertical = 5.dp),
                            ) {
                                Text(tl, color = TvColors.brandRed, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                            }
                        }
                    }
                }
                // A null or blank description is skipped together with its spacer.
                manifest.description?.takeIf { it.isNotBlank() }?.let { desc ->
                    Spacer(Modifier.height(16.dp))
                    Text(desc, color = TvColors.textSecondary, fontSize = 15.sp, lineHeight = 22.sp)
                }
                // Sets the 28dp gap above the buttons when details are shown; the else branch
                // keeps only 16dp for the collapsed Installing card.
                Spacer(Modifier.height(28.dp))
            } else {
                Spacer(Modifier.height(16.dp))
            }

            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Set through tvClickable's onFocusChanged and read by background and border, so
                // focus is drawn by this Box rather than by a default indication.
                var installFocused by remember { mutableStateOf(false) }
                // The click is also guarded by isInstalling, so a press while installing does
                // nothing even if a real onInstall were passed in.
                Box(
                    modifier = Modifier.weight(1f)
                        .clip(buttonShape)
                        .background(
                            when {
                                // Order matters: isInstalling wins over focus, so a focused button
                                // still shows the 0.5 alpha; otherwise focused is full red and
                                // unfocused 0.75.
                                isInstalling -> TvColors.brandRed.copy(alpha = 0.5f)
                                installFocused -> TvColors.brandRed
                                else -> TvColors.brandRed.copy(alpha = 0.75f)
                            },
                            buttonShape,
                        )
                        .border(if (installFocused) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(installFR)
                        .onPreviewKeyEvent { e ->
                            val event = e.nativeKeyEvent
                            // Only ACTION_DOWN is handled so one press moves focus once. Returning
                            // true consumes the key so default focus search does not also act;
                            // while installing the key is left unconsumed and goes on to normal
                            // handling.
                            if (!isInstalling && event.action == KeyEvent.ACTION_DOWN && dpad(event.keyCode) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                try { cancelFR.requestFocus() } catch (_: Exception) {}
                                true
                            } else false
                        }
                        .tvClickable(
                            onClick = { if (!isInstalling) onInstall() },
                            onFocusChanged = { f -> installFocused = f },
                        )
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The 20dp spinner replaces the label inside the same padded button, so the
                    // row keeps its layout while installing.
                    if (isInstalling) {
                        CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                    } else {
                        Text(stringResource(R.string.install_addon_install), color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                    }
                }

                // Cancel has no isInstalling checks, so it stays clickable and reachable during an
                // install.
                var cancelFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier.weight(1f)
                        .clip(buttonShape)
                        .background(
                            if (cancelFocused) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f),
                            buttonShape,
                        )
                        .border(if (cancelFocused) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(cancelFR)
                        .onPreviewKeyEvent { e ->
                            val event = e.nativeKeyEvent
                            // Left always returns focus to Install, including while installing,
                            // when Install ignores clicks and does not send focus right.
                            if (event.action == KeyEvent.ACTION_DOWN && dpad(event.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT) {
                                try { installFR.requestFocus() } catch (_: Exception) {}
                                true
                            } else false
                        }
                        .tvClickable(
                            onClick = onCancel,
                            onFocusChanged = { f -> cancelFocused = f },
                        )
                        .padding(vertical = 16.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label comes from the shared core UI resources, unlike Install which uses
                    // this module's strings.
                    Text(
                        stringResource(com.norteren.doevstream.core.ui.R.string.common_cancel),
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}

/**
 * Shows the error text with Retry and Cancel, following the preview card's focus pattern but with
 * no disabled state, so both buttons always react and D-pad moves freely between them.
 */
@Composable
private fun TvAddonErrorContent(
    message: String,
    onRetry: () -> Unit,
    onCancel: () -> Unit,
) {
    val hazeState = LocalHazeState.current
    val retryFR = remember { FocusRequester() }
    val cancelFR = remember { FocusRequester() }
    // Same once-per-entry delayed request as the preview card, but it lands on Retry, so a single
    // confirm press retries.
    LaunchedEffect(Unit) {
        delay(100)
        try { retryFR.requestFocus() } catch (_: Exception) {}
    }

    // Slightly narrower than the preview card's 600dp cap.
    Box(
        modifier = Modifier
            .widthIn(max = 560.dp)
            .clip(cardShape)
            .tvGlass(hazeState, TvGlassStyles.Regular, cardShape)
            .padding(32.dp),
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                Icons.Default.Extension,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = TvColors.textTertiary,
            )
            Spacer(Modifier.height(16.dp))
            // The message is shown as given by the view model, centred; no fallback is applied
            // here if it is empty.
            Text(message, color = TvColors.textSecondary, fontSize = 15.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(28.dp))

            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                var retryFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier.weight(1f)
                        .clip(buttonShape)
                        .background(
                            if (retryFocused) TvColors.brandRed else TvColors.brandRed.copy(alpha = 0.75f),
                            buttonShape,
                        )
                        .border(if (retryFocused) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(retryFR)
                        .onPreviewKeyEvent { e ->
                            val event = e.nativeKeyEvent
                            // Unlike Install, there is no state guard: D-pad right on Retry always
                            // moves focus to Cancel.
                            if (event.action == KeyEvent.ACTION_DOWN && dpad(event.keyCode) == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                try { cancelFR.requestFocus() } catch (_: Exception) {}
                                true
                            } else false
                        }
                        .tvClickable(
                            onClick = onRetry,
                            onFocusChanged = { f -> retryFocused = f },
                        )
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // No fontSize is set, so this label uses the Text default size rather than the
                    // 16sp of the preview buttons.
                    Text(stringResource(R.string.install_addon_retry), color = Color.White, fontWeight = FontWeight.SemiBold)
                }

                var cancelFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier.weight(1f)
                        .clip(buttonShape)
                        .background(
                            if (cancelFocused) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f),
                            buttonShape,
                        )
                        .border(if (cancelFocused) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(cancelFR)
                        .onPreviewKeyEvent { e ->
                            val event = e.nativeKeyEvent
                            // Left from Cancel always returns focus to Retry; right is not
                            // intercepted here and goes to normal handling.
                            if (event.action == KeyEvent.ACTION_DOWN && dpad(event.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT) {
                                try { retryFR.requestFocus() } catch (_: Exception) {}
                                true
                            } else false
                        }
                        .tvClickable(
                            onClick = onCancel,
                            onFocusChanged = { f -> cancelFocused = f },
                        )
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        stringResource(com.norteren.doevstream.core.ui.R.string.common_cancel),
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
        }
    }
}
