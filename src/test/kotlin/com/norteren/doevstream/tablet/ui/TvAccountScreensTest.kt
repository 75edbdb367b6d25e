/*
 * Drives the TV account flows end to end: pairing a TV with a code that another account approves,
 * checking a kids-lock PIN on the pad and resetting it through the account password, and listing
 * and removing devices. setUp builds a fresh HomeJobsTest.Graph and creates the viewer account on
 * Server, and the getters read the graph's prefs, Supabase client, auth repository and queue. The
 * real view models run on those, and their screens run inside TvHost. Progress is awaited with
 * awaitMain or waitUntil, because view-model coroutines and Server replies advance only while the
 * main looper is pumped.
 */
package com.norteren.doevstream.tablet.ui

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.norteren.doevstream.core.supabase.AccountRepository
import com.norteren.doevstream.core.supabase.DeviceMetadata
import com.norteren.doevstream.core.supabase.DevicePairingRepository
import com.norteren.doevstream.core.supabase.DeviceRepository
import com.norteren.doevstream.core.supabase.PinEntryResult
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.account.TvDevicesScreen
import com.norteren.doevstream.tablet.ui.account.TvDevicesViewModel
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel
import com.norteren.doevstream.tablet.ui.auth.TvPairingViewModel
import com.norteren.doevstream.tablet.ui.components.ForgotPinDialog
import com.norteren.doevstream.tablet.ui.components.PinEntryMode
import com.norteren.doevstream.tablet.ui.components.TvPinEntryPad
import com.norteren.doevstream.tablet.ui.profile.KidsLockViewModel
import com.norteren.doevstream.tablet.ui.profile.KidsPinState
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Supabase as Server
import com.norteren.doevstream.core.ui.R as CoreR

