package com.norteren.doevstream.core.ui.model

/**
 * Forma que tendrá el poster renderizado.
 */
enum class PosterShape {
    /**
     * Default shape for ContentItem.posterShape when none is given.
     */
    POSTER,
    LANDSCAPE,
    SQUARE
}
