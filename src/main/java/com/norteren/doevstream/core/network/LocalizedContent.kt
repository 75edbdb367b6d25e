package com.norteren.doevstream.core.network

/**
 * Metadatos de contenido localizados (título/sinopsis/géneros) para un idioma.
 * `name`/`overview` null = sin dato localizado.
 */
data class LocalizedContent(
    val name: String?,
    val overview: String?,
    val genres: List<String> = emptyList(),
)
