package com.norteren.doevstream.tablet.ui.home

import android.view.KeyEvent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.network.di.ApiKeysModule
import com.norteren.doevstream.core.network.di.NetworkModule
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import com.norteren.doevstream.core.supabase.AuthRepository
import com.norteren.doevstream.core.supabase.DeviceRepository
import com.norteren.doevstream.core.supabase.SettingsSyncCoordinator
import com.norteren.doevstream.core.supabase.SupabaseModule
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.supabase.TraktLinkSyncRepository
import com.norteren.doevstream.core.supabase.TraktWatchedRepository
import com.norteren.doevstream.core.supabase.UserSettingsSyncRepository
import com.norteren.doevstream.core.supabase.WatchProfileRepository
import com.norteren.doevstream.feature.settings.SettingsViewModel
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.R
import com.norteren.doevstream.tablet.ui.TvHost
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

/** The TV settings side panel on the real SettingsViewModel, against the Supabase stand-in. */
@RunWith(StubsRunner::class)
@Config(application = android.app.Application::class)
class TvSettingsSidePanelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferences(app)
    private val client = SupabaseModule.provideSupabaseClient()
    private val db = DatabaseModule.provideDatabase(app)
    private val auth = AuthRepository(client, db.searchHistoryDao(), prefs)
    private val queue = SyncQueueRepository(db.pendingSyncOpDao(), client, auth)
    private val profiles = WatchProfileRepository(client, auth, queue)
    private lateinit var profileId: String
    private lateinit var vm: SettingsViewModel
    private var host: TvHost? = null
    private var closed = false

    @Before
    fun setUp() = runBlocking {
        Stubs.reset()
        client.auth.awaitInitialization()
        client.auth.clearSession()
        Server.createUser("viewer@example.org", "secret1")
        auth.signIn("viewer@example.org", "secret1").getOrThrow()
        profileId = profiles.create("Grown-up", isKids = false, kidsAge = null).getOrThrow().id
        prefs.setActiveProfileId(profileId)
    }

    @After
    fun tearDown() {
        // destroy() also runs the frame left pending: a pending one would stall the next test's frames (same sandbox).
        host?.destroy()
    }

    /** The panel hosted as the home screen hosts it; hiltViewModel() finds the view model built here. */
    private fun openPanel(): TvHost {
        val gson = NetworkModule.provideGson()
        val traktAuth = TraktAuthInterceptor()
        val trakt = NetworkModule.provideTraktService(
            NetworkModule.provideOkHttpClient(NetworkModule.provideLoggingInterceptor()), gson, ApiKeysModule.provideTraktClientId(), traktAuth,
        )
        vm = SettingsViewModel(
            app, prefs,
            TraktRepository(trakt, prefs, traktAuth, TraktLinkSyncRepository(client, auth, queue), auth,
                ApiKeysModule.provideTraktClientId(), ApiKeysModule.provideTraktClientSecret()),
            TraktWatchedRepository(client), UserSettingsSyncRepository(client, auth, queue, prefs), auth,
            SettingsSyncCoordinator(), DeviceRepository(client, auth, queue), app, profiles,
        )
        val owner = object : ViewModelStoreOwner { override val viewModelStore = ViewModelStore() }
        ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = vm as T
        })[SettingsViewModel::class.java]
        return TvHost {
            CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                TvSettingsSidePanel(onClose = { closed = true })
            }
        }.also { host = it }
    }

    @Test
    fun playbackChangesAreStoredAndSyncedForTheActiveProfile() {
        val screen = openPanel()
        screen.waitUntil { vm.state.value.autoplayCountdownSeconds == 10 }
        screen.select(app.getString(R.string.tv_home_settings_playback))
        screen.waitUntil { screen.shows(app.getString(R.string.tv_pb_autoplay_countdown)) }
        // Select on the first row turns autoplay off; Down then Right raise the countdown one second.
        screen.select(app.getString(R.string.tv_pb_autoplay_next))
        screen.key(KeyEvent.KEYCODE_DPAD_DOWN)
        screen.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        screen.waitUntil { screen.shows("11 s") }
        runBlocking {
            assertFalse(prefs.autoplayNext.first())
            assertEquals(11, prefs.autoplayCountdownSeconds.first())
        }
        screen.waitUntil {
            Server.rows("user_settings").any {
                it.get("profile_id").asString == profileId && !it.get("autoplay_next").asBoolean &&
                    it.getAsJsonObject("data").get("autoplay_countdown_seconds").asInt == 11
            }
        }
    }

    @Test
    fun signingOutFromTheAccountPanelEndsTheSession() {
        val screen = openPanel()
        screen.select(app.getString(R.string.tv_home_settings_account))
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_switch_profile)) }
        screen.select(app.getString(R.string.tv_account_sign_out))
        // The confirmation asks first; its own Sign out button ends the session.
        screen.waitUntil { screen.shows(app.getString(R.string.tv_account_sign_out_title)) }
        screen.select(app.getString(R.string.tv_account_sign_out))
        screen.waitUntil { auth.getCurrentUserId() == null }
        assertTrue(closed)
    }
}
