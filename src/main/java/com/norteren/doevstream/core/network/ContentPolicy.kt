package com.norteren.doevstream.core.network

import org.json.JSONObject

/**
 * Política global de visibilidad de contenido para adultos.
 *
 * [adultAllowed] se fija con [init]. Se inicializa en `true` para no esconder
 * nada por defecto. [isAdultManifest] clasifica un manifiesto JSON como adulto.
 */
object ContentPolicy {

    @Volatile
    var adultAllowed: Boolean = true
        private set

    fun init(adultAllowed: Boolean) {
        this.adultAllowed = adultAllowed
    }

    /**
     * Clasifica un manifiesto: `behaviorHints.adult == true`. Un manifiesto
     * vacío/ausente o JSON inválido se asume NO adulto.
     */
    fun isAdultManifest(manifestJson: String?): Boolean {
        // Null or blank JSON returns before parsing. Malformed JSON is caught by runCatching and
        // also gives false.
        if (manifestJson.isNullOrBlank()) return false
        return runCatching {
            // A missing behaviorHints object, or a missing adult key, counts as not adult.
            JSONObject(manifestJson).optJSONObject("behaviorHints")?.optBoolean("adult", false) == true
        }.getOrDefault(false)
    }
}
