package com.norteren.doevstream.feature.home

import com.norteren.doevstream.core.supabase.RemoteWatchProfile

/**
 * Encuentra el [RemoteWatchProfile] cuyo `id` coincide con [activeProfileId]; devuelve `null` si
 * no hay perfil activo o ninguno coincide.
 */
internal class ActiveProfileFinder {
    suspend operator fun invoke(
        activeProfileId: String?,
        profiles: List<RemoteWatchProfile>,
    ): RemoteWatchProfile? {
        // With no active id, the search is skipped and null is returned even if some profile has a
        // null id.
        if (activeProfileId == null) return null
        profiles.forEach { profile ->
            if (profile.id == activeProfileId) return profile
        }
        return null
    }
}
