/*
 * A remote- and touch-driven Compose screen edits one watch profile's name, avatar image, language
 * and kids settings, and can delete the profile. TvProfileEditScreen keeps editable copies of the
 * profile's fields in local state and uses EditSection to switch between the hub and the name,
 * icon and language sub-screens. Each sub-screen hands one value back and returns to the hub.
 * Nothing is written until the hub's Done, which sets the app language and calls updateProfile;
 * deletion goes through a confirmation dialog that calls deleteProfile. Each screen requests its
 * first focus after a short delay, and each clickable carries both touchClickable and tvClickable,
 * with a focus flag driving its highlight.
 */
package com.norteren.doevstream.tablet.ui.profile

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.model.TmdbPerson
import com.norteren.doevstream.core.supabase.RemoteWatchProfile
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.util.LanguageNames
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.KidsPinSetupDialog
import com.norteren.doevstream.tablet.ui.components.TvBackButton
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import kotlinx.coroutines.delay

// ── Supported language catalogue ──────────────────────────────────────────
private val supportedLanguages = listOf(
    LanguageOption("en", "English", "English"),
    LanguageOption("es", "Spanish", "Español"),
    LanguageOption("fr", "French", "Français"),
    LanguageOption("de", "German", "Deutsch"),
    LanguageOption("it", "Italian", "Italiano"),
    LanguageOption("pt", "Portuguese", "Português"),
    LanguageOption("ja", "Japanese", "日本語"),
    LanguageOption("ko", "Korean", "한국어"),
    LanguageOption("zh", "Chinese", "中文"),
    LanguageOption("hi", "Hindi", "हिन्दी"),
    LanguageOption("ar", "Arabic", "العربية"),
    LanguageOption("ru", "Russian", "Русский"),
    LanguageOption("tr", "Turkish", "Türkçe"),
    LanguageOption("nl", "Dutch", "Nederlands"),
    LanguageOption("pl", "Polish", "Polski"),
)

// ── Delete-profile confirmation dialog ────────────────────────────────────
@Composable
private fun DeleteProfileDialog(
    name: String,
    isLoading: Boolean,
    errorMessage: String?,
    onClose: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Attached to Cancel rather than Delete, so a remote user who opens the dialog lands on the
    // non-destructive button first.
    val cancelFR = remember { FocusRequester() }
    val hazeState = LocalHazeState.current
    // These flags are written by tvClickable's onFocusChanged and only change the background and
    // border of their own button.
    var cancelFocused by remember { mutableStateOf(false) }
    var confirmFocused by remember { mutableStateOf(false) }

    // Registered after the screen-level BackHandler, so while the dialog is composed Back closes
    // it instead of leaving the screen.
    BackHandler { onClose() }

    // The dialog window may not be attached yet, so focusing is retried a few times.
    LaunchedEffect(Unit) {
        // The first attempt waits 100 ms and the next four wait 50 ms each, so retries stop after
        // 300 ms in total. requestFocus throws while the requester is not yet attached to a node.
        // The effect returns on the first attempt that does not throw. If all five attempts fail,
        // focus stays wherever the system put it.
        repeat(5) {
            delay(if (it == 0) 100L else 50L)
            try {
                cancelFR.requestFocus()
                return@LaunchedEffect
            } catch (_: Exception) {}
        }
    }

    // Turning off usePlatformDefaultWidth lets the fixed 520 dp width of the inner Box apply
    // instead of the platform dialog width.
    Dialog(
        onDismissRequest = onClose,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(16.dp))
                .tvGlass(hazeState, TvGlassStyles.thin, RoundedCornerShape(16.dp))
                .padding(32.dp),
        ) {
            Column {
                Text(
                    stringResource(R.string.tv_profile_delete_dialog_title, name),
                    color = ComposeColor.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(R.string.tv_profile_delete_dialog_desc),
                    color = ComposeColor.White.copy(alpha = 0.65f),
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
                // The message comes from the view model's state after a failed delete, and it
                // stays visible until onClose calls clearError.
                if (errorMessage != null) {
                    Spacer(Modifier.height(12.dp))
                    Text(errorMessage, color = ComposeColor(0xFFED1C24), fontSize = 12.sp)
                }
                Spacer(Modifier.height(24.dp))
                // Cancel and Delete sit side by side, so with the remote, right from Cancel
                // reaches Delete; Delete has no focus requester of its own.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (cancelFocused) ComposeColor.White.copy(alpha = 0.15f)
                                else ComposeColor.White.copy(alpha = 0.08f),
                                RoundedCornerShape(8.dp),
                            )
                            .border(
                                if (cancelFocused) 2.dp else 0.dp,
                                ComposeColor.White,
                                RoundedCornerShape(8.dp),
                            )
                            .focusRequester(cancelFR)
                            .touchClickable(onClose)
                            .tvClickable(onClick = onClose, onFocusChanged = { cancelFocused = it })
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                    ) {
                        Text(
                            stringResource(R.string.tv_profile_cancel),
                            color = ComposeColor.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    // Both the touch and remote handlers check isLoading, so repeated presses
                    // while a delete is in progress are ignored rather than starting a second
                    // deleteProfile call.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (confirmFocused) ComposeColor(0xFFED1C24)
                                else ComposeColor(0xFFED1C24).copy(alpha = 0.7f),
                                RoundedCornerShape(8.dp),
                            )
                            .border(
                                if (confirmFocused) 2.dp else 0.dp,
                                ComposeColor.White,
                                RoundedCornerShape(8.dp),
                            )
                            .touchClickable { if (!isLoading) onConfirm() }
                            .tvClickable(
                                onClick = { if (!isLoading) onConfirm() },
                                onFocusChanged = { confirmFocused = it },
                            )
                            .padding(horizontal = 20.dp, vertical = 10.dp),
                    ) {
                        // While loading, a small spinner replaces the label inside the same padded
                        // box, so the button keeps roughly its place.
                        if (isLoading) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(14.dp),
                                color = ComposeColor.White,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            Text(
                                stringResource(R.string.tv_profile_delete),
                                color = ComposeColor.White,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                }
            }
        }
    }
}

