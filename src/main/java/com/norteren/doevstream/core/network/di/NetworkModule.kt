/*
 * Builds the HTTP and JSON pieces that the Retrofit services run on. A caller gets the logging
 * interceptor first and passes it to the base client. It then hands that client, or the Stremio
 * variant built from it, plus the single Gson to each service provider. TMDB is the exception: its
 * client is built from scratch with the same logging. Clients made with newBuilder keep the base's
 * timeouts and logging, and any interceptors they add run after it. So logging sees each Trakt
 * request before the header and token interceptors change it.
 */
package com.norteren.doevstream.core.network.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.norteren.doevstream.core.network.BuildConfig
import com.norteren.doevstream.core.network.SafeLog
import com.norteren.doevstream.core.network.api.StremioAddonService
import com.norteren.doevstream.core.network.api.TmdbService
import com.norteren.doevstream.core.network.api.TraktService
import com.norteren.doevstream.core.network.interceptor.TraktAuthInterceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The app's HTTP stack: one base OkHttp client, and per-service clients derived from it (they
 * share its connection pool). Stremio addon calls take full URLs, so its Retrofit base URL is only
 * a placeholder.
 */
object NetworkModule {

    fun provideGson(): Gson = GsonBuilder().create()

    /** Logs request lines through SafeLog (URLs redacted), and only in debug builds. */
    fun provideLoggingInterceptor(): HttpLoggingInterceptor =
        HttpLoggingInterceptor { message -> SafeLog.d("OkHttp", message) }.apply {
            // BASIC writes only the request and response lines, never headers or bodies, so
            // Trakt's Authorization header is not logged; NONE logs nothing.
            level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BASIC else HttpLoggingInterceptor.Level.NONE
        }

    /**
     * 15 s to connect and 30 s between reads; write and call timeouts are left at OkHttp's
     * defaults.
     */
    fun provideOkHttpClient(logging: HttpLoggingInterceptor): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(logging)
            .build()

    /** Addons can be slow to answer stream requests (they search while the call is open). */
    fun provideStremioOkHttpClient(client: OkHttpClient): OkHttpClient =
        client.newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

    /**
     * Takes any client, so pass the one from provideStremioOkHttpClient to get the 60 s read
     * timeout.
     */
    fun provideStremioService(client: OkHttpClient, gson: Gson): StremioAddonService =
        Retrofit.Builder()
            .baseUrl("https://v3-cinemeta.strem.io/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(StremioAddonService::class.java)

    /** Adds api_key to every TMDB request, as the literal TMDB URLs in the app do. */
    fun provideTmdbOkHttpClient(logging: HttpLoggingInterceptor, apiKey: String): OkHttpClient =
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // Changes only the URL and keeps the method, headers, body and other query
                // parameters, e.g. .../movie/550?language=en becomes
                // .../movie/550?language=en&api_key=<key>.
                val url = request.url.newBuilder().addQueryParameter("api_key", apiKey).build()
                // Because this runs before logging, the URL that reaches the log already carries
                // the key.
                chain.proceed(request.newBuilder().url(url).build())
            }
            .addInterceptor(logging)
            .build()

    /**
     * Expects the client from provideTmdbOkHttpClient; with any other client, requests leave
     * without api_key.
     */
    fun provideTmdbService(client: OkHttpClient, gson: Gson): TmdbService =
        Retrofit.Builder()
            .baseUrl(TmdbService.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(TmdbService::class.java)

    /** Trakt wants its API version and the app's client id on every call, plus the user's token. */
    fun provideTraktService(
        client: OkHttpClient,
        gson: Gson,
        clientId: String,
        traktAuthInterceptor: TraktAuthInterceptor,
    ): TraktService =
        Retrofit.Builder()
            .baseUrl(TraktService.BASE_URL)
            .client(
                client.newBuilder()
                    .addInterceptor { chain ->
                        chain.proceed(
                            chain.request().newBuilder()
                                .header("Content-Type", TraktService.CONTENT_TYPE)
                                .header("trakt-api-version", TraktService.API_VERSION)
                                .header("trakt-api-key", clientId)
                                .build()
                        )
                    }
                    .addInterceptor(traktAuthInterceptor)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(TraktService::class.java)
}
