/*
 * Renders the addon at one list index as a panel item, with toggle and remove callbacks that
 * forward to the view model.
 */
package com.norteren.doevstream.tablet.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.feature.addons.AddonManagerViewModel
import com.norteren.doevstream.feature.addons.isBuiltIn
import androidx.compose.foundation.lazy.LazyItemScope

@Composable
internal fun AddonItemContent(
    scope: LazyItemScope,
    i: Int,
    items: List<AddonEntity>, viewModel: AddonManagerViewModel, onRequestClose: () -> Unit,
) {
    val addon = items[i]
    // Remembered per view model and addon, so recompositions reuse the same callback.
    val onToggle = remember(viewModel, addon) { AddonEnabledToggleListener(viewModel, addon) }
    // Built-in addons get a null remove callback.
    val onRemove = if (addon.isBuiltIn()) null else remember(viewModel, addon) { AddonRemoveAction(viewModel, addon) }
    TvAddonPanelItem(addon, onToggle, onRemove, onRequestClose)
}
