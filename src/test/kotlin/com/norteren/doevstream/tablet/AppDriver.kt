/*
 * A manual driver rather than a regular test. It boots the launcher activity through AppScreen
 * with the stub servers running and reads the step script named by the driver.script property.
 * After each step it prints the step and the screen's text, so a run can be followed from the
 * console. It clears any stored auth session first so every run starts signed out, and it swaps
 * Coil's image loader for one without ImageDecoder. play maps each verb onto an AppScreen call or
 * a stub server action. The screen is closed in finally even when a step fails.
 */
package com.norteren.doevstream.tablet

import android.content.Intent
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import com.norteren.doevstream.testing.StubsRunner
import io.github.jan.supabase.auth.auth
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as Android does (TabletApp from the manifest, MainActivity from the launcher
 * intent) with the stand-ins running, then plays the steps of the file -Ddriver.script names and
 * prints the screen after each. Its name is not a test name, so only `-Dtest=AppDriver` runs it.
 *
 * Steps, one a line ('#' starts a comment): `key DPAD_DOWN|DPAD_UP|DPAD_LEFT|DPAD_RIGHT|DPAD_CENTER|ENTER|BACK`,
 * `type TEXT`, `ime` (the keyboard's Done/Next key), `code EMAIL` (types the code the Supabase stand-in e-mailed), `click LABEL`,
 * `wait MS`, `shot FILE.png`, `hold` (select held: a long press), `open URI` (a link, e.g. stremio://…/manifest.json),
 * `approve EMAIL` (that account approves the pairing code the TV shows, as its phone would), `trakt-approve` (Trakt
 * approves the last device code).
 */
@RunWith(StubsRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = [RealTimeAudioTrack::class])
class AppDriver {
    @Test
    fun run() {
        val script = System.getProperty("driver.script")
            ?: error("name the steps: -Ddriver.script=FILE (see README, \"Driving the app\")")
        // A fresh install: no session an earlier run left in supabase-kt's store (target/prefs).
        val auth = (RuntimeEnvironment.getApplication() as TabletApp).supabase.auth
        // Initialization must finish loading the stored session before clearSession can remove it.
        runBlocking { auth.awaitInitialization(); auth.clearSession() }
        // Coil 3's ImageDecoder path crashes Robolectric's native graphics now and then; its other decoder is the host's.
        SingletonImageLoader.setSafe { ImageLoader.Builder(it).imageDecoderEnabled(false).build() }
        val screen = AppScreen.start(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        // Gives the first screen three seconds to load before the opening print.
        screen.waitMs(3_000)
        show("start", screen)
        try {
            play(script, screen)
        } finally {
            // close destroys the activities and runs their pending frame, so the next test is not
            // left waiting on it.
            screen.close()
        }
    }

    private fun play(script: String, screen: AppScreen) {
        for (raw in File(script).readLines()) {
            // Everything from '#' on is dropped, so "key ENTER # next" plays "key ENTER". Blank
            // and comment-only lines are skipped.
            val line = raw.substringBefore('#').trim()
            if (line.isEmpty()) continue
            val verb = line.substringBefore(' ')
            // The argument is the rest after the first space, trimmed. A verb with no argument,
            // such as "ime", gets "".
            val arg = line.substringAfter(' ', "").trim()
            when (verb) {
                "key" -> screen.key(arg)
                "type" -> screen.type(arg)
                "ime" -> screen.ime()
                "code" -> screen.type(stubs.Supabase.lastCode(arg) ?: error("no code was e-mailed to $arg"))
                "click" -> screen.click(arg)
                "wait" -> screen.waitMs(arg.toLong())
                "shot" -> screen.shot(File(arg))
                // Past the 700 ms the app waits for a long press.
                "hold" -> screen.key("DPAD_CENTER", holdMs = 800)
                "open" -> screen.open(arg)
                "approve" -> {
                    // The newest device_pairings row holds the code the TV is showing, and it is
                    // approved as the named account. check fails when there is no row or the
                    // approval is refused.
                    val code = stubs.Supabase.rows("device_pairings").lastOrNull()?.get("user_code")?.asString
                    check(code != null && stubs.Supabase.approvePairing(code, arg)) { "no pairing code $arg can approve" }
                }
                "trakt-approve" -> check(stubs.Trakt.lastUserCode()?.let { stubs.Trakt.approve(it) } == true) { "no Trakt code to approve" }
                else -> error("unknown step: $line")
            }
            // The screen is printed after every step, including wait and shot.
            show(line, screen)
        }
    }

    private fun show(step: String, screen: AppScreen) {
        println("--- $step")
        println(screen.text())
    }
}
