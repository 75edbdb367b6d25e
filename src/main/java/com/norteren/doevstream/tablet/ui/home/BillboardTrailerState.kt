/*
 * Holds optional trailer video and audio URLs for the billboard and selector, plus a billboard
 * rotation pause flag.
 */
package com.norteren.doevstream.tablet.ui.home

data class BillboardTrailerState(
    val billboardTrailerVideoUrl: String? = null,
    val billboardTrailerAudioUrl: String? = null,
    val billboardRotationPaused: Boolean = false,
    val selectorTrailerVideoUrl: String? = null,
    val selectorTrailerAudioUrl: String? = null,
)
