package com.norteren.doevstream.core.ui.components

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Singleton que guarda el id de la tarjeta actualmente activa.
 * null = ninguna activa.
 */
object WebViewPool {

    private val _activeCardId = MutableStateFlow<String?>(null)
    /** Id de la tarjeta activa, observable. */
    val activeCardId: StateFlow<String?> = _activeCardId.asStateFlow()

    /**
     * Marca la tarjeta dada como activa.
     */
    fun request(cardId: String) {
        // Overwrites any previous id, so at most one card is active and the former one sees itself
        // deactivated.
        _activeCardId.value = cardId
    }

    /**
     * Libera la tarjeta si es la actualmente activa.
     */
    fun release(cardId: String) {
        // compareAndSet clears only if this card still holds the slot, so a late release from an
        // old card never wipes a newer card's activation.
        _activeCardId.compareAndSet(cardId, null)
    }

    /** Desactiva cualquier tarjeta activa. */
    fun releaseAll() {
        _activeCardId.value = null
    }

    /**
     * Genera la URL de YouTube embed con los parámetros necesarios.
     * playlist={videoId} junto con loop=1 repite el mismo vídeo.
     * mute=1    → silenciado
     * controls=0 → sin controles
     * modestbranding=1, rel=0, playsinline=1, enablejsapi=1 → parámetros adicionales del reproductor
     */
    fun buildEmbedUrl(youtubeId: String): String {
        // The id goes unencoded into both path and query, so it must already be URL-safe.
        return "https://www.youtube.com/embed/$youtubeId" +
            "?autoplay=1" +
            "&mute=1" +
            "&controls=0" +
            "&loop=1" +
            "&playlist=$youtubeId" +
            "&modestbranding=1" +
            "&rel=0" +
            "&playsinline=1" +
            "&enablejsapi=1"
    }
}
