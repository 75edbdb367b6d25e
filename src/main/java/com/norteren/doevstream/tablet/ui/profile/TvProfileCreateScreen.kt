/*
 * Renders a centered, scrollable glass card for creating a profile. It collects a name, a preset
 * color, an optional photo chosen from the view model's popular people, and kids-mode settings,
 * then calls createProfile. Every input lives in remembered local state. The name moves from a
 * native EditText through NameTextWatcher into nameState, and AndroidView's update pushes it back.
 * Kids mode adds two requirements, a stored PIN read from KidsLockViewModel and an age, and both
 * are set through dialogs drawn over the card. Submitting either creates the profile, with onBack
 * as the completion callback, or opens the dialog for the first missing requirement.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.graphics.Color
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.KidsPinSetupDialog
import com.norteren.doevstream.tablet.ui.components.TvBackButton
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass

/**
 * The card uses 16dp corners, while the text field, PIN row, age row and submit button use 8dp.
 */
private val cardShape = RoundedCornerShape(16.dp)
private val fieldShape = RoundedCornerShape(8.dp)
private val btnShape = RoundedCornerShape(8.dp)

/**
 * Each hex string is paired with a name resource. The hex string itself is both the selected value
 * and what createProfile receives, and the first entry is the default.
 */
private val presetColors =
    listOf(
        "#E50914" to R.string.tv_color_red,
        "#1565C0" to R.string.tv_color_blue,
        "#2E7D32" to R.string.tv_color_green,
        "#F9A825" to R.string.tv_color_yellow,
        "#6A1B9A" to R.string.tv_color_purple,
        "#AD1457" to R.string.tv_color_pink,
        "#00695C" to R.string.tv_color_teal,
        "#E65100" to R.string.tv_color_orange,
        "#424242" to R.string.tv_color_gray,
    )

/**
 * model defaults to the Hilt-provided view model. onBack runs on system back and from the top-left
 * back button, and it is passed to createProfile as onDone.
 */
