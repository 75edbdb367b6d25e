/*
 * Inserts, lists and deletes rows of the cw_excluded table keyed by profile id and content id. The
 * caller passes the profile id in, and Supabase errors are not caught, so they reach the caller.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from

class CwExclusionRepository(
    private val supabase: SupabaseClient,
) {
    private val table = "cw_excluded"

    suspend fun addExclusion(profileId: String, contentId: String) {
        supabase.from(table).insert(mapOf(
            "profile_id" to profileId,
            "content_id" to contentId,
        ))
    }

    suspend fun listForProfile(profileId: String): List<RemoteCwExcluded> {
        return supabase.from(table).select {
            filter { eq("profile_id", profileId) }
        }.decodeList<RemoteCwExcluded>()
    }

    suspend fun removeExclusion(profileId: String, contentId: String) {
        supabase.from(table).delete {
            // Both filters must match, so only the row for this exact profile and content pair is
            // deleted.
            filter {
                eq("profile_id", profileId)
                eq("content_id", contentId)
            }
        }
    }
}
