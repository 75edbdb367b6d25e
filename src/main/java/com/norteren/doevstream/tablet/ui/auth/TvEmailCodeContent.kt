/*
 * Builds the Compose screens for two email-code flows: resetting a password and confirming a
 * signup. Each screen reads its state from an `EmailCodeViewModel` flow, collected as Compose
 * state. Each field reports its text back through a model callback, and each button calls a model
 * action. `TvCodeField` wraps a platform `EditText` and stores that view in a one-element array.
 * The screen uses the array to request focus after a short delay, or from another field's keyboard
 * action. `TvCodeButton`, `IntroOrStatus` and `Status` share the styling used by both screens.
 */
package com.norteren.doevstream.tablet.ui.auth

import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.feature.settings.EmailCodeViewModel
import com.norteren.doevstream.feature.settings.text
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay

@Composable
private fun IntroOrStatus(intro: String, resendError: String?, resendNotice: String?) {
    // An error takes priority over a notice, and a notice over the intro. If both `resendError`
    // and `resendNotice` are set, only the error is shown, in the red tint.
    val text = when {
        resendError != null -> resendError
        resendNotice != null -> resendNotice
        else -> intro
    }
    val color =
        when {
            resendError != null -> Color(0xFFCF6679)
            resendNotice != null -> Color(0xFF4CAF50)
            else -> TvColors.textSecondary
        }
    // Setting both minLines and maxLines to 2 fixes the height at two lines. Swapping a long intro
    // for a short status line therefore does not shift the field below.
    Text(text, fontSize = 13.sp, lineHeight = 18.sp, maxLines = 2, minLines = 2, color = color)
}

@Composable
private fun Status(error: String?, notice: String?) {
    // Renders nothing, not even the spacer, when both values are null. If both are set, only the
    // error appears.
    when {
        error != null -> {
            Spacer(Modifier.height(12.dp))
            Text(error, color = Color(0xFFCF6679), fontSize = 13.sp)
        }
        notice != null -> {
            Spacer(Modifier.height(12.dp))
            Text(notice, color = Color(0xFF4CAF50), fontSize = 13.sp)
        }
    }
}

/**
 * A focusable button that works with both touch and D-pad input. Both click paths check `enabled
 * && !busy` before calling `onClick`, so a disabled or busy button ignores presses.
 */
@Composable
fun TvCodeButton(
    label: String,
    primary: Boolean,
    busy: Boolean = false,
    enabled: Boolean = true,
    modifier: Modifier = Modifier.fillMaxWidth(),
    onClick: () -> Unit,
) {
    // Updated only through the `onFocusChanged` callback of `tvClickable`. Background, border and
    // text colour are all derived from it on each recomposition.
    var focused by remember { mutableStateOf(false) }
    // A primary button is solid `brandRed` when focused. Unfocused, it uses 0.75 alpha, or 0.35
    // when disabled. A secondary button ignores `enabled` here: its background is white at 0.15
    // when focused and 0.07 otherwise. Its disabled look comes only from the text colour.
    val bg =
        when {
            primary && focused -> TvColors.brandRed
            primary -> TvColors.brandRed.copy(alpha = if (enabled) 0.75f else 0.35f)
            else -> Color.White.copy(alpha = if (focused) 0.15f else 0.07f)
        }
    Box(
        modifier =
            modifier
                .clip(buttonShape)
                .background(bg, buttonShape)
                .border(
                    width = if (focused) 2.dp else if (primary) 0.dp else 1.dp,
                    color = if (focused) Color.White else Color.White.copy(alpha = 0.25f),
                    shape = buttonShape,
                )
                .touchClickable { if (enabled && !busy) onClick() }
                .tvClickable(onClick = { if (enabled && !busy) onClick() }, onFocusChanged = { focused = it })
                .padding(horizontal = 12.dp, vertical = if (primary) 14.dp else 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        // While busy, a 20dp spinner replaces the label. Because the label is not measured, the
        // button's width is set by its modifier.
        if (busy) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(
                label,
                fontSize = if (primary) 16.sp else 14.sp,
                fontWeight = if (primary) FontWeight.Bold else FontWeight.Normal,
                color =
                    when {
                        // Primary labels are always white. Secondary labels use the secondary
                        // colour when enabled and the tertiary colour when disabled.
                        primary -> Color.White
                        enabled -> TvColors.textSecondary
                        else -> TvColors.textTertiary
                    },
                maxLines = 1,
            )
        }
    }
}

/**
 * A labelled single-line text field backed by a platform `EditText`. The caller owns the value and
 * gets every edit through `onValue`. `editRef` receives the created view so other code can move
 * focus to it.
 */
