package com.norteren.doevstream.feature.home

/**
 * A pipe between ids asks TMDB for shows in any of the listed genres.
 */
private const val KIDS_NEW_SHOWS_GENRES = "10762|10751"   // TMDB genre ids
private const val KIDS_NEW_SHOWS_PAGES = 4
private const val TAG = "MoviesShowsProviderVM"


const val ROW_KIND_NEW_MOVIES = "new_movies"

const val ROW_KIND_NEW_SHOWS  = "new_shows"
