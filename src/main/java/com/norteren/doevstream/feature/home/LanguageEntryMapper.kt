/*
 * Packs an enabled flag and a language into a pair.
 */
package com.norteren.doevstream.feature.home

private class LanguageEntryMapper {

    fun map(enabled: Boolean, language: String): Pair<Boolean, String> {
        return Pair(enabled, language)
    }
}
