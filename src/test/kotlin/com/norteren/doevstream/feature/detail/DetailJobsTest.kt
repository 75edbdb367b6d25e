/*
 * Loads movie and series pages through DetailViewModel from HomeJobsTest.Graph.detail. Each test
 * uses a signed-in graph and a profile from useProfile, which has CINEMETA and STUB_ADDON
 * installed. load fills state asynchronously, so each test waits on state fields before checking
 * them.
 */
package com.norteren.doevstream.feature.detail

import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The detail page's DetailViewModel against Cinemeta, the stand-in addon and TMDB. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class DetailJobsTest {
    private lateinit var g: HomeJobsTest.Graph

    @Before
    fun setUp() = runBlocking {
        g = HomeJobsTest.Graph.signedIn()
    }

    /**
     * Each call creates and activates a new profile, which is a kids profile of that age when
     * kidsAge is non-null.
     */
    private fun profile(kidsAge: Int? = null) = runBlocking { g.useProfile(kidsAge) }

    private fun detail(type: String, id: String) = g.detail().apply { load(type, id) }

    @Test
    fun movieLoadsMetaBackdropsAndStreamsByAddon() {
        profile()
        // The id carries a "movie/" prefix, yet the meta loaded is that title's, so load accepts
        // the prefixed form.
        val vm = detail("movie", "movie/tt9100001")
        await("streams") { !vm.state.value.isLoadingMeta && vm.state.value.streamGroups.isNotEmpty() }
        assertEquals("The Quiet Harbor", vm.state.value.meta?.name)
        // Cinemeta serves no streams: one group, the stand-in addon's.
        assertEquals(listOf("Stub Streams"), vm.state.value.streamGroups.map { it.addonName })
        // The stub addon's group holds two streams for this movie.
        assertEquals(2, vm.state.value.streamGroups.single().streams.size)
        await("backdrops") { vm.state.value.backdropUrls.isNotEmpty() }
    }

    @Test
    fun seriesLoadsSeasonsEpisodesAndEpisodeStreams() {
        profile()
        // Type "tv" loads a series whose season progress is keyed by seasons 1 and 2. No streams
        // load until loadEpisodeStreams picks an episode, and every resulting stream URL carries
        // the id, season and episode joined by colons.
        val vm = detail("tv", "tt9200001")
        await("meta") { vm.state.value.seasonProgress.isNotEmpty() }
        assertEquals(setOf(1, 2), vm.state.value.seasonProgress.keys)
        assertEquals(SeasonProgress(0, 3), vm.state.value.seasonProgress[1])
        assertEquals("Signal Fire", vm.state.value.meta!!.videos!!.single { it.season == 1 && it.episode == 2 }.name)
        assertTrue(vm.state.value.streamGroups.isEmpty())
        vm.loadEpisodeStreams(1, 2)
        await("episode streams") { vm.state.value.streamGroups.isNotEmpty() }
        assertTrue(vm.state.value.streamGroups.single().streams.all { it.url!!.contains("tt9200001:1:2") })
    }

    @Test
    fun kidsProfileSeesOnlyTitlesOfItsAgeBand() {
        profile(kidsAge = 5)
        // With kidsAge 5, the blocked title loads no meta and sets error, while the G-rated one
        // loads normally.
        val blocked = detail("movie", "tt9100001") // PG-13
        val allowed = detail("movie", "tt9100003") // G
        await("both loaded") { !blocked.state.value.isLoadingMeta && !allowed.state.value.isLoadingMeta }
        assertNull(blocked.state.value.meta)
        assertNotNull(blocked.state.value.error)
        assertEquals("Paper Kites", allowed.state.value.meta?.name)
    }
}
