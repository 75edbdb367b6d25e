package com.norteren.doevstream.core.ui.model

/**
 * Modelo principal de datos de contenido.
 */
data class ContentItem(
    val id: String,
    val type: String,
    val name: String,
    val poster: String? = null,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val year: String? = null,
    val genres: List<String> = emptyList(),
    val imdbRating: String? = null,
    val runtime: String? = null,
    /** YouTube video ID del tráiler. null si no disponible. */
    val trailerYouTubeId: String? = null,
    /** Porcentaje de progreso guardado. */
    val progressPercent: Int = 0,
    /** Forma que debe tener el poster. */
    val posterShape: PosterShape = PosterShape.POSTER,
    /** Momento de la última reproducción. null = nunca. */
    val lastWatched: Long? = null,
    /** Cantidad de episodios no reproducidos. */
    val unwatchedCount: Int = 0,
    /** Temporada y episodio siguientes. */
    val upNextSeason: Int = 0,
    val upNextEpisode: Int = 0,
    /** Fuente (addon) de origen del contenido. */
    val contentSource: String? = ""
)
// PosterShape está en core/ui/model/PosterShape.kt
