package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.database.DoevDatabase
import com.norteren.doevstream.core.database.RoomRatingCacheStore
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.di.ApiKeysModule
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.ResumePositionResolver
import com.norteren.doevstream.core.supabase.SupabaseModule
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.supabase.TrailerFailureRepository
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.feature.detail.DetailViewModel
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.trailer.ExtractResult
import com.norteren.doevstream.tablet.trailer.NewPipeDownloaderImpl
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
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
import stubs.Stubs
import stubs.Supabase as Server

/** The TV detail page and its trailers through the app's own classes, wired as the Dagger component wires them, against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvDetailJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val db: DoevDatabase = DatabaseModule.provideDatabase(app)
    private val current = CurrentProfileProvider(prefs)
    private val gson = NetworkModule.provideGson()
    private val logging = NetworkModule.provideLoggingInterceptor()
    private val okHttp = NetworkModule.provideOkHttpClient(logging)
    private val stremio = NetworkModule.provideStremioService(NetworkModule.provideStremioOkHttpClient(okHttp), gson)
    private val tmdb = NetworkModule.provideTmdbService(NetworkModule.provideTmdbOkHttpClient(logging, ApiKeysModule.provideTmdbApiKey()), gson)
    private val traktAuth = TraktAuthInterceptor()
    private val trakt = NetworkModule.provideTraktService(okHttp, gson, ApiKeysModule.provideTraktClientId(), traktAuth)
    private val supabase = SupabaseModule.provideSupabaseClient()
    private val auth = AuthRepository(supabase, db.searchHistoryDao(), prefs)
    private val queue = SyncQueueRepository(db.pendingSyncOpDao(), supabase, auth)
    private val profiles = WatchProfileRepository(supabase, auth, queue)
    private val scoped = ProfileScopedAddons(db.addonDao(), current)
    private val myList = MyListRepository(db.myListDao(), current)
    private val myListSync = MyListSyncRepository(supabase, auth, queue)
    private val traktWatched = TraktWatchedRepository(supabase)
    private val traktRepo = TraktRepository(trakt, prefs, traktAuth, TraktLinkSyncRepository(supabase, auth, queue), auth,
        ApiKeysModule.provideTraktClientId(), ApiKeysModule.provideTraktClientSecret())
    private val ratings = ContentRatingRepository(tmdb, RoomRatingCacheStore(db.contentRatingCacheDao()))

    private fun tvDetail() = TvDetailViewModel(
        scoped, ResumePositionResolver(WatchPositionRepository(db.watchPositionDao(), current), WatchProgressSyncRepository(supabase, auth, queue), current, auth),
        WatchHistoryRepository(db.watchHistoryDao(), current), myList, stremio, tmdb, gson, traktRepo, traktWatched, prefs,
        TrailerExtractor(), myListSync, auth, ActiveProfileLanguage(profiles, prefs), TrailerFailureRepository(supabase), profiles, ratings,
    )

    private fun detail() = DetailViewModel(
        app, stremio, scoped, myList, gson, ApiKeysModule.provideYoutubeApiKey(), ApiKeysModule.provideTmdbApiKey(), myListSync, auth,
        prefs, ContentLocalizationRepository(tmdb), profiles, traktWatched, traktRepo, ratings,
    )

    @Before
    fun setUp() = runBlocking {
        Stubs.reset()
        NewPipe.init(NewPipeDownloaderImpl(OkHttpClient()))
        supabase.auth.awaitInitialization()
        supabase.auth.clearSession()
        Server.createUser("viewer@example.org", "secret1")
        auth.signIn("viewer@example.org", "secret1").getOrThrow()
        val p = profiles.create("Grown-up", isKids = false, kidsAge = null).getOrThrow()
        for (url in listOf("https://v3-cinemeta.strem.io/manifest.json", "https://addon.stub.example/manifest.json")) {
            val m = stremio.getManifest(url)
            db.addonDao().insertAddon(AddonEntity(m.id, m.name, m.description, m.logo, url, gson.toJson(m), profileId = p.id))
        }
        prefs.setActiveProfileId(p.id)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp")
    fun seriesPageListsEpisodesMarksWatchedTogglesMyListAndPlaysAnAddonStream() {
        runBlocking { prefs.setAutoplayPreviews(false) }
        val tv = tvDetail()
        val detail = detail()
        val plays = mutableListOf<List<Any?>>()
        val s = TvHost {
            TvDetailScreen("series", "tt9200001", onBack = {}, onPlayStream = { url, _, title, _, season, episode -> plays += listOf(url, title, season, episode) },
                detailVm = detail, tvVm = tv)
        }
        // Episodes and more opens the seasons and the first season's episodes.
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_episodes_and_more)) && tv.state.value.streamAddons.isNotEmpty() }
        s.select(app.getString(R.string.tv_detail_episodes_and_more))
        val episode = { n: Int -> listOf("Low Tide", "Signal Fire", "The Wreck")[n - 1] }
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_season, 2)) && s.shows(episode(3)) }
        // Holding select on an episode marks it watched; a press picks another and closes the panel.
        s.select(episode(1), hold = true)
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_season, 1) + " (1/3)") }
        s.waitUntil { Server.rows("trakt_watched").any { it.get("imdb_id").asString == "tt9200001" && it.get("episode").asInt == 1 } }
        s.select(episode(2))
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_play_episode, 1, 2)) }

        s.select(app.getString(R.string.tv_detail_add_to_my_list))
        s.waitUntil { s.shows(app.getString(R.string.tv_detail_remove_from_my_list)) && Server.rows("my_list").any { it.get("content_id").asString == "tt9200001" } }

        // The addon's chip lists its streams for the episode; selecting one plays it.
        s.select(tv.state.value.streamAddons.single().name)
        s.waitUntil { s.shows("Stub\n1080p") }
        s.select("Stub\n1080p")
        s.waitUntil { plays.isNotEmpty() }
        assertEquals(listOf("Harbor Lights", 1, 2), plays.single().drop(1))
        assertTrue(plays.single()[0].toString().endsWith("/media/stream/tt9200001:1:2-1080p.wav"))
        s.destroy()
    }

    @Test
    fun trailerResolvesToAStreamUrlAndAnUnavailableVideoFails() = runBlocking {
        val extractor = TrailerExtractor()
        val ok = extractor.extractStreamUrl("StubTrlr005") as ExtractResult.Success
        assertTrue(ok.videoUrl, ok.videoUrl.contains("/media/trailer/StubTrlr005.wav"))
        assertEquals("360p", ok.resolution)
        val gone = extractor.extractStreamUrl("StubGone404")
        assertTrue(gone.toString(), gone is ExtractResult.Failure && gone.reason.startsWith("ContentNotAvailable"))
    }

    @Test
    fun detailTrailerSkipsAnUnavailableCandidateAndReportsWhenAllFail() {
        val tv = tvDetail()
        // Its trailers are an unavailable video and a playable one.
        val meta = runBlocking { stremio.getMeta("https://v3-cinemeta.strem.io/meta/movie/tt9100002.json").meta!! }
        tv.loadForContent(meta.type, meta.id)
        tv.launchTrailerFullscreen(meta)
        awaitMain { tv.state.value.trailerStreamUrl != null }
        assertTrue(tv.state.value.trailerStreamUrl!!.contains("/media/trailer/StubTrlr002.wav"))
        // The screen calls this again once the URL is there; fullscreen follows the pending request.
        tv.launchTrailerFullscreen(meta)
        assertTrue(tv.state.value.trailerFullscreen)

        val onlyGone = gson.fromJson("""{"id":"stub:gone","type":"movie","name":"Gone","trailerStreams":[{"ytId":"StubGone404"}]}""",
            com.norteren.doevstream.core.network.model.MetaFull::class.java)
        tv.clearTrailerState()
        tv.loadForContent("movie", onlyGone.id)
        tv.launchTrailerFullscreen(onlyGone)
        awaitMain { Server.rows("trailer_failures").isNotEmpty() }
        val row = Server.rows("trailer_failures").single()
        assertEquals(listOf("StubGone404", "ALL_CANDIDATES_FAILED"), listOf(row.get("youtube_id").asString, row.get("error_type").asString))
        assertTrue(!tv.state.value.trailerFullscreen && tv.state.value.trailerStreamUrl == null)
    }
}
