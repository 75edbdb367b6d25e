/*
 * Tests EmailCodeViewModel's password-reset and signup-confirmation flows against the Supabase
 * stub, with a fresh, signed-out graph's AuthRepository for each test. Form checks (address, code
 * format, password length, mismatch, reuse) show up in state, and until waits only where a call
 * must reach the server: for codeSent, resent, or busy to clear. Codes are read back as the last
 * one the server mailed to that address, so every flow uses the real code it sent.
 */
package com.norteren.doevstream.feature.settings

import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.Supabase as Server

/** The e-mail code view model against the Supabase stand-in. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class EmailCodeViewModelTest {
    private lateinit var auth: AuthRepository

    @Before
    fun setUp() {
        // A fresh graph gives every test an AuthRepository with nobody signed in.
        auth = HomeJobsTest.Graph.fresh().auth
    }

    /** Runs the main looper until [done] holds (the view model resumes on Main). */
    private fun until(done: () -> Boolean) = await("the code view model", done = done)

    @Test
    fun passwordResetSendsTheCodeChecksTheFormAndSetsTheNewPassword() {
        Server.createUser("viewer@example.org", "secret1")
        val vm = EmailCodeViewModel(auth)
        vm.onResetEmail("not-an-address")
        vm.sendResetCode()
        // This is checked with no wait, so the invalid address is rejected before any server call.
        assertEquals(CodeError.EMAIL_REQUIRED, vm.reset.value.error)

        vm.onResetEmail(" viewer@example.org ")
        vm.sendResetCode()
        until { vm.reset.value.codeSent }
        // The surrounding spaces are trimmed before the address is stored and used.
        assertEquals("viewer@example.org", vm.reset.value.email)
        // The first send starts the resend countdown and is not counted as a resend.
        assertTrue(vm.reset.value.resendIn > 0 && !vm.reset.value.resent)

        vm.onResetCode(Server.lastCode("viewer@example.org"))
        // A 5-character password is refused as too short before the mismatch check.
        vm.onNewPassword("short"); vm.onConfirmPassword("short")
        vm.submitReset()
        assertEquals(CodeError.PASSWORD_SHORT, vm.reset.value.error)
        vm.onNewPassword("secret22"); vm.onConfirmPassword("secret2x")
        vm.submitReset()
        assertEquals(CodeError.PASSWORD_MISMATCH, vm.reset.value.error)

        vm.onConfirmPassword("secret22")
        vm.submitReset()
        until { !vm.reset.value.busy }
        assertEquals(null, vm.reset.value.error)
        // getOrThrow throws unless the new password works, which proves the reset changed it.
        runBlocking { auth.signOut(); auth.signIn("viewer@example.org", "secret22").getOrThrow() }
    }

    @Test
    fun signupIsConfirmedWithTheMailedCodeAfterAResend() {
        runBlocking { auth.signUp("new@example.org", "secret1").getOrThrow() }
        val vm = EmailCodeViewModel(auth)
        vm.resendSignupCode("new@example.org")
        until { vm.signup.value.resent }
        assertTrue(vm.signup.value.resendIn > 0)
        // A code with a dash fails the format check at once, without a server call.
        vm.onSignupCode("12-34")
        vm.submitSignupCode("new@example.org")
        assertEquals(CodeError.CODE_FORMAT, vm.signup.value.error)
        vm.onSignupCode(Server.lastCode("new@example.org"))
        // The address is trimmed here too, so it still matches the account.
        vm.submitSignupCode(" new@example.org ")
        until { !vm.signup.value.busy }
        assertEquals(null, vm.signup.value.error)
        // Confirming the code signs the new user in.
        assertEquals(Server.userId("new@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun aWrongCodeAndTheOldPasswordAreNamedAsSuch() {
        runBlocking { auth.signUp("new@example.org", "secret1").getOrThrow() }
        val vm = EmailCodeViewModel(auth)
        // Adding 1 to each digit modulo 10 changes every digit but keeps a valid format, e.g.
        // 123459 becomes 234560.
        vm.onSignupCode(Server.lastCode("new@example.org").map { '0' + (it - '0' + 1) % 10 }.joinToString(""))
        vm.submitSignupCode("new@example.org")
        until { !vm.signup.value.busy }
        assertEquals(CodeError.CODE_INVALID, vm.signup.value.error)

        Server.createUser("viewer@example.org", "secret1")
        vm.onResetEmail("viewer@example.org")
        vm.sendResetCode()
        until { vm.reset.value.codeSent }
        vm.onResetCode(Server.lastCode("viewer@example.org"))
        // Reusing the current password is named PASSWORD_SAME, distinct from the other errors.
        vm.onNewPassword("secret1"); vm.onConfirmPassword("secret1")
        vm.submitReset()
        until { !vm.reset.value.busy }
        assertEquals(CodeError.PASSWORD_SAME, vm.reset.value.error)
    }
}