@Composable
fun TvCodeField(
    label: String,
    placeholder: String,
    value: String,
    kind: TvFieldKind,
    onValue: (String) -> Unit,
    editRef: Array<EditText?>,
    onPrimaryAction: (() -> Unit)? = null,
    onSubmit: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // Driven by the `EditText`'s own focus listener rather than Compose focus, and used only
        // to draw the border.
        var focused by remember { mutableStateOf(false) }
        // Captured here so the key listener can hand D-pad focus back to Compose.
        val focusManager = LocalFocusManager.current
        Text(label, fontSize = 13.sp, fontWeight = FontWeight.Medium, color = TvColors.textSecondary, maxLines = 1)
        Spacer(Modifier.height(6.dp))
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color.White.copy(alpha = 0.08f), fieldShape)
                    .border(
                        width = if (focused) 2.dp else 1.dp,
                        color = if (focused) Color.White else Color.White.copy(alpha = 0.25f),
                        shape = fieldShape,
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp),
        ) {
            // The factory runs once per field instance. The listeners installed in it keep the
            // `kind`, `onValue`, `onSubmit` and `onPrimaryAction` values from that first
            // composition. Later recompositions reach the view only through `update`.
            AndroidView(
                factory = { ctx ->
                    EditText(ctx).apply {
                        // EMAIL and PASSWORD combine a text class with a variation flag. CODE uses
                        // the number class, which gives a numeric keyboard.
                        inputType =
                            when (kind) {
                                TvFieldKind.EMAIL ->
                                    InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or
                                        InputType.TYPE_CLASS_TEXT
                                TvFieldKind.CODE -> InputType.TYPE_CLASS_NUMBER
                                TvFieldKind.PASSWORD ->
                                    InputType.TYPE_TEXT_VARIATION_PASSWORD or
                                        InputType.TYPE_CLASS_TEXT
                            }
                        // The keyboard action is DONE when `onSubmit` is given and NEXT otherwise,
                        // whether or not `onPrimaryAction` is set.
                        imeOptions =
                            when {
                                onSubmit != null -> EditorInfo.IME_ACTION_DONE
                                onPrimaryAction != null -> EditorInfo.IME_ACTION_NEXT
                                else -> EditorInfo.IME_ACTION_NEXT
                            }
                        hint = placeholder
                        // ARGB colours: the hint is half-transparent white, the text is opaque
                        // white, and the fully transparent background replaces the default
                        // `EditText` background.
                        setHintTextColor(0x80FFFFFF.toInt())
                        setTextColor(0xFFFFFFFF.toInt())
                        setBackgroundColor(0x00000000)
                        textSize = 16f
                        isSingleLine = true
                        // Password fields mask characters with the shared
                        // `PasswordTransformationMethod` instance, use the default typeface, and
                        // override the text size to 14f.
                        if (kind == TvFieldKind.PASSWORD) {
                            transformationMethod = PasswordTransformationMethod.getInstance()
                            typeface = Typeface.DEFAULT
                            textSize = 14f
                        }
                        isFocusable = true
                        isFocusableInTouchMode = true
                        // These values are raw pixels, not dp, so the inner padding scales
                        // differently from the Compose padding around it.
                        setPadding(12, 12, 12, 12)
                        // Reports both focus gain and focus loss, so the border follows the
                        // field's real focus state.
                        setOnFocusChangeListener { _, hasFocus -> focused = hasFocus }
                        // D-pad moves Compose focus out of the field, left/right only at the text edges.
                        setOnKeyListener { view, keyCode, event ->
                            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
                            // Up and Down always try to leave the field. Left leaves only when the
                            // caret is at position 0. Right leaves only when the selection end
                            // reaches the text length. For "1234" with the caret at 2, Left
                            // returns null and the caret moves inside the text.
                            val edit = view as EditText
                            val direction =
                                when (keyCode) {
                                    KeyEvent.KEYCODE_DPAD_UP -> FocusDirection.Up
                                    KeyEvent.KEYCODE_DPAD_DOWN -> FocusDirection.Down
                                    KeyEvent.KEYCODE_DPAD_LEFT ->
                                        if (edit.selectionStart <= 0) FocusDirection.Left else null
                                    KeyEvent.KEYCODE_DPAD_RIGHT ->
                                        if (edit.selectionEnd >= edit.length()) FocusDirection.Right else null
                                    else -> null
                                }
                            // Returns true only when Compose actually moved focus. Otherwise the
                            // key falls through to the `EditText`'s default handling.
                            direction != null && focusManager.moveFocus(direction)
                        }
                        // Every change, whether typed, pasted or set by `update`, sends the full
                        // current text to `onValue`.
                        addTextChangedListener(
                            object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int,
                                ) = Unit

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int,
                                ) = Unit

                                override fun afterTextChanged(s: Editable?) {
                                    // A null `Editable` is reported as an empty string, so
                                    // `onValue` never receives null.
                                    onValue(s?.toString().orEmpty())
                                }
                            },
                        )
                        // DONE runs `onSubmit` and NEXT runs `onPrimaryAction`. The listener
                        // returns true only when a callback exists, so unhandled actions keep the
                        // keyboard's default behaviour.
                        setOnEditorActionListener { _, actionId, _ ->
                            when (actionId) {
                                EditorInfo.IME_ACTION_DONE -> {
                                    onSubmit?.invoke()
                                    onSubmit != null
                                }
                                EditorInfo.IME_ACTION_NEXT -> {
                                    onPrimaryAction?.invoke()
                                    onPrimaryAction != null
                                }
                                else -> false
                            }
                        }
                        // Overwrites whatever the array held before. A caller that shares one
                        // array between fields gets the field created most recently.
                        editRef[0] = this
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { edit ->
                    // Keep the EditText text in sync with the Compose value.
                    if (edit.text.toString() != value) {
                        // The inequality check prevents a feedback loop. `setText` fires
                        // `afterTextChanged`, which calls `onValue`. When the model echoes back
                        // the same text, the next `update` sees equal strings and leaves the caret
                        // alone. Only a model-side change, such as clearing the value, rewrites
                        // the view.
                        edit.setText(value)
                        // After an external rewrite the caret moves to the end. For a value of
                        // "12", that is position 2.
                        edit.setSelection(value.length)
                    }
                },
            )
        }
    }
}

