/*
 * Runs the home jobs through the app's own classes: home rows, continue watching with hide and
 * restore, kids filtering, My Stuff addon rows and the Watch Next programme published at boot.
 * Graph builds the repositories and view models by hand, in the order a Hilt singleton component
 * would, and other test classes reuse it through fresh and signedIn. setUp stores a signed-in
 * Graph with a new active profile in the companion's graph. HomeTestApp reads that graph when the
 * boot broadcast injects BootReceiver. View models load asynchronously, so tests wait on their
 * flows with await.
 */
package com.norteren.doevstream.feature.home

import android.app.Application
import android.content.Intent
import android.media.tv.TvContract
import com.norteren.doevstream.core.database.DoevDatabase
import com.norteren.doevstream.core.database.PlaybackSignals
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons
import com.norteren.doevstream.core.database.repository.MyListRepository
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository
import com.norteren.doevstream.core.network.ContentLocalizationRepository
import com.norteren.doevstream.core.network.ContentRatingRepository
import com.norteren.doevstream.core.network.di.ApiKeysModule
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import com.norteren.doevstream.core.database.RoomRatingCacheStore
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.CwExclusionRepository
import com.norteren.doevstream.core.supabase.DeviceRepository
import com.norteren.doevstream.core.supabase.MyListSyncRepository
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.SupabaseModule
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.feature.detail.DetailViewModel
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.ui.home.MyStuffAddonsViewModel
import com.norteren.doevstream.testing.StubsRunner
import com.norteren.doevstream.testing.await
import dagger.hilt.internal.GeneratedComponentManager
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

/**
 * These are the manifest URLs handed to Graph.install. Every useProfile profile gets CINEMETA and
 * STUB_ADDON, while ADULT_ADDON is installed only where a test adds it.
 */
private const val CINEMETA = "https://v3-cinemeta.strem.io/manifest.json"
private const val STUB_ADDON = "https://addon.stub.example/manifest.json"
private const val ADULT_ADDON = "https://addon.stub.example/adult/manifest.json"

/**
 * Stands in for TabletApp in the boot test: Hilt's broadcast-receiver entry point gets the
 * injector the Dagger component would give BootReceiver.
 */
class HomeTestApp : Application(), GeneratedComponentManager<Any> {
    /**
     * Hilt asks this component for the BootReceiver injector when the receiver runs, and it
     * supplies a TvRecommendationsManager built over HomeJobsTest.graph.history. graph is read at
     * injection time, so the boot broadcast has to come after setUp has assigned it, or the
     * lateinit read throws.
     */
    override fun generatedComponent(): Any = object : BootReceiver_GeneratedInjector {
        override fun injectBootReceiver(bootReceiver: BootReceiver) {
            BootReceiver_MembersInjector.injectTvRecommendationsManager(
                bootReceiver, TvRecommendationsManager(this@HomeTestApp, HomeJobsTest.graph.history),
            )
        }
    }
}

/** The home jobs through the app's own classes, wired as DaggerTabletApp_HiltComponents_SingletonC wires them, against the stand-ins. */
@RunWith(StubsRunner::class)
@Config(application = HomeTestApp::class)
class HomeJobsTest {

    /** The singletons HomeViewModel and the TV tabs' view models are built from. */
    class Graph(val app: Application) {
        /**
         * Properties initialize top to bottom, and later ones are built from earlier ones: queue
         * from auth, and profiles from queue. Moving a line above what it uses breaks the graph.
         */
        val prefs = AppPreferences(app)
        val db: DoevDatabase = DatabaseModule.provideDatabase(app)
        val current = CurrentProfileProvider(prefs)
        val gson = NetworkModule.provideGson()
        /**
         * This one logging interceptor goes into both the shared OkHttp client and the TMDB
         * client.
         */
        private val logging = NetworkModule.provideLoggingInterceptor()
        val okHttp = NetworkModule.provideOkHttpClient(logging)
        /**
         * Stremio requests run on a client derived from okHttp rather than on okHttp itself.
         */
        val stremio = NetworkModule.provideStremioService(NetworkModule.provideStremioOkHttpClient(okHttp), gson)
        val tmdb = NetworkModule.provideTmdbService(NetworkModule.provideTmdbOkHttpClient(logging, ApiKeysModule.provideTmdbApiKey()), gson)
        /**
         * The same TraktAuthInterceptor instance goes into both the Trakt service and traktRepo
         * below.
         */
        val traktAuth = TraktAuthInterceptor()
        val trakt = NetworkModule.provideTraktService(okHttp, gson, ApiKeysModule.provideTraktClientId(), traktAuth)
        /**
         * Every repository uses this one SupabaseClient, so signing in through auth gives them all
         * the same session.
         */
        val supabase = SupabaseModule.provideSupabaseClient()
        val auth = AuthRepository(supabase, db.searchHistoryDao(), prefs)
        val queue = SyncQueueRepository(db.pendingSyncOpDao(), supabase, auth)
        val profiles = WatchProfileRepository(supabase, auth, queue)
        /**
         * catalog and history both take current, which is built over the same prefs that
         * useProfile sets the active profile in.
         */
        val catalog = CatalogRepository(db.addonDao(), db.catalogCacheDao(), db.homeRowCacheDao(), db.metaCacheDao(), stremio, gson, current)