// ── Hub & sub-screens ─────────────────────────────────────────────────────
@Composable
private fun EditHub(
    profile: RemoteWatchProfile?,
    name: String,
    avatarUrl: String?,
    languageCode: String,
    isKids: Boolean,
    kidsAge: Int?,
    isKidsPinSet: Boolean,
    onSetPin: () -> Unit,
    onSetAge: () -> Unit,
    onEditName: () -> Unit,
    onEditIcon: () -> Unit,
    onEditLanguage: () -> Unit,
    onToggleKids: () -> Unit,
    onDone: () -> Unit,
    onDelete: () -> Unit,
) {
    // Only the name pill gets a requester, so the hub always opens with focus on its first row. A
    // single attempt is made after 200 ms, and a failure is swallowed.
    val namePillFR = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(200)
        try { namePillFR.requestFocus() } catch (_: Exception) {}
    }

    // Recomputed only when the stored colour string changes. A null colour uses the default
    // string, and a string that parseColor rejects falls back to the same default value. The
    // colour is used only as the preview background when no avatar image is set.
    val avatarColor = remember(profile?.avatarColor) {
        try { androidx.compose.ui.graphics.Color((android.graphics.Color.parseColor(profile?.avatarColor ?: "#E50914"))) } catch (_: Throwable) { androidx.compose.ui.graphics.Color(0xFFE50914) }
    }
    // An unknown code falls back to the first catalogue entry. For example, a stored "sv" previews
    // as English, while the languageCode state itself stays "sv" and is what Done saves.
    val language = supportedLanguages.firstOrNull { it.code == languageCode } ?: supportedLanguages[0]
    // The label shown under the preview comes from LanguageNames for the code, not from the
    // catalogue's English name field.
    val languageName = LanguageNames.ofCode(language.code)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 80.dp, top = 28.dp, end = 80.dp, bottom = 20.dp),
    ) {
        Row(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(R.string.tv_profile_edit_title),
                    color = ComposeColor.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    stringResource(R.string.tv_profile_edit_subtitle),
                    color = ComposeColor.White.copy(alpha = 0.6f),
                    fontSize = 14.sp,
                )
                Spacer(Modifier.height(16.dp))

                // Each pill only calls back to the parent, which switches the section; none of
                // them edits a value directly.
                PillRow(label = stringResource(R.string.tv_profile_pill_name), emoji = "👤", onClick = onEditName, focusRequester = namePillFR)
                Spacer(Modifier.height(6.dp))
                PillRow(label = stringResource(R.string.tv_profile_pill_icon), emoji = "😊", onClick = onEditIcon)
                Spacer(Modifier.height(6.dp))
                PillRow(label = stringResource(R.string.tv_profile_pill_language), emoji = "🌐", onClick = onEditLanguage)
                Spacer(Modifier.height(10.dp))

                // "For kids" toggle
                var toggleFocused by remember { mutableStateOf(false) }
                // The whole row is the click target, and toggling only flips the parent's isKids
                // state. When kids mode is turned off, the PIN and age rows disappear, but kidsAge
                // and the stored PIN are left as they are.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.7f)
                        .height(40.dp)
                        .touchClickable(onToggleKids)
                        .tvClickable(onClick = onToggleKids, onFocusChanged = { toggleFocused = it }),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .background(
                                if (isKids) ComposeColor.White else ComposeColor.Transparent,
                                RoundedCornerShape(4.dp),
                            )
                            .border(
                                if (toggleFocused) 2.dp else 1.5.dp,
                                if (toggleFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.5f),
                                RoundedCornerShape(4.dp),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (isKids) Text("✓", color = ComposeColor.Black, fontSize = 18.sp)
                    }
                    Spacer(Modifier.width(12.dp))
                    Text(
                        stringResource(R.string.tv_profile_for_kids),
                        color = ComposeColor.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // The PIN and age rows, and their warnings, exist only while the profile is marked
                // for kids, because only then do they gate Done.
                if (isKids) {
                    Spacer(Modifier.height(6.dp))
                    PillRow(
                        label = if (isKidsPinSet) stringResource(CoreR.string.pin_on) else stringResource(CoreR.string.pin_set_required),
                        emoji = "🔒",
                        onClick = onSetPin,
                    )
                    if (!isKidsPinSet) {
                        Spacer(Modifier.height(2.dp))
                        Text(stringResource(CoreR.string.pin_required_note), fontSize = 12.sp, color = ComposeColor(0xFFED1C24))
                    }
                    Spacer(Modifier.height(6.dp))
                    // With a null age the row asks the user to set one; otherwise the age is
                    // formatted into the label.
                    val ageLabel = if (kidsAge == null) stringResource(CoreR.string.kids_age_set_required)
                    else stringResource(CoreR.string.kids_age_value, kidsAge)
                    PillRow(label = ageLabel, emoji = "🎂", onClick = onSetAge)
                    if (kidsAge == null) {
                        Spacer(Modifier.height(2.dp))
                        Text(stringResource(CoreR.string.kids_age_required_note), fontSize = 12.sp, color = ComposeColor(0xFFED1C24))
                    }
                }

                Spacer(Modifier.height(14.dp))

                // Non-kids profiles are always ready. A kids profile needs both a non-blank PIN
                // hash and an age. For example, a kids profile with a PIN but a null age gives
                // false, and pressing Done opens the age dialog instead of saving.
                val kidsReady = !isKids || (isKidsPinSet && kidsAge != null)
                var doneFocused by remember { mutableStateOf(false) }
                var deleteFocused by remember { mutableStateOf(false) }
                // A kids profile without PIN or age leads to the missing setup step instead of saving.
                val onDoneClick = {
                    if (kidsReady) onDone() else if (!isKidsPinSet) onSetPin() else onSetAge()
                }
                // Done stays focusable and clickable when not ready; only its colours dim, so
                // pressing it still leads the user to the missing step.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier
                            .height(38.dp)
                            .clip(RoundedCornerShape(19.dp))
                            .background(
                                if (!kidsReady) ComposeColor.White.copy(alpha = 0.1f)
                                else if (doneFocused) ComposeColor.White
                                else ComposeColor.White.copy(alpha = 0.15f),
                                RoundedCornerShape(19.dp),
                            )
                            .touchClickable(onDoneClick)
                            .tvClickable(onClick = onDoneClick, onFocusChanged = { doneFocused = it })
                            .padding(horizontal = 28.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            stringResource(R.string.tv_profile_done),
                            color = if (!kidsReady) ComposeColor.White.copy(alpha = 0.4f)
                            else if (doneFocused) ComposeColor.Black
                            else ComposeColor.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    // Pressing this only raises the confirmation dialog; the delete call itself
                    // happens in the dialog's confirm handler.
                    Box(
                        modifier = Modifier
                            .touchClickable(onDelete)
                            .tvClickable(onClick = onDelete, onFocusChanged = { deleteFocused = it })
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            stringResource(R.string.tv_profile_delete_profile),
                            color = if (deleteFocused) ComposeColor(0xFFED1C24) else ComposeColor(0xFFED1C24).copy(alpha = 0.7f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textDecoration = if (deleteFocused) TextDecoration.Underline else null,
                        )
                    }
                }
            }
            Spacer(Modifier.width(40.dp))

            // Preview
            Box(
                modifier = Modifier
                    .width(320.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The preview mirrors the unsaved edits. With no avatar URL it shows the
                    // profile colour and an initial; with a URL it shows the image cropped on
                    // black.
                    Box(
                        modifier = Modifier
                            .size(200.dp)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (avatarUrl == null) avatarColor else ComposeColor.Black,
                                RoundedCornerShape(8.dp),
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (avatarUrl != null) {
                            AsyncImage(
                                model = avatarUrl,
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop,
                            )
                        } else {
                            // Takes the first character of the untrimmed name in upper case. For
                            // example, "ann" shows "A" and an empty name shows "?", while a name
                            // starting with a space shows a blank square.
                            Text(
                                name.firstOrNull()?.uppercaseChar()?.toString() ?: "?",
                                color = ComposeColor.White,
                                fontSize = 80.sp,
                            )
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    // A blank name, including all spaces, shows the placeholder string; otherwise
                    // the name is shown exactly as typed.
                    Text(
                        if (name.isBlank()) stringResource(R.string.tv_profile_placeholder) else name,
                        color = ComposeColor.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(languageName, color = ComposeColor.White.copy(alpha = 0.6f), fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * A row is white with black content while focused, and transparent with dimmed white content
 * otherwise.
 */
@Composable
private fun PillRow(label: String, emoji: String, onClick: () -> Unit, focusRequester: FocusRequester? = null) {
    var focused by remember { mutableStateOf(false) }
    val contentColor = if (focused) ComposeColor.Black else ComposeColor.White.copy(alpha = 0.7f)
    // Clip and background come before the click modifiers and padding comes last, so the focus
    // highlight and touch area cover the whole pill, including its inner padding.
    Row(
        modifier = Modifier
            .fillMaxWidth(0.7f)
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(
                if (focused) ComposeColor.White else ComposeColor.Transparent,
                RoundedCornerShape(20.dp),
            )
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .touchClickable(onClick)
            .tvClickable(onClick = onClick, onFocusChanged = { focused = it })
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(emoji, color = contentColor, fontSize = 24.sp)
        Spacer(Modifier.width(12.dp))
        Text(label, color = contentColor, fontSize = 15.sp, fontWeight = FontWeight.Medium)
    }
}

// ── Edit name sub-screen ──────────────────────────────────────────────────
@Composable
private fun NameSubScreen(name: String, onDone: (String) -> Unit) {
    // Seeded once from the incoming name without a key; afterwards this state is changed only by
    // the EditText's text watcher.
    var text by remember { mutableStateOf(name) }
    val editTextHolder = remember { arrayOfNulls<EditText>(1) }
    val doneFR = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    var doneFocused by remember { mutableStateOf(false) }
    // Resolved here because stringResource can only be called during composition, not inside the
    // view factory.
    val nameHint = stringResource(R.string.hint_profile_name_example)

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.width(480.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(R.string.tv_profile_edit_name_title),
                color = ComposeColor.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(24.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ComposeColor.White.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                    .border(
                        if (focused) 2.dp else 1.dp,
                        if (focused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                        RoundedCornerShape(8.dp),
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp),
            ) {
                // The platform EditText is the source of input. afterTextChanged copies every
                // change into text, and update writes text back only when the two differ, so
                // typing does not reset the cursor. The setText call inside update triggers the
                // watcher again, but with the same value, so it stops there.
                AndroidView(
                    factory = { ctx2 -> EditText(ctx2).apply {
                        // Single-line text with word capitalisation, and a Done action key on the
                        // soft keyboard.
                        inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_CAP_WORDS
                        imeOptions = EditorInfo.IME_ACTION_DONE
                        hint = nameHint
                        setHintTextColor(android.graphics.Color.argb(0x66, 0xFF, 0xFF, 0xFF))
                        setTextColor(android.graphics.Color.WHITE)
                        setBackgroundColor(android.graphics.Color.TRANSPARENT)
                        // Both focus flags are set so the field can take focus from the remote and
                        // from touch.
                        textSize = 16f; isSingleLine = true; isFocusable = true; isFocusableInTouchMode = true
                        setPadding(12, 12, 12, 12)
                        // Starts with the incoming name and the cursor at its end, so editing
                        // appends by default.
                        setText(name); setSelection(name.length)
                        // Drives the Compose border around the field, since the EditText's own
                        // background is transparent.
                        setOnFocusChangeListener { _, hasFocus -> focused = hasFocus }
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                            override fun afterTextChanged(s: Editable?) {
                                text = s?.toString() ?: ""
                            }
                        })
                        // The IME "done" action moves focus to the Done button.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                // Only moves focus and does not submit; the name is passed on only
                                // when the Done button is pressed. Returning true consumes the
                                // action so the IME's default handling does not run.
                                try { doneFR.requestFocus() } catch (_: Exception) {}
                                true
                            } else {
                                false
                            }
                        }
                        editTextHolder[0] = this
                    } },
                    update = { editText ->
                        if (editText.text.toString() != text) {
                            editText.setText(text)
                            editText.setSelection(text.length)
                        }
                        if (editText.hint?.toString() != nameHint) {
                            // Keeps the hint in step with the resolved string if it differs from
                            // what the view holds.
                            editText.hint = nameHint
                        }
                    },
                )
            }
            Spacer(Modifier.height(24.dp))
            // Passes the current text as typed; the parent ignores a blank result and trims only
            // when saving.
            Box(
                modifier = Modifier
                    .height(44.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(
                        if (doneFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.15f),
                        RoundedCornerShape(22.dp),
                    )
                    .focusRequester(doneFR)
                    .touchClickable { onDone(text) }
                    .tvClickable(onClick = { onDone(text) }, onFocusChanged = { doneFocused = it })
                    .padding(horizontal = 28.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    stringResource(R.string.tv_profile_done),
                    color = if (doneFocused) ComposeColor.Black else ComposeColor.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

@Composable
private fun IconSubScreen(icons: List<TmdbPerson>, selected: String?, onSelect: (String) -> Unit) {
    // A single focus attempt is made after 200 ms. If no icon has an image path, no cell holds
    // this requester, so the request throws and is swallowed.
    val firstCellFR = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        delay(200)
        try { firstCellFR.requestFocus() } catch (_: Exception) {}
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 80.dp, vertical = 56.dp),
    ) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                stringResource(R.string.tv_profile_choose_icon_title),
                color = ComposeColor.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(24.dp))
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // People without a profile path are dropped, and the rest are laid out six per
                // row. For example, 14 usable people give rows of 6, 6 and 2.
                icons.filter { !it.profilePath.isNullOrBlank() }.chunked(6).forEachIndexed { rowIndex, row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        row.forEachIndexed { columnIndex, person ->
                            val url = "https://image.tmdb.org/t/p/w342${person.profilePath}"
                            val isSelected = selected == url
                            var focused by remember { mutableStateOf(false) }
                            val isFirst = rowIndex == 0 && columnIndex == 0
                            // A focused cell is scaled up by 10 percent without changing its
                            // layout size, so neighbours do not move.
                            val scale = if (focused) 1.1f else 1.0f
                            Box(
                                modifier = Modifier
                                    .size(100.dp)
                                    .scale(scale)
                                    .clip(RoundedCornerShape(4.dp))
                                    .background(ComposeColor.Black)
                                    .then(
                                        if (isSelected) Modifier.border(3.dp, ComposeColor(0xFFE50914), RoundedCornerShape(4.dp))
                                        else if (focused) Modifier.border(3.dp, ComposeColor.White, RoundedCornerShape(4.dp))
                                        else Modifier
                                    )
                                    .then(if (isFirst) Modifier.focusRequester(firstCellFR) else Modifier)
                                    .touchClickable { onSelect(url) }
                                    .tvClickable(onClick = { onSelect(url) }, onFocusChanged = { focused = it }),
                            ) {
                                AsyncImage(
                                    model = "https://image.tmdb.org/t/p/w185${person.profilePath}",
                                    contentDescription = person.name,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                        // Pad short rows so cells keep their grid position.
                        repeat(6 - row.size) {
                            // For the 14-person example, the last row gets 4 empty 100 dp boxes.
                            Box(Modifier.size(100.dp))
                        }
                    }
                }
            }
        }
    }
}

/** Touch selection of a language row: hands the row's code to the caller. */
internal fun selectLanguage(onSelect: (String) -> Unit, lang: LanguageOption) = onSelect(lang.code)

/** Remote (D-pad centre) selection of a language row: hands the row's code to the caller. */
internal fun selectLanguageOption(onSelect: (String) -> Unit, lang: LanguageOption) = onSelect(lang.code)

@Composable
private fun LanguageSubScreen(selected: String, onSelect: (String) -> Unit) {
    // Focus goes to the first catalogue row after 200 ms, not to the currently selected language.
    val firstLangFR = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        delay(200)
        try { firstLangFR.requestFocus() } catch (_: Exception) {}
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 80.dp, vertical = 56.dp),
    ) {
        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
            Text(
                stringResource(R.string.tv_profile_choose_language_title),
                color = ComposeColor.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(24.dp))
            // Every catalogue entry is listed in declaration order, so the requester always sits
            // on the first entry.
            supportedLanguages.forEachIndexed { index, lang ->
                var focused by remember { mutableStateOf(false) }
                val isSelected = selected == lang.code
                Row(
                    modifier = Modifier
                        .fillMaxWidth(0.6f)
                        .height(48.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(
                            if (isSelected) ComposeColor.White.copy(alpha = 0.25f)
                            else if (focused) ComposeColor.White
                            else ComposeColor.Transparent,
                            RoundedCornerShape(24.dp),
                        )
                        .then(if (index == 0) Modifier.focusRequester(firstLangFR) else Modifier)
                        .touchClickable { selectLanguage(onSelect, lang) }
                        .tvClickable(onClick = { selectLanguageOption(onSelect, lang) }, onFocusChanged = { focused = it })
                        .padding(horizontal = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        LanguageNames.ofCode(lang.code),
                        modifier = Modifier.weight(1f),
                        color = if (focused && !isSelected) ComposeColor.Black else ComposeColor.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        lang.nativeName,
                        color = if (focused && !isSelected) ComposeColor.Black.copy(alpha = 0.6f)
                        else ComposeColor.White.copy(alpha = 0.55f),
                        fontSize = 13.sp,
                    )
                    // The check mark flips to black while focused, to stay readable against the
                    // focus styling.
                    if (isSelected) {
                        Spacer(Modifier.width(12.dp))
                        Text(
                            "✓",
                            color = if (focused) ComposeColor.Black else ComposeColor.White,
                            fontSize = 18.sp,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

// ── Main screen ───────────────────────────────────────────────────────────
@Composable
fun TvProfileEditScreen(
    profileId: String,
    onBack: () -> Unit,
    onHubBack: (Boolean) -> Unit = { onBack() },
    viewModel: ProfileSelectorViewModel = hiltViewModel(),
    settingsViewModel: SettingsViewModel = hiltViewModel(),
) {
    // The profile is looked up by id in the view model's list. It is null until the list contains
    // that id, and then the hub edits defaults.
    val vmState by viewModel.state.collectAsState()
    val profile = vmState.profiles.firstOrNull { it.id == profileId }

    // Every field is keyed on the looked-up profile, so whenever it changes by equals (for example
    // when the list reloads), unsaved edits reset to the stored values. The defaults for a missing
    // profile are a blank name, no avatar, "en", not kids and no age.
    var name by remember(profile) { mutableStateOf(profile?.name ?: "") }
    var avatarUrl by remember(profile) { mutableStateOf(profile?.avatarUrl) }
    var languageCode by remember(profile) { mutableStateOf(profile?.languageCode ?: "en") }
    var isKids by remember(profile) { mutableStateOf(profile?.isKids ?: false) }
    var kidsAge by remember(profile) { mutableStateOf(profile?.kidsAge) }

    // A PIN counts as set only when the state is Known with a non-blank hash; every other state
    // counts as not set.
    val kidsLockVm: KidsLockViewModel = hiltViewModel()
    val pinState by kidsLockVm.pinState.collectAsState()

    // The section and dialog flags are not keyed on the profile, so a profile reload does not
    // leave a sub-screen or close a dialog.
    var showPinDialog by remember { mutableStateOf(false) }
    var showAgeDialog by remember { mutableStateOf(false) }
    var section by remember { mutableStateOf(EditSection.Hub) }
    var showDeleteDialog by remember { mutableStateOf(false) }

    // From a sub-screen, Back returns to the hub without applying that sub-screen's value; from
    // the hub it calls onBack, and unsaved edits are dropped.
    BackHandler {
        if (section != EditSection.Hub) section = EditSection.Hub else onBack()
    }

    Box(modifier = Modifier.fillMaxSize()) {
        when (section) {
            // On Done, the app language is set first, then the name is trimmed and a blank result
            // falls back to the stored name. For example, "  Ana " saves as "Ana", and "   " keeps
            // the old name. The stored avatar colour or the default string is passed through
            // unchanged, and onBack is handed to updateProfile as its last argument.
            EditSection.Hub -> EditHub(
                profile = profile,
                name = name,
                avatarUrl = avatarUrl,
                languageCode = languageCode,
                isKids = isKids,
                kidsAge = kidsAge,
                isKidsPinSet = !(pinState as? KidsPinState.Known)?.hash.isNullOrBlank(),
                onSetPin = { showPinDialog = true },
                onSetAge = { showAgeDialog = true },
                onEditName = { section = EditSection.Name },
                onEditIcon = { section = EditSection.Icon },
                onEditLanguage = { section = EditSection.Language },
                onToggleKids = { isKids = !isKids },
                onDone = {
                    settingsViewModel.setAppLanguage(languageCode, false)
                    val trimmedName = name.trim()
                    val finalName = if (trimmedName.isBlank()) profile?.name ?: "" else trimmedName
                    viewModel.updateProfile(
                        profileId,
                        finalName,
                        profile?.avatarColor ?: "#E50914",
                        null,
                        isKids,
                        kidsAge,
                        avatarUrl,
                        languageCode,
                        onBack,
                    )
                },
                onDelete = { showDeleteDialog = true },
            )
            // A blank result leaves name unchanged. A non-blank one is kept untrimmed until Done
            // trims it. Either way the screen returns to the hub.
            EditSection.Name -> NameSubScreen(name) { newName ->
                if (newName.isNotBlank()) name = newName
                section = EditSection.Hub
            }
            // The icons come from the view model's popular people list; choosing one only updates
            // local state and returns to the hub.
            EditSection.Icon -> IconSubScreen(
                icons = vmState.popularPeople,
                selected = avatarUrl,
                onSelect = { url ->
                    avatarUrl = url
                    section = EditSection.Hub
                },
            )
            // Only the local code changes here; the app language is switched by the hub's Done.
            EditSection.Language -> LanguageSubScreen(
                selected = languageCode,
                onSelect = { code ->
                    languageCode = code
                    section = EditSection.Hub
                },
            )
        }

        // Shown only over the hub, which is also the only place the delete action can be started.
        if (showDeleteDialog && section == EditSection.Hub) {
            DeleteProfileDialog(
                name = profile?.name ?: "",
                isLoading = vmState.isLoading,
                errorMessage = vmState.errorMessage,
                onClose = {
                    showDeleteDialog = false
                    viewModel.clearError()
                },
                onConfirm = {
                    viewModel.deleteProfile(profileId) { deleted ->
                        showDeleteDialog = false
                        // The callback's flag says whether the delete went through; with the
                        // default onHubBack the flag is ignored and onBack is called either way.
                        onHubBack(deleted)
                    }
                },
            )
        }

        // Hidden while the delete dialog is up. Otherwise it follows the same rule as the
        // BackHandler: from a sub-screen to the hub, from the hub to onBack.
        if (!showDeleteDialog) {
            TvBackButton(
                {
                    if (section != EditSection.Hub) section = EditSection.Hub else onBack()
                },
                Modifier
                    .align(Alignment.TopStart)
                    .padding(16.dp),
            )
        }

        // The arguments are whether a PIN exists, a setter that reports whether setPin's result
        // succeeded, a clearer that does the same for clearPin, and a dismiss. The hub's PIN row
        // reads the same pinState, so it updates once the view model emits.
        if (showPinDialog) {
            KidsPinSetupDialog(
                !(pinState as? KidsPinState.Known)?.hash.isNullOrBlank(),
                { pin -> kidsLockVm.setPin(pin).isSuccess },
                { kidsLockVm.clearPin().isSuccess },
                { showPinDialog = false },
            )
        }

        // The age dialog starts from the current local age. A chosen age is kept only in local
        // state and is saved with Done.
        if (showAgeDialog) {
            TvAgeSetupDialog(
                kidsAge,
                { age ->
                    kidsAge = age
                    // Confirming closes the dialog, and the hub recomputes kidsReady with the new
                    // age.
                    showAgeDialog = false
                },
                { showAgeDialog = false },
            )
        }
    }
}
