/*
 * Builds the tablet sign-in screen as two equal glass cards over a crossfading backdrop: an email
 * and password form on the left and phone QR pairing on the right. AuthViewModel,
 * TvPairingViewModel and the backdrop view model expose StateFlows that are collected into Compose
 * state. Typed text goes from native EditText watchers into AuthViewModel, and the resulting state
 * flows back into the fields through each AndroidView update block. When pairing yields a session,
 * the screen hands it to AuthViewModel and reports a failed import back to the pairing view model.
 * The screen keeps the sign-in or sign-up mode and the reset-password panel as local state, and
 * Back closes those layers one at a time before leaving.
 */
@file:JvmName("TvAuthScreenKt")

package com.norteren.doevstream.tablet.ui.auth

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.norteren.doevstream.core.network.QrCodeGenerator
import com.norteren.doevstream.core.supabase.DevicePairingRepository
import com.norteren.doevstream.core.ui.theme.LocalHazeState
import com.norteren.doevstream.core.ui.tour.PageTour
import com.norteren.doevstream.core.ui.tour.TourDevice
import com.norteren.doevstream.core.ui.tour.TourPrompt
import com.norteren.doevstream.core.ui.tour.tourTarget
import com.norteren.doevstream.feature.settings.EmailCodeViewModel
import com.norteren.doevstream.feature.settings.legal.LegalDocId
import com.norteren.doevstream.feature.settings.legal.LegalDocumentDialog
import com.norteren.doevstream.feature.settings.legal.LegalLayout
import com.norteren.doevstream.feature.settings.legal.SignupLegalNotice
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.touchClickable
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.home.tvLoginTourSteps
import com.norteren.doevstream.tablet.ui.theme.TvColors
import com.norteren.doevstream.tablet.ui.theme.TvGlassStyles
import com.norteren.doevstream.tablet.ui.theme.tvGlass
import dev.chrisbanes.haze.hazeSource
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.draw.scale

/*
 * Fond de l'écran d'authentification : l'image donnée zoome lentement
 * (effet Ken Burns) ; sans image, un aplat sombre est affiché.
 */
internal val AuthBackground: @Composable (String?) -> Unit = { url ->
    if (url != null) {
        // The infinite transition runs the scale linearly from 1 to 1.08 over 6000 ms and, because
        // of RepeatMode.Reverse, back down again, so one full zoom in and out takes 12 seconds.
        val transition = rememberInfiniteTransition(label = "kenburns")
        val scale by transition.animateFloat(
            initialValue = 1f,
            targetValue = 1.08f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 6000, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "kbScale",
        )
        // Crop fills the screen, and because the scale never drops below 1 the drawn image always
        // stays at least full-screen size.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = Modifier.fillMaxSize().scale(scale),
            contentScale = ContentScale.Crop,
        )
    } else {
        // With no URL the background is a plain near-black fill with no animation.
        Box(Modifier.fillMaxSize().background(ComposeColor(0xFF0A0A0A)))
    }
}

/**
 * Corner radii shared by the cards, the text fields, the submit button and the mode tabs.
 */
private val authCardShape = RoundedCornerShape(20.dp)

private val authFieldShape = RoundedCornerShape(8.dp)

private val authButtonShape = RoundedCornerShape(10.dp)

private val authTabShape = RoundedCornerShape(8.dp)

private val PAIR_URL = DevicePairingRepository.pairUrl(false)

/**
 * Top-level auth screen. It wires the three view models together, keeps the local mode and
 * reset-panel state, and lays out the form card and the QR card side by side with the tour overlay
 * drawn on top. onBack is called only when Back has no inner layer left to close.
 */
