/*
 * Holds the fixed set of streaming providers, each with a numeric id, a display name and the
 * filter string used for TMDB watch-provider queries.
 */
package com.norteren.doevstream.feature.home

object MoviesShowsProviders {
    data class Provider(
        val id: Int,
        val name: String,
        // TMDB watch-provider filter; defaults to the provider's own id.
        val tmdbFilter: String = id.toString(),
    )

    /**
     * Paramount+ is the only entry that overrides its filter, passing two ids joined by a pipe;
     * every other entry uses its own id as text.
     */
    val ALL: List<Provider> = listOf(
        Provider(id = 8, name = "Netflix"),
        Provider(id = 1899, name = "Max"),
        Provider(id = 337, name = "Disney+"),
        Provider(id = 15, name = "Hulu"),
        Provider(id = 9, name = "Prime Video"),
        Provider(id = 2303, name = "Paramount+", tmdbFilter = "2303|2616"),
        Provider(id = 350, name = "Apple TV+"),
        Provider(id = 386, name = "Peacock"),
        Provider(id = 520, name = "Discovery+"),
    )
}
