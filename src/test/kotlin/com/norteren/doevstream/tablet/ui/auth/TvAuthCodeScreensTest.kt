/*
 * Runs sign-in, sign-up and password reset through TvAuthScreen, typing into its real EditTexts
 * and submitting as a user would. setUp builds a fresh HomeJobsTest.Graph and keeps only its auth
 * repository, plus the view models the screen looks up, which hostWith provides. show() builds a
 * new AuthViewModel per test and hosts the screen in the requested mode. Tests read codes from
 * Server.lastCode and check the result through the same auth repository or the code view model's
 * reset state.
 */
package com.norteren.doevstream.tablet.ui.auth

import android.view.inputmethod.EditorInfo
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.DevicePairingRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.feature.settings.EmailCodeViewModel
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.hostWith
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Supabase as Server
import com.norteren.doevstream.core.ui.R as CoreR

/** Sign-in, sign-up confirmed with the e-mailed code and a password reset, typed into TvAuthScreen against the Supabase stand-in. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvAuthCodeScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var auth: AuthRepository
    private lateinit var screen: TvHost

    @Before
    fun setUp() {
        val g = HomeJobsTest.Graph.fresh()
        auth = g.auth
        // Kept in a field so the reset test can read its state directly as well as hosting it.
        codes = EmailCodeViewModel(auth)
        // The view models the auth screen looks up: backdrop, pairing and e-mail code, all built
        // on the same graph.
        models = arrayOf(TvAuthBackdropViewModel(g.tmdb, ActiveProfileLanguage(g.profiles, g.prefs)), TvPairingViewModel(app, DevicePairingRepository(g.supabase)), codes)
    }

    private lateinit var codes: EmailCodeViewModel
    private lateinit var models: Array<androidx.lifecycle.ViewModel>

    @After
    fun tearDown() { if (::screen.isInitialized) screen.destroy() }

    private fun show(mode: AuthMode): AuthViewModel {
        // A new AuthViewModel on the shared repository, which the tests then query for the
        // signed-in user.
        val vm = AuthViewModel(auth)
        screen = hostWith(*models) { TvAuthScreen(vm, mode = mode, onBack = {}) }
        return vm
    }

    @Test
    fun aWrongPasswordShowsTheErrorAndTheRightOneSignsIn() {
        Server.createUser("viewer@example.org", "secret1")
        show(AuthMode.SignIn)
        // Sign-in shows two fields, e-mail then password, in view order, which the destructuring
        // below relies on.
        screen.waitUntil { screen.editTexts().size == 2 }
        val (email, password) = screen.editTexts()
        email.setText("viewer@example.org"); password.setText("wrong-pw")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The wrong password leaves the user signed out and shows the credentials error.
        screen.waitUntil { screen.shows(app.getString(CoreR.string.auth_err_credentials)) }
        password.setText("secret1")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // A user id appears only once sign-in succeeds; the next line checks that it is the
        // viewer's.
        screen.waitUntil { auth.getCurrentUserId() != null }
        assertEquals(Server.userId("viewer@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun signUpIsConfirmedWithTheMailedCode() {
        show(AuthMode.SignUp)
        // Sign-up shows three fields: e-mail, password and its confirmation.
        screen.waitUntil { screen.editTexts().size == 3 }
        val (email, password, confirm) = screen.editTexts()
        email.setText("new@example.org"); password.setText("secret1"); confirm.setText("secret1")
        confirm.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The code pane replaces the form and has a single field.
        screen.waitUntil { screen.shows(app.getString(CoreR.string.code_signup_title)) && screen.editTexts().size == 1 }
        // Server.lastCode returns the code most recently mailed to that address.
        screen.editTexts().single().setText(Server.lastCode("new@example.org"))
        screen.select(app.getString(CoreR.string.code_signup_submit))
        screen.waitUntil { auth.getCurrentUserId() != null }
        assertEquals(Server.userId("new@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        Server.createUser("viewer@example.org", "secret1")
        show(AuthMode.SignIn)
        screen.waitUntil { screen.editTexts().size == 2 }
        screen.editTexts().first().setText("viewer@example.org")
        screen.select(app.getString(CoreR.string.code_forgot_password))
        // The reset pane starts with the address typed on the sign-in form.
        screen.waitUntil { screen.editTexts().singleOrNull()?.text?.toString() == "viewer@example.org" }
        screen.select(app.getString(CoreR.string.code_send))
        // After the code is sent, three fields appear: the code, the new password and its
        // confirmation.
        screen.waitUntil { screen.editTexts().size == 3 }
        val (code, password, confirm) = screen.editTexts()
        code.setText(Server.lastCode("viewer@example.org")); password.setText("secret22"); confirm.setText("secret22")
        screen.select(app.getString(CoreR.string.code_reset_submit))
        // busy clears once the request finishes; a null error then means the reset went through.
        screen.waitUntil { !codes.reset.value.busy }
        assertEquals(null, codes.reset.value.error)
        // Signing in with the new password shows the reset took effect; getOrThrow fails the test
        // if it did not.
        runBlocking { auth.signOut(); auth.signIn("viewer@example.org", "secret22").getOrThrow() }
    }
}
