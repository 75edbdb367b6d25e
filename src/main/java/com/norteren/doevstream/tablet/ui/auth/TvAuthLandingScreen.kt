/*
 * Shows the anonymous TV landing screen: a two-line wordmark, then either a spinner or the Sign In
 * and Create Account buttons, then a tagline. The session status comes from the AuthViewModel, and
 * recomposition swaps the spinner and the buttons as that status changes. Each button keeps its
 * own focused flag, set by the tvClickable callback, which picks its fill and border. Clicks go
 * straight to onSignIn or onCreateAccount. A one-shot effect tries to move focus to Sign In
 * shortly after the screen first appears.
 */
package com.norteren.doevstream.tablet.ui.auth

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.components.tvClickable
import com.norteren.doevstream.tablet.ui.theme.TvColors
import kotlinx.coroutines.delay
import io.github.jan.supabase.auth.status.SessionStatus

/**
 * Both buttons use this shape for clip, background and border, so the clipped area, the fill and
 * the outline all follow the same 12 dp corners.
 */
private val buttonShape = RoundedCornerShape(12.dp)

/**
 * The anonymous landing screen: centered brand wordmark + Sign In /
 * Create Account buttons. Focus starts on Sign In.
 */
@Composable
fun TvAuthLandingScreen(
    model: AuthViewModel,
    onSignIn: () -> Unit,
    onCreateAccount: () -> Unit
) {
    val sessionStatus by model.sessionStatus.collectAsState()
    // While the session is still initializing, a spinner replaces the buttons for a spinner, so the buttons and their
    // focus target are absent in that state.
    val isSignedIn = sessionStatus is SessionStatus.Initializing

    // remember keeps one FocusRequester across recompositions, so the instance attached to the
    // Sign In modifier is the same one focused below.
    val signInFocusRequester = remember { FocusRequester() }
    // Keyed on Unit, this effect runs once when the screen enters composition and does not restart
    // when the session status changes. It waits 200 ms before asking for focus.
    LaunchedEffect(Unit) {
        delay(200)
        try {
            // This works only while the Sign In box carrying this requester is composed. In the
            // spinner state the requester is unattached, so Compose throws and the catch discards
            // the error, leaving focus where it was.
            signInFocusRequester.requestFocus()
        } catch (_: Exception) {
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TvColors.background),
        contentAlignment = Alignment.Center
    ) {
        // One centered column holds the wordmark, the button area and the tagline, keeping them
        // grouped in the middle of the screen.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Wordmark
            Text(
                text = "doev",
                color = TvColors.brandRed,
                fontSize = 72.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = (-2).sp
            )
            Text(
                text = "stream",
                color = Color.White.copy(alpha = 0.85f),
                fontSize = 28.sp,
                fontWeight = FontWeight.Light,
                letterSpacing = 8.sp
            )

            Spacer(Modifier.height(52.dp))

            // isSignedIn is true only for SessionStatus.Initializing. Every other status shows the
            // buttons.
            if (isSignedIn) {
                // Show a spinner in place of the buttons in this session state.
                CircularProgressIndicator(
                    modifier = Modifier.size(32.dp),
                    color = TvColors.brandRed,
                    strokeWidth = 3.dp
                )
            } else {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Sign In (outlined)
                    var signInFocused by remember { mutableStateOf(false) }
                    // signInFocused drives the look: focused gives an 18% white fill and a 2 dp
                    // white border, unfocused a 9% fill and a 1 dp border at 30% white.
                    // focusRequester comes before tvClickable and padding comes after it, so the
                    // 18 dp padding lies inside the clickable, focus-styled area.
                    Box(
                        modifier = Modifier
                            .width(220.dp)
                            .clip(buttonShape)
                            .background(
                                if (signInFocused) Color.White.copy(alpha = 0.18f)
                                else Color.White.copy(alpha = 0.09f),
                                buttonShape
                            )
                            .border(
                                width = if (signInFocused) 2.dp else 1.dp,
                                color = if (signInFocused) Color.White else Color.White.copy(alpha = 0.3f),
                                shape = buttonShape
                            )
                            .focusRequester(signInFocusRequester)
                            .tvClickable(onSignIn) { signInFocused = it }
                            .padding(vertical = 18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.auth_sign_in),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // Create Account (filled)
                    var createFocused by remember { mutableStateOf(false) }
                    // This box has no focusRequester, so the startup focus request never targets
                    // it. Unfocused, it shows brand red at 75% alpha with a 0 dp border. Focused,
                    // it turns fully opaque with a 2 dp white border.
                    Box(
                        modifier = Modifier
                            .width(220.dp)
                            .clip(buttonShape)
                            .background(
                                if (createFocused) TvColors.brandRed else TvColors.brandRed.copy(alpha = 0.75f),
                                buttonShape
                            )
                            .border(
                                width = if (createFocused) 2.dp else 0.dp,
                                color = Color.White,
                                shape = buttonShape
                            )
                            .tvClickable(onCreateAccount) { createFocused = it }
                            .padding(vertical = 18.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.auth_create_account),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // The spacer and the tagline sit outside the if/else, so they appear in both the
            // spinner state and the button state.
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(R.string.auth_signin_tagline),
                color = TvColors.textTertiary,
                fontSize = 14.sp
            )
        }
    }
}
