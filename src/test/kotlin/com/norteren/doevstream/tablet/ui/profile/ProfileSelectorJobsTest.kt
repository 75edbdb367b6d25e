/*
 * Checks ProfileSelectorViewModel built by hand from a signed-in graph's repositories, judging
 * every change by the rows on the stub Supabase server and by the local database. Setup profiles
 * are made straight through the profiles repository; the view model's create, update and delete
 * calls report success only through callbacks and refusals only through state.errorMessage, so
 * awaitMain runs the main looper until one of the two appears. The rules checked: five profiles at
 * most, a deleted active profile clears the active id and its local addons, and the last remaining
 * profile cannot be deleted.
 */
package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.feature.addons.AddonRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.ui.awaitMain
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Supabase as Server
import com.norteren.doevstream.core.ui.R as CoreR

/** Profiles created (five at most), edited and deleted through ProfileSelectorViewModel against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class ProfileSelectorJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: HomeJobsTest.Graph
    /**
     * Getters rather than stored values because g is only assigned in setUp, after property
     * initializers have already run.
     */
    private val db get() = g.db
    private val prefs get() = g.prefs
    private val profiles get() = g.profiles
    private lateinit var vm: ProfileSelectorViewModel

    @Before
    fun setUp() {
        g = HomeJobsTest.Graph.signedIn()
        // Repositories that hold per-profile data are built on the same database as db, so the
        // addon inserted below is what deleteProfile has to clear.
        vm = ProfileSelectorViewModel(
            app, profiles, prefs, g.auth, g.tmdb, ActiveProfileLanguage(profiles, prefs),
            g.history, MyListRepository(db.myListDao(), g.current),
            WatchPositionRepository(db.watchPositionDao(), g.current), AddonRepository(db.addonDao(), g.stremio, g.gson, g.current),
        )
    }

    /**
     * Sorted so assertions do not depend on the server's row order; "Fifth" sorts ahead of
     * "Profile 1".
     */
    private fun names() = Server.rows("watch_profiles").map { it["name"].asString }.sorted()

    @Test
    fun profilesAreCreatedUpToFiveAndASixthIsRefused() {
        // The signed-in graph starts with no profiles here, so four made directly plus the view
        // model's one reach the limit of five.
        runBlocking { for (n in 1..4) profiles.create("Profile $n").getOrThrow() }
        var created = 0
        // created counts success callbacks only; the refused sixth must leave it at 1.
        vm.createProfile("Fifth", "#E50914", null, isKids = false) { created++ }
        awaitMain { created == 1 }
        assertEquals(listOf("Fifth", "Profile 1", "Profile 2", "Profile 3", "Profile 4"), names())

        vm.createProfile("Sixth", "#E50914", null, isKids = false) { created++ }
        // A refusal never calls the callback, so the wait is on the error message instead.
        awaitMain { vm.state.value.errorMessage != null }
        assertEquals(app.getString(CoreR.string.profile_err_limit), vm.state.value.errorMessage)
        assertEquals(5, names().size)
        assertEquals(1, created)
    }

    @Test
    fun editSavesTheFieldsAndDeleteClearsTheProfilesLocalDataButNeverTheLastProfile() {
        val (first, second) = runBlocking { listOf(profiles.create("First").getOrThrow(), profiles.create("Second").getOrThrow()) }
        runBlocking {
            // First is made active and given an addon so deleting it has both an active id and
            // local data to clear.
            prefs.setActiveProfileId(first.id)
            db.addonDao().insertAddon(AddonEntity("addon", "Addon", null, null, "https://addon.stub.example/manifest.json", "{}", profileId = first.id))
        }
        var done = false
        // By position, as the row checks below confirm: name, color, is_kids true, kids_age 7 and
        // language_code "de".
        vm.updateProfile(second.id, "Renamed", "#00A8E1", null, true, 7, null, "de") { done = true }
        awaitMain { done }
        val row = Server.rows("watch_profiles").single { it["id"].asString == second.id }
        assertEquals("Renamed", row["name"].asString)
        assertTrue(row["is_kids"].asBoolean)
        assertEquals(7, row["kids_age"].asInt)
        assertEquals("de", row["language_code"].asString)

        var wasActive: Boolean? = null
        // The callback receives whether the deleted profile was the active one; first was set
        // active above.
        vm.deleteProfile(first.id) { wasActive = it }
        awaitMain { wasActive != null }
        assertTrue(wasActive!!)
        runBlocking {
            // The active id is cleared rather than moved to the remaining profile.
            assertNull(prefs.activeProfileId.first())
            assertEquals(0, db.addonDao().count(first.id))
        }
        assertEquals(listOf("Renamed"), names())

        // Second is now the only profile, so this delete is refused and its row stays.
        vm.deleteProfile(second.id) { wasActive = it }
        awaitMain { vm.state.value.errorMessage != null }
        assertEquals(app.getString(CoreR.string.profile_err_last), vm.state.value.errorMessage)
        assertEquals(listOf("Renamed"), names())
    }
}
