package com.norteren.doevstream.feature.search

import android.app.Application
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.RoomRatingCacheStore
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.di.ApiKeysModule
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.SupabaseModule
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.TvSearchScreen
import com.norteren.doevstream.tablet.ui.home.TvTab
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

/** Search (phone and TV) over the installed addons' catalogs and TMDB, against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = Application::class)
class SearchJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val db = DatabaseModule.provideDatabase(app)
    private val gson = NetworkModule.provideGson()
    private val logging = NetworkModule.provideLoggingInterceptor()
    private val stremio = NetworkModule.provideStremioService(NetworkModule.provideStremioOkHttpClient(NetworkModule.provideOkHttpClient(logging)), gson)
    private val tmdb = NetworkModule.provideTmdbService(NetworkModule.provideTmdbOkHttpClient(logging, ApiKeysModule.provideTmdbApiKey()), gson)
    private val supabase = SupabaseModule.provideSupabaseClient()
    private val auth = AuthRepository(supabase, db.searchHistoryDao(), prefs)
    private val profiles = WatchProfileRepository(supabase, auth, SyncQueueRepository(db.pendingSyncOpDao(), supabase, auth))
    private val addons = ProfileScopedAddons(db.addonDao(), CurrentProfileProvider(prefs))
    private val ratings = ContentRatingRepository(tmdb, RoomRatingCacheStore(db.contentRatingCacheDao()))

    private fun phone() = SearchViewModel(
        stremio, addons, db.searchHistoryDao(), gson, prefs, ContentLocalizationRepository(tmdb), profiles, tmdb, ratings, auth,
    )

    private fun tv() = TvSearchViewModel(app, stremio, addons, gson, ContentLocalizationRepository(tmdb), prefs, profiles, tmdb, ratings)

    @Before
    fun setUp() = runBlocking {
        Stubs.reset()
        supabase.auth.awaitInitialization()
        supabase.auth.clearSession()
        Server.createUser("seeker@example.org", "secret1")
        auth.signIn("seeker@example.org", "secret1").getOrThrow()
    }

    /** A new active profile with Cinemeta and the stand-in addon installed. */
    private fun useProfile(isKids: Boolean, kidsAge: Int? = null) = runBlocking {
        val p = profiles.create(if (isKids) "Kid" else "Grown-up", isKids = isKids, kidsAge = kidsAge).getOrThrow()
        for (url in listOf("https://v3-cinemeta.strem.io/manifest.json", "https://addon.stub.example/manifest.json")) {
            val m = stremio.getManifest(url)
            db.addonDao().insertAddon(AddonEntity(m.id, m.name, m.description, m.logo, url, gson.toJson(m), profileId = p.id))
        }
        prefs.setActiveProfileId(p.id)
    }

    @Test
    fun searchFindsAddonTitlesAndAdultTmdbTitlesAndKeepsTheQuery() {
        useProfile(isKids = false)
        runBlocking { prefs.setShowAdultContent(true) }
        val vm = phone()
        vm.onQueryChange("harbor")
        await("addon results") { vm.state.value.results.isNotEmpty() && !vm.state.value.isLoading }
        val ids = vm.state.value.results.map { it.id }
        assertTrue(ids.containsAll(listOf("tt9100001", "tt9200001")))
        await("recent searches") { vm.state.value.recentSearches == listOf("harbor") }

        // Only TMDB (adult content on) knows this title; it comes back under its imdb id.
        vm.onQueryChange("velvet")
        await("TMDB result") { vm.state.value.results.any { it.id == "tt9100007" } }
        assertEquals("Velvet Hours", vm.state.value.results.first { it.id == "tt9100007" }.name)

        vm.onFilterChange(SearchFilter.SERIES)
        vm.onQueryChange("harbor")
        await("series only") { vm.state.value.results.map { it.id } == listOf("tt9200001") }
    }

    @Test
    fun kidsBrowseKeepsOnlyTitlesOfTheAgeBand() {
        useProfile(isKids = true, kidsAge = 5)
        runBlocking { prefs.setShowAdultContent(true) }
        val vm = phone()
        await("kids browse") { vm.state.value.browseItems.isNotEmpty() && !vm.state.value.isLoadingBrowse }
        // Band A (age ≤ 6): G films and TV-Y shows only.
        assertTrue(vm.state.value.browseItems.map { it.id }.toSet().all { it in setOf("tt9100003", "tt9200002") })
    }

    @Test
    @Config(qualifiers = "w960dp-h1400dp")
    fun tvSearchFindsTitlesByTypedQueryAndByCategory() {
        useProfile(isKids = false)
        val vm = tv()
        val screen = TvHost { TvSearchScreen({ _, _ -> }, {}, {}, listOf(TvTab.Home), {}, viewModel = vm) }
        // Typed on the screen's keyboard: the results grid shows the film and the series.
        "HARBOR".forEach { screen.select(it.toString()) }
        screen.waitUntil { screen.shows("The Quiet Harbor") && screen.shows("Harbor Lights") }

        // With the query cleared, a genre browses its titles.
        screen.select(app.getString(R.string.tv_kb_clear))
        screen.select("Animation")
        screen.waitUntil { screen.shows("Paper Kites") && screen.shows("Little Lantern") && !screen.shows("The Quiet Harbor") }
        screen.destroy()
    }
}
