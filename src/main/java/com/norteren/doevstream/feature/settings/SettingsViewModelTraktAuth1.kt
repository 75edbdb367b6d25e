/*
 * Sets isConnected to true only when tok is non-null and not blank; "   " gives false.
 */
package com.norteren.doevstream.feature.settings

internal fun settingsViewModelTraktAuth1(
    s: TraktAuthState,
    tok: String?,
) = s.copy(isConnected = !tok.isNullOrBlank())
