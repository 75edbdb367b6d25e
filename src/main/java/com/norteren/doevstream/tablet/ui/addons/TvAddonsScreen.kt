/*
 * Shows a TV screen for managing addons: a header with a back button, a card for entering a
 * manifest URL, a count of installed addons, and either the addon list or an empty placeholder.
 * Data comes from the view model's state and addons flows, and user actions go back through
 * onInstallUrlChange, installAddon, toggleEnabled and removeAddon. The URL field is a platform
 * EditText hosted in AndroidView; a Compose box around it passes its focus on to that view and
 * opens the soft keyboard. Removal first sets a local addonToRemove, which shows a confirmation
 * overlay whose two buttons move focus between each other by hand on D-pad left and right. Initial
 * focus targets are requested after short delays so their requesters are attached first.
 */
package com.norteren.doevstream.tablet.ui.addons

import android.graphics.Color as AndroidColor
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Extension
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.dpad
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import dev.chrisbanes.haze.HazeState
import kotlinx.coroutines.delay

/**
 * Shared corner shapes: cardShape for the glass cards and the dialog, buttonShape for the URL
 * field and the dialog buttons, pillShape for the enabled toggle.
 */
private val cardShape = RoundedCornerShape(16.dp)
private val buttonShape = RoundedCornerShape(8.dp)
private val pillShape = RoundedCornerShape(20.dp)

