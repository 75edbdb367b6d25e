/*
 * Turns catalog labels that arrive in English into the app's localized string resources while
 * composing. A title is first looked up by exact match in a fixed table. If that fails, it is
 * checked against a "<name> Top 10" pattern, and the captured name is passed to a localized
 * template. Anything else comes back as given. Runtimes made only of digits and "min" are
 * reformatted through a localized template, and other runtimes pass through. Both functions call
 * stringResource, so they can only run inside composition.
 */
package com.norteren.doevstream.core.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.norteren.doevstream.core.ui.R
import java.util.Locale

/**
 * Keys match exactly, including case, and several spellings share one resource, such as "Sci-Fi"
 * and "Science Fiction" or "Reality" and "Reality-TV"; a title with other casing or extra spaces
 * finds no entry.
 */
private val KNOWN: Map<String, Int> = mapOf(
    // Home rows
    "Trending Movies" to R.string.row_trending_movies,
    "Trending TV Shows" to R.string.row_trending_shows,
    "Popular Movies" to R.string.row_popular_movies,
    "Popular Series" to R.string.row_popular_series,
    "New Movies" to R.string.row_new_movies,
    "New TV Shows" to R.string.row_new_shows,
    "All Shows" to R.string.row_all_shows,
    "Kids Movies" to R.string.row_kids_movies,
    "Family Movies" to R.string.row_family_movies,
    "Kids Shows" to R.string.row_kids_shows,
    "Cartoons" to R.string.row_cartoons,
    "Continue Watching" to R.string.row_continue_watching,
    // Genres
    "Action" to R.string.genre_action,
    "Adventure" to R.string.genre_adventure,
    "Animation" to R.string.genre_animation,
    "Comedy" to R.string.genre_comedy,
    "Crime" to R.string.genre_crime,
    "Documentary" to R.string.genre_documentary,
    "Drama" to R.string.genre_drama,
    "Family" to R.string.genre_family,
    "Fantasy" to R.string.genre_fantasy,
    "History" to R.string.genre_history,
    "Horror" to R.string.genre_horror,
    "Music" to R.string.genre_music,
    "Mystery" to R.string.genre_mystery,
    "Romance" to R.string.genre_romance,
    "Science Fiction" to R.string.genre_science_fiction,
    "Sci-Fi" to R.string.genre_science_fiction,
    "Thriller" to R.string.genre_thriller,
    "War" to R.string.genre_war,
    "Western" to R.string.genre_western,
    // Category / section labels
    "Movies" to R.string.cat_movies,
    "TV Shows" to R.string.cat_tv_shows,
    "Live TV" to R.string.cat_live_tv,
    "Popular" to R.string.browse_popular,
    "New" to R.string.cat_new,
    "Featured" to R.string.cat_featured,
    "Biography" to R.string.genre_biography,
    "Sport" to R.string.genre_sport,
    "Anime" to R.string.genre_anime,
    "Kids" to R.string.genre_kids,
    "Reality" to R.string.genre_reality,
    "Talk Show" to R.string.genre_talk_show,
    "Game Show" to R.string.genre_game_show,
    "Stand-up Comedy" to R.string.genre_standup,
    "Superhero" to R.string.genre_superhero,
    "Paranormal" to R.string.genre_paranormal,
    "Cooking" to R.string.genre_cooking,
    "Travel" to R.string.genre_travel,
    "True Crime" to R.string.genre_true_crime,
    "Nature" to R.string.genre_nature,
    "Science" to R.string.genre_science,
    "Technology" to R.string.genre_technology,
    "Musical" to R.string.genre_musical,
    "Short" to R.string.genre_short,
    "Film-Noir" to R.string.genre_film_noir,
    "Reality-TV" to R.string.genre_reality,
    "Talk-Show" to R.string.genre_talk_show,
    "Game-Show" to R.string.genre_game_show,
)

/**
 * Captures everything before a trailing " Top 10" and needs at least one character there, so
 * "Drama Top 10" captures "Drama".
 */
private val TOP10 = Regex("^(.+) Top 10$")

/**
 * Maps known English row / category titles ("Drama", "Action Top 10") to localized resources;
 * anything unknown passes through unchanged.
 */
@Composable
public fun catalogRowTitle(title: String): String {
    // An exact table match wins before the Top 10 pattern is tried.
    KNOWN[title]?.let { return stringResource(it) }
    // The captured name goes into the template as it stands and is not looked up in the table, so
    // "Drama Top 10" keeps the English "Drama".
    return TOP10.find(title)?.let { m ->
        stringResource(R.string.row_top10, m.groupValues[1])
    } ?: title
}

/**
 * Converts a pure minutes runtime ("147 min") to the localized "{n} min" form. Any other
 * string is left as-is.
 */
private val RUNTIME_MIN = Regex("^(\\d+)\\s*min$")

/**
 * Matching runs on the trimmed text, so " 147 min " and "147min" both yield 147. Locale.ROOT keeps
 * the number formatting independent of the default locale. Input that does not match is returned
 * untrimmed.
 */
@Composable
public fun runtimeText(rt: String): String =
    RUNTIME_MIN.find(rt.trim())?.groupValues?.get(1)
        ?.let { String.format(Locale.ROOT, stringResource(R.string.runtime_min), it.toInt()) }
        ?: rt
