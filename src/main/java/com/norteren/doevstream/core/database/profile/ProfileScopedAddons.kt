package com.norteren.doevstream.core.database.profile

import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.network.ContentPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Addons enabled for the current profile.
 *
 * [enabledFlow] hace switchMap sobre [CurrentProfileProvider.flow]: al cambiar
 * de perfil re-emite con los addons del perfil nuevo.
 *
 * Filtro adult-gate: si [ContentPolicy.adultAllowed] es false deja fuera los
 * manifests adultos.
 */
class ProfileScopedAddons(
    private val addonDao: AddonDao,
    private val currentProfile: CurrentProfileProvider,
) {
    /**
     * flatMapLatest cancels the previous profile's addon query on every profile switch, so stale
     * addons never leak into the new profile's list; a null id yields an empty list.
     */
    fun enabledFlow(): Flow<List<AddonEntity>> =
        currentProfile.flow().flatMapLatest { id ->
            if (id == null) flowOf(emptyList())
            else addonDao.getEnabledAddons(id)
                .map { list -> list.withoutDisallowedAdult() }
        }

    suspend fun enabledForCurrentProfile(): List<AddonEntity> {
        // Without an active profile there is nothing to query, so an empty list is returned.
        val id = currentProfile.currentId() ?: return emptyList()
        return addonDao.getEnabledAddons(id).first().withoutDisallowedAdult()
    }
}

fun List<AddonEntity>.withoutDisallowedAdult(): List<AddonEntity> {
    // When adult content is allowed the same list is returned unfiltered; otherwise every addon
    // whose manifest counts as adult is dropped.
    if (ContentPolicy.adultAllowed) return this
    return filterNot { ContentPolicy.isAdultManifest(it.manifestJson) }
}