@Composable
fun TvAuthScreen(
    authViewModel: AuthViewModel,
    backdropViewModel: TvAuthBackdropViewModel = hiltViewModel(),
    mode: AuthMode = AuthMode.SignIn,
    onBack: () -> Unit
) {
    // Each StateFlow is collected into Compose state, so every emission recomposes the parts of
    // the screen that read it.
    val state by authViewModel.uiState.collectAsState()
    val pairingVm: TvPairingViewModel = hiltViewModel()
    val pairingState by pairingVm.state.collectAsState()
    val backdropUrls by backdropViewModel.backdropUrls.collectAsState()
    // The index is read together with backdropUrls further down to pick the current backdrop.
    val currentIndex by backdropViewModel.currentIndex.collectAsState()
    val hazeState = LocalHazeState.current
    // This is resolved during composition because stringResource is a composable and cannot be
    // called inside the LaunchedEffect coroutine below.
    val pairingFailedMessage = stringResource(R.string.tv_auth_pairing_failed)

    // Import the session once the phone has completed pairing
    LaunchedEffect(pairingState.sessionReady) {
        // The effect restarts whenever sessionReady changes; a null value means no session has
        // arrived yet, so the effect does nothing.
        val session = pairingState.sessionReady ?: return@LaunchedEffect
        // applySession returns a Result, and only its failure case is handled here, by passing the
        // message resolved earlier to the pairing view model.
        if (authViewModel.applySession(session).isFailure) {
            pairingVm.onImportFailed(pairingFailedMessage)
        }
    }

    // remember keeps only the initial mode argument from the first composition; after that the
    // tabs change currentMode, and later changes to the mode parameter have no effect.
    var currentMode by remember { mutableStateOf(mode) }
    val emailVm: EmailCodeViewModel = hiltViewModel()
    // True while the reset-password panel replaces the form; the forgot-password action, the
    // panel's close callback and Back all change it.
    var showResetPassword by remember { mutableStateOf(false) }

    // Back closes the innermost layer first: the reset panel, then a pending sign-up confirmation,
    // and only then calls onBack.
    BackHandler {
        if (showResetPassword) {
            showResetPassword = false
        } else if (state.pendingConfirmationEmail != null) {
            authViewModel.clearPendingConfirmation()
        } else {
            onBack()
        }
    }

    // Holders for the native text fields so IME actions can move focus between them
    val emailFieldRef = remember { arrayOfNulls<EditText>(1) }
    // Each holder is a one-element array remembered across recompositions. The field factories
    // store their EditText in slot 0, and the editor listeners read a slot only when an action
    // fires, so the email field can move focus to the password view even though that view is
    // created after it.
    val passwordFieldRef = remember { arrayOfNulls<EditText>(1) }
    val confirmFieldRef = remember { arrayOfNulls<EditText>(1) }

    // getOrNull yields null for an empty list or an out-of-range index, for example index 3 with
    // three URLs, and in that case no image is drawn.
    val backdropUrl = backdropUrls.getOrNull(currentIndex)

    Box(modifier = Modifier.fillMaxSize()) {
        // The backdrop is registered as a haze source only when a haze state is provided; the
        // glass cards below are given the same hazeState.
        Box(
            modifier = Modifier.fillMaxSize()
                .then(if (hazeState != null) Modifier.hazeSource(hazeState) else Modifier)
        ) {
            // When the URL changes, the old and new images cross-fade over 800 ms; a null URL
            // draws nothing inside the crossfade.
            Crossfade(
                targetState = backdropUrl,
                modifier = Modifier.fillMaxSize(),
                animationSpec = tween(800),
                label = "authBackdrop"
            ) { url ->
                if (url != null) {
                    AsyncImage(
                        model = url,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
            // A 45% black layer is drawn above every backdrop, including the empty case, to darken
            // it behind the cards.
            Box(modifier = Modifier.fillMaxSize().background(ComposeColor.Black.copy(alpha = 0.45f)))
        }

        // Both cards use weight(1f), so they split the width left after the 80 dp side padding and
        // the 32 dp gap equally.
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 80.dp, vertical = 60.dp),
            horizontalArrangement = Arrangement.spacedBy(32.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The form card scrolls vertically, which lets the taller sign-up form with its extra
            // field and legal notice fit inside the card.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(authCardShape)
                    .tvGlass(hazeState, TvGlassStyles.Thin, authCardShape)
                    .verticalScroll(rememberScrollState())
                    .padding(40.dp)
            ) {
                // The reset panel takes the card's place completely, and its close callback
                // returns to the form.
                if (showResetPassword) {
                    TvResetPasswordContent(emailVm) { showResetPassword = false }
                } else {
                    // Forgot-password calls startReset with the email typed so far before opening
                    // the panel, and a mode change clears any error first so it does not carry
                    // over into the other mode.
                    AuthFormContent(
                        emailVm = emailVm,
                        onForgotPassword = {
                            emailVm.startReset(state.email)
                            showResetPassword = true
                        },
                        mode = currentMode,
                        onModeChange = {
                            authViewModel.clearError()
                            currentMode = it
                        },
                        state = state,
                        authViewModel = authViewModel,
                        emailFieldRef = emailFieldRef,
                        passwordFieldRef = passwordFieldRef,
                        confirmFieldRef = confirmFieldRef
                    )
                }
            }

            // The QR card can take focus only when it is expired or has an error, which are the
            // cases where it shows a refresh button; while a code is shown or loading, D-pad focus
            // skips it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .focusProperties { canFocus = pairingState.expired || pairingState.error != null }
                    .tourTarget("tab_login_qr")
                    .clip(authCardShape)
                    .tvGlass(hazeState, TvGlassStyles.Thin, authCardShape)
                    .padding(40.dp),
                contentAlignment = Alignment.Center
            ) {
                // Refresh restarts pairing through startPairing, and the new token arrives through
                // pairingState.
                QrPairingContent(
                    token = pairingState.token,
                    userCode = pairingState.userCode,
                    expired = pairingState.expired,
                    error = pairingState.error,
                    onRefresh = { pairingVm.startPairing() }
                )
            }
        }

        // The tour prompt and page tour are drawn last, so they sit above both cards; the step
        // list is built once and kept with remember.
        TourPrompt(TourDevice.TABLET)
        PageTour("tab_login", TourDevice.TABLET, remember { tvLoginTourSteps() })
    }
}

