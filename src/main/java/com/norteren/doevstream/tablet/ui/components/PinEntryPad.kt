/*
 * Renders a four-digit PIN keypad and two dialogs that use it: one resets a forgotten PIN after a
 * password check, and one sets, changes or removes the kids PIN. Each dialog keeps a remembered
 * step value, and a `when` over that step picks the screen to draw. PIN steps always run enter
 * first, then confirm: a match hands the PIN to the caller's suspend save, and a mismatch goes
 * back to the enter step. `TvPinEntryPad` holds the digits typed so far and any cooldown, and
 * receives digits and actions from `TvPinDigitPad`. `TvPasswordField` wraps a native `EditText`
 * and keeps its text in step with a Compose string in both directions.
 */
package com.norteren.doevstream.tablet.ui.components

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.norteren.doevstream.core.supabase.PinAttemptGate
import com.norteren.doevstream.core.supabase.PinEntryResult
import com.norteren.doevstream.core.ui.R
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Number of digits in a PIN. The dot row, the cap on typed digits and the length check on submit
 * all read this value, so changing it changes all three together.
 */
private const val PIN_LENGTH = 4

/**
 * Password check followed by entering and confirming a new PIN.
 */
@Composable
fun ForgotPinDialog(
    verifyPassword: suspend (String) -> Boolean,
    savePin: suspend (String) -> Boolean,
    onDone: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Strings are resolved here in composition because `stringResource` is composable and cannot
    // be called inside the coroutine lambdas launched below.
    val wrongPassword = stringResource(R.string.pin_err_wrong_password)
    val saveError = stringResource(R.string.pin_err_save)
    val mismatchError = stringResource(R.string.pin_err_mismatch)
    // Current screen of the reset flow. It is held with `remember`, so it starts over at PASSWORD
    // whenever the dialog re-enters composition.
    var step by remember { mutableStateOf(ForgotPinStep.PASSWORD) }
    var password by remember { mutableStateOf("") }
    var newPin by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    // One error slot serves two screens: it shows under the password field, and it is passed as
    // `errorMessage` to the confirm pad.
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // System back closes the whole dialog from any step; it does not step back to an earlier
    // screen.
    BackHandler { onDismiss() }
    // Full-screen dimmed backdrop with the dialog card centred on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeColor.Black.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center,
    ) {
        val shape = RoundedCornerShape(16.dp)
        // Fixed-width card. Each step below draws its content inside it.
        Column(
            modifier = Modifier
                .width(400.dp)
                .clip(shape)
                .background(ComposeColor(0xFF1A1A1A), shape)
                .border(1.dp, ComposeColor.White.copy(alpha = 0.15f), shape)
                .padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (step) {
                ForgotPinStep.PASSWORD -> {
                    Text(
                        stringResource(R.string.pin_forgot),
                        color = ComposeColor.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(8.dp))
                    Text(
                        stringResource(R.string.pin_reset_prompt),
                        color = ComposeColor.White.copy(alpha = 0.6f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(20.dp))
                    // Does nothing while the password is blank or a check is running, so a second
                    // Done press from the keyboard cannot start a second verify. The coroutine
                    // belongs to this composition's scope.
                    val submitPassword: () -> Unit = {
                        if (password.isNotBlank() && !busy) {
                            busy = true
                            error = null
                            scope.launch {
                                // `busy` is cleared before the result is looked at, so the spinner
                                // goes away on both success and failure.
                                val ok = verifyPassword(password)
                                busy = false
                                if (ok) {
                                    step = ForgotPinStep.NEW_PIN_ENTER
                                } else {
                                    error = wrongPassword
                                    // Clearing the password here flows into
                                    // `TvPasswordField.update`, which empties the native field as
                                    // well.
                                    password = ""
                                }
                            }
                        }
                    }
                    TvPasswordField(
                        value = password,
                        onValueChange = { password = it },
                        onSubmit = submitPassword,
                    )
                    Spacer(Modifier.height(10.dp))
                    // A single space in transparent text keeps one line of height reserved, so the
                    // layout does not jump when an error appears or disappears.
                    Text(
                        text = error ?: " ",
                        color = if (error != null) TvColors.BrandRed else ComposeColor.Transparent,
                        fontSize = 13.sp,
                    )
                    if (busy) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp),
                            color = ComposeColor.White,
                            strokeWidth = 2.dp,
                        )
                    }
                }
                // Stores the first entry and moves on. The pad clears its own digits after
                // `onPinComplete`, and because its state is keyed by mode, the confirm pad also
                // opens empty.
                ForgotPinStep.NEW_PIN_ENTER -> TvPinEntryPad(
                    mode = PinEntryMode.SET_ENTER,
                    onPinComplete = { pin ->
                        newPin = pin
                        step = ForgotPinStep.NEW_PIN_CONFIRM
                    },
                )
                // A second entry equal to `newPin` is saved. If the save succeeds the dialog
                // reports done; if it fails it stays here showing `saveError`. A different entry
                // sends the flow back to the enter step with `mismatchError` set.
                ForgotPinStep.NEW_PIN_CONFIRM -> TvPinEntryPad(
                    mode = PinEntryMode.SET_CONFIRM,
                    errorMessage = error,
                    onPinComplete = { pin ->
                        if (pin == newPin) {
                            scope.launch {
                                if (savePin(pin)) onDone() else error = saveError
                            }
                        } else {
                            error = mismatchError
                            step = ForgotPinStep.NEW_PIN_ENTER
                        }
                    },
                )
            }
        }
    }
}

