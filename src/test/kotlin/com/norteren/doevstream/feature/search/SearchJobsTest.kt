/*
 * Exercises phone search (SearchViewModel) and TV search (TvSearchViewModel) over the same
 * signed-in graph and profile-scoped addon list; phone() and tv() build a new view model on each
 * call. Each test picks its profile with useProfile first, since the kids age decides what browse
 * may show, and turns adult content on where the TMDB title is needed. The tests then drive the
 * view model or the TV screen and poll its state with await until the expected results arrive.
 */
package com.norteren.doevstream.feature.search

import android.app.Application
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.feature.home.HomeJobsTest
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.tablet.ui.TvSearchScreen
import com.norteren.doevstream.tablet.ui.home.TvTab
import com.norteren.doevstream.tablet.ui.search.TvSearchViewModel
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Search (phone and TV) over the installed addons' catalogs and TMDB, against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = Application::class)
class SearchJobsTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var g: HomeJobsTest.Graph
    /**
     * Lazy because g is assigned in setUp, after the property initialisers run.
     */
    private val addons by lazy { ProfileScopedAddons(g.db.addonDao(), g.current) }

    private fun phone() = SearchViewModel(
        g.stremio, addons, g.db.searchHistoryDao(), g.gson, g.prefs, ContentLocalizationRepository(g.tmdb), g.profiles, g.tmdb, g.ratings, g.auth,
    )

    private fun tv() = TvSearchViewModel(app, g.stremio, addons, g.gson, ContentLocalizationRepository(g.tmdb), g.prefs, g.profiles, g.tmdb, g.ratings)

    @Before
    fun setUp() { g = HomeJobsTest.Graph.signedIn() }

    /**
     * A null kids age means an ordinary profile; a number makes it a kids profile of that age.
     */
    private fun useProfile(kidsAge: Int? = null) = runBlocking { g.useProfile(kidsAge) }

    @Test
    fun searchFindsAddonTitlesAndAdultTmdbTitlesAndKeepsTheQuery() {
        useProfile()
        runBlocking { g.prefs.setShowAdultContent(true) }
        val vm = phone()
        vm.onQueryChange("harbor")
        // Waiting for both results and loading to end means the ids read next are the final list.
        await("addon results") { vm.state.value.results.isNotEmpty() && !vm.state.value.isLoading }
        val ids = vm.state.value.results.map { it.id }
        assertTrue(ids.containsAll(listOf("tt9100001", "tt9200001")))
        // The query is stored as the only recent search.
        await("recent searches") { vm.state.value.recentSearches == listOf("harbor") }

        // Only TMDB (adult content on) knows this title; it comes back under its imdb id.
        vm.onQueryChange("velvet")
        await("TMDB result") { vm.state.value.results.any { it.id == "tt9100007" } }
        assertEquals("Velvet Hours", vm.state.value.results.first { it.id == "tt9100007" }.name)

        // The filter is set before the query runs again, so the result must be exactly the one
        // series.
        vm.onFilterChange(SearchFilter.SERIES)
        vm.onQueryChange("harbor")
        await("series only") { vm.state.value.results.map { it.id } == listOf("tt9200001") }
    }

    @Test
    fun kidsBrowseKeepsOnlyTitlesOfTheAgeBand() {
        useProfile(kidsAge = 5)
        runBlocking { g.prefs.setShowAdultContent(true) }
        val vm = phone()
        // Browse loads without any query, as soon as the view model exists.
        await("kids browse") { vm.state.value.browseItems.isNotEmpty() && !vm.state.value.isLoadingBrowse }
        // Band A (age ≤ 6): G films and TV-Y shows only.
        assertTrue(vm.state.value.browseItems.map { it.id }.toSet().all { it in setOf("tt9100003", "tt9200002") })
    }

    @Test
    @Config(qualifiers = "w960dp-h1400dp")
    fun tvSearchFindsTitlesByTypedQueryAndByCategory() {
        useProfile()
        val vm = tv()
        // The screen's callbacks do nothing; only the view model and what the screen shows are
        // checked.
        val screen = TvHost { TvSearchScreen({ _, _ -> }, {}, {}, listOf(TvTab.Home), {}, viewModel = vm) }
        // Typed on the screen's keyboard: the results grid shows the film and the series.
        "HARBOR".forEach { screen.select(it.toString()) }
        screen.waitUntil { screen.shows("The Quiet Harbor") && screen.shows("Harbor Lights") }

        // With the query cleared, a genre browses its titles.
        screen.select(app.getString(R.string.tv_kb_clear))
        screen.select("Animation")
        screen.waitUntil { screen.shows("Paper Kites") && screen.shows("Little Lantern") && !screen.shows("The Quiet Harbor") }
        // Destroying the host ends its composition before the next test.
        screen.destroy()
    }
}