        /** Installs an addon for [profileId] the way the addon screen stores it: its manifest, fetched. */
        suspend fun install(url: String, profileId: String) {
            // Fetches the manifest through the Stremio service and stores it as an AddonEntity
            // scoped to profileId. The entity holds the given URL and the manifest serialized with
            // gson.
            val m = stremio.getManifest(url)
            db.addonDao().insertAddon(AddonEntity(m.id, m.name, m.description, m.logo, url, gson.toJson(m), profileId = profileId))
        }

        /** A new active profile ("Kid" of [kidsAge], else "Grown-up") with Cinemeta, the stand-in addon and [more] installed. */
        suspend fun useProfile(kidsAge: Int? = null, vararg more: String): String {
            // The profile is named "Kid" with isKids set when kidsAge is given, and "Grown-up"
            // otherwise. Its addons are installed in list order (CINEMETA, STUB_ADDON, then more),
            // and it becomes active only after they are stored.
            val p = profiles.create(if (kidsAge != null) "Kid" else "Grown-up", isKids = kidsAge != null, kidsAge = kidsAge).getOrThrow()
            for (url in listOf(CINEMETA, STUB_ADDON) + more) install(url, p.id)
            prefs.setActiveProfileId(p.id)
            return p.id
        }
        /**
         * These properties are still initialized in declaration order, after those above; the
         * function between them does not change that.
         */
        val history = WatchHistoryRepository(db.watchHistoryDao(), current)
        val progressSync = WatchProgressSyncRepository(supabase, auth, queue)
        val traktLinks = TraktLinkSyncRepository(supabase, auth, queue)
        val ratings = ContentRatingRepository(tmdb, RoomRatingCacheStore(db.contentRatingCacheDao()))
        val traktRepo = TraktRepository(trakt, prefs, traktAuth, traktLinks, auth, ApiKeysModule.provideTraktClientId(), ApiKeysModule.provideTraktClientSecret())

        /**
         * Each call builds a new HomeViewModel with new instances of several sync repositories and
         * a new SettingsSyncCoordinator, on top of the graph's shared singletons.
         */
        fun home() = HomeViewModel(
            app, catalog, SeriesRepository(), tmdb, history, MyListRepository(db.myListDao(), current), prefs, trakt,
            progressSync, MyListSyncRepository(supabase, auth, queue), traktLinks,
            UserSettingsSyncRepository(supabase, auth, queue, prefs), auth, SettingsSyncCoordinator(), profiles,
            ContentLocalizationRepository(tmdb), TraktWatchedRepository(supabase), CwExclusionRepository(supabase),
            traktRepo, ratings, PlaybackSignals(), TraktSyncMarks(app),
        )

        /**
         * The coordinator defaults to a new one; passing one in lets a caller share it with
         * another view model.
         */
        fun settings(coordinator: SettingsSyncCoordinator = SettingsSyncCoordinator()) = SettingsViewModel(
            app, prefs, traktRepo, TraktWatchedRepository(supabase), UserSettingsSyncRepository(supabase, auth, queue, prefs), auth,
            coordinator, DeviceRepository(supabase, auth, queue), app, profiles,
        )

        fun detail() = DetailViewModel(
            app, stremio, ProfileScopedAddons(db.addonDao(), current), MyListRepository(db.myListDao(), current), gson,
            ApiKeysModule.provideYoutubeApiKey(), ApiKeysModule.provideTmdbApiKey(), MyListSyncRepository(supabase, auth, queue),
            auth, prefs, ContentLocalizationRepository(tmdb), profiles, TraktWatchedRepository(supabase), traktRepo, ratings,
        )

        companion object {
            /** A graph over freshly reset stand-ins, signed out. */
            fun fresh(): Graph = runBlocking {
                Stubs.reset()
                Graph(RuntimeEnvironment.getApplication()).apply {
                    supabase.auth.awaitInitialization()
                    supabase.auth.clearSession()
                }
            }

            /** A [fresh] graph, signed in as a new viewer. */
            fun signedIn(): Graph = fresh().apply {
                runBlocking {
                    Server.createUser("viewer@example.org", "secret1")
                    auth.signIn("viewer@example.org", "secret1").getOrThrow()
                }
            }
        }
    }

    /**
     * This is the grown-up profile that setUp creates and activates, with CINEMETA and STUB_ADDON
     * installed.
     */
    private lateinit var profileId: String

    @Before
    fun setUp() = runBlocking {
        graph = Graph.signedIn()
        profileId = graph.useProfile()
    }

