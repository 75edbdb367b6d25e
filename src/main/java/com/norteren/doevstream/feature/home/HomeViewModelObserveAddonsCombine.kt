package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.database.entity.AddonEntity

/**
 * Combines the addon list with the refresh signal so [refreshAddonRows] can decide, per
 * call, whether this is a "refresh" trigger (signal changed → always rebuild) or an
 * "addon-list" trigger (signal unchanged → possibly skip because catalog IDs are stable).
 */
internal fun HomeViewModel.combineAddons(
    addons: List<AddonEntity>,
    refresh: Int
): Pair<List<AddonEntity>, Int> = addons to refresh
