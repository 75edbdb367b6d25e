/*
 * Exercises addon install, sync, enable, disable and removal. It works through
 * AddonManagerViewModel, InstallAddonViewModel on TvInstallAddonScreen, the Room addon table and
 * Server's user_addons rows. setUp takes a signed-in HomeJobsTest.Graph and creates and activates
 * a non-kids profile. repo and sync share the graph's database, services, auth and queue. Installs
 * and syncs run asynchronously, so each check waits with await on Room or Server state instead of
 * asserting at once.
 */
package com.norteren.doevstream.feature.addons

import androidx.lifecycle.SavedStateHandle
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor
import com.norteren.doevstream.core.supabase.AddonSyncRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.addons.TvInstallAddonScreen
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Supabase as Server

/**
 * STUB carries no scheme, so tests can prefix it with either the stremio scheme or https and check
 * that both link forms reach the same addon.
 */
private const val STUB = "addon.stub.example/manifest.json"

/** Addon management through AddonManagerViewModel / InstallAddonViewModel (on TvInstallAddonScreen), the Room store and the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class AddonJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: HomeJobsTest.Graph
    private lateinit var profileId: String
    /**
     * Both are lazy because g is assigned only in setUp. Building them along with the instance
     * would read g before it is set.
     */
    private val repo by lazy { AddonRepository(g.db.addonDao(), g.stremio, g.gson, g.current) }
    private val sync by lazy { AddonSyncRepository(g.supabase, g.auth, g.queue) }

    @Before
    fun setUp() = runBlocking {
        g = HomeJobsTest.Graph.signedIn()
        profileId = g.profiles.create("Grown-up", isKids = false, kidsAge = null).getOrThrow().id
        g.prefs.setActiveProfileId(profileId)
    }

    /**
     * Blocks until the flow emits, then returns one snapshot of this test's profile rows.
     */
    private fun installed(): List<AddonEntity> = runBlocking { g.db.addonDao().getAllAddons(profileId).first() }
    /**
     * Covers every user_addons row, whichever profile it belongs to.
     */
    private fun serverUrls() = Server.rows("user_addons").map { it.get("manifest_url").asString }

    /** The manager as the NavHost makes it: defaults installed, the addon sync started and its first pull done. */
    private fun manager(): AddonManagerViewModel {
        val coordinator = AddonSyncCoordinator(repo, sync, g.auth, g.prefs, g.queue, NetworkConnectivityMonitor(app))
        val vm = AddonManagerViewModel(app, repo, sync, g.prefs, coordinator)
        // The manager counts as ready when the two defaults are in Room, the coordinator reports a
        // session and no pull holds pullMutex at that moment.
        await("defaults and first pull") { installed().size >= 2 && coordinator.authed.value && !coordinator.pullMutex.isLocked }
        return vm
    }

    @Test
    fun defaultsOnceThenEachLinkFormInstallsOnceAndBadUrlsFail() {
        manager()
        val vm = manager() // a second start installs nothing more (both starts' syncs settle on the two defaults)
        await("two defaults") { installed().map { it.id } == listOf("com.linvo.cinemeta", "org.stremio.opensubtitlesv3") }

        // clearMessages runs first so that a message left by the previous install cannot satisfy
        // the wait. The wait ends once installing has stopped and either a success or an error is
        // set.
        fun install(url: String) {
            vm.clearMessages()
            vm.onInstallUrlChange(url)
            vm.installAddon()
            await(url) { !vm.state.value.isInstalling && (vm.state.value.installSuccess ?: vm.state.value.installError) != null }
        }
        // Surrounding spaces and the stremio scheme are accepted. The stub lands after the two
        // defaults, with sortOrder 2.
        install(" stremio://$STUB ")
        assertEquals("\"Stub Streams\" installed", vm.state.value.installSuccess)
        val stub = installed().single { it.id == "example.stub.addon" }
        assertEquals(2, stub.sortOrder)
        // The stored manifest URL is the base every catalog and stream request is built on.
        assertTrue(runBlocking { g.catalog.fetchAllCatalogsForType(listOf(stub), "movie") }.isNotEmpty())
        await("pushed") { "https://$STUB" in serverUrls() }

        // The same addon again by its https link: still one row, in its place.
        install("https://$STUB")
        // Installing the same addon again keeps its installedAt and sortOrder, so the existing row
        // is not replaced by a new install.
        assertEquals(listOf(stub.installedAt to 2), installed().filter { it.id == stub.id }.map { it.installedAt to it.sortOrder })

        // A missing manifest and a non-URL both set installError and add nothing, which leaves the
        // two defaults plus the stub.
        for (bad in listOf("https://addon.stub.example/missing/manifest.json", "not a url")) {
            install(bad)
            assertNotNull(bad, vm.state.value.installError)
        }
        assertEquals(3, installed().size)
    }

    @Test
    fun profileChosenSoonAfterAPullGetsItsOwnAddons() {
        manager()
        // After the manager's first pull, a second profile gets an addon on Server only and then
        // becomes active. The coordinator has to pull for that profile and fill its Room rows.
        val second = runBlocking { g.profiles.create("Second", isKids = false, kidsAge = null).getOrThrow().id }
        runBlocking { sync.pushAddon(second, "https://$STUB", "Stub Streams", null, true, 2).getOrThrow() }
        runBlocking { g.prefs.setActiveProfileId(second) }
        await("the second profile's addon") { runBlocking { g.db.addonDao().getAllAddons(second).first() }.any { it.id == "example.stub.addon" } }
    }

    @Test
    fun deepLinkPreviewsThenInstallsAndRemovalStaysGone() {
        // The deep link arrives through SavedStateHandle under the key url. No manager has run in
        // this test, so the adult addon ends up as the profile's only row.
        val vm = InstallAddonViewModel(app, SavedStateHandle(mapOf("url" to "stremio://addon.stub.example/adult")), repo, sync, g.prefs)
        var closed = false
        val screen = TvHost { TvInstallAddonScreen(onBack = { closed = true }, viewModel = vm) }
        screen.waitUntil { screen.shows("Stub Late Night") }
        screen.select(app.getString(R.string.install_addon_install))
        screen.waitUntil { closed }
        screen.destroy()
        assertEquals("example.stub.addon.adult", installed().single().id)
        // Pushed under the address the device stores, so removing it deletes the row and the next sync keeps it gone.
        await("pushed") { serverUrls() == listOf("https://addon.stub.example/adult") }
        // A new manager installs the defaults and removes the addon. A forced pull from a fresh
        // coordinator must not bring it back.
        manager().removeAddon("example.stub.addon.adult")
        await("deleted") { "https://addon.stub.example/adult" !in serverUrls() }
        runBlocking { AddonSyncCoordinator(repo, sync, g.auth, g.prefs, g.queue, NetworkConnectivityMonitor(app)).pull(profileId, "next", force = true) }
        assertTrue(installed().none { it.id == "example.stub.addon.adult" })

        // An address with no manifest behind it leaves the view model in State.Error.
        val bad = InstallAddonViewModel(app, SavedStateHandle(mapOf("url" to "https://addon.stub.example/missing")), repo, sync, g.prefs)
        await("error") { bad.state.value is InstallAddonViewModel.State.Error }
    }

    @Test
    fun disableEnableAndRemoveButNeverCinemeta() {
        val vm = manager()
        runBlocking { repo.install("https://$STUB").getOrThrow() }
        // Disabling and enabling show through repo.getEnabled, which leaves the addon out while it
        // is disabled.
        vm.toggleEnabled("example.stub.addon", false)
        await("disabled") { runBlocking { repo.getEnabled().first() }.none { it.id == "example.stub.addon" } }
        vm.toggleEnabled("example.stub.addon", true)
        await("enabled") { runBlocking { repo.getEnabled().first() }.any { it.id == "example.stub.addon" } }

        // The Cinemeta addon is still installed after its removal is asked for, while the stub
        // addon is removed.
        vm.removeAddon("com.linvo.cinemeta")
        vm.removeAddon("example.stub.addon")
        await("removed") { installed().none { it.id == "example.stub.addon" } }
        assertTrue(installed().any { it.id == "com.linvo.cinemeta" })
    }
}
