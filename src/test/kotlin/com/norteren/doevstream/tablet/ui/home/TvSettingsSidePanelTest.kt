/*
 * Drives the TV settings side panel the way a remote would: TvHost selects rows by their visible
 * text, sends D-pad keys and polls with waitUntil, while a signed-in HomeJobsTest.Graph supplies
 * the real view models and the stub Supabase and Trakt servers. setUp creates and activates one
 * adult profile, so every settings row and Trakt link the panel writes is keyed by that id.
 * openPanel must run first in each test because it builds the view model and records the host that
 * tearDown destroys. Each test then checks the outcome beyond the screen: the stored prefs, rows
 * on the stub Supabase server, or the auth session.
 */
package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.auth.AuthViewModel
import com.norteren.doevstream.tablet.ui.hostWith
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.testing.StubsRunner
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Supabase as Server
import stubs.Trakt as TraktServer

/** The TV settings side panel on the real SettingsViewModel, against the Supabase stand-in. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvSettingsSidePanelTest {
    /**
     * Used only to resolve string resources, so the test finds rows by the same localized text the
     * panel renders.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: HomeJobsTest.Graph
    private lateinit var profileId: String
    /**
     * Assigned in openPanel, so reading vm.state before openPanel throws.
     */
    private lateinit var vm: SettingsViewModel
    /**
     * Nullable so tearDown does nothing when a test fails before openPanel ran.
     */
    private var host: TvHost? = null
    /**
     * Flipped by the panel's onClose callback; the sign-out test asserts the panel closed itself.
     */
    private var closed = false

    @Before
    fun setUp() = runBlocking {
        g = HomeJobsTest.Graph.signedIn()
        // getOrThrow makes setUp fail at once if the server refuses the profile; the name is
        // checked again on the account page.
        profileId = g.profiles.create("Grown-up", isKids = false, kidsAge = null).getOrThrow().id
        // Set before any panel opens so the view model reads and syncs this profile, which is the
        // id the row checks below filter on.
        g.prefs.setActiveProfileId(profileId)
    }

    @After
    fun tearDown() {
        // destroy() also runs the frame left pending: a pending one would stall the next test's frames (same sandbox).
        host?.destroy()
    }

    /** The panel hosted as the home screen hosts it; hiltViewModel() finds the view model built here. */
    private fun openPanel(): TvHost {
        vm = g.settings()
        // also stores the host before it is returned, so tearDown destroys it even when the test
        // body fails.
        return hostWith(vm, AuthViewModel(g.auth)) { TvSettingsSidePanel(onClose = { closed = true }) }.also { host = it }
    }

    @Test
    fun playbackChangesAreStoredAndSyncedForTheActiveProfile() {
        val screen = openPanel()
        // Waiting for the loaded starting value of 10 is what makes the expected result exact: 10
        // plus one Right press gives the 11 checked below.
        screen.waitUntil { vm.state.value.autoplayCountdownSeconds == 10 }
        screen.select(app.getString(R.string.tv_home_settings_playback))
        // The playback page must be on screen before its rows can be selected.
        screen.waitUntil { screen.shows(app.getString(R.string.tv_pb_autoplay_countdown)) }
        // Select on the first row turns autoplay off; Down then Right raise the countdown one second.
        screen.select(app.getString(R.string.tv_pb_autoplay_next))
        screen.key(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Seeing "11 s" means both key presses reached the view model, so the prefs read next are
        // settled.
        screen.waitUntil { screen.shows("11 s") }
        // first() takes the value each flow holds now, after the screen already showed the change.
        runBlocking {
            assertFalse(g.prefs.autoplayNext.first())
            assertEquals(11, g.prefs.autoplayCountdownSeconds.first())
        }
        // The server write follows the local one, so it is polled; the row must match the profile
        // and both values, with autoplay_next a column of its own and the countdown inside the
        // data object.
        screen.waitUntil {
            Server.rows("user_settings").any {
                it.get("profile_id").asString == profileId && !it.get("autoplay_next").asBoolean &&
                    it.getAsJsonObject("data").get("autoplay_countdown_seconds").asInt == 11
            }
        }
    }

    @Test
    fun signingOutFromTheAccountPanelEndsTheSession() {
        val screen = openPanel()
        screen.select(app.getString(R.string.tv_home_settings_account))
        // The switch-profile row appearing shows the account page has loaded before Sign out is
        // selected.
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_switch_profile)) }
        screen.select(app.getString(R.string.tv_account_sign_out))
        // The confirmation asks first; its own Sign out button ends the session.
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_sign_out_title)) }
        screen.select(app.getString(R.string.tv_account_sign_out))
        // A null user id means the session is gone; by then the panel must also have called
        // onClose.
        screen.waitUntil { g.auth.getCurrentUserId() == null }
        assertTrue(closed)
    }

    @Test
    fun traktIsConnectedWithTheShownCodeAndDisconnectedFromTheAccountPanel() {
        val screen = openPanel()
        screen.select(app.getString(R.string.tv_home_settings_account))
        // Both the account e-mail and the profile created in setUp must be shown before
        // connecting.
        screen.waitUntil { screen.shows("viewer@example.org") && screen.shows("Grown-up") }
        screen.select(app.getString(R.string.tv_account_connect_trakt))
        // The panel shows the code the Trakt stand-in issued and where to enter it; approving it there connects.
        screen.waitUntil { TraktServer.lastUserCode()?.let { screen.shows(it) } == true }
        // The verification address is shown together with the code, so no further wait is needed.
        assertTrue(screen.shows("https://trakt.tv/activate"))
        // Approving on the stub server is what the panel's polling picks up; the approved username
        // then appears on the account page.
        TraktServer.approve(TraktServer.lastUserCode(), "harbor-fan")
        screen.waitUntil { screen.shows("harbor-fan") }
        // The link is stored against the active profile, not just the account.
        screen.waitUntil { Server.rows("trakt_links").any { it.get("profile_id").asString == profileId } }
        // Disconnect asks first; its own Disconnect button removes the link.
        screen.select(app.getString(R.string.tv_account_disconnect))
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_disconnect_trakt_title)) }
        screen.select(app.getString(R.string.tv_account_disconnect))
        // Both must hold: the connect row is back and the stub server has no link rows left.
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_connect_trakt)) && Server.rows("trakt_links").isEmpty() }
    }

    @Test
    fun traktCodeNeverApprovedGoesBackToConnect() {
        // Set before the panel opens so the Trakt stub reads it for this test's code; finally
        // clears it because system properties stay set for every later test in the JVM.
        System.setProperty("stub.trakt.interval", "0")
        try {
            val screen = openPanel()
            screen.select(app.getString(R.string.tv_home_settings_account))
            screen.waitUntil { screen.shows("viewer@example.org") }
            screen.select(app.getString(R.string.tv_account_connect_trakt))
            // Every poll finds the code pending, so the wait ends without a token.
            screen.waitUntil { TraktServer.lastUserCode() != null && !vm.traktAuth.value.isLoading }
            // Back on the account page the expired code must no longer be shown.
            screen.waitUntil { screen.shows(app.getString(R.string.tv_account_connect_trakt)) && !screen.shows(TraktServer.lastUserCode()) }
        } finally {
            System.clearProperty("stub.trakt.interval")
        }
    }
}
