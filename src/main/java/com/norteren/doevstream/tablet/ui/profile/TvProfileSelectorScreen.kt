/*
 * Renders the TV profile picker: a backdrop, a column of profile tiles each paired with an edit
 * button, an add tile while there is room, an error block with retry, a sign-out button and a PIN
 * setup overlay. Profile data comes from ProfileSelectorViewModel's state, and kids PIN status
 * comes from KidsLockViewModel's pinState. Choosing a tile runs requestProfileEntry, which either
 * hands the profile to selectProfile or opens the overlay first. D-pad movement is wired by hand
 * through per-row FocusRequester lists, and focusedIndex decides which row is enlarged and
 * labelled. While pendingProfile is set, the tile column cannot take focus and back closes the
 * overlay instead of leaving the screen.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.graphics.Color
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.core.ui.components.BackdropLayers
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.PinEntryMode
import com.norteren.doevstream.tablet.ui.components.TvBackButton
import com.norteren.doevstream.tablet.ui.components.TvPinEntryPad
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.home.tvProfilesTourSteps
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * TV Profile Selector Screen.
 *
 * Shows the profiles as a vertical list of tiles with an edit button beside each one,
 * plus an "Add Profile" tile while fewer than 5 profiles exist. Picking a kids profile
 * while no kids PIN is stored first asks the user to set a PIN.
 */
