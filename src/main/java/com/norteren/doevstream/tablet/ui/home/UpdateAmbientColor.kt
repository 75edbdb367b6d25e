package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color

/**
 * Setzt die Umgebungsfarbe aus der dominanten Farbe [dominant].
 */
internal fun updateAmbientColor(
    dominant: Int,
    ambientColorDelegate: MutableState<Color>
) {
    var ambientColor by ambientColorDelegate
    // Writing through the delegate replaces the previous ambient color; 0.5f is the alpha of the
    // copy.
    ambientColor = Color(dominant).copy(alpha = 0.5f)
}
