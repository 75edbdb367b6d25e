/*
 * Binds one episode to the select handler as a no-argument action.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.Episode

internal class EpisodeSelectAction(
    private val onEpisodeSelect: (Episode) -> Unit,
    private val ep: Episode
) : () -> Unit {
    override fun invoke() = onEpisodeSelect(ep)
}
