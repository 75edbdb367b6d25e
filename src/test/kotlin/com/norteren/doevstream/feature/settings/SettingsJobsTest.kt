/*
 * Checks that playback settings follow the active profile. Each profile gets its own row in
 * user_settings on the server. A profile with no row yet is seeded from the device's current
 * values, and switching back reapplies the earlier profile's values. setUp builds a signed-in
 * graph from HomeJobsTest, and profiles are created through its repository. All view models share
 * one SettingsSyncCoordinator. Syncing runs asynchronously, so each phase polls both the server
 * row and the view model state.
 */
package com.norteren.doevstream.feature.settings

import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.Supabase as Server

/** Settings through SettingsViewModel, as the settings panel drives it, against the stand-ins (Trakt linking: TvSettingsSidePanelTest). */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class SettingsJobsTest {
    private lateinit var g: HomeJobsTest.Graph
    private val coordinator = SettingsSyncCoordinator()

    @Before
    fun setUp() = runBlocking {
        g = HomeJobsTest.Graph.signedIn()
    }

    private fun profile(name: String) = runBlocking { g.profiles.create(name, isKids = false, kidsAge = null).getOrThrow().id }

    private fun settings() = g.settings(coordinator)

    /**
     * Reads seek_step_seconds from the data object of the profile's row. It gives null when the
     * profile has no row or the field is absent, so a poll just keeps waiting.
     */
    private fun seekStepOnServer(profileId: String) = Server.rows("user_settings")
        .firstOrNull { it.get("profile_id").asString == profileId }?.getAsJsonObject("data")?.get("seek_step_seconds")?.asInt

    @Test
    fun settingsAreSyncedPerProfileAndComeBackOnSwitch() {
        val a = profile("A")
        val b = profile("B")
        runBlocking { g.prefs.setActiveProfileId(a) }
        // Home pulls the active profile's settings on each switch (ProfileSettingsCollector).
        g.home()
        val vm = settings()
        vm.setSeekStepSeconds(20)
        vm.setAutoplayNext(false)
        // Waits for both sides: the server row and the view model must agree before the profile
        // changes.
        await("A synced") { seekStepOnServer(a) == 20 && vm.state.value.seekStepSeconds == 20 && !vm.state.value.autoplayNext }

        runBlocking { g.prefs.setActiveProfileId(b) }
        // B has no settings yet: it starts from this device's.
        await("B uploaded") { seekStepOnServer(b) == 20 }
        vm.setSeekStepSeconds(5)
        await("B synced") { seekStepOnServer(b) == 5 }

        runBlocking { g.prefs.setActiveProfileId(a) }
        await("A applied") { vm.state.value.seekStepSeconds == 20 }
        // The device is back at 20 for A, yet B's row must still hold 5. Applying A's settings
        // must not be uploaded over B's row.
        assertEquals(5, seekStepOnServer(b))
    }
}
