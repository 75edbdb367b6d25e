package com.norteren.doevstream.tablet.ui.home

import unnamed.id4
import unnamed.o77
import unnamed.pk0

/**
 * Setzt die Umgebungsfarbe aus der dominanten Farbe [dominant].
 */
internal fun updateAmbientColor(
    dominant: Int,
    ambientColorDelegate: id4
) {
    var ambientColor by ambientColorDelegate
    // Writing through the delegate replaces the previous ambient color; 0.5f goes unchanged to
    // pk0.c.
    ambientColor = pk0.c(0.5f, o77.c(dominant))
}
