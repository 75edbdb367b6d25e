/*
 * Snapshot of the addon manager screen, defaulting to empty, idle and error-free.
 */
package com.norteren.doevstream.feature.addons

import com.norteren.doevstream.core.database.entity.AddonEntity

/**
 * Listing and installing keep separate busy and error fields.
 */
data class AddonManagerUiState(
    val addons: List<AddonEntity> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val installUrl: String = "",
    val isInstalling: Boolean = false,
    val installError: String? = null,
    val installSuccess: String? = null,
)
