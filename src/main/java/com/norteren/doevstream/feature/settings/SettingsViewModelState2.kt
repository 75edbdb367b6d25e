/*
 * Returns the matching profile's languageCode when non-blank, else lang; no matching profile and a
 * blank code both fall back to lang.
 */
package com.norteren.doevstream.feature.settings

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

private fun settingsViewModelState2(
    lang: String,
    pid: String?,
    profs: List<RemoteWatchProfile>,
) = profs
    .firstOrNull { it.id == pid }
    ?.languageCode
    ?.takeIf { it.isNotBlank() }
    ?: lang
