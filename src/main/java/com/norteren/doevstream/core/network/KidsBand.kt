package com.norteren.doevstream.core.network

/**
 * Banda de clasificación para el modo infantil, derivada de la edad del perfil.
 * Cada banda define las clasificaciones de TV y certificaciones de película
 * permitidas.
 *
 * Cada banda acumula la banda anterior (A ⊂ B ⊂ C). TV-MA y NC-17 no están en
 * ninguna banda.
 */
enum class KidsBand(
    val tvRatings: Set<String>,
    val movieCerts: Set<String>,
    val movieCertLte: String,
) {
    /** Edad ≤ 6. */
    A(
        tvRatings = setOf("TV-Y", "TV-Y7", "TV-G"),
        movieCerts = setOf("G"),
        movieCertLte = "G",
    ),

    /** Edad 7–9. Incluye TV-PG / PG. */
    B(
        tvRatings = setOf("TV-Y", "TV-Y7", "TV-G", "TV-PG"),
        movieCerts = setOf("G", "PG"),
        movieCertLte = "PG",
    ),

    /** Edad 10–12. Suma TV-14 / PG-13. */
    C(
        tvRatings = setOf("TV-Y", "TV-Y7", "TV-G", "TV-PG", "TV-14"),
        movieCerts = setOf("G", "PG", "PG-13"),
        movieCertLte = "PG-13",
    );

    /**
     * movieCertLte holds the highest certificate in movieCerts, e.g. "PG" for B.
     */
    companion object {
        /** Mapea la edad del perfil a su banda. Sin edad → A (la más segura). */
        fun fromAge(age: Int?): KidsBand = when {
            // A missing age falls into the most restrictive band.
            age == null -> A
            age <= 6 -> A
            age <= 9 -> B
            // Each check catches only ages above the previous limit, e.g. 8 gives B and 11 gives
            // C. This holds because the when branches are checked in order.
            age <= 12 -> C
            else -> A // 13+ también cae en A
        }
    }
}