@Composable
fun TvProfileSelectorScreen(
    onProfileSelected: () -> Unit,
    onAddProfile: () -> Unit,
    onEditProfile: (String) -> Unit,
    onLogout: () -> Unit,
    onBack: () -> Unit,
    viewModel: ProfileSelectorViewModel = hiltViewModel()
) {
    // stringResource can only be called during composition, so both error texts are read here and
    // captured by the PIN callback and its coroutine, which run outside composition.
    val saveError = stringResource(CoreR.string.pin_err_save)
    val mismatchError = stringResource(CoreR.string.pin_err_mismatch)
    val state by viewModel.state.collectAsState()
    // A second view model owns the kids PIN, separate from the profile list view model.
    val kidsLockViewModel: KidsLockViewModel = hiltViewModel()
    val pinState by kidsLockViewModel.pinState.collectAsState()
    // A PIN set on another screen (profile create or edit) is read again each time the selector shows.
    LaunchedEffect(Unit) { kidsLockViewModel.refresh() }

    // PIN setup state for a kids profile that has no PIN yet
    var pendingProfile by remember { mutableStateOf<RemoteWatchProfile?>(null) }
    // These three values describe one run of the two-step PIN setup. requestProfileEntry resets
    // them each time the overlay opens, so a cancelled attempt leaves nothing behind.
    var pinMode by remember { mutableStateOf(PinEntryMode.SET_ENTER) }
    var firstPin by remember { mutableStateOf("") }
    var pinError by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()

    // Decides whether a chosen profile can be entered directly. For a kids profile, a stored hash
    // must be known first; any pinState that is not KidsPinState.Known yields a null hash and
    // therefore also opens PIN setup.
    fun requestProfileEntry(profile: RemoteWatchProfile) {
        val hash = (pinState as? KidsPinState.Known)?.hash
        if (profile.isKids && hash.isNullOrBlank()) {
            // The setup state is reset before pendingProfile is set, so the overlay's first frame
            // always starts at SET_ENTER with no error text.
            pinMode = PinEntryMode.SET_ENTER
            firstPin = ""
            pinError = null
            pendingProfile = profile
            return
        }
        // Non-kids profiles, and kids profiles that already have a hash, go straight to selection
        // with the caller's navigation callback.
        viewModel.selectProfile(profile, onProfileSelected)
    }

    // Back has two levels: the first press only dismisses an open PIN overlay, and onBack runs
    // only when no overlay is showing.
    BackHandler {
        if (pendingProfile != null) {
            pendingProfile = null
        } else {
            onBack()
        }
    }

    // Five profiles is the limit here. At that count the add tile is not composed, and the last
    // tile has no down target.
    val atCapacity = state.profiles.size >= 5

    // Focus management
    val editRequesters = remember(state.profiles.size) {
        // Both lists are keyed on the profile count, so their length always equals the list being
        // drawn and indexing by profile index is in range. A change in count creates fresh
        // requesters; focusedIndex is not reset when that happens.
        List(state.profiles.size) { FocusRequester() }
    }
    val tileRequesters = remember(state.profiles.size) {
        List(state.profiles.size) { FocusRequester() }
    }
    // The add tile's requester lives across count changes, because the last profile row points its
    // down move at it.
    val addRequester = remember { FocusRequester() }
    // Indexes 0 until profiles.size mean a profile row, and profiles.size itself means the add
    // tile. Only focus-gained events write it, so the last focused row stays enlarged even after
    // focus moves to the sign-out button.
    var focusedIndex by remember { mutableIntStateOf(0) }

    // Auto-focus first profile when loaded
    LaunchedEffect(state.profiles.isNotEmpty()) {
        if (state.profiles.isEmpty()) return@LaunchedEffect
        // The delay gives the tiles time to attach their focusRequester modifiers. Requesting
        // focus on an unattached requester throws, and the catch below swallows that case.
        delay(200)
        try {
            tileRequesters[0].requestFocus()
        } catch (e: Exception) {
            // Focus request failed
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // getOrNull turns an out-of-range backdrop index, or an empty URL list, into null instead
        // of throwing.
        BackdropLayers(state.backdropUrls.getOrNull(state.currentBackdropIndex))

        // Loading state
        if (state.isLoading && state.profiles.isEmpty()) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = ComposeColor.White
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 72.dp, top = 32.dp, end = 24.dp, bottom = 16.dp)
                    .focusProperties { canFocus = pendingProfile == null },
                horizontalAlignment = Alignment.Start
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(
                        painter = painterResource(R.drawable.ic_doev_logo),
                        contentDescription = "Cinelane",
                        modifier = Modifier.height(72.dp),
                        contentScale = ContentScale.Fit
                    )
                    Spacer(modifier = Modifier.height(2.dp))
                    Text(
                        text = stringResource(R.string.profile_selector_choose_a_profile),
                        color = ComposeColor.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                // Profile tiles
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .tourTarget("tab_prof_tiles"),
                    verticalArrangement = Arrangement.spacedBy(14.dp)
                ) {
                    // previousRequester clamps at zero. Tile 0's edit button therefore points up
                    // at its own tile, and tile 2's points at tile 1. nextRequester falls through
                    // to the add tile after the last profile, and is null when at capacity.
                    state.profiles.forEachIndexed { index, profile ->
                        val previousRequester = tileRequesters[(index - 1).coerceAtLeast(0)]
                        val nextRequester = tileRequesters.getOrNull(index + 1)
                            ?: if (!atCapacity) addRequester else null
                        // Only the first row is registered as the tour target for the edit button.
                        Box(modifier = if (index == 0) Modifier.tourTarget("tab_prof_edit") else Modifier) {
                            ProfileSquareTile(
                                profile = profile,
                                focused = focusedIndex == index,
                                editRequester = editRequesters[index],
                                requester = tileRequesters[index],
                                previousRequester = previousRequester,
                                nextRequester = nextRequester,
                                onSelect = { requestProfileEntry(profile) },
                                onEdit = {
                                    val id = profile.id
                                    if (id != null) {
                                        onEditProfile(id)
                                    }
                                },
                                onFocus = { if (it) focusedIndex = index }
                            )
                        }
                    }

                    // Add Profile button
                    if (!atCapacity) {
                        Box(modifier = Modifier.tourTarget("tab_prof_add")) {
                            AddProfileSquareTile(
                                focused = focusedIndex == state.profiles.size,
                                requester = addRequester,
                                onClick = onAddProfile,
                                onFocus = { if (it) focusedIndex = state.profiles.size }
                            )
                        }
                    }
                }

                // The tour step list is remembered so it is built once rather than on each
                // recomposition.
                PageTour(
                    "tab_profiles",
                    TourDevice.TABLET,
                    remember { tvProfilesTourSteps() },
                    state.profiles.isNotEmpty()
                )

                // The error block sits below the tile column and appears whenever errorMessage is
                // set, whether or not profiles are showing.
                if (state.errorMessage != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Column(horizontalAlignment = Alignment.Start) {
                        Text(
                            text = stringResource(R.string.profile_selector_unable_to_load),
                            color = ComposeColor(0xFFED1C24),
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.profile_selector_check_connection),
                            color = ComposeColor.White.copy(alpha = 0.5f),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))

                        // Retry button
                        var retryFocused by remember { mutableStateOf(false) }
                        val retryRequester = remember { FocusRequester() }
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(
                                    if (retryFocused) ComposeColor.White.copy(alpha = 0.15f)
                                    else ComposeColor.White.copy(alpha = 0.06f),
                                    RoundedCornerShape(8.dp)
                                )
                                .border(
                                    if (retryFocused) 2.dp else 0.dp,
                                    ComposeColor.White,
                                    RoundedCornerShape(8.dp)
                                )
                                .focusRequester(retryRequester)
                                .semantics { role = Role.Button }
                                .pointerInput(Unit) {
                                    // A touch counts only when the finger lifts without
                                    // cancellation; a drag off the button does not retry. Remote
                                    // clicks arrive through tvClickable below.
                                    awaitEachGesture {
                                        awaitFirstDown()
                                        if (waitForUpOrCancellation() != null) {
                                            viewModel.loadProfiles()
                                        }
                                    }
                                }
                                .tvClickable(
                                    onClick = { viewModel.loadProfiles() },
                                    onFocusChanged = { retryFocused = it }
                                )
                                .padding(horizontal = 28.dp, vertical = 12.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.profile_selector_retry),
                                color = if (!retryFocused) ComposeColor.White.copy(alpha = 0.7f) else ComposeColor.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
        }

        // The top-left button uses the back-button component, but its action is onLogout with a
        // sign-out icon and label, not onBack.
        TvBackButton(
            onLogout,
            Modifier
                .align(Alignment.TopStart)
                .padding(16.dp),
            Icons.AutoMirrored.Filled.Logout,
            stringResource(CoreR.string.common_sign_out)
        )

        // PIN setup overlay for a kids profile without a PIN
        val pending = pendingProfile
        if (pending != null) {
            // zIndex 30 draws the overlay above the tiles and the sign-out button, and the nearly
            // opaque black hides them.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ComposeColor.Black.copy(alpha = 0.92f))
                    .pointerInput(Unit) {
                        // Taps that reach the overlay stop here instead of the tiles beneath it.
                        awaitEachGesture { awaitFirstDown() }
                    }
                    .zIndex(30f),
                contentAlignment = Alignment.Center
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(CoreR.string.pin_protect_title, pending.name),
                        color = ComposeColor.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        text = stringResource(CoreR.string.pin_protect_body),
                        color = ComposeColor.White.copy(alpha = 0.6f),
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    // PIN flow: in SET_ENTER the first entry is stored and the pad switches to
                    // SET_CONFIRM. In SET_CONFIRM a matching entry is saved; a mismatch sets the
                    // mismatch error and restarts at SET_ENTER. For example, entering 1234 and
                    // then 1243 returns to SET_ENTER with the error shown.
                    TvPinEntryPad(
                        mode = pinMode,
                        errorMessage = pinError,
                        onPinComplete = { pin ->
                            when (pinMode) {
                                PinEntryMode.SET_ENTER -> {
                                    firstPin = pin
                                    pinError = null
                                    pinMode = PinEntryMode.SET_CONFIRM
                                }
                                PinEntryMode.SET_CONFIRM -> {
                                    if (pin == firstPin) {
                                        // setPin is awaited in the screen's scope because saving
                                        // can fail. Its Result decides between entering the
                                        // profile and showing the save error.
                                        scope.launch {
                                            if (kidsLockViewModel.setPin(pin).isSuccess) {
                                                pendingProfile = null
                                                // The captured pending is used because
                                                // pendingProfile was cleared on the line above. The
                                                // overlay closes before selection starts.
                                                viewModel.selectProfile(pending, onProfileSelected)
                                            } else {
                                                // On a failed save the pad stays in SET_CONFIRM, so
                                                // the next matching entry retries the save with the
                                                // same first PIN.
                                                pinError = saveError
                                            }
                                        }
                                    } else {
                                        pinError = mismatchError
                                        // firstPin is not cleared here; the next SET_ENTER
                                        // completion overwrites it before any comparison happens.
                                        pinMode = PinEntryMode.SET_ENTER
                                    }
                                }
                                // VERIFY is never assigned to pinMode on this screen. The branch
                                // only keeps the when exhaustive.
                                PinEntryMode.VERIFY -> Unit
                            }
                        }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    var cancelFocused by remember { mutableStateOf(false) }
                    Text(
                        text = stringResource(CoreR.string.common_cancel),
                        modifier = Modifier
                            .tvClickable(
                                onClick = { pendingProfile = null },
                                onFocusChanged = { cancelFocused = it }
                            )
                            .padding(8.dp),
                        color = if (cancelFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Draws one profile row: an edit button, an avatar tile enlarged when focused, and the name with a
 * kids label shown only on the focused row. Touch goes through pointerInput with the updated
 * callbacks, and remote clicks and focus go through tvClickable; focus gains are reported to the
 * caller through onFocus.
 */
@Composable
private fun ProfileSquareTile(
    profile: RemoteWatchProfile,
    focused: Boolean,
    editRequester: FocusRequester,
    requester: FocusRequester,
    previousRequester: FocusRequester,
    nextRequester: FocusRequester?,
    onSelect: () -> Unit,
    onEdit: () -> Unit,
    onFocus: (Boolean) -> Unit
) {
    // Parse color hex or default
    val avatarColor = remember(profile.avatarColor) {
        // runCatching turns any failure to parse the stored color string into the fixed default
        // color, so a malformed value never breaks composition.
        runCatching { ComposeColor(Color.parseColor(profile.avatarColor)) }
            .getOrDefault(ComposeColor(0xFFE50914))
    }
    // The focused tile animates to 1.2 times its size, and back to 1 when focus leaves.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.2f else 1f,
        label = "tileScale"
    )
    // pointerInput(Unit) starts its gesture loop once and never restarts it. Reading the callbacks
    // through rememberUpdatedState lets that loop call the latest lambdas instead of the ones from
    // the first composition.
    val currentOnSelect by rememberUpdatedState(onSelect)
    val currentOnEdit by rememberUpdatedState(onEdit)

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Edit button beside the tile
        var editFocused by remember { mutableStateOf(false) }
        // The edit button is as tall as the tile, which keeps each row's height equal to the tile.
        Box(
            modifier = Modifier
                .width(36.dp)
                .height(65.dp)
                .alpha(if (focused) 1f else 0.5f)
                .focusRequester(editRequester)
                .focusProperties {
                    // Right leads into this row's tile, and up leads to the previous row's tile.
                    // Down is overridden only when a next target exists; otherwise the default
                    // focus search is used.
                    right = requester
                    up = previousRequester
                    if (nextRequester != null) {
                        down = nextRequester
                    }
                }
                .semantics { role = Role.Button }
                .pointerInput(Unit) {
                    awaitEachGesture {
                        awaitFirstDown()
                        if (waitForUpOrCancellation() != null) {
                            currentOnEdit()
                        }
                    }
                }
                .tvClickable(
                    onClick = onEdit,
                    onFocusChanged = {
                        editFocused = it
                        if (it) onFocus(true)
                    }
                ),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(22.dp)
                    .background(
                        if (editFocused) ComposeColor.White.copy(alpha = 0.18f) else ComposeColor.Transparent,
                        CircleShape
                    )
                    .then(
                        if (editFocused) {
                            // Only the focused edit button gets a ring and a filled circle behind
                            // its icon.
                            Modifier.border(1.5.dp, SolidColor(ComposeColor.White.copy(alpha = 0.45f)), CircleShape)
                        } else {
                            Modifier
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Filled.Edit,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = ComposeColor.White
                )
            }
        }

        // scale comes before clip, background and border, so the whole tile, border included,
        // grows around its center without changing its layout size.
        Box(
            modifier = Modifier
                .size(65.dp)
                .scale(scale)
                .clip(RoundedCornerShape(5.dp))
                .background(avatarColor)
                .then(
                    if (focused) {
                        Modifier.border(3.dp, SolidColor(ComposeColor.White), RoundedCornerShape(5.dp))
                    } else {
                        Modifier
                    }
                )
                .focusRequester(requester)
                .semantics { role = Role.Button }
                .pointerInput(Unit) {
                    awaitEachGesture {
                        awaitFirstDown()
                        if (waitForUpOrCancellation() != null) {
                            currentOnSelect()
                        }
                    }
                }
                .tvClickable(
                    onClick = onSelect,
                    onFocusChanged = { if (it) onFocus(true) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Avatar Content
            if (profile.avatarUrl != null) {
                // An avatar URL takes precedence over the emoji. With neither, or a blank emoji,
                // the tile shows only its background color.
                AsyncImage(
                    model = profile.avatarUrl,
                    contentDescription = profile.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                val avatarEmoji = profile.avatarEmoji
                if (!avatarEmoji.isNullOrBlank()) {
                    Text(
                        text = avatarEmoji,
                        fontSize = 32.sp
                    )
                }
            }
        }

        // Name and kids label on focus
        if (focused) {
            // The label appears only on the focused row, so the rows do not need a fixed width for
            // names.
            Spacer(modifier = Modifier.width(22.dp))
            Column {
                Text(
                    text = profile.name,
                    color = ComposeColor.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The kids label is added only for kids profiles.
                if (profile.isKids) {
                    Text(
                        text = stringResource(R.string.profile_selector_kids),
                        modifier = Modifier.padding(top = 2.dp),
                        color = ComposeColor.White.copy(alpha = 0.6f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
    }
}

/**
 * Draws the add-profile row in the same shape as a profile row, with a blank slot where the edit
 * button would be, a "+" tile and a label shown while focused.
 */
@Composable
private fun AddProfileSquareTile(
    focused: Boolean,
    requester: FocusRequester,
    onClick: () -> Unit,
    onFocus: (Boolean) -> Unit
) {
    // Same focus enlargement as the profile tiles, so the add tile matches them when focused.
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.2f else 1f,
        label = "addTileScale"
    )
    // Same reason as in ProfileSquareTile: the pointerInput loop started once reads the current
    // onClick through this state.
    val currentOnClick by rememberUpdatedState(onClick)

    Row(verticalAlignment = Alignment.CenterVertically) {
        // Keeps the tile aligned with the profile tiles that have an edit button
        Box(modifier = Modifier.width(36.dp).height(65.dp))

        Box(
            modifier = Modifier
                .size(65.dp)
                .scale(scale)
                .clip(RoundedCornerShape(5.dp))
                .background(ComposeColor.Transparent)
                .border(
                    if (focused) {
                        BorderStroke(3.dp, ComposeColor.White)
                    } else {
                        BorderStroke(2.dp, ComposeColor.White.copy(alpha = 0.35f))
                    },
                    RoundedCornerShape(5.dp)
                )
                .focusRequester(requester)
                .semantics { role = Role.Button }
                .pointerInput(Unit) {
                    awaitEachGesture {
                        awaitFirstDown()
                        if (waitForUpOrCancellation() != null) {
                            currentOnClick()
                        }
                    }
                }
                .tvClickable(
                    onClick = onClick,
                    onFocusChanged = onFocus
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "+",
                color = ComposeColor.White.copy(alpha = if (focused) 1f else 0.7f),
                fontSize = 28.sp,
                fontWeight = FontWeight.Light
            )
        }

        // The label shows only while this tile is focused, the same way profile names do.
        if (focused) {
            Spacer(modifier = Modifier.width(22.dp))
            Text(
                text = stringResource(R.string.profile_selector_add_profile),
                color = ComposeColor.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
