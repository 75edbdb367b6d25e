package com.norteren.doevstream.core.ui.tour

/**
 * The guided-tour logic as pure state: a front door asks once, "yes" enters tour mode, and each
 * guide page plays its walk-through then is marked seen so it plays once — but stays reachable from a
 * replay.
 */
data class TourState(
    /** The one-time yes/no prompt has been answered (either choice). */
    val promptAnswered: Boolean = false,
    /** Walk-through tour mode is active. */
    val tourMode: Boolean = false,
    /** Guide pages already seen this pass, so each walk-through plays once but stays replayable. */
    val seenPages: Set<String> = emptySet(),
) {
    /** Should the yes/no prompt be offered? Only until it is answered. */
    val promptDue: Boolean get() = !promptAnswered

    /** Record the user's yes/no answer; "yes" enters tour mode. */
    fun answerPrompt(yes: Boolean): TourState = copy(promptAnswered = true, tourMode = yes)

    /** Exit tour mode, keeping the prompt answer and the seen set. */
    fun endTour(): TourState = copy(tourMode = false)

    /** Mark a page's walk-through as seen (it then plays only via Replay). */
    fun markSeen(page: String): TourState = copy(seenPages = seenPages + page)

    /**
     * Re-enter tour mode: mark the prompt answered and clear the seen set so every page's walk-through
     * plays again via [shouldShow].
     */
    fun replay(): TourState = copy(promptAnswered = true, tourMode = true, seenPages = emptySet())

    /**
     * Treat a pre-existing install as having already answered the prompt.
     * Idempotent, and it does NOT turn on [tourMode].
     */
    fun settleExistingUser(): TourState = if (promptAnswered) this else copy(promptAnswered = true, tourMode = false)

    /** Should this page's walk-through auto-play? Only in tour mode and only the first time. */
    fun shouldShow(page: String): Boolean = tourMode && page !in seenPages
}
