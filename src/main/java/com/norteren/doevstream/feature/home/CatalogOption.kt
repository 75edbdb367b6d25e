/*
 * Pairs a catalog id with its addon base and display name.
 */
package com.norteren.doevstream.feature.home

data class CatalogOption(val id: String, val addonBase: String, val displayName: String)
