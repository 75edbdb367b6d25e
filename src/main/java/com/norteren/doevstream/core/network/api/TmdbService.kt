/*
 * Retrofit declaration of the TMDB v3 calls the app makes, each a suspend function returning the
 * response body converted into a model type. Paths are relative and resolve against BASE_URL. Path
 * ids are TMDB's numeric ids, except in find, which takes an id from another source. Nullable
 * query parameters left null are not sent, so TMDB's own defaults apply. The companion builds
 * image URLs from the relative paths that these responses carry.
 */
package com.norteren.doevstream.core.network.api

import com.norteren.doevstream.core.network.model.TmdbContentRatingsResponse
import com.norteren.doevstream.core.network.model.TmdbCreditsResponse
import com.norteren.doevstream.core.network.model.TmdbDiscoverResponse
import com.norteren.doevstream.core.network.model.TmdbExternalIds
import com.norteren.doevstream.core.network.model.TmdbFindResponse
import com.norteren.doevstream.core.network.model.TmdbMovieDetails
import com.norteren.doevstream.core.network.model.TmdbPersonPopularResponse
import com.norteren.doevstream.core.network.model.TmdbReleaseDatesResponse
import com.norteren.doevstream.core.network.model.TmdbSearchResponse
import com.norteren.doevstream.core.network.model.TmdbTvDetails
import com.norteren.doevstream.core.network.model.TmdbVideosResponse
import com.norteren.doevstream.core.network.model.TmdbWatchProvidersResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB v3 (base https://api.themoviedb.org/3/). The api_key is added to every request by the
 * TMDB OkHttp client, so no method takes it.
 */
interface TmdbService {

    /**
     * Maps an id from another source to TMDB entries; external_source defaults to imdb_id, so any
     * other source must be named.
     */
    @GET("find/{externalId}")
    suspend fun findByExternalId(
        @Path("externalId") externalId: String,
        @Query("external_source") externalSource: String = "imdb_id"
    ): TmdbFindResponse

    /**
     * A null language sends no language parameter.
     */
    @GET("movie/{id}")
    suspend fun getMovieDetails(@Path("id") id: Int, @Query("language") language: String? = null): TmdbMovieDetails

    @GET("tv/{id}")
    suspend fun getTvDetails(@Path("id") id: Int, @Query("language") language: String? = null): TmdbTvDetails

    @GET("movie/{id}/external_ids")
    suspend fun getMovieExternalIds(@Path("id") id: Int): TmdbExternalIds

    @GET("tv/{id}/external_ids")
    suspend fun getTvExternalIds(@Path("id") id: Int): TmdbExternalIds

    /**
     * Adult results stay excluded unless includeAdult is true.
     */
    @GET("search/multi")
    suspend fun searchMulti(
        @Query("query") query: String,
        @Query("include_adult") includeAdult: Boolean = false
    ): TmdbSearchResponse

    @GET("search/movie")
    suspend fun searchMovie(@Query("query") query: String): TmdbDiscoverResponse

    @GET("search/person")
    suspend fun searchPerson(@Query("query") query: String, @Query("language") language: String? = null): TmdbPersonPopularResponse

    /**
     * Pages count from 1.
     */
    @GET("person/popular")
    suspend fun getPopularPeople(@Query("language") language: String? = null, @Query("page") page: Int = 1): TmdbPersonPopularResponse

    @GET("movie/{id}/videos")
    suspend fun getMovieVideos(@Path("id") id: Int): TmdbVideosResponse

    @GET("tv/{id}/videos")
    suspend fun getTvVideos(@Path("id") id: Int): TmdbVideosResponse

    @GET("movie/{id}/credits")
    suspend fun getMovieCredits(@Path("id") id: Int, @Query("language") language: String? = null): TmdbCreditsResponse

    @GET("trending/movie/week")
    suspend fun getTrendingMovies(@Query("language") language: String? = null): TmdbDiscoverResponse

    /**
     * region and language are optional; when null, they are left out of the query.
     */
    @GET("movie/now_playing")
    suspend fun getNowPlayingMovies(
        @Query("region") region: String? = null,
        @Query("page") page: Int = 1,
        @Query("language") language: String? = null
    ): TmdbDiscoverResponse

    @GET("movie/{id}/release_dates")
    suspend fun getMovieReleaseDates(@Path("id") id: Int): TmdbReleaseDatesResponse

    @GET("tv/{id}/content_ratings")
    suspend fun getTvContentRatings(@Path("id") id: Int): TmdbContentRatingsResponse

    /**
     * Filters left null are not sent; the sort defaults to popularity.desc and pages count from 1.
     */
    @GET("discover/movie")
    suspend fun discoverMovies(
        @Query("with_watch_providers") watchProviderId: String? = null,
        @Query("watch_region") watchRegion: String? = null,
        @Query("sort_by") sortBy: String = "popularity.desc",
        @Query("language") language: String? = null,
        @Query("certification_country") certificationCountry: String? = null,
        @Query("certification.lte") certificationLte: String? = null,
        @Query("page") page: Int = 1
    ): TmdbDiscoverResponse

    @GET("discover/tv")
    suspend fun discoverShows(
        @Query("with_watch_providers") watchProviderId: String? = null,
        @Query("watch_region") watchRegion: String? = null,
        @Query("sort_by") sortBy: String = "popularity.desc",
        @Query("language") language: String? = null,
        @Query("page") page: Int = 1
    ): TmdbDiscoverResponse

    /**
     * Original language is required; the other parameters have defaults.
     */
    @GET("discover/movie")
    suspend fun discoverMoviesByLanguage(
        @Query("with_original_language") langCode: String,
        @Query("sort_by") sortBy: String = "popularity.desc",
        @Query("page") page: Int = 1
    ): TmdbDiscoverResponse

    /** Shows first aired on or before [firstAirDateLte], newest first. */
    @GET("discover/tv")
    suspend fun discoverNewSeries(
        @Query("first_air_date.lte") firstAirDateLte: String,
        @Query("sort_by") sortBy: String = "first_air_date.desc",
        @Query("page") page: Int = 1,
        @Query("language") language: String? = null,
        @Query("with_genres") genres: String? = null
    ): TmdbDiscoverResponse

    /** Movies rated at most [maxCert] in the US. */
    @GET("discover/movie")
    suspend fun discoverKidsMovies(
        @Query("certification.lte") maxCert: String,
        @Query("certification_country") certificationCountry: String = "US",
        @Query("with_genres") genres: String? = null,
        @Query("sort_by") sortBy: String = "popularity.desc",
        @Query("page") page: Int = 1
    ): TmdbDiscoverResponse

    /**
     * Unlike discoverKidsMovies, there is no certification filter: only the given genre ids narrow
     * the results.
     */
    @GET("discover/tv")
    suspend fun discoverKidsShows(
        @Query("with_genres") genre: String,
        @Query("sort_by") sortBy: String = "popularity.desc",
        @Query("page") page: Int = 1
    ): TmdbDiscoverResponse

    /**
     * Recommendations for one movie, paged from 1.
     */
    @GET("movie/{id}/recommendations")
    suspend fun getMovieRecommendations(@Path("id") id: Int, @Query("page") page: Int = 1): TmdbDiscoverResponse

    @GET("tv/{id}/recommendations")
    suspend fun getTvRecommendations(@Path("id") id: Int, @Query("page") page: Int = 1): TmdbDiscoverResponse

    @GET("movie/{id}/watch/providers")
    suspend fun getMovieWatchProviders(@Path("id") id: Int): TmdbWatchProvidersResponse

    @GET("tv/{id}/watch/providers")
    suspend fun getTvWatchProviders(@Path("id") id: Int): TmdbWatchProvidersResponse

    companion object {
        /**
         * Ends in / so Retrofit appends the relative paths above instead of replacing the last
         * segment.
         */
        const val BASE_URL = "https://api.themoviedb.org/3/"
        /**
         * The size segment and the image path are appended directly with nothing between them, so
         * the path supplies its own slash: /x.jpg gives IMAGE_BASE + w500/x.jpg.
         */
        private const val IMAGE_BASE = "https://image.tmdb.org/t/p/"

        /** Full w500 poster URL for a TMDB image path; null when there is no path. */
        fun posterUrl(path: String?): String? = path?.let { "${IMAGE_BASE}w500$it" }

        /** Full w1280 backdrop URL for a TMDB image path; null when there is no path. */
        fun backdropUrl(path: String?): String? = path?.let { "${IMAGE_BASE}w1280$it" }
    }
}
