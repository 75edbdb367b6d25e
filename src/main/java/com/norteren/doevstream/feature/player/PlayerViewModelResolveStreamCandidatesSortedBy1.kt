package com.norteren.doevstream.feature.player

/** Orders candidates so that those not flagged as mislabeled come first. */
class PlayerViewModelResolveStreamCandidatesSortedBy1 : Comparator<StreamCandidate> {
    /**
     * Boolean ordering puts false before true; equal flags keep their relative order.
     */
    override fun compare(a: StreamCandidate, b: StreamCandidate): Int = compareValues(a.looksMislabeled, b.looksMislabeled)
}
