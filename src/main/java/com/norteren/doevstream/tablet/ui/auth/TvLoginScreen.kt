/*
 * Renders a TV sign-in screen that shows either an email/password form or an email-confirmation
 * panel, depending on whether the view model's state carries a pending confirmation email. State
 * flows one way, from AuthViewModel.uiState into the composables, and user edits flow back through
 * the model's change callbacks. The text inputs are platform EditText views hosted in AndroidView,
 * so the soft keyboard and IME actions behave like a native Android form. Two private builders
 * create those views, attach listeners that forward text, focus and IME actions, and store each
 * view in a one-slot array that the composable keeps. Those arrays let focus be moved onto the
 * email field after first composition and from the email field to the password field.
 */
package com.norteren.doevstream.tablet.ui.auth

import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.norteren.doevstream.core.ui.R as CoreR
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.delay
import android.graphics.Color as AndroidColor

/**
 * Card shape, passed to both clip and tvGlass so the glass effect and the clipped content share
 * one outline.
 */
private val loginCardShape = RoundedCornerShape(16.dp)

/**
 * Field shape, passed to both background and border of each input box so the fill and the outline
 * line up.
 */
private val loginFieldShape = RoundedCornerShape(8.dp)

/**
 * Button shape, used for clip, background and border on all three buttons.
 */
private val loginButtonShape = RoundedCornerShape(10.dp)

/**
 * Collects uiState once and reads it throughout, so any state change recomposes either the form or
 * the confirmation panel. The focus flags held here only drive border width and colour. The
 * EditText focus listeners and the tvClickable callbacks write them.
 */
