/*
 * Pairs the next episode with a countdown in seconds and an advancing flag.
 */
package com.norteren.doevstream.feature.player

import com.norteren.doevstream.core.network.model.Episode

data class UpNextState(
    val episode: Episode,
    val countdownSec: Int,
    val isAdvancing: Boolean = false
)
