/*
 * Runs the TV detail page and trailer resolution through the real TvDetailViewModel, with every
 * dependency built from a signed-in HomeJobsTest.Graph. setUp registers a NewPipe downloader
 * before any TrailerExtractor is used, then selects a profile, so watched marks, My List entries
 * and trailer failures are written under it and reach Server. The series test drives the screen
 * with keys through TvHost. The trailer tests call the extractor and the view model directly and
 * wait on the view model's state or on Server's tables.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.trailer.ExtractResult
import com.norteren.doevstream.tablet.trailer.NewPipeDownloaderImpl
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import com.norteren.doevstream.testing.StubsRunner
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.schabi.newpipe.extractor.NewPipe
import stubs.Supabase as Server

/** The TV detail page and its trailers through the app's own classes, wired as the Dagger component wires them, against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvDetailJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var g: HomeJobsTest.Graph

    /**
     * A new view model on each call, built from the graph's shared database, Supabase client, auth
     * and prefs, so whatever one part writes the others read; the arguments follow the
     * constructor's parameter order.
     */
    private fun tvDetail() = TvDetailViewModel(
        ProfileScopedAddons(g.db.addonDao(), g.current),
        ResumePositionResolver(WatchPositionRepository(g.db.watchPositionDao(), g.current), g.progressSync, g.current, g.auth),
        g.history, MyListRepository(g.db.myListDao(), g.current), g.stremio, g.tmdb, g.gson, g.traktRepo, TraktWatchedRepository(g.supabase), g.prefs,
        TrailerExtractor(), MyListSyncRepository(g.supabase, g.auth, g.queue), g.auth, ActiveProfileLanguage(g.profiles, g.prefs),
        TrailerFailureRepository(g.supabase), g.profiles, g.ratings,
    )

    @Before
    fun setUp() = runBlocking {
        // TrailerExtractor resolves videos through NewPipe, which needs a downloader registered
        // before its first request.
        NewPipe.init(NewPipeDownloaderImpl(OkHttpClient()))
        g = HomeJobsTest.Graph.signedIn()
        // A profile is made active before any view model is built, because the profile-scoped
        // repositories read g.current.
        g.useProfile()
        // Makes the runBlocking block, and so setUp, return Unit, the return type JUnit expects of
        // a test method.
        Unit
    }

    /**
     * The qualifier below gives a 960 by 540 dp screen, so the TV layout is measured at that size.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp")
    fun seriesPageListsEpisodesMarksWatchedTogglesMyListAndPlaysAnAddonStream() {
        // With previews off, no trailer starts over the page while the test drives it.
        runBlocking { g.prefs.setAutoplayPreviews(false) }
        val tv = tvDetail()
        val detail = g.detail()
        // Each play records the URL, title, season and episode; the callback's other two
        // parameters are ignored.
        val plays = mutableListOf<List<Any?>>()
        val s = TvHost {
            TvDetailScreen("series", "tt9200001", onBack = {}, onPlayStream = { url, _, title, _, season, episode -> plays += listOf(url, title, season, episode) },
                detailVm = detail, tvVm = tv)
        }
        // Episodes and more opens the seasons and the first season's episodes.
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_episodes_and_more)) && tv.state.value.streamAddons.isNotEmpty() }
        s.select(app.getString(R.string.tv_detail_episodes_and_more))
        // Turns an episode number into its title in season 1's order, so episode(3) is "The
        // Wreck".
        val episode = { n: Int -> listOf("Low Tide", "Signal Fire", "The Wreck")[n - 1] }
        // Waiting for both the second season's label and the third episode means the panel is
        // fully built before anything is selected.
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_season, 2)) && s.shows(episode(3)) }
        // Holding select on an episode marks it watched; a press picks another and closes the panel.
        s.select(episode(1), hold = true)
        // One of season 1's three episodes marked watched changes its label to "(1/3)".
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_season, 1) + " (1/3)") }
        // The same mark must reach Server's trakt_watched table with the show's id and episode 1.
        s.waitUntil { Server.rows("trakt_watched").any { it.get("imdb_id").asString == "tt9200001" && it.get("episode").asInt == 1 } }
        s.select(episode(2))
        // Picking episode 2 closes the panel and points the play button at season 1, episode 2.
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_play_episode, 1, 2)) }

        s.select(app.getString(R.string.tv_detail_add_to_my_list))
        // Adding switches the button to its remove label and writes a my_list row for the show.
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_remove_from_my_list)) && Server.rows("my_list").any { it.get("content_id").asString == "tt9200001" } }

        // The addon's chip lists its streams for the episode; selecting one plays it.
        s.select(tv.state.value.streamAddons.single().name)
        // The stream's label is one text that holds its name and quality on two lines, which is
        // why the newline is part of the string.
        s.waitUntil { s.shows("Stub\n1080p") }
        s.select("Stub\n1080p")
        s.waitUntil { plays.isNotEmpty() }
        // Everything after the URL: the series title, then the season and episode picked above.
        assertEquals(listOf("Harbor Lights", 1, 2), plays.single().drop(1))
        // The stream path carries the show id, season, episode and quality of the stream that was
        // selected.
        assertTrue(plays.single()[0].toString().endsWith("/media/stream/tt9200001:1:2-1080p.wav"))
        // The class has no tearDown, so this test destroys its own host.
        s.destroy()
    }

    @Test
    fun trailerResolvesToAStreamUrlAndAnUnavailableVideoFails() = runBlocking {
        val extractor = TrailerExtractor()
        // The cast throws, and so fails the test, if extraction returned anything but Success.
        val ok = extractor.extractStreamUrl("StubTrlr005") as ExtractResult.Success
        assertTrue(ok.videoUrl, ok.videoUrl.contains("/media/trailer/StubTrlr005.wav"))
        assertEquals("360p", ok.resolution)
        val gone = extractor.extractStreamUrl("StubGone404")
        // A video that Server reports as unavailable comes back as Failure, and its reason starts
        // with that condition's name.
        assertTrue(gone.toString(), gone is ExtractResult.Failure && gone.reason.startsWith("ContentNotAvailable"))
    }

    @Test
    fun detailTrailerSkipsAnUnavailableCandidateAndReportsWhenAllFail() {
        val tv = tvDetail()
        // Its trailers are an unavailable video and a playable one.
        val meta = runBlocking { g.stremio.getMeta("https://v3-cinemeta.strem.io/meta/movie/tt9100002.json").meta!! }
        tv.loadForContent(meta.type, meta.id)
        tv.launchTrailerFullscreen(meta)
        // The first candidate fails, so the URL that arrives has to be the second candidate's.
        awaitMain { tv.state.value.trailerStreamUrl != null }
        assertTrue(tv.state.value.trailerStreamUrl!!.contains("/media/trailer/StubTrlr002.wav"))
        // The screen calls this again once the URL is there; fullscreen follows the pending request.
        tv.launchTrailerFullscreen(meta)
        assertTrue(tv.state.value.trailerFullscreen)

        // A meta whose only trailer is unavailable, so every candidate fails.
        val onlyGone = g.gson.fromJson("""{"id":"stub:gone","type":"movie","name":"Gone","trailerStreams":[{"ytId":"StubGone404"}]}""",
            com.norteren.doevstream.core.network.model.MetaFull::class.java)
        // Clears the first movie's URL and fullscreen flag, so the checks at the end see only this
        // attempt's outcome.
        tv.clearTrailerState()
        tv.loadForContent("movie", onlyGone.id)
        tv.launchTrailerFullscreen(onlyGone)
        // The failure report reaches Server after the state changes, so the test waits on the
        // table itself.
        awaitMain { Server.rows("trailer_failures").isNotEmpty() }
        val row = Server.rows("trailer_failures").single()
        // A single row names the video id tried and tags the failure as every candidate failing.
        assertEquals(listOf("StubGone404", "ALL_CANDIDATES_FAILED"), listOf(row.get("youtube_id").asString, row.get("error_type").asString))
        assertTrue(!tv.state.value.trailerFullscreen && tv.state.value.trailerStreamUrl == null)
    }
}