@Composable
fun TvLoginScreen(
    model: AuthViewModel,
    onBack: () -> Unit,
) {
    val uiState by model.uiState.collectAsState()
    val hazeState = LocalHazeState.current
    val backFocusRequester = remember { FocusRequester() }
    val signInFocusRequester = remember { FocusRequester() }
    
    // Set by the email EditText's focus listener; while true the field border grows to 2.dp and
    // turns fully white.
    var emailFocused by remember { mutableStateOf(false) }

    var passwordFocused by remember { mutableStateOf(false) }

    // Written by the sign-in button's onFocusChanged callback; while true the button is drawn in
    // full brand red with a 2.dp white border.
    var signInPressed by remember { mutableStateOf(false) }
    // These one-slot arrays are remembered across recompositions and act as mutable holders: the
    // AndroidView factories write the created EditText into slot 0, and other code reads it later
    // to move focus. The email field's Next handler needs the password view, which does not exist
    // yet when the email field is built. So it receives the holder and looks the view up only when
    // the action fires.
    val emailText = remember { arrayOfNulls<EditText?>(1) }
    val passwordText = remember { arrayOfNulls<EditText?>(1) }
    // Hints are resolved here in composable scope because the view factory and update lambdas are
    // not composable and cannot call stringResource; the update blocks compare against these
    // values.
    val emailHint = stringResource(R.string.hint_email)
    val passwordHint = stringResource(R.string.hint_password_dots)
    // System back first leaves the confirmation panel by clearing the pending email, which brings
    // the form back. Only when no confirmation is pending does it leave the screen through onBack.
    BackHandler {
        if (uiState.pendingConfirmationEmail != null) {
            model.clearPendingConfirmation()
        } else {
            onBack()
        }
    }

    // Runs once when the screen enters composition and waits 150 ms before asking the email field
    // for focus. If slot 0 is still null at that point, the safe call does nothing and focus stays
    // where the framework put it.
    LaunchedEffect(Unit) {
        delay(150)
        emailText[0]?.requestFocus()
    }

    Box(
        modifier = Modifier.fillMaxSize().background(TvColors.Background),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Header row holding a circular back button, which calls onBack directly, and the
            // title. Its 1200.dp width matches the container below, so both start from the same
            // left edge.
            Row(
                modifier = Modifier.width(1200.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Focus flag local to this row; while true it raises the circle's fill alpha from
                // 0.08 to 0.2 and adds a 2.dp white border.
                var backFocused by remember { mutableStateOf(false) }
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = if (backFocused) 0.2f else 0.08f))
                        .border(if (backFocused) 2.dp else 0.dp, Color.White, CircleShape)
                        .focusRequester(backFocusRequester)
                        .tvClickable(onClick = onBack, onFocusChanged = { backFocused = it }),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = stringResource(CoreR.string.common_back),
                        modifier = Modifier.size(22.dp),
                        tint = Color.White,
                    )
                }
                Spacer(modifier = Modifier.width(20.dp))
                Text(
                    text = stringResource(R.string.auth_sign_in),
                    color = TvColors.TextPrimary,
                    fontWeight = FontWeight.Bold,
                    fontSize = 28.sp,
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            Box(
                modifier = Modifier.width(1200.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The 600.dp card sits centred in the 1200.dp box. Padding is applied after clip
                // and tvGlass, so the glass background covers the padded area too.
                Box(
                    modifier = Modifier
                        .width(600.dp)
                        .clip(loginCardShape)
                        .tvGlass(hazeState, TvGlassStyles.Regular, loginCardShape)
                        .padding(24.dp),
                ) {
                    // The confirmation panel replaces the form while a pending email exists. Its
                    // remembered focus flags and requester live only inside this branch, so they
                    // are dropped when the branch leaves composition and recreated the next time
                    // it appears.
                    if (uiState.pendingConfirmationEmail != null) {
                        var resendFocused by remember { mutableStateOf(false) }
                        var backToLoginFocused by remember { mutableStateOf(false) }
                        val resendFocusRequester = remember { FocusRequester() }
                        val pendingEmail = uiState.pendingConfirmationEmail
                        // Keyed on the pending email, so focus moves to the resend button again
                        // each time a different address enters confirmation. Any exception thrown
                        // by requestFocus is swallowed, which leaves focus unchanged.
                        LaunchedEffect(pendingEmail) {
                            delay(150)
                            try {
                                resendFocusRequester.requestFocus()
                            } catch (e: Exception) {
                            }
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(R.string.email_confirm_title),
                                color = TvColors.TextPrimary,
                                fontWeight = FontWeight.Bold,
                                fontSize = 22.sp,
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            Text(
                                text = stringResource(
                                    R.string.email_confirm_subtitle,
                                    uiState.pendingConfirmationEmail ?: "",
                                ),
                                color = TvColors.TextSecondary,
                                fontSize = 14.sp,
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            // Only one status line appears: a successful resend takes precedence
                            // over a resend error when both flags are true.
                            if (uiState.emailResent) {
                                Text(
                                    text = stringResource(R.string.email_confirm_resent),
                                    color = Color(0xFF4CAF50),
                                    fontSize = 13.sp,
                                )
                            } else if (uiState.resendError) {
                                Text(
                                    text = stringResource(R.string.email_confirm_resend_failed),
                                    color = Color(0xFFCF6679),
                                    fontSize = 13.sp,
                                )
                            }
                            Spacer(modifier = Modifier.height(20.dp))
                            // Resend button: a click calls resendConfirmationEmail, and the label
                            // is replaced by a 20.dp spinner while isResending is true. Focus
                            // switches the fill from 75% to full brand red and adds a white
                            // border.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(loginButtonShape)
                                    .background(
                                        if (resendFocused) TvColors.BrandRed
                                        else TvColors.BrandRed.copy(alpha = 0.75f),
                                        loginButtonShape,
                                    )
                                    .border(if (resendFocused) 2.dp else 0.dp, Color.White, loginButtonShape)
                                    .focusRequester(resendFocusRequester)
                                    .tvClickable(
                                        onClick = { model.resendConfirmationEmail() },
                                        onFocusChanged = { resendFocused = it },
                                    )
                                    .padding(vertical = 16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                if (uiState.isResending) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = Color.White,
                                        strokeWidth = 2.dp,
                                    )
                                } else {
                                    Text(
                                        text = stringResource(R.string.email_confirm_resend),
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 16.sp,
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(10.dp))
                            // Secondary button that returns to the form through
                            // clearPendingConfirmation, the same path system back takes on this
                            // panel. It has no focus requester of its own, so focus reaches it by
                            // moving from the resend button.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(loginButtonShape)
                                    .background(
                                        Color.White.copy(alpha = if (backToLoginFocused) 0.15f else 0.07f),
                                        loginButtonShape,
                                    )
                                    .border(
                                        if (backToLoginFocused) 2.dp else 1.dp,
                                        if (backToLoginFocused) Color.White else Color.White.copy(alpha = 0.25f),
                                        loginButtonShape,
                                    )
                                    .tvClickable(
                                        onClick = { model.clearPendingConfirmation() },
                                        onFocusChanged = { backToLoginFocused = it },
                                    )
                                    .padding(vertical = 14.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    text = stringResource(R.string.email_confirm_back_to_login),
                                    color = TvColors.TextSecondary,
                                    fontSize = 15.sp,
                                )
                            }
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    } else {
                        // Login form made of two hosted EditText fields, an optional error line
                        // and the sign-in button.
                        Column {
                            Text(
                                text = stringResource(CoreR.string.common_email),
                                color = TvColors.TextSecondary,
                                fontWeight = FontWeight.Medium,
                                fontSize = 13.sp,
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                            // The border reads emailFocused, which the EditText reports itself,
                            // because focus sits on the hosted platform view rather than on this
                            // Compose box.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White.copy(alpha = 0.08f), loginFieldShape)
                                    .border(
                                        if (emailFocused) 2.dp else 1.dp,
                                        if (emailFocused) Color.White else Color.White.copy(alpha = 0.25f),
                                        loginFieldShape,
                                    )
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                            ) {
                                // The factory wires the field to the model and to the shared
                                // holders when the view is created. The update lambda runs on
                                // recomposition and pushes state back into the view.
                                AndroidView(
                                    factory = { context ->
                                        createEmailField(
                                            emailHint,
                                            { emailFocused = it },
                                            model,
                                            emailText,
                                            passwordText,
                                            context,
                                        )
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    update = { editText ->
                                        // Keep the view in sync with the state without resetting the caret needlessly
                                        if (editText.text.toString() != uiState.email) {
                                            // Example: if state holds "ab" while the view shows
                                            // "abc", setText("ab") runs and the caret moves to
                                            // index 2. The setText fires the TextWatcher, which
                                            // sends "ab" back to onEmailChange. On the next update
                                            // the strings match, so the cycle stops. Without the
                                            // comparison, every recomposition would rewrite the
                                            // text and jump the caret to the end while the user
                                            // types.
                                            editText.setText(uiState.email)
                                            editText.setSelection(uiState.email.length)
                                        }
                                        if (editText.hint?.toString() != emailHint) {
                                            // The hint is reassigned only when the resolved string
                                            // differs from the one the view already shows.
                                            editText.hint = emailHint
                                        }
                                    },
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                            Text(
                                text = stringResource(CoreR.string.common_password),
                                color = TvColors.TextSecondary,
                                fontWeight = FontWeight.Medium,
                                fontSize = 13.sp,
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(Color.White.copy(alpha = 0.08f), loginFieldShape)
                                    .border(
                                        if (passwordFocused) 2.dp else 1.dp,
                                        if (passwordFocused) Color.White else Color.White.copy(alpha = 0.25f),
                                        loginFieldShape,
                                    )
                                    .padding(horizontal = 4.dp, vertical = 2.dp),
                            ) {
                                // Same pattern as the email field, hosting the view from
                                // createPasswordField. That view is stored in passwordText so the
                                // email field's Next action can focus it.
                                AndroidView(
                                    factory = { context ->
                                        createPasswordField(
                                            passwordHint,
                                            { passwordFocused = it },
                                            model,
                                            passwordText,
                                            context,
                                        )
                                    },
                                    modifier = Modifier.fillMaxWidth(),
                                    update = { editText ->
                                        if (editText.text.toString() != uiState.password) {
                                            // Same compare-before-set rule as the email field:
                                            // writing only on a mismatch avoids re-sending an
                                            // unchanged value to onPasswordChange and keeps the
                                            // caret where the user left it.
                                            editText.setText(uiState.password)
                                            editText.setSelection(uiState.password.length)
                                        }
                                        if (editText.hint?.toString() != passwordHint) {
                                            editText.hint = passwordHint
                                        }
                                    },
                                )
                            }
                            // The spacer sits inside let, so the 12.dp gap appears only when
                            // errorText returns a message; a null result hides both.
                            uiState.errorText()?.let { error ->
                                Spacer(modifier = Modifier.height(12.dp))
                                Text(
                                    text = error,
                                    color = Color(0xFFCF6679),
                                    fontSize = 13.sp,
                                )
                            }
                            Spacer(modifier = Modifier.height(24.dp))
                            // Sign-in button: a click calls model.login(), the same call the
                            // password field makes on IME Done. While isLoading is true, the label
                            // is replaced by a 20.dp spinner.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(loginButtonShape)
                                    .background(
                                        if (signInPressed) TvColors.BrandRed
                                        else TvColors.BrandRed.copy(alpha = 0.75f),
                                        loginButtonShape,
                                    )
                                    .border(if (signInPressed) 2.dp else 0.dp, Color.White, loginButtonShape)
                                    .focusRequester(signInFocusRequester)
                                    .tvClickable(
                                        onClick = { model.login() },
                                        onFocusChanged = { signInPressed = it },
                                    )
                                    .padding(vertical = 16.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                if (uiState.isLoading) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(20.dp),
                                        color = Color.White,
                                        strokeWidth = 2.dp,
                                    )
                                } else {
                                    Text(
                                        text = stringResource(R.string.auth_sign_in),
                                        color = Color.White,
                                        fontWeight = FontWeight.Bold,
                                        fontSize = 16.sp,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds the single-line email EditText with white text on a transparent background, so the
 * Compose box behind it supplies the fill and border. Each edit sends the whole text to
 * model.onEmailChange. Focus changes go to onFocusChanged and open the soft keyboard. Next moves
 * focus to whatever view passwordRef holds at that moment. The new view stores itself in emailRef
 * before it is returned.
 */
private fun createEmailField(
        hint: String,
        onFocusChanged: (Boolean) -> Unit,
        model: AuthViewModel,
        emailRef: Array<EditText?>,
        passwordRef: Array<EditText?>,
        context: android.content.Context,
): EditText {
    return EditText(context).apply {
        // Combining the text class with the email variation asks the IME for an email-oriented
        // layout. The Next action then shows a Next key.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        imeOptions = EditorInfo.IME_ACTION_NEXT
        this.hint = hint
        // Hint colour is white with alpha 128 of 255, about half opacity.
        setHintTextColor(AndroidColor.argb(128, 255, 255, 255))
        setTextColor(AndroidColor.WHITE)
        setBackgroundColor(AndroidColor.TRANSPARENT)
        // The textSize setter on TextView uses scaled pixels, while setPadding below takes raw
        // pixels.
        textSize = 16f
        isSingleLine = true
        // Also focusable in touch mode, so focus and the keyboard can reach the field both from
        // key navigation and from touch.
        isFocusable = true
        isFocusableInTouchMode = true
        setPadding(12, 12, 12, 12)

        // Reports focus to the caller first so the border updates, then asks InputMethodManager to
        // show the keyboard. SHOW_IMPLICIT marks the request as not made explicitly by the user.
        // If the service lookup returns null, no keyboard is requested.
        setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(hasFocus)
            if (hasFocus) {
                val imm = context.getSystemService(InputMethodManager::class.java)
                imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // Only afterTextChanged does work. It sends the full current text, so the model always
        // receives whole values, and a null Editable becomes an empty string.
        addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: android.text.Editable?) {
                        model.onEmailChange(s?.toString() ?: "")
                    }
                }
        )

        // Returning true for Next consumes the action, so the framework does not run its own focus
        // search. Any other action returns false and gets default handling. If passwordRef is
        // still empty, Next is consumed but focus stays put.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                passwordRef[0]?.requestFocus()
                true
            } else {
                false
            }
        }

        // Stored in slot 0 so the delayed LaunchedEffect in TvLoginScreen can focus this field.
        emailRef[0] = this
    }
}

/**
 * Password counterpart of createEmailField with the same styling and focus handling. The input is
 * masked, edits go to onPasswordChange, and the Done action submits through model.login(). It
 * receives only its own holder, since it never moves focus to another field.
 */
private fun createPasswordField(
        hint: String,
        onFocusChanged: (Boolean) -> Unit,
        model: AuthViewModel,
        passwordRef: Array<EditText?>,
        context: android.content.Context,
): EditText {
    return EditText(context).apply {
        // The password variation makes the EditText display masked characters instead of the typed
        // ones.
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        imeOptions = EditorInfo.IME_ACTION_DONE
        this.hint = hint
        setHintTextColor(AndroidColor.argb(128, 255, 255, 255))
        setTextColor(AndroidColor.WHITE)
        setBackgroundColor(AndroidColor.TRANSPARENT)
        textSize = 16f
        isSingleLine = true
        isFocusable = true
        isFocusableInTouchMode = true
        setPadding(12, 12, 12, 12)

        setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(hasFocus)
            if (hasFocus) {
                val imm = context.getSystemService(InputMethodManager::class.java)
                imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        addTextChangedListener(
                object : android.text.TextWatcher {
                    override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: android.text.Editable?) {
                        model.onPasswordChange(s?.toString() ?: "")
                    }
                }
        )

        // Done submits directly and consumes the action; any other action returns false and gets
        // default handling.
        setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                model.login()
                true
            } else {
                false
            }
        }

        // Filled so the email field's Next action can move focus to this view.
        passwordRef[0] = this
    }
}
