/*
 * Binds one episode to the mark-toggle handler as a no-argument action.
 */
package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.model.Episode

internal class EpisodeMarkToggleAction(
    private val onEpisodeMarkToggle: (Episode) -> Unit,
    private val ep: Episode
) : () -> Unit {
    override fun invoke() = onEpisodeMarkToggle(ep)
}