    @Test
    fun homeRowsComeFromCinemetaAndTheInstalledAddon() {
        val vm = graph.home()
        // Waits until a row from the stub addon shows. It then expects the trending movies row, at
        // least one genre-filtered row and some hero items.
        await("rows") { vm.state.value.rows.any { it.addonBase.contains("addon.stub.example") } }
        val rows = vm.state.value.rows
        assertTrue(rows.any { it.title == "Trending Movies" && it.items.isNotEmpty() })
        assertTrue(rows.any { it.genreFilter != null })
        assertTrue(vm.state.value.heroItems.isNotEmpty())
        // Live channels are not home rows.
        assertFalse(rows.any { it.type == "tv" || it.type == "channel" })
    }

    @Test
    fun continueWatchingFromLocalHistoryAndSyncedProgressAndHideRestore() {
        runBlocking {
            // tt9100001 is watched locally at 600_000 of 6_000_000 ms, which shows as 10 percent.
            // tt9100003 comes only from progress synced for the same profile id.
            graph.history.save(WatchHistoryEntity("tt9100001", "movie", "The Quiet Harbor", null, null, progressMs = 600_000, durationMs = 6_000_000))
            // Progress saved by another device of the same profile.
            graph.progressSync.push(profileId, "tt9100003", "movie", null, null, 1_200_000, 5_400_000, false).getOrThrow()
        }
        val vm = graph.home()
        val ids = { vm.continueWatching.value.map { it.id } }
        await("continue watching") { ids().containsAll(listOf("tt9100001", "tt9100003")) }
        assertEquals(10, vm.continueWatching.value.single { it.id == "tt9100001" }.progressPercent)

        // Hiding a title adds a cw_excluded row on Server and drops the title from the list.
        // Restoring deletes that row and brings the title back.
        vm.excludeFromCw("tt9100001")
        await("hidden") { "tt9100001" !in ids() }
        assertTrue(Server.rows("cw_excluded").any { it.get("content_id").asString == "tt9100001" })

        vm.restoreToCw("tt9100001")
        await("restored") { "tt9100001" in ids() }
        assertTrue(Server.rows("cw_excluded").none { it.get("content_id").asString == "tt9100001" })
    }

    @Test
    fun kidsRowsKeepOnlyTitlesOfTheProfilesAgeBand() {
        // Creates and activates a second profile, a kids profile of age 5, in place of the
        // grown-up one from setUp; it gets the same two addons.
        runBlocking { graph.useProfile(kidsAge = 5) }
        val vm = graph.home()
        await("kids rows") { vm.state.value.rows.any { it.title == "Kids Movies" } }
        // Collects every title id shown across all rows.
        val shown = vm.state.value.rows.flatMap { it.items }.map { it.id }.toSet()
        assertTrue("G-rated family film", "tt9100003" in shown)
        // PG-13, R and NC-17 films are above band A (up to age 6).
        assertTrue(shown.none { it in setOf("tt9100001", "tt9100004", "tt9100007") })
    }

    @Test
    fun myStuffShowsTheOwnAddonsCatalogsOnly() {
        runBlocking {
            // The adult addon is installed for the same profile, and adult content is switched on
            // before the view model is built.
            graph.install(ADULT_ADDON, profileId)
            graph.prefs.setShowAdultContent(true)
        }
        val vm = MyStuffAddonsViewModel(graph.catalog, graph.prefs, graph.profiles)
        await("addon rows") { vm.addonRows.value.isNotEmpty() }
        val rows = vm.addonRows.value
        // Every row must come from the stub addon host's base. So no row comes from CINEMETA, even
        // though it is installed.
        assertTrue(rows.all { it.addonBase == "https://addon.stub.example" })
        assertFalse(rows.any { it.type == "tv" || it.type == "channel" })
    }

    @Test
    fun bootPublishesWatchNextFromHistory() {
        runBlocking {
            // Only tt9100005 has progress, 900_000 of 5_400_000 ms; tt9100006 is saved without
            // progress fields.
            graph.history.save(WatchHistoryEntity("tt9100005", "movie", "Little Lantern", null, null, progressMs = 900_000, durationMs = 5_400_000))
            graph.history.save(WatchHistoryEntity("tt9100006", "movie", "Salt and Cinder", null, null))
        }
        // setPackage aims the boot broadcast at this app, so BootReceiver receives it and gets its
        // manager through HomeTestApp.
        graph.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(graph.app.packageName))
        // Robolectric's shadow resolver records each insert. Exactly one is expected: the titled
        // entry with its saved position.
        val resolver = shadowOf(graph.app.contentResolver)
        await("watch next") { resolver.insertStatements.isNotEmpty() }
        val published = resolver.insertStatements.single()
        assertEquals(TvContract.WatchNextPrograms.CONTENT_URI, published.uri)
        assertEquals("Little Lantern", published.contentValues.getAsString(TvContract.WatchNextPrograms.COLUMN_TITLE))
        assertEquals(900_000, published.contentValues.getAsInteger(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS))
    }

    companion object {
        /**
         * Kept static so that HomeTestApp, which Robolectric creates apart from this class, can
         * reach the graph that setUp built.
         */
        lateinit var graph: Graph
    }
}
