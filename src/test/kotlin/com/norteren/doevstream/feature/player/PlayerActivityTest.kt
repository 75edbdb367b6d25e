/*
 * Drives the real player activity end to end: setUp points Compose's UI dispatcher at this test's
 * main looper, starts a local HTTP server that serves a silent WAV plus one addon's manifest,
 * stream and meta JSON, then makes profile p1 active and installs that addon for it. The single
 * test opens screens through start, which records them in started so tearDown can close whatever
 * is still open. It waits on player and database state with awaitValue, which advances the newest
 * screen (or the main looper) in 50 ms steps. awaitPlayer always reads the player the playback
 * service currently exposes, so each check sees the player of whichever activity started last.
 */
package com.norteren.doevstream.feature.player

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.tablet.AppScreen
import com.norteren.doevstream.tablet.DaggerTabletApp_HiltComponents_SingletonC
import com.norteren.doevstream.tablet.TabletApp
import com.norteren.doevstream.testing.StubsRunner
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.Trakt as TraktServer

/**
 * The built-in player as the app starts it (TabletApp's Hilt component), hosted by AppScreen:
 * ExoPlayer plays a 90 s PCM WAV served on 127.0.0.1 through the host's pass-through decoder; a
 * small addon on the same server gives streams and meta.
 */
