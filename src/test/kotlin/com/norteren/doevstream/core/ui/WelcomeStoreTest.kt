/*
 * Covers the first-run welcome. WelcomeStore decides from SharedPreferences whether to show it,
 * and onAppStart runs before each shouldShow check. A language picked on WelcomeScreen goes
 * through WelcomeViewModel into AppPreferences and ends the welcome.
 */
package com.norteren.doevstream.core.ui

import android.content.Context
import com.norteren.doevstream.core.database.datastore.AppPreferences
import com.norteren.doevstream.core.ui.welcome.WelcomeScreen
import com.norteren.doevstream.core.ui.welcome.WelcomeStore
import com.norteren.doevstream.core.ui.welcome.welcomeInitialCode
import com.norteren.doevstream.feature.settings.WelcomeViewModel
import com.norteren.doevstream.tablet.ui.TvHost
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WelcomeStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun freshInstallShowsWelcomeUntilALanguageIsChosen() {
        // A fresh install shows the welcome until complete is called. welcomeInitialCode keeps
        // "fr" as it is and falls back to "en" for "sw".
        WelcomeStore.onAppStart(context)
        assertTrue(WelcomeStore.shouldShow(context))
        WelcomeStore.complete(context)
        WelcomeStore.onAppStart(context)
        assertFalse(WelcomeStore.shouldShow(context))
        assertEquals("fr", welcomeInitialCode("fr"))
        assertEquals("en", welcomeInitialCode("sw"))
    }

    @Test
    fun existingUserSkipsWelcomeAndTheTourPrompt() {
        // A non-empty seen set in the app_tour preferences marks an existing user. commit writes
        // it synchronously, before onAppStart reads it. onAppStart then skips the welcome and
        // records the tour prompt as answered.
        context.getSharedPreferences("app_tour", Context.MODE_PRIVATE).edit().putStringSet("seen", setOf("home")).commit()
        WelcomeStore.onAppStart(context)
        assertFalse(WelcomeStore.shouldShow(context))
        assertTrue(context.getSharedPreferences("app_tour", Context.MODE_PRIVATE).getBoolean("prompt_answered", false))
    }

    @Test
    fun aLanguagePickedOnTheScreenIsStoredAndEndsWelcome() {
        val prefs = AppPreferences(context)
        val welcome = WelcomeViewModel(prefs, context)
        var done = false
        // choose receives the picked code and a callback that sets done. The screen is destroyed
        // before the store and the stored language "de" are checked.
        val screen = TvHost { WelcomeScreen(false, "fr", { code -> welcome.choose(code) { done = true } }) }
        screen.waitUntil { "Français" in screen.focusedTexts() } // the device's language starts focused
        screen.select("Deutsch")
        screen.waitUntil { done }
        screen.destroy()
        assertFalse(WelcomeStore.shouldShow(context))
        assertEquals("de", runBlocking { prefs.appLanguage.first() })
    }
}
