/*
 * Binds one episode to the click handler as a no-argument action.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.Episode

internal class EpisodeClickAction(
    private val onEpisodeClick: (Episode) -> Unit,
    private val ep: Episode
) : () -> Unit {
    override fun invoke() = onEpisodeClick(ep)
}
