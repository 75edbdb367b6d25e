/*
 * Holds six Dp measurements, named for billboard, card, fade and list padding positions, as one
 * value.
 */
package com.norteren.doevstream.feature.home

import androidx.compose.ui.unit.Dp

data class BillboardLayoutOffsets(
    val billboardTop: Dp,
    val cardBottom: Dp,
    val fadeHeight: Dp,
    val lazyColumnTopPad: Dp,
    val noBillboardTopPad: Dp,
    val cardCenter: Dp
)
