/*
 * Adapts a Boolean callback so that each toggle sends this addon's id and the new enabled flag to
 * the view model.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.feature.addons.AddonManagerViewModel

internal class AddonEnabledToggleListener(private val viewModel: AddonManagerViewModel, private val addon: AddonEntity) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        toggle(p1)
    }

    fun toggle(enabled: Boolean) = viewModel.toggleEnabled(addon.id, enabled)
}
