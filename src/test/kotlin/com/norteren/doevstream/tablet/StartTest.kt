package com.norteren.doevstream.tablet

import android.content.Intent
import android.net.Uri
import com.norteren.doevstream.core.supabase.PinHasher
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.postgrest.from
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.Stubs
import stubs.Supabase as Server

/**
 * The app as Android starts it: TabletApp from the manifest (its real Hilt component), then
 * MainActivity from the intent, driven like a remote against the stand-ins.
 */
@RunWith(StubsRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class StartTest {
    private val app = RuntimeEnvironment.getApplication() as TabletApp
    private lateinit var screen: AppScreen

    @Before
    fun setUp() = runBlocking {
        Stubs.reset()
        Server.createUser(EMAIL, "secret1")
        app.supabase.auth.awaitInitialization()
        app.supabase.auth.clearSession()
    }

    @After
    fun tearDown() = screen.close()

    private fun until(what: String, done: () -> Boolean) {
        repeat(300) { if (done()) return; screen.waitMs(100) }
        fail("$what; on screen:\n${screen.text()}")
    }

    private fun see(label: String) = until("no \"$label\"") { screen.has(label) }

    /** Welcome, sign-in, [onSelector] once the selector shows, a new profile made (or the one there kept), then picked. */
    private fun start(intent: Intent, newProfile: Boolean = true, onSelector: () -> Unit = {}) {
        screen = AppScreen.start(intent)
        see("English")
        screen.click("English")
        see("name@example.com")
        // The tour offer (once a process: TourStore keeps the answer) is a dialog over the sign-in
        // screen, which has the keys until it is answered.
        if (screen.waitFor("No thanks", 1_000)) screen.click("No thanks")
        screen.click("name@example.com")
        screen.type(EMAIL)
        screen.click("••••••••")
        screen.type("secret1")
        screen.ime()
        see("Who is watching?")
        onSelector()
        if (newProfile) {
            // The add tile shows its label beside it only while focused; the tile itself holds "+".
            screen.click("+")
            screen.click("e.g. Alex")
            screen.type("Alex")
            // Done moves the focus to the submit button, which the remote's select presses.
            screen.ime()
            screen.key("DPAD_CENTER")
            until("still on the form") { !screen.has("e.g. Alex") }
        }
        // The selector focuses the first tile (an avatar, no text) a moment after it shows; select picks it.
        until("no tile focused") { "> (focused, no text)" in screen.text() }
        screen.key("DPAD_CENTER")
    }

    @Test
    fun launcherStartSignsInAndOpensATitle() {
        start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        see("Trending Movies")
        // Down to the billboard, down to the first row's first card; select opens its detail page.
        screen.key("DPAD_DOWN")
        screen.key("DPAD_DOWN")
        screen.key("DPAD_CENTER")
        see("More like this")
    }

    @Test
    fun addonLinkOpensTheInstallPreviewAndInstallsOnAGrownUpProfile() {
        start(Intent(Intent.ACTION_VIEW, Uri.parse(ADDON_LINK)))
        see("Stub Streams")
        // A token refresh re-emits the signed-in status; the preview stays open.
        runBlocking { app.supabase.auth.refreshCurrentSession() }
        screen.waitMs(1_000)
        screen.click("Install")
        until("no synced addon") { Server.rows("user_addons").any { it["name"].asString == "Stub Streams" } }
    }

    /** A kids profile (age 8) on the account, and the account's kids [pin] if given, stored as another device stores them. */
    private fun addKidsProfile(pin: String? = null) = runBlocking {
        app.supabase.auth.signInWith(Email) { email = EMAIL; password = "secret1" }
        app.supabase.from("watch_profiles").insert(
            buildJsonObject {
                put("user_id", Server.userId(EMAIL))
                put("name", "Kid")
                put("avatar_color", "#46D369")
                put("is_kids", true)
                put("kids_age", 8)
            },
        )
        if (pin != null) storePin(pin)
        app.supabase.auth.clearSession()
    }

    private fun storePin(pin: String) = runBlocking {
        app.supabase.from("profiles").update({ set("kids_pin_hash", PinHasher.hash(pin)) }) { filter { eq("id", Server.userId(EMAIL)) } }
    }

    private fun enterPin(pin: String) {
        see("OK")
        pin.forEach { screen.click("$it") }
        screen.click("OK")
    }

    /** The home's profile menu, from the profile badge (the kids profile's initial) at the top bar's start. */
    private fun openProfileMenu() {
        see("Kids Movies")
        screen.click("K")
        see("Switch profile")
    }

    @Test
    fun addonLinkIsDroppedOnAKidsProfile() {
        addKidsProfile()
        start(Intent(Intent.ACTION_VIEW, Uri.parse(ADDON_LINK)), newProfile = false)
        // A kids profile without a PIN sets one first: entered, then confirmed.
        repeat(2) { enterPin("2468") }
        until("still pending") { (screen.activity as MainActivity).deepLinkCoordinator.pendingAddonUrl.value == null }
        screen.waitMs(2_000)
        assertFalse(screen.text(), screen.has("Install"))
        assertFalse(Server.rows("user_addons").any { it["name"].asString == "Stub Streams" })
    }

    @Test
    fun aKidsProfileIsLeftOnlyWithThePinSetAfterTheSelectorShowed() {
        addKidsProfile()
        // Stored once the selector has read the account, as the profile edit screen stores it; the selector
        // shows again after the new profile is made, and the kids profile (the first tile) opens with no second setup.
        start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) {
            storePin("2468")
            // The selector focuses the kids tile a moment after it shows: "+" is pressed after that.
            until("no tile focused") { "> (focused, no text)" in screen.text() }
        }
        openProfileMenu()
        screen.click("Switch profile")
        enterPin("1111")
        see("Incorrect PIN")
        assertFalse(screen.has("Who is watching?"))
        enterPin("2468")
        see("Who is watching?")
    }

    @Test
    fun forgotPinTakesTheAccountPasswordAndTheNewPinThenLeaves() {
        addKidsProfile(pin = "2468")
        start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), newProfile = false)
        openProfileMenu()
        screen.click("Edit profile")
        see("Forgot PIN?")
        screen.click("Forgot PIN?")
        see("account password")
        screen.type("secret1")
        screen.ime()
        // A new PIN, entered then confirmed, is stored for the account and then opens the edit screen.
        repeat(2) { enterPin("1357") }
        until("the new PIN is not stored") { Server.rows("profiles").single()["kids_pin_hash"].asString == PinHasher.hash("1357") }
        enterPin("1357")
        see("For kids")
    }

    companion object {
        const val EMAIL = "viewer@example.org"
        const val ADDON_LINK = "stremio://addon.stub.example/manifest.json"
    }
}
