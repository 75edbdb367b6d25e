package com.norteren.doevstream.core.ui.tour

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Consumes key-down presses of the up and down direction keys; every other
 *  event is passed on. */
internal val TourCardKeyFilter: (KeyEvent) -> Boolean = { event ->
    if (event.type == KeyEventType.KeyDown &&
        (event.key == Key.DirectionUp || event.key == Key.DirectionDown)
    ) true else false
}
