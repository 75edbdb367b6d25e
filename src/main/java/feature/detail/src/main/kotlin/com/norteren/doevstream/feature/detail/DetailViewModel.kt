/*
 * Holds file-private constants: a log tag and the TMDB API base address.
 */
package com.norteren.doevstream.feature.detail

private const val DETAIL_TAG = "DETAIL"

private const val TMDB_BASE = "https://api.themoviedb.org/3"
