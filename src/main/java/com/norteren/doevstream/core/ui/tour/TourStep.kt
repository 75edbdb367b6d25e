package com.norteren.doevstream.core.ui.tour

/** One walk-through step: a title + body (resource ids) and the destination it points at. */
data class TourStep(
    val title: Int,
    val body: Int,
    /** The destination id this step points at, or null for a step with no specific anchor. */
    val target: String? = null,
    /** What to do when [target] isn't on the current screen. */
    val whenMissing: WhenMissing = WhenMissing.EXPLAIN,
)