/**
 * Chooses the card's content. While a sign-up confirmation is pending it shows the code-entry
 * content and closes it by clearing the pending email; otherwise it shows the mode tabs above the
 * fields for the current mode.
 */
@Composable
private fun AuthFormContent(
    emailVm: EmailCodeViewModel,
    onForgotPassword: () -> Unit,
    mode: AuthMode,
    onModeChange: (AuthMode) -> Unit,
    state: AuthUiState,
    authViewModel: AuthViewModel,
    emailFieldRef: Array<EditText?>,
    passwordFieldRef: Array<EditText?>,
    confirmFieldRef: Array<EditText?>
) {
    if (state.pendingConfirmationEmail != null) {
        TvSignupCodeContent(emailVm, state.pendingConfirmationEmail) {
            authViewModel.clearPendingConfirmation()
        }
    } else {
        Column {
            Box(modifier = Modifier.tourTarget("tab_login_mode")) {
                ModeTabRow(mode, onModeChange)
            }
            Spacer(Modifier.height(16.dp))
            // key(mode) discards and rebuilds the fields when the mode changes. This is needed
            // because each EditText factory runs only once and captures mode in its imeOptions and
            // editor listener; without it, the password field would keep the other mode's IME
            // action.
            key(mode) {
                Box(modifier = Modifier.tourTarget("tab_login_form")) {
                    FormFields(
                        onForgotPassword = onForgotPassword,
                        mode = mode,
                        state = state,
                        authViewModel = authViewModel,
                        emailFieldRef = emailFieldRef,
                        passwordFieldRef = passwordFieldRef,
                        confirmFieldRef = confirmFieldRef
                    )
                }
            }
        }
    }
}

/**
 * Renders the email and password fields, plus a confirm field in sign-up mode, then the error
 * text, the submit button and mode-specific extras. The native fields push every edit to
 * AuthViewModel, and their update blocks copy state back into the views only when the two differ.
 */
