package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent
import androidx.lifecycle.viewModelScope
import com.norteren.doevstream.core.network.di.ApiKeysModule
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.ui.model.ContentItem
import com.norteren.doevstream.feature.home.HomeContentRow
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.feature.home.HomeViewModel
import com.norteren.doevstream.feature.home.LiveChannelPlayability
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.trailer.TrailerExtractor
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.awaitMain
import com.norteren.doevstream.tablet.ui.idleMain
import com.norteren.doevstream.testing.StubsRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.norteren.doevstream.core.ui.R as CoreR
import stubs.Supabase as Server
import stubs.Trakt as TraktServer

private const val ADULT_ADDON = "https://addon.stub.example/adult/manifest.json"

/** The TV home's tabs (Live TV, Adult) and the home screen itself, with the real view models against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class, qualifiers = "w960dp-h1400dp")
class TvHomeTabsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var graph: HomeJobsTest.Graph
    private var screen: TvHost? = null

    @Before
    fun setUp() = runBlocking {
        graph = HomeJobsTest.Graph.signedIn()
        graph.useProfile()
        Unit
    }

    @After
    fun tearDown() {
        screen?.destroy()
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

        val grownUp = runBlocking { graph.useProfile(null, ADULT_ADDON) }
        awaitMain { adult.showAdultTab.value && adult.adultRows.value.isNotEmpty() }
        assertTrue(adult.adultRows.value.all { it.addonBase == "https://addon.stub.example/adult" })

        runBlocking { graph.prefs.setShowAdultContent(false) }
        awaitMain { !adult.showAdultTab.value }

        runBlocking { graph.prefs.setShowAdultContent(true) }
        awaitMain { adult.showAdultTab.value }
        runBlocking { graph.useProfile(8, ADULT_ADDON) }
        awaitMain { adult.isKids.value && !adult.showAdultTab.value }
        runBlocking { graph.prefs.setActiveProfileId(grownUp) }
        awaitMain { adult.showAdultTab.value }
    }

    /** The home screen on [tab], as TvNavHost hosts it; trailers stay off, so the billboard shows its images. */
    private fun homeScreen(home: HomeViewModel, tab: TvTab, onOpenDetail: (String, String) -> Unit = { _, _ -> }): TvHost {
        runBlocking { graph.prefs.setAutoplayPreviews(false) }
        val tmdb = NetworkModule.provideTmdbService(NetworkModule.provideTmdbOkHttpClient(NetworkModule.provideLoggingInterceptor(), ApiKeysModule.provideTmdbApiKey()), NetworkModule.provideGson())
        val trailers = TvBillboardTrailerViewModel(TrailerExtractor(), tmdb, graph.prefs)
        return TvHost {
            TvHomeScreen(
                { type, id, _, _ -> onOpenDetail(type, id) }, { _, _, _, _ -> }, {}, {}, {}, {},
                tab, {}, listOf(TvTab.Home, TvTab.Shows, TvTab.Movies, TvTab.MyStuff),
                emptyList(), emptyList(), emptyList(), false, {}, home, trailers,
            )
        }.also { screen = it }
    }

    /** Links the active profile to the Trakt account "harbor-fan" by its device code, approved on the stand-in. */
    private fun connectTrakt(profileId: String) = runBlocking {
        val device = graph.traktRepo.startDeviceAuth()
        TraktServer.approve(device.userCode, "harbor-fan")
        assertTrue(graph.traktRepo.pollForToken(device.deviceCode, 0, profileId))
        graph.traktRepo.fetchAndSaveUsername(profileId)
    }

    @Test
    fun homeScreenShowsCinemetaAndAddonRowsAndACardOpensItsDetailPage() {
        val home = graph.home()
        val opened = mutableListOf<Pair<String, String>>()
        val s = homeScreen(home, TvTab.Home) { type, id -> opened += type to id }
        s.waitUntil { home.state.value.rows.any { it.addonBase.contains("addon.stub.example") } && s.shows(app.getString(CoreR.string.row_trending_movies)) }
        val rows = home.state.value.rows

        // From the Home pill: DOWN to the billboard, DOWN to the first row's first card (selected: its title shows
        // under the row), select: its detail page opens.
        val first = rows.first().items.first()
        s.key(KeyEvent.KEYCODE_DPAD_DOWN)
        s.key(KeyEvent.KEYCODE_DPAD_DOWN)
        s.waitUntil { s.shows(first.name) }
        s.key(KeyEvent.KEYCODE_DPAD_CENTER)
        s.waitUntil { opened.isNotEmpty() }
        assertEquals(first.type to first.id, opened.single())

        // DOWN row by row brings the installed addon's rows on screen.
        val addonTitles = rows.filter { it.addonBase.contains("addon.stub.example") }.map { it.title }
        for (i in 0..rows.size) { if (addonTitles.any { s.shows(it) }) break; s.key(KeyEvent.KEYCODE_DPAD_DOWN); repeat(5) { s.idle() } }
        assertTrue("no addon row in ${s.texts()}", addonTitles.any { s.shows(it) })

        // Back on home shows the exit message; a second Back while it shows leaves.
        s.key(KeyEvent.KEYCODE_BACK)
        assertTrue(s.shows(app.getString(R.string.tv_msg_back_to_exit)) && !s.activity.isFinishing)
        s.key(KeyEvent.KEYCODE_BACK)
        assertTrue(s.activity.isFinishing)
    }

    @Test
    fun aLongPressOnAContinueWatchingCardAsksBeforeRemovingIt() {
        runBlocking { graph.history.save(WatchHistoryEntity("tt9100001", "movie", "The Quiet Harbor", null, null, progressMs = 600_000, durationMs = 6_000_000)) }
        val home = graph.home()
        // Hosted once both are in: a billboard added above a row already on screen stays scrolled out of view.
        awaitMain { home.continueWatching.value.isNotEmpty() && home.state.value.heroItems.isNotEmpty() }
        val s = homeScreen(home, TvTab.Home)
        val cw = app.getString(R.string.tv_home_continue_watching)
        s.waitUntil { s.shows(cw) && "Home" in s.focusedTexts() }
        // DOWN to the billboard, DOWN to the Continue Watching card (its title shows under the row), held.
        s.key(KeyEvent.KEYCODE_DPAD_DOWN)
        s.key(KeyEvent.KEYCODE_DPAD_DOWN)
        s.waitUntil { s.shows("The Quiet Harbor") }
        s.hold()
        s.waitUntil { s.shows(app.getString(R.string.tv_cw_remove_title)) }
        s.select(app.getString(R.string.tv_cw_remove_cancel))
        s.waitUntil { !s.shows(app.getString(R.string.tv_cw_remove_title)) }
        assertEquals(listOf("tt9100001"), home.continueWatching.value.map { it.id })

        // Cancel gave the focus back to the card: held again, Remove hides it on the server and the row goes.
        s.hold()
        s.select(app.getString(R.string.tv_cw_remove_confirm))
        s.waitUntil { !s.shows(cw) }
        assertTrue(Server.rows("cw_excluded").any { it.get("content_id").asString == "tt9100001" })
    }

    @Test
    fun rightOnTheLastCardOfAFullyLoadedRowKeepsTheFocusThere() {
        val items = listOf("tt9100001", "tt9100002").map { ContentItem(it, "movie", it) }
        val focused = mutableStateOf(1)
        val saved = mutableListOf<Int>()
        val handler = TvContentRowKeyHandler(
            HomeContentRow("Row", items, canLoadMore = false), {}, { saved += it }, CoroutineScope(Job().apply { cancel() }),
            null, false, null, false, focused, Animatable(0f), 100f,
        )
        assertTrue(handler(ComposeKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))))
        assertEquals(1, focused.value)
        assertTrue(saved.isEmpty())
    }

    @Test
    fun myStuffShowsTheTraktListsOnceTraktIsConnected() {
        // The Trakt account holds a watched episode of Harbor Lights (its next one airs in 5 days), from another profile.
        connectTrakt(runBlocking { graph.prefs.activeProfileId.first()!! })
        awaitMain { runBlocking { graph.traktRepo.markEpisodeWatched("tt9200001", 2, 1, "released").isSuccess } }
        val profileId = runBlocking { graph.useProfile() }
        val home = graph.home()
        val opened = mutableListOf<Pair<String, String>>()
        val s = homeScreen(home, TvTab.MyStuff) { type, id -> opened += type to id }
        val signIn = app.getString(R.string.tv_home_sign_in_trakt)
        val history = app.getString(R.string.tv_home_history)
        s.waitUntil { s.texts().count { it == signIn } == 3 && s.shows("$history · " + app.getString(R.string.tv_home_not_signed_in)) }

        connectTrakt(profileId)
        // Upcoming movies stays empty: no title of the account's comes out within 90 days.
        s.waitUntil { s.shows("$history · harbor-fan") && s.texts().count { it == app.getString(R.string.tv_home_trakt_list_empty) } == 1 }
        assertEquals(listOf("tt9200001:2:1"), home.traktHistory.value.map { it.id })
        assertEquals(listOf("tt9200001"), home._upcomingShows.value.map { it.id })
        // DOWN from the tabs: the History card (its title under the row); select opens its show.
        s.key(KeyEvent.KEYCODE_DPAD_DOWN)
        s.waitUntil { s.shows("Harbor Lights") }
        s.key(KeyEvent.KEYCODE_DPAD_CENTER)
        s.waitUntil { opened.isNotEmpty() }
        assertEquals("series" to "tt9200001", opened.single())
    }
}
