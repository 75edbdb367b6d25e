/*
 * Shows the account's devices and lets the user remove any device except the current one, through
 * a confirmation overlay. TvDevicesScreen collects two flows from the view model: uiState picks
 * the body (spinner, empty text, error with Retry, or list), and removeState drives the dialog's
 * busy and error display. DeviceList and DeviceCard only report which device was picked, which
 * stores it in showRemoveConfirmFor and opens RemoveConfirmDialog. Confirming calls removeDevice,
 * and the overlay closes when removeState changes to Idle. formatLastSeen turns each device's ISO
 * timestamp into a medium date in the screen's locale.
 */
package com.norteren.doevstream.tablet.ui.account

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norteren.doevstream.core.supabase.RemoteDevice
import com.norteren.doevstream.core.ui.R as SharedR
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.dpad
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Lists the devices of the account and lets the user remove devices other than this one.
 *
 * State:
 *  - `Loading`  → centered spinner + hint.
 *  - `Empty`    → empty message.
 *  - `Error`    → message + Retry button.
 *  - `Loaded`   → device list.
 */
@Composable
fun TvDevicesScreen(
    onBack: () -> Unit,
    viewModel: TvDevicesViewModel = hiltViewModel(),
) {
    // Each new value from either flow recomposes the screen, so the body and the dialog always
    // show the latest view model state.
    val state by viewModel.uiState.collectAsState()
    val removeState by viewModel.removeState.collectAsState()

    // Holds the device whose remove prompt is open, and null means no prompt. Every path that
    // closes the dialog sets it back to null.
    var showRemoveConfirmFor by remember { mutableStateOf<RemoteDevice?>(null) }
    val retryFR = remember { FocusRequester() }
    // Keyed on removeState, so it runs only when that value changes. A change into Idle while a
    // prompt is open closes it. Opening a prompt while removeState is already Idle leaves the key
    // unchanged, so the effect does not rerun and the prompt stays open.
    LaunchedEffect(removeState) {
        if (removeState is TvDevicesViewModel.RemoveState.Idle && showRemoveConfirmFor != null) {
            showRemoveConfirmFor = null
        }
    }

    // Back closes the remove prompt first, otherwise leaves the screen.
    BackHandler {
        // Clears any remove error before hiding the prompt, the same steps as the dialog's
        // onCancel. This path does not check whether a removal is in progress, while the dialog's
        // Cancel button does.
        if (showRemoveConfirmFor != null) {
            viewModel.resetRemoveError()
            showRemoveConfirmFor = null
        } else {
            onBack()
        }
    }

    // The outer Box stacks the dialog over the header and body, because the dialog is declared
    // after the Column.
    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .background(Color.White.copy(alpha = 0.06f))
                    .padding(horizontal = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Set only through tvClickable's focus callback, and used to light up the back
                // arrow when it has focus.
                var focused by remember { mutableStateOf(false) }
                // Both touchClickable and tvClickable get the same onBack, so either input path
                // leaves the screen.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(if (focused) Color.White.copy(alpha = 0.18f) else Color.Transparent)
                        .touchClickable(onBack)
                        .tvClickable(onClick = onBack, onFocusChanged = { focused = it })
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                ) {
                    Text(
                        text = "←",
                        fontSize = 18.sp,
                        color = Color.White,
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.devices_section_title),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    color = Color.White,
                )
            }

            // Binding the state to s lets the Loaded branch read devices and currentDeviceId
            // through a smart cast.
            when (val s = state) {
                is TvDevicesViewModel.UiState.Loading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            CircularProgressIndicator(color = Color.White.copy(alpha = 0.7f))
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = stringResource(R.string.devices_loading),
                                fontSize = 14.sp,
                                color = Color.White.copy(alpha = 0.6f),
                            )
                        }
                    }
                }
                is TvDevicesViewModel.UiState.Empty -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text(
                            text = stringResource(R.string.devices_empty),
                            fontSize = 16.sp,
                            color = Color.White.copy(alpha = 0.6f),
                        )
                    }
                }
                is TvDevicesViewModel.UiState.Error -> {
                    // Move focus to Retry shortly after the error appears.
                    LaunchedEffect(Unit) {
                        // LaunchedEffect(Unit) starts each time the Error branch enters
                        // composition, so Retry → Loading → Error moves focus to Retry again. The
                        // 150 ms wait gives the Retry box time to attach retryFR before focus is
                        // requested.
                        delay(150)
                        // requestFocus throws if the requester is not attached to a node yet. The
                        // error is swallowed, so a missed focus move leaves focus where it was.
                        try {
                            retryFR.requestFocus()
                        } catch (_: Exception) {
                        }
                    }
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(
                                text = stringResource(R.string.devices_load_failed),
                                fontSize = 14.sp,
                                color = Color.White.copy(alpha = 0.7f),
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // Remembered inside the Error branch, so it resets to false whenever
                            // the branch leaves composition.
                            var retryFocused by remember { mutableStateOf(false) }
                            // Retry is wired to both touch and D-pad input. Each retry() call only
                            // asks the view model to reload, and this screen reacts to the uiState
                            // that follows.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (retryFocused) Color.White.copy(alpha = 0.2f) else Color.Transparent)
                                    .border(
                                        1.dp,
                                        Color.White.copy(alpha = if (retryFocused) 1f else 0.4f),
                                        RoundedCornerShape(6.dp),
                                    )
                                    .focusRequester(retryFR)
                                    .touchClickable { viewModel.retry() }
                                    .tvClickable(onClick = { viewModel.retry() }, onFocusChanged = { retryFocused = it })
                                    .padding(horizontal = 24.dp, vertical = 10.dp),
                            ) {
                                Text(
                                    text = stringResource(R.string.profile_selector_retry),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    color = Color.White,
                                )
                            }
                        }
                    }
                }
                is TvDevicesViewModel.UiState.Loaded -> DeviceList(
                    devices = s.devices,
                    currentDeviceId = s.currentDeviceId,
                    onRemoveRequest = { showRemoveConfirmFor = it },
                )
            }
        }

        // The device is captured when the prompt opens, so Confirm removes that deviceId even if
        // the list recomposes under the overlay.
        showRemoveConfirmFor?.let { device ->
            RemoveConfirmDialog(
                device = device,
                state = removeState,
                onCancel = {
                    viewModel.resetRemoveError()
                    showRemoveConfirmFor = null
                },
                onConfirm = { viewModel.removeDevice(device.deviceId) },
            )
        }
    }
}

