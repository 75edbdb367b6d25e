/*
 * Wraps a no-argument callback that asks the view model to remove one fixed addon by its id.
 */
package com.norteren.doevstream.tablet.ui.home

import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.feature.addons.AddonManagerViewModel

internal class AddonRemoveAction(private val viewModel: AddonManagerViewModel, private val addon: AddonEntity) : () -> Unit {
    override fun invoke() {
        removeAddonAction()
    }

    fun removeAddonAction() = viewModel.removeAddon(addon.id)
}