@Composable
fun TvAddonsScreen(
    onBack: () -> Unit,
    viewModel: AddonManagerViewModel = hiltViewModel(),
) {
    // Collected as Compose state, so any new emission from the view model recomposes the parts
    // that read it, including the AndroidView update block below.
    val state by viewModel.state.collectAsState()
    val addons by viewModel.addons.collectAsState()
    val hazeState = LocalHazeState.current

    // A non-null value means the removal overlay is showing for that addon. An item's remove
    // button sets it, and both Cancel and Remove set it back to null.
    var addonToRemove by remember { mutableStateOf<AddonEntity?>(null) }
    // These requesters are used in two places: the LaunchedEffect gives the dialog's initial focus
    // to Cancel, and each button's onKeyEvent moves focus to the other.
    val cancelFR = remember { FocusRequester() }
    val removeFR = remember { FocusRequester() }
    // True while the Compose box around the URL field has focus; it sets that box's border width
    // and colour.
    var installAddonFocused by remember { mutableStateOf(false) }
    // A remembered one-slot holder for the EditText made in the AndroidView factory, so that the
    // focus callback, which runs outside that factory, can reach the view. It stays null until the
    // factory first runs, and nothing here clears it afterwards.
    val installEditTextRefs = remember { arrayOfNulls<EditText>(1) }
    val backFR = remember { FocusRequester() }
    // Resolved during composition because the factory and update lambdas are not composable and
    // cannot call stringResource themselves.
    val urlHint = stringResource(R.string.hint_manifest_url)

    // Clear install success after 3 seconds
    LaunchedEffect(state.installSuccess) {
        // The effect is keyed on the message itself, so a new success message cancels the running
        // delay and starts a fresh 3000 ms wait. A change back to null ends the effect without
        // calling clearMessages.
        if (state.installSuccess != null) {
            delay(3000)
            viewModel.clearMessages()
        }
    }

    // Autofocus Cancel button when confirmation dialog appears
    LaunchedEffect(addonToRemove) {
        if (addonToRemove != null) {
            // The short wait lets the overlay compose and attach cancelFR first. Compose throws
            // when requestFocus is called on a requester that is not attached to any node, which
            // is why the call is wrapped and any exception is ignored.
            delay(50)
            try { cancelFR.requestFocus() } catch (_: Exception) { }
        }
    }

    // Focus the back button once the screen is shown
    LaunchedEffect(Unit) {
        // The 150 ms wait gives the LazyColumn time to compose the header item, which is where
        // backFR is attached. If it is still not attached, the exception is ignored and nothing
        // gets focus.
        delay(150)
        try { backFR.requestFocus() } catch (_: Exception) { }
    }
    // Back always calls onBack, even while the removal overlay is showing; Back leaves the screen
    // rather than closing the dialog.
    BackHandler { onBack() }

    // The list and the overlay are children of one Box, so the overlay, declared later, is drawn
    // on top of the list.
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 80.dp, top = 48.dp, end = 80.dp, bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            item {
                // The header's back button carries backFR, so it receives the focus requested at
                // startup.
                AddonsHeader(
                    firstFocusRequester = backFR,
                    onBack = onBack,
                )
            }

            // Install addon card
            item {
                Column {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(cardShape)
                            .tvGlass(hazeState, TvGlassStyles.regular, cardShape)
                            .padding(20.dp),
                    ) {
                        Column {
                            Text(
                                text = stringResource(R.string.addons_install_title),
                                color = TvColors.textPrimary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                            Spacer(Modifier.height(12.dp))

                            // Colour of the field border: solid white when focused, faint white
                            // otherwise. Width also changes, 2 dp against 1 dp.
                            val installFocusColor = if (installAddonFocused) Color.White else Color.White.copy(alpha = 0.25f)
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White.copy(alpha = 0.08f), buttonShape)
                                    .border(
                                        if (installAddonFocused) 2.dp else 1.dp,
                                        installFocusColor,
                                        buttonShape,
                                    )
                                    .animateContentSize()
                                    .onFocusChanged { focus ->
                                        installAddonFocused = focus.isFocused
                                        // Hand focus to the EditText and bring up the keyboard
                                        if (focus.isFocused) {
                                            // When the box gains focus, focus moves on to the
                                            // native EditText. The keyboard call is posted to the
                                            // view's queue so it runs after that focus change is
                                            // handled, with SHOW_FORCED asking the input method to
                                            // appear. If the EditText has not been created yet,
                                            // nothing happens.
                                            installEditTextRefs[0]?.let { et ->
                                                et.requestFocus()
                                                et.post {
                                                    val imm = et.context.getSystemService(InputMethodManager::class.java)
                                                    imm?.showSoftInput(et, InputMethodManager.SHOW_FORCED)
                                                }
                                            }
                                        }
                                    }
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                            ) {
                                // While an install runs, the spinner row replaces the AndroidView,
                                // so the EditText leaves composition. When it returns, the factory
                                // builds a new EditText and update loads its text from
                                // state.installUrl.
                                if (state.isInstalling) {
                                    Row(
                                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                                    ) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(16.dp),
                                            color = Color.White,
                                            strokeWidth = 2.dp,
                                        )
                                        Text(
                                            text = stringResource(R.string.addons_installing),
                                            color = TvColors.textSecondary,
                                            fontSize = 14.sp,
                                        )
                                    }
                                } else {
                                    // The factory runs once each time this AndroidView enters
                                    // composition. The update block runs after that and again on
                                    // each recomposition that reads changed state, keeping the
                                    // view in line with the view model.
                                    AndroidView(
                                        factory = { ctx ->
                                            EditText(ctx).apply {
                                                // URI variation with a Done action: the keyboard
                                                // shows a Done key, which the editor-action listener
                                                // below turns into an install.
                                                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                                                imeOptions = EditorInfo.IME_ACTION_DONE
                                                hint = urlHint
                                                setHintTextColor(AndroidColor.argb(128, 255, 255, 255))
                                                setTextColor(AndroidColor.WHITE)
                                                setBackgroundColor(AndroidColor.TRANSPARENT)
                                                textSize = 14f
                                                maxLines = 2
                                                isFocusable = true
                                                isFocusableInTouchMode = true
                                                setPadding(12, 12, 12, 12)
                                                // Every edit is pushed to the view model, so
                                                // state.installUrl follows what is typed. The update
                                                // block then compares against it, which stops the
                                                // value from being written back and forth.
                                                addTextChangedListener(object : TextWatcher {
                                                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                                                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                                                    override fun afterTextChanged(s: Editable?) {
                                                        // A null Editable is reported as an empty string, so
                                                        // the view model always receives a non-null value.
                                                        viewModel.onInstallUrlChange(s?.toString() ?: "")
                                                    }
                                                })
                                                // Returning true consumes the Done action after
                                                // starting the install. Any other action returns
                                                // false, leaving the default editor handling in
                                                // place.
                                                setOnEditorActionListener { _, actionId, _ ->
                                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                                        viewModel.installAddon()
                                                        true
                                                    } else {
                                                        false
                                                    }
                                                }
                                                // Stores the new view in the shared slot, replacing
                                                // any earlier instance, so the focus callback always
                                                // points at the latest EditText.
                                                installEditTextRefs[0] = this
                                            }
                                        },
                                        update = { view ->
                                            if (view.text.toString() != state.installUrl) {
                                                view.setText(state.installUrl)
                                                // Places the cursor at the end of the text written
                                                // in from state, so typing continues after it.
                                                view.setSelection(state.installUrl.length)
                                            }
                                            if (view.hint?.toString() != urlHint) {
                                                view.hint = urlHint
                                            }
                                        },
                                        modifier = Modifier.fillMaxWidth(),
                                    )
                                }
                            }

                            // Errors from the view model appear under the field in a red tone.
                            // Nothing here clears them; that is up to the view model.
                            state.installError?.let { errorMsg ->
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = errorMsg,
                                    color = Color(0xFFCF6679),
                                    fontSize = 13.sp,
                                )
                            }
                            // The success message appears in green. The LaunchedEffect above calls
                            // clearMessages 3000 ms after it appears.
                            state.installSuccess?.let { successMsg ->
                                Spacer(Modifier.height(8.dp))
                                Text(
                                    text = successMsg,
                                    color = Color(0xFF4CAF50),
                                    fontSize = 13.sp,
                                )
                            }
                        }
                    }
                }
            }

            item {
                // The count comes from the size of the addons list, so it goes down to 0 when the
                // list is empty, and the placeholder item then appears.
                AddonCountLabel(count = addons.size)
            }

            // The placeholder and the list are never shown at the same time. An empty list adds a
            // single placeholder item instead of any rows.
            if (addons.isEmpty()) {
                item {
                    EmptyAddonsState(hazeState = hazeState)
                }
            } else {
                // Keying rows by addon id keeps each row's remembered focus flags attached to its
                // addon when the list changes, for example after a removal.
                items(
                    items = addons,
                    key = { it.id },
                ) { addon ->
                    TvAddonItem(
                        entity = addon,
                        hazeState = hazeState,
                        onToggle = { enabled ->
                            viewModel.toggleEnabled(addon.id, enabled)
                        },
                        onClick = { addonToRemove = addon },
                    )
                }
            }
        }

        // Remove confirmation overlay
        val pendingRemoval = addonToRemove
        // Copied into a local val so the overlay can use a non-null addon. The Remove click lambda
        // captures this exact entity's id.
        if (pendingRemoval != null) {
            // A 75 percent black backdrop across the whole screen, with the dialog card centred on
            // it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.75f)),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .width(440.dp)
                        .clip(cardShape)
                        .tvGlass(hazeState, TvGlassStyles.regular, cardShape)
                        .padding(28.dp),
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.addons_remove_title),
                            color = TvColors.textPrimary,
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(8.dp))
                        Text(
                            text = stringResource(R.string.addons_remove_confirm, pendingRemoval.name),
                            color = TvColors.textSecondary,
                            fontSize = 15.sp,
                        )
                        Spacer(Modifier.height(24.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Remembered inside the overlay, so it starts out false each time the
                            // overlay opens again.
                            var cancelFocused by remember { mutableStateOf(false) }
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(buttonShape)
                                    .background(
                                        if (cancelFocused) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.1f),
                                        buttonShape,
                                    )
                                    .border(if (cancelFocused) 2.dp else 0.dp, Color.White, buttonShape)
                                    .focusRequester(cancelFR)
                                    .onKeyEvent { event ->
                                        // DPAD right moves focus to the Remove button
                                        if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                            dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_RIGHT
                                        ) {
                                            // Focus moves to Remove by explicit request and the
                                            // key is consumed. Any failure of the request is
                                            // ignored, so focus stays on Cancel.
                                            try { removeFR.requestFocus() } catch (_: Exception) { }
                                            true
                                        } else {
                                            // Keys other than a D-pad right press return false, so
                                            // they reach the other handlers on this element.
                                            false
                                        }
                                    }
                                    .tvClickable(
                                        onClick = { addonToRemove = null },
                                        onFocusChanged = { cancelFocused = it },
                                    )
                                    .padding(vertical = 14.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = stringResource(CoreR.string.common_cancel),
                                    color = Color.White,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }

                            // Tracks focus on Remove; it sets the fill between full brandRed and
                            // 75 percent alpha, and adds a 2 dp white border.
                            var removeFocused by remember { mutableStateOf(false) }
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .clip(buttonShape)
                                    .background(
                                        if (removeFocused) TvColors.brandRed else TvColors.brandRed.copy(alpha = 0.75f),
                                        buttonShape,
                                    )
                                    .border(if (removeFocused) 2.dp else 0.dp, Color.White, buttonShape)
                                    .focusRequester(removeFR)
                                    .onKeyEvent { event ->
                                        // DPAD left moves focus back to the Cancel button
                                        if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                                            dpad(event.nativeKeyEvent.keyCode) == KeyEvent.KEYCODE_DPAD_LEFT
                                        ) {
                                            // Mirrors the Cancel handler: a D-pad left press moves
                                            // focus back to Cancel and is consumed.
                                            try { cancelFR.requestFocus() } catch (_: Exception) { }
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                    .tvClickable(
                                        onClick = {
                                            viewModel.removeAddon(pendingRemoval.id)
                                            addonToRemove = null
                                        },
                                        onFocusChanged = { removeFocused = it },
                                    )
                                    .padding(vertical = 14.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = stringResource(CoreR.string.common_remove),
                                    color = Color.White,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun AddonsHeader(
    firstFocusRequester: FocusRequester,
    onBack: () -> Unit,
) {
    // Header row: circular back button, brand icon and title, with 8 dp of space under it before
    // the install card.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp),
    ) {
        // Focus on the back button changes its fill from 8 to 20 percent white and adds a 2 dp
        // border.
        var backFocused by remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(if (backFocused) Color.White.copy(alpha = 0.2f) else Color.White.copy(alpha = 0.08f))
                .border(if (backFocused) 2.dp else 0.dp, Color.White, CircleShape)
                .focusRequester(firstFocusRequester)
                .tvClickable(
                    onClick = onBack,
                    onFocusChanged = { backFocused = it },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                contentDescription = stringResource(CoreR.string.common_back),
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
        }
        Spacer(Modifier.width(20.dp))
        Icon(
            imageVector = Icons.Outlined.Extension,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = TvColors.brandRed,
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = stringResource(R.string.addons_title),
            color = TvColors.textPrimary,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

@Composable
private fun AddonCountLabel(count: Int) {
    // The count is both the plural quantity selector and the format argument of the string.
    Text(
        text = stringResource(R.string.addons_installed_count, count),
        color = TvColors.textSecondary,
        fontSize = 16.sp,
        modifier = Modifier.padding(top = 8.dp),
    )
}

@Composable
private fun EmptyAddonsState(hazeState: HazeState?) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .tvGlass(hazeState, TvGlassStyles.ultraThin, cardShape)
            .padding(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Outlined.Extension,
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = TvColors.textTertiary,
            )
            Spacer(Modifier.height(12.dp))
            // Two lines of text: a main message in the secondary colour, and a smaller hint in the
            // tertiary colour under it.
            Text(text = stringResource(R.string.addons_no_addons_installed), color = TvColors.textSecondary, fontSize = 16.sp)
            Text(
                text = stringResource(R.string.addons_install_hint),
                color = TvColors.textTertiary,
                fontSize = 13.sp,
            )
        }
    }
}

@Composable
private fun TvAddonItem(
    entity: AddonEntity,
    hazeState: HazeState?,
    onToggle: (Boolean) -> Unit,
    onClick: () -> Unit,
) {
    // Focus on the enabled toggle; it sets that pill's colour and border.
    var isFocused by remember { mutableStateOf(false) }
    // Set from the remove button's focus callback, so it is true while that button has focus, not
    // only while it is pressed.
    var isPressed by remember { mutableStateOf(false) }
    // Only the value 1 counts as enabled; any other integer is shown as disabled, and a click then
    // requests true.
    val isEnabled = entity.isEnabled == 1

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(cardShape)
            .tvGlass(hazeState, TvGlassStyles.regular, cardShape)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Addon logo
        if (entity.logo != null) {
            // Coil loads the logo from whatever the logo field holds. Without a logo, a tinted box
            // with the extension icon takes its place, at the same 52 dp size.
            AsyncImage(
                model = entity.logo,
                contentDescription = stringResource(R.string.addons_logo_description, entity.name),
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(10.dp)),
            )
        } else {
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(TvColors.brandRed.copy(alpha = 0.2f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Outlined.Extension,
                    contentDescription = null,
                    modifier = Modifier.size(28.dp),
                    tint = TvColors.brandRed,
                )
            }
        }

        Spacer(Modifier.width(16.dp))

        // With weight 1f, the text column takes the width left over after the logo, the toggle and
        // the remove button.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = entity.name,
                color = TvColors.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The description is optional and limited to two lines; without it the row shows only
            // the name.
            entity.description?.let { desc ->
                Text(
                    text = desc,
                    color = TvColors.textSecondary,
                    fontSize = 13.sp,
                    maxLines = 2,
                )
            }
        }

        Spacer(Modifier.width(16.dp))

        // Enabled / disabled toggle
        Box(
            modifier = Modifier
                .clip(pillShape)
                .background(
                    when {
                        // The first matching branch wins, so enabled and focused gives dark green,
                        // enabled alone gives a translucent green, and disabled gives a lighter
                        // grey when focused and a darker grey when not.
                        isEnabled && isFocused -> Color(0xFF2E7D32)
                        isEnabled -> Color(0xFF388E3C).copy(alpha = 0.75f)
                        isFocused -> Color(0xFF555555)
                        else -> Color(0xFF383838)
                    },
                    pillShape,
                )
                .border(if (isFocused) 2.dp else 0.dp, Color.White, pillShape)
                .tvClickable(
                    onClick = { onToggle(!isEnabled) },
                    onFocusChanged = { isFocused = it },
                )
                .padding(horizontal = 18.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = if (isEnabled) stringResource(R.string.addons_enabled) else stringResource(R.string.addons_disabled),
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        Spacer(Modifier.width(12.dp))

        // Remove button
        Box(
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(if (isPressed) Color(0xFF4A0610) else Color.White.copy(alpha = 0.07f))
                .border(
                    if (isPressed) 2.dp else 0.dp,
                    if (isPressed) TvColors.brandRed else Color.Transparent,
                    RoundedCornerShape(10.dp),
                )
                .tvClickable(
                    onClick = onClick,
                    onFocusChanged = { isPressed = it },
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Outlined.Close,
                contentDescription = stringResource(R.string.addons_remove_description, entity.name),
                tint = if (isPressed) TvColors.brandRed else Color.White.copy(alpha = 0.6f),
                modifier = Modifier.size(20.dp),
            )
        }
    }
}