/**
 * Reads the first configured locale once and passes it to every card, so all last-seen dates use
 * the same locale.
 */
@Composable
private fun DeviceList(
    devices: List<RemoteDevice>,
    currentDeviceId: String,
    onRemoveRequest: (RemoteDevice) -> Unit,
) {
    // locales[0] is the user's top-ranked locale in the current configuration.
    val locale = LocalConfiguration.current.locales[0]
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp),
        contentPadding = PaddingValues(vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Items are keyed by deviceId, so each card's remembered focus flags follow the device
        // when the list changes. Ids must be unique, because LazyColumn rejects duplicate keys.
        items(devices, key = { it.deviceId }) { device ->
            DeviceCard(
                device = device,
                isCurrent = device.deviceId == currentDeviceId,
                locale = locale,
                onRemoveRequest = { onRemoveRequest(device) },
            )
        }
    }
}

/**
 * Renders one device row. The card itself is focusable with a no-op click, so D-pad navigation can
 * land on every row, including the current device, which has no remove action.
 */
@Composable
private fun DeviceCard(
    device: RemoteDevice,
    isCurrent: Boolean,
    locale: Locale,
    onRemoveRequest: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    val hazeState = LocalHazeState.current

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .tvGlass(hazeState, TvGlassStyles.ultraThin, shape)
            .tvClickable(onClick = {}, onFocusChanged = { focused = it })
            .padding(horizontal = 20.dp, vertical = 14.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Falls back to the raw deviceId when the device has no name.
                    Text(
                        text = device.deviceName ?: device.deviceId,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        color = Color.White,
                    )
                    // Only the row matching currentDeviceId gets the green "this device" badge.
                    if (isCurrent) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(Color(0xFF4CAF50).copy(alpha = 0.2f))
                                .border(1.dp, Color(0xFF4CAF50).copy(alpha = 0.6f), CircleShape)
                                .padding(horizontal = 8.dp, vertical = 2.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.devices_this_device),
                                fontSize = 9.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = Color(0xFF4CAF50),
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                // Joins platform and version with a bullet only when both exist. For example,
                // platform "android" with version "1.2" gives "android  •  v1.2", version alone
                // gives "v1.2", and both null gives an empty string.
                val meta = buildString {
                    device.platform?.let { append(it) }
                    device.appVersion?.let {
                        if (isNotEmpty()) append("  •  ")
                        append("v$it")
                    }
                }
                // An empty meta string hides the whole line instead of leaving a blank gap.
                if (meta.isNotEmpty()) {
                    Text(text = meta, fontSize = 11.sp, color = Color.White.copy(alpha = 0.45f))
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                // The last-seen label is shown only when the timestamp is present. Its text comes
                // from formatLastSeen, which never throws.
                device.lastSeen?.let { lastSeen ->
                    Text(
                        text = stringResource(R.string.devices_last_seen_label, formatLastSeen(lastSeen, locale)),
                        fontSize = 10.sp,
                        color = Color.White.copy(alpha = 0.4f),
                    )
                }
                // The remove link is left out for the current device, so this screen offers no way
                // to remove the device it is running on.
                if (!isCurrent) {
                    Spacer(modifier = Modifier.height(6.dp))
                    // This focus flag only brightens the remove text. It is separate from the
                    // card's own focus state, because the link is its own focus target.
                    var localFocused by remember { mutableStateOf(false) }
                    Box(
                        modifier = Modifier
                            .touchClickable(onRemoveRequest)
                            .tvClickable(onClick = onRemoveRequest, onFocusChanged = { localFocused = it })
                            .padding(4.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.devices_remove_button),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold,
                            color = Color.White.copy(alpha = if (localFocused) 1f else 0.5f),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Modal prompt for one device. While removeState is Removing, both buttons ignore clicks and dim
 * their text, but they stay focusable, so D-pad movement between them still works.
 */
@Composable
private fun RemoveConfirmDialog(
    device: RemoteDevice,
    state: TvDevicesViewModel.RemoveState,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val cancelFR = remember { FocusRequester() }
    val confirmFR = remember { FocusRequester() }
    // Only Removing blocks the buttons. In the Error state they work again, so Confirm can be
    // pressed to try the removal again.
    val removing = state is TvDevicesViewModel.RemoveState.Removing
    val hazeState = LocalHazeState.current
    // Runs once per appearance of the dialog, because the dialog leaves composition whenever
    // showRemoveConfirmFor becomes null.
    LaunchedEffect(Unit) {
        // Tiny delay so the dialog is on-screen before focus jumps to Cancel.
        delay(100)
        try {
            // Starting on Cancel means an accidental OK press closes the prompt instead of
            // removing the device.
            cancelFR.requestFocus()
        } catch (_: Exception) {
        }
    }
    // The nearly opaque black backdrop covers the whole screen behind the dialog.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.82f)),
        contentAlignment = Alignment.Center,
    ) {
        val shape = RoundedCornerShape(16.dp)
        val buttonShape = RoundedCornerShape(8.dp)
        Column(
            modifier = Modifier
                .width(440.dp)
                .clip(shape)
                .tvGlass(hazeState, TvGlassStyles.thin, shape)
                .padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.devices_remove_confirm_title),
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                color = Color.White,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Unlike the card, which shows the raw id, the prompt falls back to a shared generic
            // device label.
            val deviceLabel = device.deviceName ?: stringResource(SharedR.string.common_device)
            Text(
                text = stringResource(R.string.devices_remove_confirm_body, deviceLabel),
                fontSize = 14.sp,
                color = Color.White.copy(alpha = 0.6f),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
            Spacer(modifier = Modifier.height(28.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Set by the Cancel box's focus callback, and used to pick its fill and 2 dp
                // border.
                var cancelFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .clip(buttonShape)
                        .background(
                            if (cancelFocused) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f),
                            buttonShape,
                        )
                        .border(if (cancelFocused) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(cancelFR)
                        .onPreviewKeyEvent { event ->
                            if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_RIGHT
                            ) {
                                // RIGHT from Cancel moves focus to Confirm.
                                try {
                                    // The Cancel-to-Confirm move is set by hand through confirmFR,
                                    // not left to the default D-pad focus search.
                                    confirmFR.requestFocus()
                                } catch (_: Exception) {
                                }
                                // Returning true consumes the RIGHT press even when requestFocus
                                // failed, so the default focus search never handles it. Every
                                // other key returns false and passes on to the later modifiers.
                                true
                            } else false
                        }
                        .touchClickable { if (!removing) onCancel() }
                        .tvClickable(onClick = { if (!removing) onCancel() }, onFocusChanged = { cancelFocused = it })
                        .padding(horizontal = 28.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = stringResource(R.string.tv_account_cancel),
                        color = if (removing) Color.White.copy(alpha = 0.4f) else Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // Set by the Confirm box's focus callback. It only affects the highlight when no
                // removal is running.
                var confirmFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .clip(buttonShape)
                        .background(
                            if (removing) {
                                // Removing takes priority over focus. A busy Confirm button keeps
                                // the flat 0.1 fill and no border, even while focused.
                                Color.White.copy(alpha = 0.1f)
                            } else if (confirmFocused) {
                                Color.White.copy(alpha = 0.25f)
                            } else {
                                Color.White.copy(alpha = 0.15f)
                            },
                            buttonShape,
                        )
                        .border(if (confirmFocused && !removing) 2.dp else 0.dp, Color.White, buttonShape)
                        .focusRequester(confirmFR)
                        .onPreviewKeyEvent { event ->
                            if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                            ) {
                                // LEFT from Confirm moves focus back to Cancel.
                                try {
                                    // Mirrors the RIGHT handler on Cancel. Only these two buttons
                                    // take part, so LEFT on Confirm always goes back to Cancel.
                                    cancelFR.requestFocus()
                                } catch (_: Exception) {
                                }
                                true
                            } else false
                        }
                        .touchClickable { if (!removing) onConfirm() }
                        .tvClickable(onClick = { if (!removing) onConfirm() }, onFocusChanged = { confirmFocused = it })
                        .padding(horizontal = 28.dp, vertical = 12.dp),
                ) {
                    Text(
                        text = if (removing) {
                            stringResource(R.string.devices_removing)
                        } else {
                            stringResource(R.string.devices_remove_button_confirm)
                        },
                        color = if (removing) Color.White.copy(alpha = 0.6f) else Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            // The failure text appears under the buttons, while the prompt stays open for another
            // attempt or a cancel.
            if (state is TvDevicesViewModel.RemoveState.Error) {
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = stringResource(R.string.devices_remove_failed),
                    color = TvColors.brandRed,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * Turns an ISO-8601 timestamp into a locale-formatted date with no time of day. Inputs that fail
 * to parse fall back to raw text instead of throwing.
 */
private fun formatLastSeen(iso: String, locale: Locale): String {
    return try {
        // Keeps only the first 19 characters (date, 'T', hours, minutes, seconds), dropping
        // fractional seconds and any zone suffix. The remaining time is then read in the JVM's
        // default time zone.
        val trimmed = iso.take(19)
        // The pattern is parsed with Locale.US, so the digits and fixed separators are read the
        // same way whatever the user's locale is.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val date: Date = parser.parse(trimmed) ?: return iso
        // A MEDIUM date instance in the screen's locale shows the day, month and year in that
        // locale's usual form.
        DateFormat.getDateInstance(
            DateFormat.MEDIUM,
            locale,
        ).format(date)
    } catch (_: Exception) {
        // On any parse failure it returns the first 10 characters, which for a well-formed ISO
        // string is the yyyy-MM-dd date part.
        iso.take(10)
    }
}
