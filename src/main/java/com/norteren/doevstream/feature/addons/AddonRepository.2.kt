package com.norteren.doevstream.feature.addons

import com.norteren.doevstream.core.database.entity.AddonEntity

private const val CINEMETA_ID = "com.linvo.cinemeta"
private const val CINEMETA_MANIFEST_URL = "https://v3-cinemeta.strem.io/manifest.json"
/**
 * The Cinemeta manifest comes first in this list.
 */
private val DEFAULT_ADDON_URLS = listOf(
    CINEMETA_MANIFEST_URL,
    "https://opensubtitles-v3.strem.io/manifest.json"
)

/**
 * Whether this addon is the built-in Cinemeta addon, matched by its id or manifest host.
 */
fun AddonEntity.isBuiltIn(): Boolean = isBuiltInAddon(id, manifestUrl)

/**
 * Either test suffices: an addon with another id still counts as built-in when its manifest URL
 * contains the Cinemeta host, and a null URL falls back to the id alone.
 */
fun isBuiltInAddon(id: String, manifestUrl: String?): Boolean =
    id == CINEMETA_ID || (manifestUrl != null && manifestUrl.contains("v3-cinemeta.strem.io"))
