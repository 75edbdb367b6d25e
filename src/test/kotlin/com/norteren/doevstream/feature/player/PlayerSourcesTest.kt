/*
 * Builds the player and the external-player view models by hand over the signed-in graph from
 * HomeJobsTest.Graph, with a new profile made active in setUp. Both tests share one
 * WatchPositionRepository and ResumePositionResolver. The first collects every candidate
 * PlayerViewModel emits on nextCandidate and reports failures back with onStreamFailed to walk its
 * fallback order. The second passes results to ExternalPlayerViewModel.handleResult and reads them
 * back through getResumePosition, the local history and the Supabase stub's tables.
 */
package com.norteren.doevstream.feature.player

import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.PreferredStreamSourceRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.ExternalPlayerViewModel
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.Supabase as Server

/** Where a stream comes from: the player's own choice among the addons, and an external player's result. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class PlayerSourcesTest {
    private lateinit var g: HomeJobsTest.Graph
    private lateinit var profileId: String
    /**
     * Lazy because g is only set in setUp; both properties are built on first use, after it.
     */
    private val positions by lazy { WatchPositionRepository(g.db.watchPositionDao(), g.current) }
    private val resolver by lazy { ResumePositionResolver(positions, g.progressSync, g.current, g.auth) }

    @Before
    fun setUp() = runBlocking {
        g = HomeJobsTest.Graph.signedIn()
        profileId = g.profiles.create("P", isKids = false, kidsAge = null).getOrThrow().id
        g.prefs.setActiveProfileId(profileId)
    }

    @Test
    fun thePreferredSourceIsTriedFirstThenTheOthersThenAllFailed() {
        val preferred = PreferredStreamSourceRepository(g.db.preferredStreamSourceDao(), g.current)
        runBlocking {
            // Two installs answering with the same streams; the second one played this film last time.
            for (id in listOf("first", "second")) {
                // Both rows use the same manifest URL, so both addons answer with the same
                // streams.
                g.db.addonDao().insertAddon(AddonEntity(id, id, null, null, "https://addon.stub.example/manifest.json", "{}", profileId = profileId))
            }
            // Marks second as the source used for tt9100002, which should put it ahead of the
            // first install.
            preferred.set("tt9100002", "second", "second")
        }
        val vm = PlayerViewModel(
            g.app, g.history, positions, resolver, g.trakt, g.prefs, ProfileScopedAddons(g.db.addonDao(), g.current), g.stremio,
            g.gson, g.progressSync, g.auth, TraktWatchedRepository(g.supabase), PlaybackSignals(), preferred,
        )
        val tried = mutableListOf<StreamCandidate>()
        // The collector is launched before init and keeps every candidate in emission order.
        vm.viewModelScope.launch { vm.nextCandidate.collect { tried += it } }
        vm.init("movie", "tt9100002", "Starfall Couriers", null, null, null, 0, 0, "home", "")
        await("first candidate") { tried.isNotEmpty() }
        // single proves only one candidate came out before any failure was reported.
        assertEquals("second", tried.single().addonId)
        assertEquals(true, tried.single().url?.endsWith("tt9100002-1080p.wav"))

        // Each reported failure should yield exactly one further candidate.
        vm.onStreamFailed("decoder")
        await("next candidate") { tried.size == 2 }
        assertEquals(true, tried[1].url?.endsWith("tt9100002-720p.wav"))
        // The first addon's streams are the same URLs: nothing is left to try.
        vm.onStreamFailed("decoder")
        await("all failed") { vm.state.value.error != null }
        // Two candidates in total: the failure after the second produced the error, not a third
        // try.
        assertEquals(2, tried.size)
    }

    @Test
    fun anExternalPlayersResultIsSavedResumedAndSynced() {
        val vm = ExternalPlayerViewModel(positions, resolver, g.history, g.progressSync, g.trakt, g.prefs, g.auth, TraktWatchedRepository(g.supabase))
        // Season and episode default to 0, the form used for movies.
        fun resume(id: String, s: Int = 0, e: Int = 0) = runBlocking { vm.getResumePosition(id, s, e) }
        vm.handleResult("series", "tt9200001", "Harbor Lights", null, 1, 2, 300_000, 1_500_000, false)
        vm.handleResult("movie", "tt9100001", "The Quiet Harbor", null, 0, 0, 600_000, 6_000_000, false)
        // Saving is asynchronous, so this polls until the movie's 600,000 ms reads back.
        await("saved") { resume("tt9100001") == 600_000L }
        // The position the next external start is given, per episode.
        assertEquals(300_000L, resume("tt9200001", 1, 2))
        // Episode 1 never got a result, so its resume position is 0.
        assertEquals(0L, resume("tt9200001", 1, 1))
        assertEquals("The Quiet Harbor", runBlocking { g.history.getById("tt9100001") }?.name)
        await("synced") { Server.rows("watch_progress").any { it.get("content_id").asString == "tt9100001" } }

        // Position now equals the 6,000,000 figure and the last flag is true; afterwards resume is
        // 0 and progress is marked finished.
        vm.handleResult("movie", "tt9100001", "The Quiet Harbor", null, 0, 0, 6_000_000, 6_000_000, true)
        await("watched") { Server.rows("trakt_watched").any { it.get("imdb_id").asString == "tt9100001" } }
        assertEquals(0L, resume("tt9100001"))
        // single also proves the finishing result updated the movie's progress row instead of
        // adding another.
        assertTrue(Server.rows("watch_progress").single { it.get("content_id").asString == "tt9100001" }.get("finished").asBoolean)
    }
}
