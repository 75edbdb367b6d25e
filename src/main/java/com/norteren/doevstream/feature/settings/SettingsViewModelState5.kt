/*
 * Packs five mixed values into a List<Any?> in fixed order; settingsViewModelState6 casts them
 * back by index 0 to 4, so the order must stay.
 */
package com.norteren.doevstream.feature.settings

private fun settingsViewModelState5(
    streamQualityMaxHeight: Int,
    defaultStartSeconds: Int,
    autoProgress: Boolean,
    extractSubs: Int,
    subDelay: Int,
) = listOf(
    streamQualityMaxHeight, defaultStartSeconds, autoProgress, extractSubs, subDelay
)