/**
 * A two-phase reset screen. Until `codeSent` is true it asks for the email. After that it shows
 * the code field, the new and confirm password fields, and the submit, resend and back buttons.
 */
@Composable
fun TvResetPasswordContent(
    model: EmailCodeViewModel,
    onBack: () -> Unit,
) {
    val reset by model.reset.collectAsState()
    // Shared by the email field and the code field. Only one of them exists at a time, so the
    // array holds whichever is currently shown.
    val first = remember { arrayOfNulls<EditText>(1) }
    // Targets for the NEXT action: the code field jumps to the new-password field, and that field
    // jumps to the confirm field.
    val passwordRef = remember { arrayOfNulls<EditText>(1) }
    val confirmRef = remember { arrayOfNulls<EditText>(1) }

    // Give the newly shown field time to attach before focusing it.
    LaunchedEffect(reset.codeSent) {
        // Re-launched whenever `codeSent` changes. The 200 ms wait lets the newly created field
        // write itself into `first` and attach before the focus request.
        delay(200)
        val view = first[0]
        // A view that is not attached yet, or was removed, is skipped instead of being given
        // focus.
        if (view != null && view.isAttachedToWindow) {
            view.requestFocus()
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.code_reset_title),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = TvColors.textPrimary,
        )
        Spacer(Modifier.height(6.dp))
        if (!reset.codeSent) {
            Text(stringResource(R.string.code_reset_email_intro), fontSize = 14.sp, color = TvColors.textSecondary)
            Spacer(Modifier.height(18.dp))
            TvCodeField(
                label = stringResource(R.string.common_email),
                placeholder = stringResource(com.norteren.doevstream.tablet.R.string.hint_email),
                value = reset.email,
                kind = TvFieldKind.EMAIL,
                onValue = model::onResetEmail,
                editRef = first,
                onSubmit = { model.sendResetCode() },
            )
            // The email phase shows only errors here. A resend notice is shown only in the code
            // phase.
            Status(reset.error?.let { it.text() }, null)
            Spacer(Modifier.height(18.dp))
            TvCodeButton(
                label = stringResource(R.string.code_send),
                primary = true,
                busy = reset.busy,
                onClick = model::sendResetCode,
            )
        } else {
            // Swaps the intro for a resend error or a "code resent" notice without changing the
            // layout height.
            IntroOrStatus(
                intro = stringResource(R.string.code_reset_code_intro, reset.email),
                resendError = reset.error?.let { it.text() },
                resendNotice = if (reset.resent) stringResource(R.string.code_resent) else null,
            )
            Spacer(Modifier.height(12.dp))
            TvCodeField(
                label = stringResource(R.string.code_label),
                placeholder = stringResource(R.string.code_hint),
                value = reset.code,
                kind = TvFieldKind.CODE,
                onValue = model::onResetCode,
                editRef = first,
                onPrimaryAction = { passwordRef[0]?.requestFocus() },
            )
            Spacer(Modifier.height(12.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TvCodeField(
                    label = stringResource(R.string.code_new_password),
                    placeholder = stringResource(com.norteren.doevstream.tablet.R.string.hint_min_6_chars),
                    value = reset.newPassword,
                    kind = TvFieldKind.PASSWORD,
                    onValue = model::onNewPassword,
                    editRef = passwordRef,
                    onPrimaryAction = { confirmRef[0]?.requestFocus() },
                    modifier = Modifier.weight(1f),
                )
                // The DONE action on the confirm field submits the reset, the same as the submit
                // button.
                TvCodeField(
                    label = stringResource(R.string.code_confirm_new_password),
                    placeholder = stringResource(com.norteren.doevstream.tablet.R.string.hint_repeat_password),
                    value = reset.confirmPassword,
                    kind = TvFieldKind.PASSWORD,
                    onValue = model::onConfirmPassword,
                    editRef = confirmRef,
                    onSubmit = { model.submitReset() },
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(Modifier.height(14.dp))
            TvCodeButton(
                label = stringResource(R.string.code_reset_submit),
                primary = true,
                busy = reset.busy,
                onClick = model::submitReset,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The button is disabled while `resendIn` is above zero, and it shows the
                // countdown. For example, `resendIn` = 30 shows the "resend in" text with 30 and
                // is disabled. Only exactly 0 enables it, and pressing it calls `sendResetCode`
                // again.
                TvCodeButton(
                    label = if (reset.resendIn > 0) {
                        stringResource(R.string.code_resend_in, reset.resendIn)
                    } else {
                        stringResource(R.string.code_resend)
                    },
                    primary = false,
                    enabled = reset.resendIn == 0,
                    modifier = Modifier.weight(1f),
                    onClick = model::sendResetCode,
                )
                TvCodeButton(
                    label = stringResource(R.string.common_back),
                    primary = false,
                    modifier = Modifier.weight(0.7f),
                    onClick = onBack,
                )
            }
        }
        // This back-to-sign-in button appears only in the email phase. The code phase has its own
        // Back button in the resend row, and both call `onBack`.
        if (!reset.codeSent) {
            Spacer(Modifier.height(10.dp))
            TvCodeButton(
                label = stringResource(R.string.code_back_to_sign_in),
                primary = false,
                onClick = onBack,
            )
        }
    }
}

/**
 * A signup confirmation screen for a given email. It starts the signup flow on entry, then
 * collects the code and submits it or asks for a resend.
 */
@Composable
fun TvSignupCodeContent(
    vm: EmailCodeViewModel,
    email: String,
    onBack: () -> Unit,
) {
    val signup by vm.signup.collectAsState()
    val codeRef = remember { arrayOfNulls<EditText>(1) }
    LaunchedEffect(email) {
        // `startSignup` runs before the delayed focus request. Because the effect is keyed on
        // `email`, a new email starts the flow again.
        vm.startSignup()
        delay(200)
        val view = codeRef[0]
        if (view != null && view.isAttachedToWindow) {
            view.requestFocus()
        }
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.code_signup_title),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = TvColors.textPrimary,
        )
        Spacer(Modifier.height(10.dp))
        IntroOrStatus(
            intro = stringResource(R.string.code_signup_intro, email),
            resendError = signup.error?.let { it.text() },
            resendNotice = if (signup.resent) stringResource(R.string.code_resent) else null,
        )
        Spacer(Modifier.height(18.dp))
        TvCodeField(
            label = stringResource(R.string.code_label),
            placeholder = stringResource(R.string.code_hint),
            value = signup.code,
            kind = TvFieldKind.CODE,
            onValue = vm::onSignupCode,
            editRef = codeRef,
            onSubmit = { vm.submitSignupCode(email) },
        )
        Spacer(Modifier.height(18.dp))
        TvCodeButton(
            label = stringResource(R.string.code_signup_submit),
            primary = true,
            busy = signup.busy,
            onClick = { vm.submitSignupCode(email) },
        )
        Spacer(Modifier.height(8.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Enabled only when `resendIn` is 0. The resend call passes the same `email` as the
            // submit call.
            TvCodeButton(
                label = if (signup.resendIn > 0) {
                    stringResource(R.string.code_resend_in, signup.resendIn)
                } else {
                    stringResource(R.string.code_resend)
                },
                primary = false,
                enabled = signup.resendIn == 0,
                modifier = Modifier.weight(1f),
                onClick = { vm.resendSignupCode(email) },
            )
            TvCodeButton(
                label = stringResource(R.string.common_back),
                primary = false,
                modifier = Modifier.weight(0.7f),
                onClick = onBack,
            )
        }
    }
}

/**
 * Corner shapes shared by every field and button in this file. Fields use 8dp corners and buttons
 * 10dp.
 */
private val fieldShape = RoundedCornerShape(8.dp)
private val buttonShape = RoundedCornerShape(10.dp)
