/*
 * Pairs a watch provider's name with the URL of its logo image; both are non-null.
 */
package com.norteren.doevstream.core.network.model

data class WatchProvider(
    val name: String,
    val logoUrl: String
)
