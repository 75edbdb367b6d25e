/*
 * Packs the three arguments into a Triple in the order given, unchanged.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState3(
    skip: Boolean,
    delta: Float,
    durId: String,
) = Triple(skip, delta, durId)
