package com.norteren.doevstream.core.ui.tour

/** A button on a tour card. */
internal data class TourButton(val label: String, val primary: Boolean = false, val onClick: () -> Unit)
