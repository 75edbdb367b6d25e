/*
 * Supplies the extra steps for the add-ons tour: one untargeted step whose strings come from the
 * tablet R.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.ui.tour.TourStep
import com.norteren.doevstream.tablet.R

/** Flavour-specific steps appended to the add-ons tour. */
internal object TourFlavorSteps {
    fun findMore(): List<TourStep> = listOf(
        TourStep(
            R.string.tp_addons_find_title, R.string.tp_addons_find_body,
        ),
    )
}
