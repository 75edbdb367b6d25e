/*
 * Supplies fixed key and token strings for the TMDB, YouTube and Trakt clients through plain
 * functions.
 */
package com.norteren.doevstream.core.network.di

object ApiKeysModule {

    fun provideTmdbApiKey(): String = "YOUR_TMDB_API_KEY"

    fun provideTmdbReadToken(): String = "YOUR_TMDB_READ_TOKEN"

    fun provideYoutubeApiKey(): String = "YOUR_YOUTUBE_API_KEY"

    fun provideTraktClientId(): String = "YOUR_TRAKT_CLIENT_ID"

    fun provideTraktClientSecret(): String = "YOUR_TRAKT_CLIENT_SECRET"
}
