package com.norteren.doevstream.tablet.ui.home

import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.feature.home.LiveChannelPlayability
import com.norteren.doevstream.tablet.ui.awaitMain
import com.norteren.doevstream.tablet.ui.idleMain
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

private const val CINEMETA = "https://v3-cinemeta.strem.io/manifest.json"
private const val STUB_ADDON = "https://addon.stub.example/manifest.json"
private const val ADULT_ADDON = "https://addon.stub.example/adult/manifest.json"

/** The TV home's Live TV and Adult tabs, with their real view models against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvHomeTabsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var graph: HomeJobsTest.Graph

    @Before
    fun setUp() = runBlocking {
        Stubs.reset()
        graph = HomeJobsTest.Graph(app)
        graph.supabase.auth.awaitInitialization()
        graph.supabase.auth.clearSession()
        Server.createUser("viewer@example.org", "secret1")
        graph.auth.signIn("viewer@example.org", "secret1").getOrThrow()
        useProfile(isKids = false)
        Unit
    }


    /** A new active profile with Cinemeta, the stand-in addon and [more] installed. */
    private suspend fun useProfile(isKids: Boolean, vararg more: String): String {
        val p = graph.profiles.create(if (isKids) "Kid" else "Grown-up", isKids = isKids, kidsAge = if (isKids) 8 else null).getOrThrow()
        for (url in listOf(CINEMETA, STUB_ADDON) + more) graph.install(url, p.id)
        graph.prefs.setActiveProfileId(p.id)
        return p.id
    }

    @Test
    fun liveChannelsAreProbedAndPremiumOnesKeepTheirUnlockLink() {
        val live = LiveTvViewModel(app, LiveChannelPlayability(graph.stremio, app), graph.catalog, graph.prefs, graph.profiles)
        awaitMain { live.liveTvRows.value.isNotEmpty() }
        assertTrue(live.hasLiveTvAddon.value)
        val channels = live.liveTvRows.value.single().items.map { it.id }
        // Playable channels first; the premium one stays listed, last, and opens its link instead of a stream.
        assertEquals(listOf("stubtv:news", "stubtv:music", "stubtv:sports"), channels)
        assertNull(live.premiumUnlockUrl("stubtv:news"))
        assertEquals("https://addon.stub.example/unlock/sports", live.premiumUnlockUrl("stubtv:sports"))
    }

    @Test
    fun adultTabNeedsTheSettingAnAdultAddonAndAGrownUpProfile() {
        val adult = AdultViewModel(graph.catalog, graph.prefs, graph.profiles)
        adult.viewModelScope.launch { adult.showAdultTab.collect {} }
        runBlocking { graph.prefs.setShowAdultContent(true) }
        repeat(20) { idleMain() }
        assertFalse("no adult addon installed", adult.showAdultTab.value)

        val grownUp = runBlocking { useProfile(isKids = false, ADULT_ADDON) }
        awaitMain { adult.showAdultTab.value && adult.adultRows.value.isNotEmpty() }
        assertTrue(adult.adultRows.value.all { it.addonBase == "https://addon.stub.example/adult" })

        runBlocking { graph.prefs.setShowAdultContent(false) }
        awaitMain { !adult.showAdultTab.value }

        runBlocking { graph.prefs.setShowAdultContent(true) }
        awaitMain { adult.showAdultTab.value }
        runBlocking { useProfile(isKids = true, ADULT_ADDON) }
        awaitMain { adult.isKids.value && !adult.showAdultTab.value }
        runBlocking { graph.prefs.setActiveProfileId(grownUp) }
        awaitMain { adult.showAdultTab.value }
    }
}