@Composable
fun TvProfileCreateScreen(
    onBack: () -> Unit,
    model: ProfileSelectorViewModel = hiltViewModel(),
) {
    // state supplies popularPeople for the photo grid, isLoading for the button spinner, and
    // errorMessage for the text under the button.
    val state by model.state.collectAsState()
    // A second view model owns the kids PIN. Its pinState decides hasPin, and its setPin and
    // clearPin back the PIN dialog.
    val kidsLockVm: KidsLockViewModel = hiltViewModel()
    val pinState by kidsLockVm.pinState.collectAsState()
    var showPinDialog by remember { mutableStateOf(false) }
    // The holder object is kept alongside the delegate because NameTextWatcher needs the
    // MutableState itself to write into.
    val nameState = remember { mutableStateOf("") }
    var name by nameState
    var selectedColor by remember { mutableStateOf(presetColors[0].first) }
    // Null means no photo chosen. When set, it holds the w342 image URL of the chosen person.
    var selectedPhotoUrl by remember { mutableStateOf<String?>(null) }
    var kidsMode by remember { mutableStateOf(false) }
    // Stays null until the age dialog confirms a value. In kids mode a null age blocks submit.
    var age by remember { mutableStateOf<Int?>(null) }
    var showAgeDialog by remember { mutableStateOf(false) }
    var nameFocused by remember { mutableStateOf(false) }
    val editTextRef = remember { arrayOfNulls<EditText>(1) }
    // Lets the keyboard's Done action move focus onto the submit button.
    val submitFocusRequester = remember { FocusRequester() }
    val hazeState = LocalHazeState.current
    // Resolved here because stringResource is composable and cannot be called inside the plain
    // factory or update lambdas of AndroidView.
    val nameHint = stringResource(R.string.hint_profile_name_example)
    val colors = TvColors

    // System back runs the same onBack as the on-screen back button.
    BackHandler { onBack() }

    // True only when pinState is Known and its hash is non-blank. Any other state, a null hash or
    // a blank hash counts as no PIN.
    val hasPin = !(pinState as? KidsPinState.Known)?.hash.isNullOrBlank()
    // Example: the name "  Ana " with kids mode off can submit. With kids mode on it also needs
    // hasPin and a non-null age. A name made only of spaces never can.
    val canSubmit =
        name.trim().isNotEmpty() &&
            (!kidsMode || (hasPin && age != null))

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // The card is fixed at 640dp wide and scrolls vertically when its contents are taller than
        // the space available.
        Column(
            modifier =
                Modifier
                    .width(640.dp)
                    .clip(cardShape)
                    .tvGlass(hazeState, TvGlassStyles.thin, cardShape)
                    .padding(36.dp)
                    .verticalScroll(rememberScrollState()),
        ) {
            Text(
                stringResource(R.string.profile_create_title),
                fontWeight = FontWeight.Bold,
                fontSize = 26.sp,
                color = ComposeColor.White,
            )
            Spacer(modifier = Modifier.height(28.dp))

            Text(
                stringResource(com.norteren.doevstream.core.ui.R.string.common_name),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = ComposeColor.White.copy(alpha = 0.6f),
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The border thickens to 2dp and turns solid white while the EditText has focus,
            // driven by nameFocused from the focus listener below.
            Box(
                modifier =
                    Modifier
                        .background(ComposeColor.White.copy(alpha = 0.08f), fieldShape)
                        .border(
                            width = if (nameFocused) 2.dp else 1.dp,
                            color = if (nameFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                            shape = fieldShape,
                        ).padding(horizontal = 4.dp, vertical = 2.dp),
            ) {
                // A native EditText is used so the TV keyboard and IME "Done" action behave reliably
                AndroidView(
                    factory = { context ->
                        EditText(context).apply {
                            // Single-line text that capitalizes each word. Done is the IME action
                            // handled by the editor listener.
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = nameHint
                            // The hint is white at alpha 102 of 255, about 40% opacity.
                            setHintTextColor(Color.argb(102, 255, 255, 255))
                            setTextColor(Color.WHITE)
                            setBackgroundColor(Color.TRANSPARENT)
                            textSize = 16f
                            setSingleLine(true)
                            isFocusable = true
                            isFocusableInTouchMode = true
                            // These values are raw pixels, not dp.
                            setPadding(12, 12, 12, 12)
                            setOnFocusChangeListener { _, hasFocus -> nameFocused = hasFocus }
                            // Every edit goes through the watcher into nameState, which recomposes
                            // the screen and recomputes canSubmit.
                            addTextChangedListener(NameTextWatcher(nameState))
                            // Returning true consumes Done. Other actions return false so the
                            // EditText's default handling applies.
                            setOnEditorActionListener { _, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    // Moves focus on to the submit button
                                    try {
                                        // requestFocus can throw if the requester is not yet
                                        // attached to a composable. Any exception is swallowed and
                                        // Done is still consumed.
                                        submitFocusRequester.requestFocus()
                                    } catch (e: Exception) {
                                    }
                                    true
                                } else {
                                    false
                                }
                            }
                            // Stores the created EditText in the one-slot array.
                            editTextRef[0] = this
                        }
                    },
                    update = { editText ->
                        // Keeps the native field in sync with the composable state
                        if (editText.text.toString() != name) {
                            // Rewrites only when the text differs. setText re-fires the watcher,
                            // so an unconditional rewrite on each recomposition would reset the
                            // cursor every time. The cursor is then placed at the end of the text.
                            editText.setText(name)
                            editText.setSelection(name.length)
                        }
                        if (editText.hint?.toString() != nameHint) {
                            // Reapplies the hint if the resource string resolves differently on a
                            // later composition.
                            editText.hint = nameHint
                        }
                    },
                )
            }

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                stringResource(R.string.profile_color),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = ComposeColor.White.copy(alpha = 0.6f),
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                presetColors.forEach { preset ->
                    val hex = preset.first
                    // A hex string that fails to parse falls back to a fixed color equal to the
                    // first preset's value instead of throwing.
                    val color =
                        runCatching { ComposeColor(Color.parseColor(hex)) }
                            .getOrDefault(ComposeColor(0xFFE50914))
                    // Selection compares hex strings, so two presets with the same hex would both
                    // show as selected.
                    val sel = selectedColor == hex
                    // Each swatch has its own focus flag, remembered by its position in the loop.
                    var focused by remember { mutableStateOf(false) }
                    // A selected swatch grows from 32dp to 36dp and gets a 3dp white border, a
                    // focused unselected one gets 2dp, and the rest get none. Touch and remote
                    // clicks both set selectedColor.
                    Box(
                        Modifier
                            .size(if (sel) 36.dp else 32.dp)
                            .clip(RoundedCornerShape(6.dp))
                            .background(color, RoundedCornerShape(6.dp))
                            .border(
                                width =
                                    if (sel) {
                                        3.dp
                                    } else if (focused) {
                                        2.dp
                                    } else {
                                        0.dp
                                    },
                                color = ComposeColor.White,
                                shape = RoundedCornerShape(6.dp),
                            ).touchClickable { selectedColor = hex }
                            .tvClickable(
                                onClick = { selectedColor = hex },
                                onFocusChanged = { focused = it },
                            ),
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
            Text(
                stringResource(R.string.profile_choose_photo),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                color = ComposeColor.White.copy(alpha = 0.6f),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Only people with a non-blank profilePath are offered, because the path is appended
            // to the image URLs. With none, the section shows just its label.
            val actors =
                state.popularPeople.filter { !it.profilePath.isNullOrBlank() }
            if (actors.isNotEmpty()) {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Six tiles per row. Example: 14 people give rows of 6, 6 and 2.
                    val rows = actors.chunked(6)
                    rows.forEach { rowActors ->
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            rowActors.forEach { actor ->
                                val photoUrl = "https://image.tmdb.org/t/p/w342${actor.profilePath}"
                                val isSelected = selectedPhotoUrl == photoUrl
                                var focused by remember { mutableStateOf(false) }
                                // A focused tile scales to 1.1x. The red selected border takes
                                // precedence over the white focus border.
                                Box(
                                    modifier =
                                        Modifier
                                            .size(80.dp)
                                            .scale(if (focused) 1.1f else 1f)
                                            .clip(RoundedCornerShape(4.dp))
                                            .background(ComposeColor.DarkGray)
                                            .then(
                                                if (isSelected) {
                                                    Modifier.border(3.dp, ComposeColor(0xFFE50914), RoundedCornerShape(4.dp))
                                                } else if (focused) {
                                                    Modifier.border(3.dp, ComposeColor.White, RoundedCornerShape(4.dp))
                                                } else {
                                                    Modifier
                                                },
                                            ).touchClickable { selectedPhotoUrl = photoUrl }
                                            .tvClickable(
                                                onClick = { selectedPhotoUrl = photoUrl },
                                                onFocusChanged = { focused = it },
                                            ),
                                ) {
                                    AsyncImage(
                                        model = "https://image.tmdb.org/t/p/w185${actor.profilePath}",
                                        contentDescription = actor.name,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.Crop,
                                    )
                                }
                            }
                            // Pads a short row with empty 80dp boxes up to six slots, so a final
                            // row of 2 gets 4 spacers and keeps the grid columns aligned. A full
                            // row adds none.
                            repeat(6 - rowActors.size) {
                                Box(modifier = Modifier.size(80.dp))
                            }
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the texts all leftover width, which pushes the Switch to the
                // right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.profile_kids_toggle_title),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ComposeColor.White,
                    )
                    Text(
                        stringResource(R.string.profile_kids_toggle_desc),
                        fontSize = 11.sp,
                        color = ComposeColor.White.copy(alpha = 0.5f),
                    )
                }
                Switch(
                    checked = kidsMode,
                    onCheckedChange = { kidsMode = it },
                    colors =
                        SwitchDefaults.colors(
                            checkedThumbColor = ComposeColor.White,
                            checkedTrackColor = colors.brandRed,
                            uncheckedThumbColor = ComposeColor.White.copy(alpha = 0.6f),
                            uncheckedTrackColor = ComposeColor.White.copy(alpha = 0.2f),
                        ),
                )
            }
            // Kids-mode rows are composed only while the switch is on, so their remembered focus
            // flags reset each time it is turned off. The PIN and age values themselves survive.
            if (kidsMode) {
                Spacer(modifier = Modifier.height(12.dp))
                var pinFocused by remember { mutableStateOf(false) }
                // Clicking the row opens the PIN dialog, and focus brightens its background and
                // thickens its border.
                Box(
                    modifier =
                        Modifier
                            .clip(fieldShape)
                            .background(ComposeColor.White.copy(alpha = if (pinFocused) 0.15f else 0.08f), fieldShape)
                            .border(
                                width = if (pinFocused) 2.dp else 1.dp,
                                color = if (pinFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                                shape = fieldShape,
                            ).touchClickable { showPinDialog = true }
                            .tvClickable(
                                onClick = { showPinDialog = true },
                                onFocusChanged = { pinFocused = it },
                            ).padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    // The label offers to change the PIN when one exists; otherwise it says a PIN
                    // is required.
                    Text(
                        stringResource(
                            if (hasPin) {
                                com.norteren.doevstream.core.ui.R.string.pin_on_change
                            } else {
                                com.norteren.doevstream.core.ui.R.string.pin_set_required
                            },
                        ),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ComposeColor.White.copy(alpha = 0.85f),
                    )
                }
                // A red note stays visible until a non-blank PIN hash is known.
                if (!hasPin) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        stringResource(com.norteren.doevstream.core.ui.R.string.pin_required_note),
                        fontSize = 12.sp,
                        color = ComposeColor(0xFFED1C24),
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                var ageFocused by remember { mutableStateOf(false) }
                // Opens the age dialog, with the same focus styling as the PIN row.
                Box(
                    modifier =
                        Modifier
                            .clip(fieldShape)
                            .background(ComposeColor.White.copy(alpha = if (ageFocused) 0.15f else 0.08f), fieldShape)
                            .border(
                                width = if (ageFocused) 2.dp else 1.dp,
                                color = if (ageFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                                shape = fieldShape,
                            ).touchClickable { showAgeDialog = true }
                            .tvClickable(
                                onClick = { showAgeDialog = true },
                                onFocusChanged = { ageFocused = it },
                            ).padding(horizontal = 14.dp, vertical = 10.dp),
                ) {
                    // Shows the chosen age formatted into a resource string, or a prompt to set it
                    // while age is null.
                    Text(
                        age?.let {
                            stringResource(com.norteren.doevstream.core.ui.R.string.kids_age_value, it)
                        } ?: stringResource(com.norteren.doevstream.core.ui.R.string.kids_age_set_required),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = ComposeColor.White.copy(alpha = 0.85f),
                    )
                }
                if (age == null) {
                    Spacer(modifier = Modifier.height(6.dp))
                    Text(
                        stringResource(com.norteren.doevstream.core.ui.R.string.kids_age_required_note),
                        fontSize = 12.sp,
                        color = ComposeColor(0xFFED1C24),
                    )
                }
            }
            Spacer(modifier = Modifier.height(28.dp))

            var submitFocused by remember { mutableStateOf(false) }
            // Clicks are ignored while loading. When canSubmit is false, it opens the PIN dialog
            // first and then the age dialog. An empty name with nothing else missing does nothing.
            val onSubmit = {
                if (canSubmit && !state.isLoading) {
                    // Passes the trimmed name and the hex color; the third argument is always
                    // null. age is passed as is, so an age set before kids mode was switched off
                    // is still sent.
                    model.createProfile(
                        name.trim(),
                        selectedColor,
                        null,
                        kidsMode,
                        age,
                        selectedPhotoUrl,
                        onDone = onBack,
                    )
                } else if (kidsMode && !hasPin) {
                    showPinDialog = true
                } else if (kidsMode && age == null) {
                    showAgeDialog = true
                }
            }
            // The button stays clickable when canSubmit is false, so onSubmit can open the missing
            // dialog; it only turns grey. It carries submitFocusRequester, the target of the Done
            // key.
            Box(
                modifier =
                    Modifier
                        .clip(btnShape)
                        .background(
                            if (!canSubmit) {
                                ComposeColor.White.copy(alpha = 0.1f)
                            } else if (submitFocused) {
                                colors.brandRed
                            } else {
                                colors.brandRed.copy(alpha = 0.85f)
                            },
                            btnShape,
                        ).border(
                            width = if (submitFocused) 2.dp else 0.dp,
                            color = ComposeColor.White,
                            shape = btnShape,
                        ).focusRequester(submitFocusRequester)
                        .touchClickable(onSubmit)
                        .tvClickable(
                            onClick = onSubmit,
                            onFocusChanged = { submitFocused = it },
                        ).padding(horizontal = 24.dp, vertical = 12.dp),
            ) {
                // While loading, a small spinner replaces the label.
                if (state.isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(16.dp),
                        color = ComposeColor.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(
                        stringResource(R.string.profile_create_title),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        color = if (canSubmit) ComposeColor.White else ComposeColor.White.copy(alpha = 0.4f),
                    )
                }
            }

            // Shown under the button whenever the view model reports an error message.
            state.errorMessage?.let {
                Spacer(modifier = Modifier.height(12.dp))
                Text(it, fontSize = 12.sp, color = ComposeColor(0xFFED1C24))
            }
        }
        // Placed in the outer full-screen box, so it stays top-left and does not scroll with the
        // card.
        TvBackButton(onClick = onBack, modifier = Modifier.align(Alignment.TopStart).padding(16.dp))

        if (showPinDialog) {
            // Gets hasPin, save and clear callbacks that report success as a Boolean from the
            // Results of setPin and clearPin, and a dismiss callback.
            KidsPinSetupDialog(
                hasPin,
                { pin -> kidsLockVm.setPin(pin).isSuccess },
                { kidsLockVm.clearPin().isSuccess },
                { showPinDialog = false },
            )
        }

        if (showAgeDialog) {
            // Starts from the current age. Confirming stores the chosen age and closes the dialog;
            // dismissing only closes it.
            TvAgeSetupDialog(
                age,
                { selectedAge ->
                    age = selectedAge
                    showAgeDialog = false
                },
                { showAgeDialog = false },
            )
        }
    }
}
