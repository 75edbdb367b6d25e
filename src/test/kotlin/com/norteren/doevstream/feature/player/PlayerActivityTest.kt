package com.norteren.doevstream.feature.player

import android.app.Activity
import android.content.Intent
import android.media.MediaFormat
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.norteren.doevstream.core.database.di.DatabaseModule
import com.norteren.doevstream.core.database.entity.AddonEntity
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList

/**
 * The built-in player under Robolectric: ExoPlayer plays a 90 s PCM WAV served on 127.0.0.1
 * through the host's stand-in codec; a small addon on the same server gives streams and meta.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PlayerTestApp::class)
class PlayerActivityTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    private val graph get() = (RuntimeEnvironment.getApplication() as PlayerTestApp).graph

    @Before
    fun setUp() {
        // Compose's main dispatcher keeps the Choreographer and Handler of the first test that used
        // it, while Robolectric resets them between tests (robolectric#9043): point it at this one's.
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        mapOf(
            "choreographer" to Choreographer.getInstance(), "handler" to Handler(Looper.getMainLooper()),
            "scheduledTrampolineDispatch" to false, "scheduledFrameDispatch" to false,
        ).forEach { (name, value) ->
            AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.set(dispatcher, value)
        }
        // The host has no decoders: raw PCM goes through a pass-through stand-in codec.
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MimeTypes.AUDIO_RAW) }
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.raw.decoder").setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).build(),
            ).build(),
        )
        ShadowMediaCodec.addDecoder("test.raw.decoder", ShadowMediaCodec.CodecConfig(102_400, 102_400) { i, o -> o.put(i) })
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        base = "http://127.0.0.1:${server.address.port}"
        val wav = wav(90)
        val routes = mapOf(
            "/a.wav" to wav, "/b.wav" to wav,
            "/manifest.json" to """{"id":"test.addon","name":"Test","resources":["stream","meta"],"types":["movie","series"]}""".toByteArray(),
            "/stream/movie/tt0000002.json" to """{"streams":[{"name":"Test","title":"Film 1080p","url":"$base/a.wav"}]}""".toByteArray(),
            "/meta/series/tt0000003.json" to ("""{"meta":{"id":"tt0000003","type":"series","name":"Show","videos":[""" +
                """{"id":"tt0000003:1:2","season":1,"episode":2,"name":"Two"},{"id":"tt0000003:1:1","season":1,"episode":1,"name":"One"}]}}""").toByteArray(),
            "/stream/series/tt0000003:1:2.json" to """{"streams":[{"name":"Test","title":"Show S01E02","url":"$base/b.wav"}]}""".toByteArray(),
        )
        server.createContext("/") { ex ->
            val body = routes[ex.requestURI.path]
            if (body == null) ex.sendResponseHeaders(404, -1) else {
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            ex.close()
        }
        server.start()
        runBlocking {
            graph.prefs.setActiveProfileId("p1")
            DatabaseModule.provideAddonDao(graph.db).insertAddon(
                AddonEntity("test.addon", "Test", null, null, "$base/manifest.json", String(routes.getValue("/manifest.json")), profileId = "p1"),
            )
        }
    }

    @After
    fun tearDown() {
        // Destroying the activities releases their players.
        started.forEach { runCatching { it.pause().stop().destroy() } }
        server.stop(0)
    }

    /**
     * One run through the player's jobs (Robolectric's reset between test methods leaves ExoPlayer
     * stalled in buffering now and then, so they share one method): a failing stream falls over to
     * the addon's, leaving saves the position and returns the result extras, a second start
     * resumes there, and the end of an episode offers and plays the next one.
     */
    @Test
    fun failsOverSavesResumesAndAdvancesToTheNextEpisode() {
        val first = start(playerIntent("movie", "tt0000002", "$base/missing.wav"))
        // The host's audio path can run through the clip in one step, so a moved position shows playback.
        val player = awaitPlayer { it.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/a.wav") && it.currentPosition > 0 }
        // The viewer pauses at 30 s and leaves.
        player.pause()
        player.seekTo(30_000)
        awaitPlayer { it.playbackState == Player.STATE_READY }
        first.pause()
        val saved = awaitValue { runBlocking { graph.watchPositions.getPosition("tt0000002") }?.takeIf { it.positionMs == 30_000L } }
        assertEquals("Film", awaitValue { runBlocking { graph.watchHistory.getById("tt0000002") } }.name)
        first.get().finish()
        val result = shadowOf(first.get())
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("movie", result.resultIntent.getStringExtra("result_type"))
        assertEquals("tt0000002", result.resultIntent.getStringExtra("result_id"))
        assertEquals("home", result.resultIntent.getStringExtra("launch_source"))
        close(first)

        val second = start(playerIntent("movie", "tt0000002", "$base/a.wav"))
        assertTrue(awaitPlayer { it.currentMediaItem != null }.currentPosition >= saved.positionMs - 1_000)
        close(second)

        runBlocking {
            graph.prefs.setNextPopupSeconds(0)
            graph.prefs.setAutoplayCountdownSeconds(5)
        }
        val episode = start(playerIntent("series", "tt0000003", "$base/a.wav", season = 1, episode = 1))
        val viewModel = ViewModelProvider(episode.get())[PlayerViewModel::class.java]
        // The viewer skips to the last second of the episode.
        awaitPlayer { it.currentPosition > 0 }.let { it.seekTo(it.duration - 1_000) }
        val upNext = awaitValue { viewModel.state.value.upNext }
        assertEquals(2, upNext.episode.episode)
        awaitPlayer { it.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/b.wav") }
        episode.get().finish()
        assertEquals(2, shadowOf(episode.get()).resultIntent.getIntExtra("result_episode", 0))
    }

    private fun close(controller: ActivityController<PlayerActivity>) {
        controller.pause().stop().destroy()
        started.remove(controller)
    }

    private fun playerIntent(type: String, id: String, url: String, season: Int = 0, episode: Int = 0) =
        Intent(RuntimeEnvironment.getApplication(), PlayerActivity::class.java)
            .putExtra("type", type).putExtra("contentId", id).putExtra("title", if (type == "movie") "Film" else "Show")
            .putExtra("streamUrl", url).putExtra("launch_source", "home")
            .apply { if (season > 0) putExtra("season", season).putExtra("episode", episode) }

    private val started = mutableListOf<ActivityController<PlayerActivity>>()

    private fun start(intent: Intent): ActivityController<PlayerActivity> =
        Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { started.add(it) }

    /** Runs the main looper in small steps (the player works on its own thread) until [value] is non-null. */
    private fun <T : Any> awaitValue(value: () -> T?): T {
        repeat(3_000) {
            value()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        return value() ?: throw AssertionError("condition not reached")
    }

    private fun awaitPlayer(condition: (ExoPlayer) -> Boolean): ExoPlayer =
        awaitValue { (PlaybackService.currentPlayer as? ExoPlayer)?.takeIf(condition) }

    /** A mono 16-bit 8 kHz PCM WAV of [seconds] of silence. */
    private fun wav(seconds: Int): ByteArray {
        val data = 8_000 * 2 * seconds
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8_000).putInt(16_000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
            .array()
    }
}