@Composable
private fun FormFields(
    onForgotPassword: () -> Unit,
    mode: AuthMode,
    state: AuthUiState,
    authViewModel: AuthViewModel,
    emailFieldRef: Array<EditText?>,
    passwordFieldRef: Array<EditText?>,
    confirmFieldRef: Array<EditText?>
) {
    val buttonFocusRequester = remember { FocusRequester() }
    // These flags are written by the native focus listeners and read by the surrounding borders,
    // because the framed EditText views draw no focus indicator of their own.
    var emailFocused by remember { mutableStateOf(false) }
    var passwordFocused by remember { mutableStateOf(false) }
    var confirmFocused by remember { mutableStateOf(false) }
    var buttonFocused by remember { mutableStateOf(false) }

    val emailHint = stringResource(R.string.hint_email)
    // The password hint depends on mode; in sign-up mode it refers to a six-character minimum.
    val passwordHint = when (mode) {
        AuthMode.SignIn -> stringResource(R.string.hint_password_dots)
        AuthMode.SignUp -> stringResource(R.string.hint_min_6_chars)
    }
    val confirmHint = stringResource(R.string.hint_repeat_password)

    Column {
        Text(
            text = stringResource(com.norteren.doevstream.core.ui.R.string.common_email),
            color = TvColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(6.dp))
        // Every field uses the same frame: an 8% white fill with a 1 dp border at 25% white, which
        // becomes a 2 dp solid white border while the field has focus.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ComposeColor.White.copy(alpha = 0.08f), authFieldShape)
                .border(
                    if (emailFocused) 2.dp else 1.dp,
                    if (emailFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                    authFieldShape
                )
                .padding(horizontal = 4.dp, vertical = 2.dp)
        ) {
            // The factory runs once per view instance, so everything set inside it stays fixed
            // until key(mode) rebuilds the view; only text and hint are refreshed, in update.
            AndroidView(
                factory = { context ->
                    EditText(context).apply {
                        // The email text variation asks the keyboard for an email layout.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        imeOptions = EditorInfo.IME_ACTION_NEXT
                        hint = emailHint
                        // An alpha of 128 out of 255 makes the hint roughly half-transparent
                        // white.
                        setHintTextColor(Color.argb(128, 255, 255, 255))
                        setTextColor(Color.WHITE)
                        setBackgroundColor(Color.TRANSPARENT)
                        // The float textSize setter uses sp, but setPadding on a View takes raw
                        // pixels, so the 12 here is 12 px, not 12 dp.
                        textSize = 16f
                        setSingleLine(true)
                        isFocusable = true
                        isFocusableInTouchMode = true
                        setPadding(12, 12, 12, 12)
                        setOnFocusChangeListener { _, hasFocus -> emailFocused = hasFocus }
                        // Only afterTextChanged forwards text. It fires for typing and also for
                        // the setText calls in update, so each change reaches onEmailChange.
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                            override fun afterTextChanged(s: Editable?) {
                                authViewModel.onEmailChange(s?.toString().orEmpty())
                            }
                        })
                        // The keyboard's Next action moves focus to the password field. Returning
                        // true consumes the action, and any other action falls through to the
                        // default handling.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                                passwordFieldRef[0]?.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        // The view registers itself so the other fields' editor actions can reach
                        // it.
                        emailFieldRef[0] = this
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { editText ->
                    if (editText.text.toString() != state.email) {
                        // The text is rewritten only when it differs from state, because setText
                        // fires the watcher, which sends the same value back to the view model,
                        // and it also resets the cursor. For example, if state is "a@b" and the
                        // field is empty, the text is set and the caret is placed at 3.
                        editText.setText(state.email)
                        editText.setSelection(state.email.length)
                    }
                    if (editText.hint?.toString() != emailHint) {
                        // The hint is reapplied only when the resolved string differs from the one
                        // the view already has.
                        editText.hint = emailHint
                    }
                }
            )
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(com.norteren.doevstream.core.ui.R.string.common_password),
            color = TvColors.TextSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(6.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(ComposeColor.White.copy(alpha = 0.08f), authFieldShape)
                .border(
                    if (passwordFocused) 2.dp else 1.dp,
                    if (passwordFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                    authFieldShape
                )
                .padding(horizontal = 4.dp, vertical = 2.dp)
        ) {
            AndroidView(
                factory = { context ->
                    EditText(context).apply {
                        // The password variation together with the transformation method below
                        // masks what is typed.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                        // In sign-in mode the password is the last field, so Done submits; in
                        // sign-up mode Next moves on to the confirm field.
                        imeOptions = when (mode) {
                            AuthMode.SignIn -> EditorInfo.IME_ACTION_DONE
                            AuthMode.SignUp -> EditorInfo.IME_ACTION_NEXT
                        }
                        hint = passwordHint
                        setHintTextColor(Color.argb(128, 255, 255, 255))
                        setTextColor(Color.WHITE)
                        setBackgroundColor(Color.TRANSPARENT)
                        textSize = 16f
                        setSingleLine(true)
                        transformationMethod = PasswordTransformationMethod.getInstance()
                        isFocusable = true
                        isFocusableInTouchMode = true
                        setPadding(12, 12, 12, 12)
                        setOnFocusChangeListener { _, hasFocus -> passwordFocused = hasFocus }
                        addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                            override fun afterTextChanged(s: Editable?) {
                                authViewModel.onPasswordChange(s?.toString().orEmpty())
                            }
                        })
                        // The routing repeats the imeOptions choice: Done calls login in sign-in
                        // mode, Next focuses the confirm field in sign-up mode, and any other
                        // action is not consumed.
                        setOnEditorActionListener { _, actionId, _ ->
                            if (mode == AuthMode.SignIn && actionId == EditorInfo.IME_ACTION_DONE) {
                                authViewModel.login()
                                true
                            } else if (mode == AuthMode.SignUp && actionId == EditorInfo.IME_ACTION_NEXT) {
                                confirmFieldRef[0]?.requestFocus()
                                true
                            } else {
                                false
                            }
                        }
                        // The view is stored for the email field's Next action.
                        passwordFieldRef[0] = this
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                update = { editText ->
                    if (editText.text.toString() != state.password) {
                        // The same compare-before-set rule as the email field keeps the watcher
                        // from re-sending the value and keeps the caret where it is.
                        editText.setText(state.password)
                        editText.setSelection(state.password.length)
                    }
                    if (editText.hint?.toString() != passwordHint) {
                        editText.hint = passwordHint
                    }
                }
            )
        }

        // The confirm field exists only in sign-up mode, so confirmFieldRef is filled only after a
        // sign-up composition.
        if (mode == AuthMode.SignUp) {
            Spacer(Modifier.height(14.dp))
            Text(
                text = stringResource(R.string.auth_confirm_password),
                color = TvColors.TextSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(6.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ComposeColor.White.copy(alpha = 0.08f), authFieldShape)
                    .border(
                        if (confirmFocused) 2.dp else 1.dp,
                        if (confirmFocused) ComposeColor.White else ComposeColor.White.copy(alpha = 0.25f),
                        authFieldShape
                    )
                    .padding(horizontal = 4.dp, vertical = 2.dp)
            ) {
                AndroidView(
                    factory = { context ->
                        EditText(context).apply {
                            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                            // This is the last field in sign-up mode, so its keyboard action is
                            // Done.
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            hint = confirmHint
                            setHintTextColor(Color.argb(128, 255, 255, 255))
                            setTextColor(Color.WHITE)
                            setBackgroundColor(Color.TRANSPARENT)
                            textSize = 16f
                            setSingleLine(true)
                            transformationMethod = PasswordTransformationMethod.getInstance()
                            isFocusable = true
                            isFocusableInTouchMode = true
                            setPadding(12, 12, 12, 12)
                            setOnFocusChangeListener { _, hasFocus -> confirmFocused = hasFocus }
                            addTextChangedListener(object : TextWatcher {
                                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                                override fun afterTextChanged(s: Editable?) {
                                    authViewModel.onConfirmPasswordChange(s?.toString().orEmpty())
                                }
                            })
                            // Done on the confirm field submits sign-up; any other action falls
                            // through unconsumed.
                            setOnEditorActionListener { _, actionId, _ ->
                                if (actionId == EditorInfo.IME_ACTION_DONE) {
                                    authViewModel.signup()
                                    true
                                } else {
                                    false
                                }
                            }
                            // The view is stored so the password field's Next action can focus it.
                            confirmFieldRef[0] = this
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { editText ->
                        if (editText.text.toString() != state.confirmPassword) {
                            // State is copied into the view only on a mismatch, and the caret is
                            // moved to the end of the new text.
                            editText.setText(state.confirmPassword)
                            editText.setSelection(state.confirmPassword.length)
                        }
                        if (editText.hint?.toString() != confirmHint) {
                            editText.hint = confirmHint
                        }
                    }
                )
            }
        }

        // A string resource error takes priority over a raw message, and when neither is set
        // nothing is shown.
        val error = state.errorText()
        if (error != null) {
            Spacer(Modifier.height(12.dp))
            Text(text = error, color = ComposeColor(0xFFCF6679), fontSize = 13.sp)
        }

        Spacer(Modifier.height(16.dp))
        // The submit button is at full brand red with a 2 dp white border while focused and at 75%
        // opacity otherwise; its action depends on the mode.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(authButtonShape)
                .background(
                    if (buttonFocused) TvColors.BrandRed else TvColors.BrandRed.copy(alpha = 0.75f),
                    authButtonShape
                )
                .border(if (buttonFocused) 2.dp else 0.dp, ComposeColor.White, authButtonShape)
                .focusRequester(buttonFocusRequester)
                .touchClickable {
                    // The touch path chooses login or signup by the mode the fields were built
                    // for.
                    when (mode) {
                        AuthMode.SignIn -> authViewModel.login()
                        AuthMode.SignUp -> authViewModel.signup()
                    }
                }
                .tvClickable(
                    onClick = {
                        when (mode) {
                            // The remote-click path runs the same mode-based choice as the touch
                            // path.
                            AuthMode.SignIn -> authViewModel.login()
                            AuthMode.SignUp -> authViewModel.signup()
                        }
                    },
                    onFocusChanged = { buttonFocused = it }
                )
                .padding(vertical = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // While loading, a spinner replaces the label; the click handlers stay attached.
            if (state.isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = ComposeColor.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = when (mode) {
                        AuthMode.SignIn -> stringResource(R.string.auth_sign_in)
                        AuthMode.SignUp -> stringResource(R.string.auth_create_account)
                    },
                    color = ComposeColor.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // The forgot-password link is offered only in sign-in mode.
        if (mode == AuthMode.SignIn) {
            Spacer(Modifier.height(8.dp))
            // Its action calls onForgotPassword, which starts the reset with the current email and
            // opens the panel.
            TvCodeButton(stringResource(com.norteren.doevstream.core.ui.R.string.code_forgot_password), false) {
                onForgotPassword()
            }
        }

        if (mode == AuthMode.SignUp) {
            // A null value means no legal dialog is open. Because this state lives inside the
            // key(mode) block, switching modes discards an open dialog.
            var legalDoc by remember { mutableStateOf<LegalDocId?>(null) }
            legalDoc?.let { doc ->
                LegalDocumentDialog(doc, LegalLayout.Tv) { legalDoc = null }
            }
            Spacer(Modifier.height(10.dp))
            // Choosing a document in the notice sets legalDoc, which opens the dialog above;
            // dismissing the dialog sets it back to null.
            SignupLegalNotice(LegalLayout.Tv, { legalDoc = it }, Modifier.fillMaxWidth())
        }
    }
}

/**
 * Two-tab switch between sign-in and sign-up. Each tab reports its own focus, which drives its
 * highlight, and a touch or a remote click on either tab calls onModeChange with that tab's mode.
 */
@Composable
private fun ModeTabRow(
    mode: AuthMode,
    onModeChange: (AuthMode) -> Unit
) {
    // Focus is tracked per tab so that an unselected tab can be highlighted while focused.
    var signInFocused by remember { mutableStateOf(false) }
    var signUpFocused by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(
            modifier = Modifier
                .clip(authTabShape)
                .background(
                    when {
                        // The background is chosen in order: the selected tab is solid white, then
                        // a focused unselected tab is 15% white, and otherwise the tab is 8%
                        // white.
                        mode == AuthMode.SignIn -> ComposeColor.White
                        signInFocused -> ComposeColor.White.copy(alpha = 0.15f)
                        else -> ComposeColor.White.copy(alpha = 0.08f)
                    },
                    authTabShape
                )
                .then(
                    if (mode != AuthMode.SignIn && signInFocused) {
                        // Only an unselected tab that has focus gets the faint outline; the
                        // selected tab is already marked by its solid fill.
                        Modifier.border(1.dp, ComposeColor.White.copy(alpha = 0.4f), authTabShape)
                    } else {
                        Modifier
                    }
                )
                .touchClickable { onModeChange(AuthMode.SignIn) }
                .tvClickable(
                    onClick = { onModeChange(AuthMode.SignIn) },
                    onFocusChanged = { signInFocused = it }
                )
                .padding(horizontal = 24.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // The selected tab gets black semibold text on its white fill, and the other tab gets
            // tertiary-coloured normal text.
            Text(
                text = stringResource(R.string.auth_sign_in),
                color = if (mode == AuthMode.SignIn) ComposeColor.Black else TvColors.TextTertiary,
                fontSize = 15.sp,
                fontWeight = if (mode == AuthMode.SignIn) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
        // This tab mirrors the sign-in tab, with its checks made against SignUp.
        Box(
            modifier = Modifier
                .clip(authTabShape)
                .background(
                    when {
                        mode == AuthMode.SignUp -> ComposeColor.White
                        signUpFocused -> ComposeColor.White.copy(alpha = 0.15f)
                        else -> ComposeColor.White.copy(alpha = 0.08f)
                    },
                    authTabShape
                )
                .then(
                    if (mode != AuthMode.SignUp && signUpFocused) {
                        Modifier.border(1.dp, ComposeColor.White.copy(alpha = 0.4f), authTabShape)
                    } else {
                        Modifier
                    }
                )
                .touchClickable { onModeChange(AuthMode.SignUp) }
                .tvClickable(
                    onClick = { onModeChange(AuthMode.SignUp) },
                    onFocusChanged = { signUpFocused = it }
                )
                .padding(horizontal = 24.dp, vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.auth_create_account),
                color = if (mode == AuthMode.SignUp) ComposeColor.Black else TvColors.TextTertiary,
                fontSize = 15.sp,
                fontWeight = if (mode == AuthMode.SignUp) FontWeight.SemiBold else FontWeight.Normal,
            )
        }
    }
}

/**
 * Draws the QR card from the pairing fields. An error is checked first, then a live token, then
 * expiry, and a spinner is shown otherwise; the error and expired cases offer the refresh button.
 * When a user code is present the layout shrinks the QR and adds a typed code below it.
 */
@Composable
private fun QrPairingContent(
    token: String?,
    userCode: String?,
    expired: Boolean,
    error: String?,
    onRefresh: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.tv_auth_sign_in_phone),
            color = ComposeColor.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        Text(
            stringResource(R.string.tv_auth_scan_code),
            color = ComposeColor.White.copy(alpha = 0.7f),
            fontSize = 14.sp,
        )
        // A user code makes the layout compact: a 12 dp gap, a 150 dp box and a 136 dp image,
        // instead of 32 dp, 240 dp and 220 dp without one.
        Spacer(Modifier.height(if (userCode != null) 12.dp else 32.dp))
        Box(
            modifier = Modifier
                .size(if (userCode != null) 150.dp else 240.dp)
                .background(ComposeColor.White, RoundedCornerShape(16.dp)),
            contentAlignment = Alignment.Center
        ) {
            // An error is shown even if a token is also present, because this branch is checked
            // first.
            if (error != null) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(error, color = ComposeColor.Black, fontSize = 14.sp)
                    Spacer(Modifier.height(8.dp))
                    // The refresh button is wired to onRefresh for both touch and remote input.
                    Box(
                        modifier = Modifier
                            .background(ComposeColor.Black, RoundedCornerShape(8.dp))
                            .touchClickable(onRefresh)
                            .tvClickable(onRefresh)
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(
                            stringResource(R.string.tv_auth_refresh),
                            color = ComposeColor.White,
                            fontSize = 12.sp,
                        )
                    }
                }
            } else if (token != null && !expired) {
                // The bitmap is regenerated only when userCode or token changes, not on every
                // recomposition.
                val bitmap = remember(userCode, token) {
                    // A user code produces a web link to the pairing page; without one, the QR
                    // encodes a custom-scheme pair link that carries the token.
                    val pairUrl = if (userCode != null) {
                        "$PAIR_URL?code=$userCode"
                    } else {
                        "doevstream://pair?token=$token"
                    }
                    QrCodeGenerator.generate(pairUrl, 480)
                }
                // The image is a little smaller than its white box, 136 dp in 150 dp or 220 dp in
                // 240 dp, which leaves a white margin around the code.
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(if (userCode != null) 136.dp else 220.dp),
                )
            } else if (expired) {
                // Expiry without an error shows the expired message and a refresh button in place
                // of the code.
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        stringResource(R.string.tv_auth_code_expired),
                        color = ComposeColor.Black,
                        fontSize = 14.sp,
                    )
                    Spacer(Modifier.height(8.dp))
                    Box(
                        modifier = Modifier
                            .background(ComposeColor.Black, RoundedCornerShape(8.dp))
                            .touchClickable(onRefresh)
                            .tvClickable(onRefresh)
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        Text(
                            stringResource(R.string.tv_auth_refresh),
                            color = ComposeColor.White,
                            fontSize = 12.sp,
                        )
                    }
                }
            } else {
                // The spinner is reached when there is no error, no token and no expiry, which is
                // the state while the first token is still awaited.
                CircularProgressIndicator(color = ComposeColor.Black)
            }
        }
        // showUserCode holds exactly when the QR branch above is showing a code, so the typed code
        // never appears next to an error, expiry or spinner.
        val showUserCode = userCode != null && token != null && !expired && error == null
        if (showUserCode) {
            Spacer(Modifier.height(12.dp))
            Text(
                stringResource(R.string.tv_auth_pair_go_to, PAIR_URL.removePrefix("https://")),
                color = ComposeColor.White.copy(alpha = 0.8f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 17.sp,
                maxLines = 2,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                DevicePairingRepository.formatUserCode(userCode!!),
                color = ComposeColor.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 3.sp,
                maxLines = 1,
            )
        }
        // Without the typed code, a 20 dp gap and the validity note fill the space below the box.
        if (!showUserCode) {
            Spacer(Modifier.height(20.dp))
        }
        if (!showUserCode) {
            Text(
                stringResource(R.string.tv_auth_code_valid),
                color = ComposeColor.White.copy(alpha = 0.5f),
                fontSize = 12.sp,
            )
        }
    }
}

@Composable
private fun QrPlaceholderContent() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = stringResource(R.string.tv_auth_sign_in_phone),
            color = TvColors.TextPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.tv_auth_scan_qr),
            color = TvColors.TextSecondary,
            fontSize = 14.sp
        )
        Spacer(Modifier.height(32.dp))
        Box(
            modifier = Modifier
                .size(200.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(ComposeColor.White),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = Icons.Filled.QrCode2,
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    tint = ComposeColor.Black,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.tv_about_coming_soon),
                    color = ComposeColor.Black.copy(alpha = 0.5f),
                    fontSize = 12.sp
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.tv_auth_available_next_update),
            color = TvColors.TextTertiary,
            fontSize = 12.sp
        )
    }
}
