/*
 * Hosts the whole TV UI in one activity. On first launch and on every later intent, it checks for
 * an addon link and passes a match to the deep-link coordinator. Its Compose content shows the
 * splash until the splash reports it has finished, then switches to the themed app for good.
 */
package com.norteren.doevstream.tablet

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.feature.splash.SplashScreen
import com.norteren.doevstream.tablet.util.TvDeepLinkCoordinator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

// Not named MainActivity.kt: the Compose compiler would put this file's content lambda in
// ComposableSingletons$MainActivityKt, which ComposableSingletons.kt already declares.
/**
 * The single TV activity: the splash, then the themed navigation host. An addon link it is opened
 * with (stremio://…/manifest.json or an https manifest URL) is handed to [TvDeepLinkCoordinator],
 * which the nav host reads once a screen that may install addons is showing.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var deepLinkCoordinator: TvDeepLinkCoordinator
    @Inject lateinit var prefs: AppPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity has already handled its launch intent.
        if (savedInstanceState == null) handleAddonLink(intent)
        setContent {
            // rememberSaveable keeps splashDone across configuration changes and saved-state
            // restores, so a recreated activity goes straight to the app instead of replaying the
            // splash.
            var splashDone by rememberSaveable { mutableStateOf(false) }
            if (!splashDone) {
                SplashScreen(logo = R.drawable.ic_splash_logo, onFinished = { splashDone = true })
            } else {
                ComposableSingletons.MainActivityKt.themeLambda()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent means later reads of intent return this link rather than the
        // one the activity was first launched with.
        setIntent(intent)
        // No saved-state check here: every link delivered to the running activity is handled.
        handleAddonLink(intent)
    }

    private fun handleAddonLink(intent: Intent?) {
        // Only VIEW intents can carry a link; a launcher start has no data and returns here.
        if (intent?.action != Intent.ACTION_VIEW) return
        val url = intent.dataString ?: return
        // The query string is cut off before the suffix test, so an https URL ending in
        // "/manifest.json" followed by "?…" still matches, while any stremio scheme link matches
        // whatever its path.
        if (url.startsWith("stremio://") || url.substringBefore('?').endsWith("/manifest.json")) {
            deepLinkCoordinator.setPendingAddonUrl(url)
        }
    }
}
