package com.norteren.doevstream.tablet.ui

import com.norteren.doevstream.core.network.api.EpisodeHint
import com.norteren.doevstream.core.network.api.streamLooksMislabeled
import com.norteren.doevstream.core.network.model.StreamObject

/**
 * Order streams for the auto-launch picker: streams that don't look
 * mislabelled first, mislabelled/wrong-episode streams last. Within each
 * band the original source order is preserved — the underlying
 * [sortedBy] is stable.
 */
internal class AutoLaunchStreamComparator(
    private val videoId: String,
    private val title: String,
    private val hint: EpisodeHint?,
) : Comparator<StreamObject> {
    /**
     * Each comparison re-runs the mislabel check for both streams, so the check may run many times
     * per stream.
     */
    override fun compare(a: StreamObject, b: StreamObject): Int {
        val aBad = streamLooksMislabeled(a, videoId, title, hint)
        val bBad = streamLooksMislabeled(b, videoId, title, hint)
        // Boolean ordering puts false before true, so streams that don't look mislabelled sort
        // first; equal verdicts return 0 and keep source order.
        return aBad.compareTo(bBad)
    }
}
