package com.norteren.doevstream.feature.settings

/**
 * True when a token is present and contained in the given set.
 */
internal fun isTokenInSet(currentToken: String?, newTokens: Set<String>): Boolean =
    currentToken != null && currentToken in newTokens
