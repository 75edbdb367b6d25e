/*
 * Starts the app-wide services once per process. Hilt injects the singleton fields during
 * super.onCreate. After that call the content policy, the trailer extractor's downloader and the
 * sync queue are set up, each once, before any activity runs.
 */
package com.norteren.doevstream.tablet

import android.app.Application
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.network.ContentPolicy
import com.norteren.doevstream.core.network.NetworkConnectivityMonitor
import com.norteren.doevstream.core.supabase.SyncQueueRepository
import com.norteren.doevstream.core.ui.welcome.WelcomeStore
import com.norteren.doevstream.feature.settings.TraktRepository
import com.norteren.doevstream.tablet.trailer.NewPipeDownloaderImpl
import dagger.hilt.android.HiltAndroidApp
import io.github.jan.supabase.SupabaseClient
import javax.inject.Inject
import okhttp3.OkHttpClient
import org.schabi.newpipe.extractor.NewPipe

/**
 * The application: Hilt builds the singleton graph and injects the fields below before [onCreate]
 * runs (see Hilt_TabletApp), then the app-wide work starts.
 */
@HiltAndroidApp(Application::class)
class TabletApp : Hilt_TabletApp() {
    /**
     * lateinit: reading any of these fields before super.onCreate has run throws, because Hilt
     * fills them only during that call.
     */
    @Inject lateinit var supabase: SupabaseClient
    @Inject lateinit var syncQueue: SyncQueueRepository
    @Inject lateinit var networkMonitor: NetworkConnectivityMonitor
    @Inject lateinit var traktRepository: TraktRepository
    @Inject lateinit var appPreferences: AppPreferences

    override fun onCreate() {
        // Runs before anything opens the database or DataStore (the injection in super.onCreate
        // builds them), so a fresh install is told apart from an existing or updated one.
        WelcomeStore.onAppStart(this)
        // Injection happens inside this call, so syncQueue and networkMonitor can only be used
        // after it; moving their use above this line would read uninitialized lateinit fields.
        super.onCreate()
        // The build flavour decides whether adult addons may be shown at all.
        ContentPolicy.init(BuildConfig.ADULT_CONTENT_ALLOWED)
        // Trailer extraction fetches the YouTube pages through this downloader.
        NewPipe.init(NewPipeDownloaderImpl(OkHttpClient()))
        // Failed writes are replayed when the device comes online or a user signs in.
        syncQueue.start(networkMonitor.isOnline)
    }
}