/**
 * Set, change or remove the kids PIN. Starts on the choice screen when a PIN already exists.
 */
@Composable
fun KidsPinSetupDialog(
    hasPin: Boolean,
    savePin: suspend (String) -> Boolean,
    removePin: suspend () -> Boolean,
    onClose: () -> Unit,
) {
    // Resolved in composition for the same reason as in `ForgotPinDialog`: the coroutines below
    // cannot call `stringResource`.
    val saveError = stringResource(R.string.pin_err_save)
    val mismatchError = stringResource(R.string.pin_err_mismatch)
    val removeError = stringResource(R.string.pin_err_remove)
    // Initial step comes from `hasPin`: true opens the choice screen, false goes straight to
    // entering a new PIN. It is computed once, so later changes to `hasPin` do not move the step.
    var step by remember { mutableStateOf(if (hasPin) PinSetupStep.CHOICE else PinSetupStep.SET_ENTER) }
    var firstPin by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Back closes the dialog from every step, including part-way through entering or confirming.
    BackHandler { onClose() }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ComposeColor.Black.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center,
    ) {
        val shape = RoundedCornerShape(16.dp)
        val buttonShape = RoundedCornerShape(8.dp)
        Column(
            modifier = Modifier
                .width(400.dp)
                .clip(shape)
                .background(ComposeColor(0xFF1A1A1A), shape)
                .border(1.dp, ComposeColor.White.copy(alpha = 0.15f), shape)
                .padding(36.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (step) {
                PinSetupStep.CHOICE -> {
                    Text(
                        stringResource(R.string.pin_kids_title),
                        color = ComposeColor.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(20.dp))
                    // Focus goes to the Change button when the choice screen appears.
                    val changeFocusRequester = remember { FocusRequester() }
                    // The 100 ms delay gives the button time to attach its focus requester. Any
                    // exception from `requestFocus` is dropped, so a missed request only leaves
                    // focus where it was.
                    LaunchedEffect(Unit) {
                        delay(100)
                        try {
                            changeFocusRequester.requestFocus()
                        } catch (e: Exception) {
                        }
                    }
                    // Set by the focus callback passed to `tvClickable`. It drives this button's
                    // highlight alpha and border.
                    var changeFocused by remember { mutableStateOf(false) }
                    // Change starts the enter-then-confirm sequence. The remote path
                    // (`tvClickable`) and the touch path run the same step change.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(buttonShape)
                            .background(
                                ComposeColor.White.copy(alpha = if (changeFocused) 0.18f else 0.08f),
                                buttonShape,
                            )
                            .border(if (changeFocused) 1.dp else 0.dp, ComposeColor.White, buttonShape)
                            .focusRequester(changeFocusRequester)
                            .tvClickable({ step = PinSetupStep.SET_ENTER }) { changeFocused = it }
                            .touchClickable { step = PinSetupStep.SET_ENTER }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            stringResource(R.string.pin_change),
                            color = ComposeColor.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    var removeFocused by remember { mutableStateOf(false) }
                    // Remove does not delete anything directly; it only opens the confirmation
                    // screen.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(buttonShape)
                            .background(
                                if (removeFocused) ComposeColor(0xFF4A0610)
                                else ComposeColor(0xFFED1C24).copy(alpha = 0.12f),
                                buttonShape,
                            )
                            .border(if (removeFocused) 1.dp else 0.dp, TvColors.BrandRed, buttonShape)
                            .tvClickable({ step = PinSetupStep.REMOVE_CONFIRM }) { removeFocused = it }
                            .touchClickable { step = PinSetupStep.REMOVE_CONFIRM }
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            stringResource(R.string.pin_remove),
                            color = if (removeFocused) TvColors.BrandRed
                            else ComposeColor(0xFFED1C24).copy(alpha = 0.8f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    var cancelFocused by remember { mutableStateOf(false) }
                    // Cancel closes the dialog straight away through `onClose`.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(buttonShape)
                            .background(ComposeColor.Transparent, buttonShape)
                            .border(
                                if (cancelFocused) 1.dp else 0.dp,
                                ComposeColor.White.copy(alpha = 0.4f),
                                buttonShape,
                            )
                            .tvClickable(onClose) { cancelFocused = it }
                            .touchClickable(onClose)
                            .padding(vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            stringResource(R.string.common_cancel),
                            color = ComposeColor.White.copy(alpha = 0.7f),
                            fontSize = 14.sp,
                        )
                    }
                }
                // Keeps the first entry and clears any earlier error, so the confirm screen opens
                // without a message.
                PinSetupStep.SET_ENTER -> TvPinEntryPad(
                    mode = PinEntryMode.SET_ENTER,
                    onPinComplete = { pin ->
                        firstPin = pin
                        error = null
                        step = PinSetupStep.SET_CONFIRM
                    },
                )
                // A matching second entry goes to `savePin`. Success closes the dialog; failure
                // keeps the confirm screen and shows `saveError`. A mismatch returns to the enter
                // step.
                PinSetupStep.SET_CONFIRM -> TvPinEntryPad(
                    mode = PinEntryMode.SET_CONFIRM,
                    errorMessage = error,
                    onPinComplete = { pin ->
                        if (pin == firstPin) {
                            scope.launch {
                                if (savePin(pin)) onClose() else error = saveError
                            }
                        } else {
                            error = mismatchError
                            step = PinSetupStep.SET_ENTER
                        }
                    },
                )
                // Last check before removal. The error line here only ever shows `removeError`.
                PinSetupStep.REMOVE_CONFIRM -> {
                    Text(
                        stringResource(R.string.pin_remove_confirm),
                        color = ComposeColor.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        stringResource(R.string.pin_removed_note),
                        color = ComposeColor.White.copy(alpha = 0.6f),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = error ?: " ",
                        color = if (error != null) TvColors.BrandRed else ComposeColor.Transparent,
                        fontSize = 13.sp,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // On this screen initial focus goes to Cancel, not Remove, so an OK press
                        // right after opening backs out rather than removing.
                        val cancelFocusRequester = remember { FocusRequester() }
                        LaunchedEffect(Unit) {
                            delay(100)
                            try {
                                cancelFocusRequester.requestFocus()
                            } catch (e: Exception) {
                            }
                        }
                        var cancelFocused by remember { mutableStateOf(false) }
                        Box(
                            modifier = Modifier
                                .clip(buttonShape)
                                .background(
                                    ComposeColor.White.copy(alpha = if (cancelFocused) 0.2f else 0.1f),
                                    buttonShape,
                                )
                                .border(if (cancelFocused) 2.dp else 0.dp, ComposeColor.White, buttonShape)
                                .focusRequester(cancelFocusRequester)
                                .tvClickable({ step = PinSetupStep.CHOICE }) { cancelFocused = it }
                                .touchClickable { step = PinSetupStep.CHOICE }
                                .padding(horizontal = 28.dp, vertical = 12.dp),
                        ) {
                            Text(
                                stringResource(R.string.common_cancel),
                                color = ComposeColor.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                        var removeFocused by remember { mutableStateOf(false) }
                        // Runs `removePin` in a coroutine. Success closes the dialog; failure
                        // stays on this screen and fills the error line.
                        val removePinAction: () -> Unit = {
                            scope.launch {
                                if (removePin()) onClose() else error = removeError
                            }
                        }
                        Box(
                            modifier = Modifier
                                .clip(buttonShape)
                                .background(
                                    if (removeFocused) ComposeColor(0xFF4A0610)
                                    else ComposeColor.White.copy(alpha = 0.1f),
                                    buttonShape,
                                )
                                .border(
                                    if (removeFocused) 2.dp else 0.dp,
                                    if (removeFocused) TvColors.BrandRed else ComposeColor.Transparent,
                                    buttonShape,
                                )
                                .tvClickable(removePinAction) { removeFocused = it }
                                .touchClickable(removePinAction)
                                .padding(horizontal = 28.dp, vertical = 12.dp),
                        ) {
                            Text(
                                stringResource(R.string.common_remove),
                                color = if (removeFocused) TvColors.BrandRed
                                else ComposeColor.White.copy(alpha = 0.8f),
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Masked password input backed by a native [EditText] so the TV IME can be used. */
@Composable
private fun TvPasswordField(
    value: String,
    onValueChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    autoFocus: Boolean = true,
) {
    // The requester is attached to the wrapping Box, not to the `EditText` inside it.
    val focusRequester = remember { FocusRequester() }
    // Reflects the native `EditText` focus, through the listener set in `factory`, rather than
    // Compose focus. It switches the border between 2 dp white and 1 dp faint.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(8.dp)
    // When requested, focus is moved here shortly after first composition, using the same delayed,
    // exception-swallowing pattern as the other screens.
    if (autoFocus) {
        LaunchedEffect(Unit) {
            delay(100)
            try {
                focusRequester.requestFocus()
            } catch (e: Exception) {
            }
        }
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(ComposeColor.White.copy(alpha = 0.08f), shape)
            .border(
                if (focused) 2.dp else 1.dp,
                if (focused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                shape,
            )
            .focusRequester(focusRequester)
            .padding(horizontal = 4.dp, vertical = 2.dp),
    ) {
        // `factory` builds the native view once. `update` runs on recomposition and pushes `value`
        // into it.
        AndroidView(
            factory = { context ->
                EditText(context).apply {
                    // The password input type and the password transformation together keep the
                    // typed characters masked on screen.
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setHintTextColor(Color.argb(128, 255, 255, 255))
                    setTextColor(Color.WHITE)
                    setBackgroundColor(Color.TRANSPARENT)
                    // The `textSize` setter takes sp, but `setPadding` just below takes raw
                    // pixels, so the padding does not scale with screen density.
                    textSize = 16f
                    setSingleLine(true)
                    transformationMethod = PasswordTransformationMethod.getInstance()
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setPadding(12, 12, 12, 12)
                    setOnFocusChangeListener { _, hasFocus -> focused = hasFocus }
                    // Every text change is reported upward. `setText` in `update` also fires
                    // `afterTextChanged`, which echoes the same value back. The equality check in
                    // `update` then stops that loop.
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                        override fun afterTextChanged(s: Editable?) {
                            onValueChange(s?.toString().orEmpty())
                        }
                    })
                    // The keyboard's Done action submits the password, and returning true marks
                    // the action as handled. Any other action returns false and is left to default
                    // handling.
                    setOnEditorActionListener { _, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            onSubmit()
                            true
                        } else {
                            false
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            update = { editText ->
                if (editText.text.toString() != value) {
                    editText.setText(value)
                    editText.setSelection(value.length)
                }
            },
        )
    }
}

/**
 * Four-digit PIN entry. In VERIFY mode the entry is checked against [expectedPin]
 * through a [PinAttemptGate], which may impose a cooldown.
 */
@Composable
fun TvPinEntryPad(
    mode: PinEntryMode,
    modifier: Modifier = Modifier,
    expectedPin: String? = null,
    errorMessage: String? = null,
    scale: Float = 1f,
    onPinComplete: (String) -> Unit = {},
    onResult: (PinEntryResult) -> Unit = {},
    onForgot: (() -> Unit)? = null,
) {
    // Keyed by `mode`, so switching from SET_ENTER to SET_CONFIRM on the same pad starts with no
    // digits. `rememberSaveable` keeps the digits across configuration changes.
    var pin by rememberSaveable(mode) { mutableStateOf("") }
    // One gate per pad instance. It lasts across recompositions but not once the pad leaves
    // composition.
    val gate = remember { PinAttemptGate() }
    // Seconds left before input is accepted again. While it is above zero, digits are refused and
    // the keypad is disabled.
    var cooldownSeconds by remember { mutableStateOf(0L) }
    // True after a wrong VERIFY attempt. It is reset by the next typed digit.
    var incorrect by remember { mutableStateOf(false) }
    val label = when (mode) {
        PinEntryMode.SET_ENTER -> stringResource(R.string.pin_set_enter)
        PinEntryMode.SET_CONFIRM -> stringResource(R.string.pin_set_confirm)
        PinEntryMode.VERIFY -> stringResource(R.string.pin_enter)
    }
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(label, color = ComposeColor.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Fills one dot per typed digit. Example: with pin "37", dots 0 and 1 are solid and
            // dots 2 and 3 faint.
            repeat(PIN_LENGTH) { idx ->
                Box(
                    Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(
                            if (idx < pin.length) ComposeColor.White
                            else ComposeColor.White.copy(alpha = 0.25f),
                        ),
                )
            }
        }
        Spacer(Modifier.height(12.dp))
        // Only one message shows, in this order: a running cooldown, then a wrong-PIN notice, then
        // the caller's `errorMessage`. Example: with a cooldown of 5 and `incorrect` true, only
        // the cooldown text is shown.
        val msg = when {
            cooldownSeconds > 0L ->
                stringResource(R.string.pin_cooldown, cooldownSeconds)
            incorrect -> stringResource(R.string.pin_incorrect)
            errorMessage != null -> errorMessage
            else -> null
        }
        Text(
            text = msg ?: " ",
            color = if (msg != null) TvColors.BrandRed else ComposeColor.Transparent,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(20.dp))
        TvPinDigitPad(
            scale = scale,
            onDigit = { d ->
                if (pin.length < PIN_LENGTH && cooldownSeconds <= 0L) {
                    pin += d
                    incorrect = false
                }
            },
            onClear = { pin = "" },
            onSubmit = submit@{
                // Submit is ignored unless exactly `PIN_LENGTH` digits are typed.
                if (pin.length != PIN_LENGTH) return@submit
                when (mode) {
                    // In both set modes the PIN goes to the caller and the pad empties itself.
                    // Comparing the two entries is left to the caller.
                    PinEntryMode.SET_ENTER, PinEntryMode.SET_CONFIRM -> {
                        onPinComplete(pin)
                        pin = ""
                    }
                    PinEntryMode.VERIFY -> {
                        // In VERIFY mode with no expected PIN, submit does nothing and the digits
                        // stay.
                        if (expectedPin == null) return@submit
                        // `incorrect` is true only for an Incorrect result. A CoolingDown result
                        // loads `cooldownSeconds`, which starts the ticker below and disables the
                        // keypad. For every result the digits are cleared before `onResult` is
                        // called.
                        val result = gate.attempt(pin, expectedPin)
                        incorrect = result is PinEntryResult.Incorrect
                        if (result is PinEntryResult.CoolingDown) {
                            cooldownSeconds = result.secondsRemaining
                        }
                        pin = ""
                        onResult(result)
                    }
                }
            },
            enabled = cooldownSeconds <= 0L,
        )
        // The forgot link appears only in VERIFY mode and only when the caller supplies
        // `onForgot`.
        if (mode == PinEntryMode.VERIFY && onForgot != null) {
            Spacer(Modifier.height(16.dp))
            var forgotFocused by remember { mutableStateOf(false) }
            Text(
                text = stringResource(R.string.pin_forgot),
                modifier = Modifier
                    .tvClickable(onForgot) { forgotFocused = it }
                    .touchClickable(onForgot)
                    .padding(8.dp),
                color = if (forgotFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.5f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }

    // Live countdown ticker: re-keyed on every value change, so each run ticks one second.
    LaunchedEffect(cooldownSeconds) {
        // Example: a cooldown of 3 becomes 2 after one second. That change re-keys the effect,
        // which runs again for 1 and then 0, and stops at 0. If the pad leaves composition, the
        // countdown is cancelled.
        if (cooldownSeconds > 0L) {
            delay(1000)
            cooldownSeconds = (cooldownSeconds - 1).coerceAtLeast(0L)
        }
    }
}

/**
 * Draws a 4-by-3 keypad of digits plus Clear and Submit keys. Key presses go to the three
 * callbacks only while `enabled` is true. The arrow keys move focus between keys, and `scale`
 * together with each key's focus state feeds the key-press animation.
 */
@Composable
fun TvPinDigitPad(
    modifier: Modifier = Modifier,
    scale: Float = 1f,
    onDigit: (Char) -> Unit,
    onClear: () -> Unit,
    onSubmit: () -> Unit,
    enabled: Boolean = true,
) {
    // The keypad keeps its left-to-right layout in RTL locales.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // "Clear" and "Submit" are matched as literal strings in `isAction`, in `onClick` and in
        // the label mapping, so renaming either one means changing all three.
        val rows = listOf(
            listOf("1", "2", "3"),
            listOf("4", "5", "6"),
            listOf("7", "8", "9"),
            listOf("Clear", "0", "Submit"),
        )
        // A grid of focus requesters with the same shape as `rows`, so `[row][col]` addresses the
        // same key in both. It is remembered so the requesters stay the same across
        // recompositions.
        val focusRequesters = remember { rows.map { row -> row.map { FocusRequester() } } }
        // After 100 ms focus moves to the "1" key. A failed request is ignored.
        LaunchedEffect(focusRequesters) {
            delay(100)
            try {
                focusRequesters[0][0].requestFocus()
            } catch (e: Exception) {
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            rows.forEachIndexed { rowIndex, row ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEachIndexed { colIndex, digit ->
                        var focused by remember { mutableStateOf(false) }
                        val isAction = digit == "Clear" || digit == "Submit"
                        val animation = rememberTvKeyPressAnimation(scale, focused)
                        Box(
                            modifier = Modifier.width(96.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // While disabled a press does nothing at all, not even the animation.
                            // Digit keys pass their single character through `digit[0]`.
                            val onClick: () -> Unit = {
                                if (enabled) {
                                    animation.triggerPress()
                                    when (digit) {
                                        "Clear" -> onClear()
                                        "Submit" -> onSubmit()
                                        else -> onDigit(digit[0])
                                    }
                                }
                            }
                            // Action keys are wider rounded rectangles; digit keys are circles.
                            val shape = if (isAction) RoundedCornerShape(8.dp) else CircleShape
                            Box(
                                modifier = (if (isAction) Modifier.size(96.dp, 64.dp) else Modifier.size(64.dp))
                                    .graphicsLayer { animation.applyTo(this) }
                                    .clip(shape)
                                    .background(
                                        if (focused) TvColors.BrandRed
                                        else ComposeColor.White.copy(alpha = 0.1f),
                                        shape,
                                    )
                                    .border(
                                        if (focused) 3.dp else 0.dp,
                                        if (focused) ComposeColor.White else ComposeColor.Transparent,
                                        shape,
                                    )
                                    .focusRequester(focusRequesters[rowIndex][colIndex])
                                    .onPreviewKeyEvent { event ->
                                        // D-pad moves between neighbouring keys; at the edges focus leaves the pad.
                                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                        // The arrow key is turned into a neighbouring cell.
                                        // Example: from "5" at (1,1), Down targets (2,1), which is
                                        // "8".
                                        val (targetRow, targetCol) = when (event.key) {
                                            Key.DirectionUp -> rowIndex - 1 to colIndex
                                            Key.DirectionDown -> rowIndex + 1 to colIndex
                                            Key.DirectionLeft -> rowIndex to colIndex - 1
                                            Key.DirectionRight -> rowIndex to colIndex + 1
                                            else -> return@onPreviewKeyEvent false
                                        }
                                        // A target inside the grid takes focus and consumes the
                                        // event. Example: from "Submit" at (3,2), Right targets
                                        // column 3, which does not exist, so false is returned and
                                        // the event goes on to default focus handling.
                                        if (targetRow in rows.indices && targetCol in rows[targetRow].indices) {
                                            focusRequesters[targetRow][targetCol].requestFocus()
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                    .tvClickable(onClick) { focused = it }
                                    .touchClickable(onClick),
                                contentAlignment = Alignment.Center,
                            ) {
                                // Clear is shown as a backspace symbol and Submit as "OK". Digits
                                // show their own character.
                                Text(
                                    text = when (digit) {
                                        "Clear" -> "⌫"
                                        "Submit" -> "OK"
                                        else -> digit
                                    },
                                    color = ComposeColor.White,
                                    fontSize = (if (isAction) 16 else 22).sp,
                                    fontWeight = FontWeight.Medium,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
