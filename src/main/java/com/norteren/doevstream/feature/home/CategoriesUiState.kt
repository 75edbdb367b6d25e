package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.ui.model.ContentItem

/**
 * View state for the Categories grid: the content type selector, the
 * catalog dropdown, the genre chip row (defaults to the first entry of
 * [com.norteren.doevstream.feature.home.CATEGORIES_GENRES]), the loaded
 * items, and which filter dropdown (if any) is open.
 */
data class CategoriesUiState(
    val availableTypes: List<ContentTypeOption> = emptyList(),
    val selectedType: String = "movie",
    val availableCatalogs: List<CatalogOption> = emptyList(),
    val selectedCatalog: CatalogOption? = null,
    val availableGenres: List<String> = emptyList(),
    val selectedGenre: String = CATEGORIES_GENRES.first(),
    val items: List<ContentItem> = emptyList(),
    val isLoading: Boolean = true,
    val openDropdown: DropdownType = DropdownType.None,
)

/** Genres offered by the Categories genre row: the movie genres of the home rows. */
val CATEGORIES_GENRES: List<String> = GENRES

/** Years offered instead of genres for the "new" catalog: this year and the ten before it, newest first. */
val YEARS_LIST: List<String> = (java.time.Year.now().value downTo java.time.Year.now().value - 10).map { it.toString() }

/** Which filter dropdown of the Categories screen is open. */
enum class DropdownType { None, Catalog, Genre }
