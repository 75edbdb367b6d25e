package com.norteren.doevstream.core.ui.tour

/** A card's computed top-left plus the [Side] of the target it sits on + where its pointer aims. */
data class Placement(val x: Float, val y: Float, val side: Side, val pointer: Float)
