package com.norteren.doevstream.tablet.ui.profile

import com.norteren.doevstream.core.network.model.TmdbCastMember
import com.norteren.doevstream.core.network.model.TmdbPerson
import com.norteren.doevstream.core.network.model.TmdbPersonPopularResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update

    /**
     * Builds the person list for the profile selector from TMDB: curated names, regional discover
     * results, popular people and cartoon entries.
     */
    final class LoadProfilesBlock(private val model: ProfileSelectorViewModel) {

            /**
             * All fetches are started on the given scope before any await, so they run
             * concurrently; a failure in one async rethrows at its await.
             */
            suspend operator fun invoke(scope: CoroutineScope) {
                val regionalLanguages: List<String> = listOf("hi", "ko", "ja", "es", "zh", "ar")
                val namesToFetch: List<String> = listOf(
                    "Denzel Washington", "Viola Davis", "Lupita Nyong'o", "Idris Elba",
                    "Will Smith", "Halle Berry", "Michael B. Jordan", "Zendaya",
                    "Mahershala Ali", "Octavia Spencer", "Daniel Kaluuya", "Tessa Thompson",
                    "John Boyega", "Letitia Wright", "Janelle Monae", "Sterling K. Brown",
                    "Regina King", "Kerry Washington", "Don Cheadle", "Naomie Harris",
                    "Donald Glover", "Issa Rae", "Anthony Mackie", "Lashana Lynch",
                    "Eddie Murphy", "Whoopi Goldberg", "Samuel L. Jackson", "Cynthia Erivo",
                    "Forest Whitaker", "Angela Bassett", "Yahya Abdul-Mateen II", "Gugu Mbatha-Raw",
                    "Storm Reid", "Lakeith Stanfield", "Yara Shahidi", "Quinta Brunson",
                    "Jamie Foxx", "Morgan Freeman", "Chiwetel Ejiofor", "Taraji P. Henson"
                )
                // Read once, so every popular and curated request uses the same language even if
                // the profile changes mid-load.
                val lang: String = model.activeProfileLanguage.currentTmdbLanguage.value
            val popularDeferred = scope.async {
                this@LoadProfilesBlock.fetchPopular(lang)
            }
            val regionalDeferred = regionalLanguages.map { langCode ->
                scope.async {
                    this@LoadProfilesBlock.fetchRegional(langCode)
                }
            }
            val curatedDeferred = namesToFetch.map { name ->
                scope.async {
                    this@LoadProfilesBlock.fetchCurated(name, lang)
                }
            }
            val cartoonDeferred = cartoonMovieTitles.map { movieTitle ->
                scope.async {
                    this@LoadProfilesBlock.fetchCartoon(movieTitle)
                }
            }

                // Popular people without a profile picture are dropped
            val popularPeople = (popularDeferred.await()?.results ?: emptyList())
                .filter { !it.profilePath.isNullOrBlank() }

            // Each regional language yields up to one page of cast members, which are reduced to
            // the TmdbPerson fields shared with the other sources.
            val regionalPeople = regionalDeferred.awaitAll().flatten()
                .map { TmdbPerson(it.id, it.name, it.profilePath) }

            val curatedPeople = curatedDeferred.awaitAll().filterNotNull()

                // Cartoon entries are shuffled on their own
            val cartoonPeople = cartoonDeferred.awaitAll().filterNotNull().toMutableList().apply { shuffle() }

                // Combine: Curated first, then regional, then popular fallback
                val finalList = (curatedPeople + (regionalPeople + popularPeople))
                // Dedup keeps the first occurrence by id, so a curated entry wins over the same
                // person found by regional or popular search. The shuffle then discards that
                // order.
                val uniqueList = finalList.distinctBy { it.id }.toMutableList().apply { shuffle() }

                // At most 60 curated, regional and popular people, cartoons always go to the bottom
            val combinedPeople = uniqueList.take(60) + cartoonPeople

                // An empty result leaves the previous people list in place instead of clearing it.
                if (combinedPeople.isNotEmpty()) {
                    model._state.update { it.copy(popularPeople = combinedPeople) }
                }
            }

        private suspend fun fetchPopular(lang: String): TmdbPersonPopularResponse? =
            model.tmdbService.getPopularPeople(page = 1, lang = lang)

        private suspend fun fetchRegional(langCode: String): List<TmdbCastMember> =
            model.tmdbService.discoverPeopleWithMovies(page = 1, sortBy = "popularity.desc", withOriginalLanguage = langCode).results

        private suspend fun fetchCartoon(movieTitle: String): TmdbPerson? {
            val searchResponse = model.tmdbService.searchPeople(movieTitle, page = 1)
            // Prefers a directing credit with a picture, otherwise any result with a picture. The
            // display name is the searched title, not the person's name.
            val match = searchResponse.results.firstOrNull { it.knownForDepartment == "Directing" && !it.profilePath.isNullOrBlank() }
                ?: searchResponse.results.firstOrNull { !it.profilePath.isNullOrBlank() }
            return match?.let { TmdbPerson(it.id, movieTitle, it.profilePath) }
        }

        /**
         * Returns the first search hit with a picture, which may not be an exact name match; null
         * when none has one.
         */
        private suspend fun fetchCurated(name: String, lang: String): TmdbPerson? {
            val response = model.tmdbService.searchPeople(name, page = 1, lang = lang)
            return response.results.firstOrNull { !it.profilePath.isNullOrBlank() }
        }
    }