/** TV pairing, the kids-lock PIN pad and the devices list with their real view models against the Supabase stand-in. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvAccountScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Rebuilt before every test, so no session, prefs or queued work carries over; the getters
     * below read it on each use, so they must not run before setUp.
     */
    private lateinit var g: HomeJobsTest.Graph
    private val prefs get() = g.prefs
    private val client get() = g.supabase
    private val auth get() = g.auth
    private val queue get() = g.queue
    /**
     * tearDown destroys only the host stored here; it stays null in the pairing test, which hosts
     * no screen.
     */
    private var screen: TvHost? = null

    @After
    fun tearDown() { screen?.destroy() }

    @Before
    fun setUp() {
        g = HomeJobsTest.Graph.fresh()
        // Every test starts with this account on Server; the pairing test adds a second account
        // and ends up signed in as that one.
        Server.createUser("viewer@example.org", "secret1")
    }

    /**
     * getOrThrow fails the test at once if sign-in fails, so later steps never run signed out
     * without notice.
     */
    private fun signedIn() = runBlocking { auth.signIn("viewer@example.org", "secret1").getOrThrow() }

    @Test
    fun pairingCodeIsShownAndTheApprovedSessionImported() {
        Server.createUser("phone@example.org", "secret1")
        val pairing = TvPairingViewModel(app, DevicePairingRepository(client))
        // The view model asks for a code on its own once it is built; this loop waits for that
        // code to arrive.
        awaitMain { pairing.state.value.userCode != null }
        // Approving the code as the phone account is what lets the pairing hand over that
        // account's session; the assert fails if Server rejects the code.
        assertTrue(Server.approvePairing(pairing.state.value.userCode!!, "phone@example.org"))
        awaitMain { pairing.state.value.sessionReady != null }
        // Applying the session signs the TV in as the approving account rather than as the viewer
        // from setUp, which the next line checks by user id.
        runBlocking { AuthViewModel(auth).applySession(pairing.state.value.sessionReady!!).getOrThrow() }
        assertEquals(Server.userId("phone@example.org"), auth.getCurrentUserId())
    }

    @Test
    fun kidsPinIsCheckedAgainstTheStoredHashAndForgotPinAsksThePassword() {
        signedIn()
        // Saving the PIN stores its hash on the account, so a second view model built afterwards
        // can read it back.
        runBlocking { KidsLockViewModel(AccountRepository(client, auth, queue), auth).setPin("2468").getOrThrow() }
        // A later start reads the hash back from the account; the pad checks entries against it.
        val kids = KidsLockViewModel(AccountRepository(client, auth, queue), auth)
        val results = mutableListOf<PinEntryResult>()
        var forgot by mutableStateOf(false)
        val screen = TvHost {
            val pinState by kids.pinState.collectAsState()
            // Once forgot is true the dialog replaces the pad; its first callback checks the
            // password, and its second saves a new PIN and reports the result as a Boolean.
            if (forgot) ForgotPinDialog({ kids.reauthenticate(it) }, { kids.setPin(it).isSuccess }, onDone = {}, onDismiss = {})
            else TvPinEntryPad(PinEntryMode.VERIFY, expectedPin = (pinState as? KidsPinState.Known)?.hash,
                onResult = { results += it }, onForgot = { forgot = true })
        }.also { this.screen = it }
        // expectedPin stays null until the state is Known, so digits entered before this point
        // would be checked against nothing.
        screen.waitUntil { kids.pinState.value is KidsPinState.Known }
        // Each digit, and then OK, is a separate focus-and-select, the way a remote presses them
        // one at a time.
        fun enter(pin: String) { pin.forEach { screen.select(it.toString()) }; screen.select("OK") }
        enter("1111")
        // 1111 differs from the stored 2468, so the pad reports Incorrect and shows the error
        // text.
        assertEquals(PinEntryResult.Incorrect, results.last())
        assertTrue(screen.shows(app.getString(CoreR.string.pin_incorrect)))
        enter("2468")
        assertEquals(PinEntryResult.Correct, results.last())

        screen.select(app.getString(CoreR.string.pin_forgot))
        // The password dialog holds the only EditText on screen, which single() relies on.
        screen.waitUntil { screen.editTexts().size == 1 }
        val password = screen.editTexts().single()
        password.setText("wrong-pw")
        // IME_ACTION_DONE submits the field the way the keyboard's Done key does.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        screen.waitUntil { screen.shows(app.getString(CoreR.string.pin_err_wrong_password)) }
        password.setText("secret1")
        password.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The right password moves the dialog on to entering a new PIN.
        screen.waitUntil { screen.shows(app.getString(CoreR.string.pin_set_enter)) }
    }

    @Test
    fun devicesListThisDeviceFirstAndRemoveAnother() {
        val repo = DeviceRepository(client, auth, queue)
        // Built while signed out, so its first load fails and the retry button shows.
        val devices = TvDevicesViewModel(app, repo, prefs, auth)
        val screen = TvHost { TvDevicesScreen(onBack = {}, viewModel = devices) }.also { this.screen = it }
        screen.waitUntil { screen.shows(app.getString(R.string.profile_selector_retry)) } // signed out: the list fails
        // Nothing in the test inserts this device's row; the view model registers it once the
        // session appears.
        signedIn() // the view model registers this device
        // Waiting for exactly one row makes sure this device is stored before the second device is
        // added.
        awaitMain { Server.rows("devices").size == 1 }
        runBlocking { repo.upsertCurrent(DeviceMetadata("phone-1", "Living-room phone", "android", "2.0")).getOrThrow() }
        // The list does not pick up the new row by itself; retry reloads it.
        screen.select(app.getString(R.string.profile_selector_retry))
        screen.waitUntil { screen.shows("Living-room phone") }
        val texts = screen.texts()
        // The texts are in tree order, so a smaller index means this device's label is placed
        // above the other device.
        assertTrue(texts.indexOf(app.getString(R.string.devices_this_device)) < texts.indexOf("Living-room phone"))
        // select presses the first remove button that sits in a focusable; the final assert shows
        // that the row removed must be the other device's.
        screen.select(app.getString(R.string.devices_remove_button))
        screen.waitUntil { app.getString(R.string.tv_account_cancel) in screen.focusedTexts() } // the prompt starts on Cancel
        // From Cancel, RIGHT moves focus to the confirming button and CENTER presses it.
        screen.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.key(KeyEvent.KEYCODE_DPAD_CENTER)
        screen.waitUntil { !screen.shows("Living-room phone") }
        val thisDevice = runBlocking { prefs.getOrCreateDeviceId() }
        // Only this device's row may remain, identified by the id in prefs that the sign-in
        // registration used.
        assertEquals(listOf(thisDevice), Server.rows("devices").map { it["device_id"].asString })
    }
}
