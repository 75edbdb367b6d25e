/*
 * Builds the Stremio and TMDB Retrofit services through NetworkModule's real providers, then
 * replaces the network with an interceptor that records each URL and answers with a canned JSON
 * body. Each test calls the services inside runBlocking and asserts on the parsed models. The TMDB
 * test also checks the exact URLs that were recorded, and a last test checks SafeLog.redact on its
 * own.
 */
package com.norteren.doevstream.core.network

import com.norteren.doevstream.core.network.di.NetworkModule
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Retrofit services as NetworkModule builds them, answered from recorded response shapes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkModelsTest {
    /**
     * Holds every requested URL in call order. A fresh test instance per method means the list
     * starts empty in each test.
     */
    private val requested = mutableListOf<String>()

    /** Answers each request with the body whose key the URL contains. */
    private fun answering(base: OkHttpClient, bodies: Map<String, String>): OkHttpClient =
        base.newBuilder().addInterceptor { chain ->
            val url = chain.request().url.toString()
            requested += url
            // The first entry whose key appears in the URL wins, in mapOf's insertion order. A URL
            // that matches no key throws NoSuchElementException and fails the test.
            val body = bodies.entries.first { url.contains(it.key) }.value
            // chain.proceed is never called, so no request leaves the process. Every reply is a
            // 200 with a JSON media type.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(body.toResponseBody("application/json".toMediaType())).build()
        }.build()

    @Test
    fun stremioAddonResponsesParse() = runBlocking {
        val gson = NetworkModule.provideGson()
        // The Stremio client is derived from the shared OkHttpClient and logging interceptor,
        // chained through the same providers.
        val base = NetworkModule.provideStremioOkHttpClient(NetworkModule.provideOkHttpClient(NetworkModule.provideLoggingInterceptor()))
        val service = NetworkModule.provideStremioService(answering(base, mapOf(
            "manifest.json" to """{"id":"org.cinemeta","version":"3.0.0","name":"Cinemeta","types":["movie","series"],
                "resources":["catalog","meta"],"catalogs":[{"type":"movie","id":"top","extra":[{"name":"search","isRequired":false},{"name":"genre","options":["Drama"]}]}],
                "behaviorHints":{"adult":false}}""",
            "/catalog/" to """{"metas":[{"id":"tt1","type":"movie","name":"Film","poster":"p.jpg","genres":["Drama"],"imdbRating":"7.1"}]}""",
            "/meta/" to """{"meta":{"id":"tt2","type":"series","name":"Show","releaseInfo":"2019–","year":"2019–",
                "videos":[{"id":"tt2:1:1","title":"Pilot","season":1,"episode":1,"released":"2019-01-01T00:00:00.000Z","thumbnail":"t.jpg"}],
                "trailerStreams":[{"title":"Trailer","ytId":"abcdefghijk"}]}}""",
            "/stream/" to """{"streams":[{"name":"Addon\n1080p","title":"Show.S01E01.1080p","infoHash":"abc","fileIdx":0,"behaviorHints":{"filename":"Show.S01E01.mkv","bingeGroup":"x"}},{"url":"https://cdn/x.mp4"}]}"""
        )), gson)

        val manifest = service.getManifest("https://addon/manifest.json")
        assertEquals(listOf("catalog", "meta"), manifest.resources)
        // extra[1] is the genre entry, the second in the JSON, and it carries the option Drama.
        assertTrue(manifest.catalogs.single().extra.first { it.name == "search" }.let { !it.isRequired })
        assertEquals(listOf("Drama"), manifest.catalogs.single().extra[1].options)
        // Defaulting to true means a missing or unparsed behaviorHints fails the assertion, so it
        // passes only on an explicit false.
        assertFalse(manifest.behaviorHints?.adult ?: true)
        assertEquals("7.1", service.getCatalog("https://addon/catalog/movie/top.json").metas.single().imdbRating)
        // The JSON sends year as 2019– with an open-ended dash, and it must still come out as the
        // number 2019.
        val meta = service.getMeta("https://addon/meta/series/tt2.json").meta!!
        assertEquals("Pilot", meta.videos!!.single().title)
        assertEquals(2019, meta.year) // a series sends its years as text
        assertEquals("abcdefghijk", meta.trailerStreams.single().ytId)
        // The JSON has trailerStreams but no trailers key, and trailers still reads as an empty
        // list.
        assertTrue(meta.trailers.isEmpty())
        // The first stream carries infoHash, fileIdx and hints, while the second has only a url,
        // so its infoHash is null.
        val streams = service.getStreams("https://addon/stream/series/tt2:1:1.json").streams
        assertEquals("Show.S01E01.mkv", streams[0].behaviorHints?.filename)
        assertEquals("https://cdn/x.mp4", streams[1].url)
        assertNull(streams[1].infoHash)
    }

    @Test
    fun tmdbCallsCarryTheKeyAndParse() = runBlocking {
        // The client is built with the key KEY, which the recorded URLs below must carry.
        val client = NetworkModule.provideTmdbOkHttpClient(NetworkModule.provideLoggingInterceptor(), "KEY")
        val tmdb = NetworkModule.provideTmdbService(answering(client, mapOf(
            "/find/" to """{"movie_results":[],"tv_results":[{"id":1399,"name":"Show","first_air_date":"2011-04-17","poster_path":"/p.jpg","vote_average":8.4}]}""",
            "/release_dates" to """{"id":5,"results":[{"iso_3166_1":"US","release_dates":[{"certification":"","type":3},{"certification":"PG-13","type":3}]}]}""",
            "/watch/providers" to """{"id":5,"results":{"US":{"flatrate":[{"provider_id":8,"provider_name":"Stream","logo_path":"/l.png"}]}}}""",
            "/discover/tv" to """{"page":1,"total_pages":3,"results":[{"id":7,"name":"Kids","adult":false}]}"""
        )), NetworkModule.provideGson())

        // The lookup uses an IMDb id. The reply has an empty movie_results and one tv_results
        // entry.
        val found = tmdb.findByExternalId("tt0944947")
        assertEquals(1399, found.tvResults.single().id)
        assertEquals(8.4, found.tvResults.single().voteAverage!!, 0.0)
        // Index 1 is used because the first US entry has an empty certification, and both entries
        // are kept as sent.
        assertEquals("PG-13", tmdb.getMovieReleaseDates(5).results.single().releaseDates[1].certification)
        // results is a map keyed by country code, here US.
        assertEquals("Stream", tmdb.getMovieWatchProviders(5).results!!["US"]!!.flatrate.single().providerName)
        // totalPages is read from total_pages in the body, and page 2 is passed through to the
        // query.
        assertEquals(3, tmdb.discoverKidsShows(genre = "10762", page = 2).totalPages)
        // In the exact first URL, api_key comes after external_source, so the key is appended
        // after the query the service builds.
        assertEquals(
            "https://api.themoviedb.org/3/find/tt0944947?external_source=imdb_id&api_key=KEY",
            requested.first(),
        )
        // sort_by=popularity.desc appears even though the call passes no sort, so the service
        // supplies it, followed by page and key.
        assertTrue(requested.last().contains("discover/tv?with_genres=10762&sort_by=popularity.desc&page=2&api_key=KEY"))
    }

    @Test
    fun safeLogHidesUrlPathsEmailsAndUuids() {
        // Mixes a URL with a path and query, an email and a UUID in one line, so every redaction
        // runs on the same input.
        val line = SafeLog.redact("GET https://api.example.com/user/me?token=abc for Bob@Mail.com 123e4567-e89b-12d3-a456-426614174000")
        assertFalse(line.contains("token=abc") || line.contains("Bob@Mail.com") || line.contains("426614174000"))
        // The scheme and host survive, and from the first path slash the rest is replaced starting
        // with …#.
        assertTrue(line.startsWith("GET https://api.example.com/…#"))
        // Emails that differ only in case redact to the same output.
        assertEquals(SafeLog.redact("bob@mail.com"), SafeLog.redact("BOB@MAIL.COM"))
        // A URL with only the root path comes back unchanged, and null becomes an empty string.
        assertEquals("https://host/", SafeLog.redact("https://host/"))
        assertEquals("", SafeLog.redact(null))
    }
}
