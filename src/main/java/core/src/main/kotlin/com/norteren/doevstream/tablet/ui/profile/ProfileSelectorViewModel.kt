/*
 * Holds shared package values: a fixed list of cartoon movie titles and retry settings for
 * loading.
 */
package com.norteren.doevstream.tablet.ui.profile

internal val cartoonMovieTitles = listOf(
    "Frozen", "Moana", "Encanto", "Tangled", "Brave", "Coco", "Toy Story",
    "The Incredibles", "Finding Nemo", "Finding Dory", "Up", "Inside Out",
    "The Lion King", "Beauty and the Beast", "The Little Mermaid", "Aladdin",
    "Mulan", "Lilo & Stitch", "Soul", "Turning Red", "Luca", "Zootopia",
    "Wreck-It Ralph", "Big Hero 6", "Despicable Me", "Minions", "Shrek",
    "Kung Fu Panda", "How to Train Your Dragon", "Spider-Man: Into the Spider-Verse",
    "Ratatouille", "WALL-E", "Bolt", "Klaus"
)

private const val MAX_LOAD_RETRIES = 4
/**
 * Four delays in milliseconds, the same count as MAX_LOAD_RETRIES, rising from 2 to 60 seconds and
 * summing to 82 seconds.
 */
internal val LOAD_RETRY_DELAYS_MS = longArrayOf(2000L, 5000L, 15000L, 60000L)