@RunWith(StubsRunner::class)
class PlayerActivityTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val app get() = RuntimeEnvironment.getApplication() as TabletApp
    /**
     * Cast to the generated singleton component so the test can reach the DAOs directly and check
     * what the activity wrote.
     */
    private val component get() = app.generatedComponent() as DaggerTabletApp_HiltComponents_SingletonC.SingletonCImpl

    @Before
    fun setUp() {
        // Compose's main dispatcher keeps the Choreographer and Handler of the first test that used
        // it, while Robolectric resets them between tests (robolectric#9043): point it at this one's.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        // Clearing the two scheduled flags means no dispatch queued under an earlier test's looper
        // is still counted as pending.
        mapOf(
            "choreographer" to Choreographer.getInstance(), "handler" to Handler(Looper.getMainLooper()),
            "scheduledTrampolineDispatch" to false, "scheduledFrameDispatch" to false,
        ).forEach { (name, value) ->
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.set(dispatcher, value)
        }
        // Port 0 lets the system choose a free port, so base is built from the port actually bound
        // and every URL in the JSON points back at this server.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}"
        // 8,000 × 2 × 90 = 1,440,000 data bytes after a 44-byte header; both WAV routes share this
        // one array.
        val wav = wav(90)
        // Routes match the exact request path, so /missing.wav gets a 404; the meta lists episode
        // 2 before episode 1, yet the test still expects 2 to follow 1.
        val routes = mapOf(
            "/a.wav" to wav, "/b.wav" to wav,
            "/manifest.json" to """{"id":"test.addon","name":"Test","resources":["stream","meta"],"types":["movie","series"]}""".toByteArray(),
            "/stream/movie/tt0000002.json" to """{"streams":[{"name":"Test","title":"Film 1080p","url":"$base/a.wav"}]}""".toByteArray(),
            "/meta/series/tt9200001.json" to ("""{"meta":{"id":"tt9200001","type":"series","name":"Show","videos":[""" +
                """{"id":"tt9200001:1:2","season":1,"episode":2,"name":"Two"},{"id":"tt9200001:1:1","season":1,"episode":1,"name":"One"}]}}""").toByteArray(),
            "/stream/series/tt9200001:1:2.json" to """{"streams":[{"name":"Test","title":"Show S01E02","url":"$base/b.wav"}]}""".toByteArray(),
        )
        server.createContext("/") { ex ->
            val body = routes[ex.requestURI.path]
            // A length of -1 sends headers with no body.
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            // Closing the exchange on every path ends the response even after a 404.
            ex.close()
        }
        server.start()
        // The active profile and the addon row must exist before any activity starts; the row
        // keeps the manifest JSON it was built from.
        runBlocking {
            app.appPreferences.setActiveProfileId("p1")
            component.addonDao().insertAddon(
                AddonEntity("test.addon", "Test", null, null, "$base/manifest.json", String(routes.getValue("/manifest.json")), profileId = "p1"),
            )
        }
    }

    @After
    fun tearDown() {
        // Destroying the activities releases their players.
        started.forEach { runCatching { it.close() } }
        server.stop(0)
    }

    /**
     * One run through the player's jobs (Robolectric's reset between test methods leaves ExoPlayer
     * stalled in buffering now and then, so they share one method): a failing stream falls over to
     * the addon's, leaving saves the position and returns the result extras, a second start
     * resumes there, and the end of an episode offers and plays the next one, scrobbling the ended one
     * to Trakt as watched.
     */
    @Test
    fun failsOverSavesResumesAndAdvancesToTheNextEpisode() {
        // The first URL 404s, so playback can only reach /a.wav through the addon's stream for
        // tt0000002.
        val first = start(playerIntent("movie", "tt0000002", "$base/missing.wav"))
        // The host's audio path can run through the clip in one step, so a moved position shows playback.
        val player = awaitPlayer { it.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/a.wav") && it.currentPosition > 0 }
        // The viewer pauses at 30 s and leaves (the activity finishes, its pause saves the position).
        player.pause()
        player.seekTo(30_000)
        // Waiting for READY after the seek lets the position settle at 30,000 before finish
        // triggers the save.
        awaitPlayer { it.playbackState == Player.STATE_READY }
        val activity = first.activity
        activity.finish()
        // This only returns once the stored position is exactly 30,000 ms; the row is kept to
        // check the resume below.
        val saved = awaitValue { runBlocking { component.watchPositionDao().getPosition("p1", "tt0000002") }?.takeIf { it.positionMs == 30_000L } }
        assertEquals("Film", awaitValue { runBlocking { component.watchHistoryDao().getById("p1", "tt0000002") } }.name)
        // shadowOf exposes the result code and intent the activity set when it finished.
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("movie", result.resultIntent.getStringExtra("result_type"))
        assertEquals("tt0000002", result.resultIntent.getStringExtra("result_id"))
        assertEquals("home", result.resultIntent.getStringExtra("launch_source"))
        close(first)

        val second = start(playerIntent("movie", "tt0000002", "$base/a.wav"))
        // A 1,000 ms tolerance: with 30,000 saved, the resume must start at 29,000 or later.
        assertTrue(awaitPlayer { it.currentMediaItem != null }.currentPosition >= saved.positionMs - 1_000)
        // Paused mid-film with the controls hidden, OK brings them back.
        val resumed = ViewModelProvider(second.activity as PlayerActivity)[PlayerViewModel::class.java]
        // A condition of true only waits for the new activity's player to exist.
        awaitPlayer { true }.run { pause(); seekTo(30_000) }
        // The pause settles first, so the controls are hidden on a paused player before OK is
        // pressed.
        second.waitMs(500)
        resumed.hideControls()
        second.waitMs(500)
        second.key("DPAD_CENTER")
        awaitValue { resumed.state.value.showControls.takeIf { it } }
        close(second)

        runBlocking {
            // With the popup at 0 seconds, the up-next offer can appear as soon as the episode
            // nears its end.
            app.appPreferences.setNextPopupSeconds(0)
            app.appPreferences.setAutoplayCountdownSeconds(5)
            // The profile is linked to a fresh account on the Trakt stand-in.
            val device = app.traktRepository.startDeviceAuth()
            TraktServer.approve(device.userCode, "next-episode-viewer")
            // This must return true, so p1 holds a Trakt token before the episode starts and its
            // end can be scrobbled.
            assertTrue(app.traktRepository.pollForToken(device.deviceCode, 0, "p1"))
        }
        val episode = start(playerIntent("series", "tt9200001", "$base/a.wav", season = 1, episode = 1))
        val viewModel = ViewModelProvider(episode.activity as PlayerActivity)[PlayerViewModel::class.java]
        // The viewer skips to the last second of the episode.
        awaitPlayer { it.currentPosition > 0 }.let { it.seekTo(it.duration - 1_000) }
        val upNext = awaitValue { viewModel.state.value.upNext }
        assertEquals(2, upNext.episode.episode)
        // b.wav is served only as episode 1:2's stream, so reaching it shows the next episode
        // really started.
        awaitPlayer { it.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/b.wav") }
        // The episode that ended is in the Trakt history, and the next one left no 0 % pause there.
        awaitValue { runBlocking { app.traktRepository.getRecentHistory() }.getOrNull()?.singleOrNull { it.episode?.number == 1 } }
        assertTrue(runBlocking { app.traktRepository.getPlayback() }.getOrThrow().none { it.episode?.number == 2 && it.progress == 0.0 })
        val last = episode.activity
        last.finish()
        // The result names episode 2 because the activity ended while playing the episode it
        // advanced to.
        assertEquals(2, shadowOf(last).resultIntent.getIntExtra("result_episode", 0))
    }

    private fun close(screen: AppScreen) {
        screen.close()
        // Dropping the screen here keeps tearDown from closing it a second time.
        started.remove(screen)
    }

    /**
     * Season and episode are only added when season is above 0, so movie intents carry neither;
     * the title becomes "Film" or "Show", the name the history check expects.
     */
    private fun playerIntent(type: String, id: String, url: String, season: Int = 0, episode: Int = 0) =
        Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("type", type).putExtra("contentId", id).putExtra("title", if (type == "movie") "Film" else "Show")
            .putExtra("streamUrl", url).putExtra("launch_source", "home")
            .apply { if (season > 0) putExtra("season", season).putExtra("episode", episode) }

    /**
     * In start order, so lastOrNull in awaitValue is always the newest screen.
     */
    private val started = mutableListOf<AppScreen>()

    private fun start(intent: Intent): AppScreen = AppScreen.start(intent).also { started.add(it) }

    /** Runs the host in small steps (the player works on its own thread) until [value] is non-null. */
    private fun <T : Any> awaitValue(value: () -> T?): T {
        // 1,000 rounds of 50 ms allow up to 50 s of simulated time, then one last check decides
        // between the value and an AssertionError.
        repeat(1_000) {
            value()?.let { return it }
            // Before any screen has started, only the main looper is idled.
            started.lastOrNull()?.waitMs(50) ?: shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return value() ?: throw AssertionError("condition not reached")
    }

    /**
     * The safe cast yields null when there is no player or it isn't an ExoPlayer, so awaitValue
     * simply keeps waiting.
     */
    private fun awaitPlayer(condition: (ExoPlayer) -> Boolean): ExoPlayer =
        awaitValue { (PlaybackService.currentPlayer as? ExoPlayer)?.takeIf(condition) }

    /** A mono 16-bit 8 kHz PCM WAV of [seconds] of silence. */
    private fun wav(seconds: Int): ByteArray {
        // Byte rate 16,000 = 8,000 × 2 and block align 2; the RIFF size 36 + data counts
        // everything after its own 8-byte field.
        val data = 8_000 * 2 * seconds
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
            .array()
    }
}
