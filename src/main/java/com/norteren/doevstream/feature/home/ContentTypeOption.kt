package com.norteren.doevstream.feature.home

/** A content-type filter choice with its [id] and [displayName]. */
data class ContentTypeOption(val id: String, val displayName: String)
