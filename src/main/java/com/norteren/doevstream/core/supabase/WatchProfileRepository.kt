/*
 * Manages the signed-in user's viewing profiles in the remote watch_profiles table and mirrors
 * them in an in-memory StateFlow cache. list replaces the cache with the server rows. create,
 * delete, setAppLanguage and update change the cache only after their remote call succeeds.
 * create, delete and update send network-type failures to the sync queue as insert, delete or
 * update entries but still return the failure, so the cache never shows queued changes.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

const val PROFILE_LIMIT = 5

class WatchProfileRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository,
) {

    private val table = "watch_profiles"
    /**
     * Nothing here clears this cache, so it can hold an earlier user's rows until list runs again.
     */
    private val _cachedProfiles = MutableStateFlow<List<RemoteWatchProfile>>(emptyList())

    private fun requireUserId(): String =
        authRepo.getCurrentUserId() ?: error("Not authenticated")

    /**
     * Returns an empty list when signed out; otherwise only cached rows whose userId matches the
     * current user.
     */
    fun cachedForCurrentUser(): List<RemoteWatchProfile> {
        val uid = authRepo.getCurrentUserId() ?: return emptyList()
        return _cachedProfiles.value.filter { it.userId == uid }
    }

    suspend fun list(): Result<List<RemoteWatchProfile>> = runCatching {
        val uid = requireUserId()
        val result = supabase.from(table)
            .select { filter { eq("user_id", uid) } }
            .decodeList<RemoteWatchProfile>()
        // Replaces the whole cache, so rows no longer on the server drop out.
        _cachedProfiles.value = result
        result
    }

    /**
     * Unfiltered: it exposes whatever the cache holds, whichever user loaded it.
     */
    fun observeAll(): StateFlow<List<RemoteWatchProfile>> = _cachedProfiles.asStateFlow()

    suspend fun create(
        name: String,
        avatarColor: String = "#E50914",
        avatarEmoji: String? = null,
        isKids: Boolean = false,
        kidsAge: Int? = null,
        avatarUrl: String? = null,
        languageCode: String = "en",
    ): Result<RemoteWatchProfile> {
        // Generated up front so a queued offline insert keeps the same id.
        val optimisticId = UUID.randomUUID().toString()
        val result = runCatching {
            val uid = requireUserId()
            val obj = RemoteWatchProfile(
                id = optimisticId,
                userId = uid,
                name = name,
                avatarColor = avatarColor,
                avatarEmoji = avatarEmoji,
                isKids = isKids,
                kidsAge = kidsAge,
                avatarUrl = avatarUrl,
                languageCode = languageCode,
            )
            // select() makes the server return the inserted row, and first() turns an empty reply
            // into a failure, so the result is the server's copy.
            supabase.from(table)
                .insert(listOf(obj)) { select() }
                .decodeList<RemoteWatchProfile>()
                .first()
        }
        // Appends to the cache: for example, [A] becomes [A, B] after creating B.
        result.onSuccess { profile ->
            _cachedProfiles.value = _cachedProfiles.value + profile
        }
        result.exceptionOrNull()?.let { e ->
            // Network-type failures are queued for a later retry.
            if (e.isNetworkOrTransient()) {
                // Reads the id again because the failure may be the sign-in check itself; with no
                // user, the insert is not queued.
                val uid = authRepo.getCurrentUserId() ?: return@let
                val obj = RemoteWatchProfile(
                    id = optimisticId,
                    userId = uid,
                    name = name,
                    avatarColor = avatarColor,
                    avatarEmoji = avatarEmoji,
                    isKids = isKids,
                    kidsAge = kidsAge,
                    avatarUrl = avatarUrl,
                    languageCode = languageCode,
                )
                val json = syncJson.encodeToString(RemoteWatchProfile.serializer(), obj)
                syncQueue.enqueue("insert", table, json)
            }
        }
        return result
    }

    suspend fun delete(id: String): Result<Unit> {
        val result = runCatching {
            val uid = requireUserId()
            supabase.from(table).delete {
                filter {
                    eq("id", id)
                    // Also matching user_id limits the delete to a profile owned by the signed-in
                    // user.
                    eq("user_id", uid)
                }
            }
        }
        if (result.isSuccess) {
            _cachedProfiles.value = _cachedProfiles.value.filter { it.id != id }
        } else if (result.exceptionOrNull()!!.isNetworkOrTransient()) {
            val key = syncJson.encodeToString(ProfileDeleteKey.serializer(), ProfileDeleteKey(id))
            // Queues an empty payload, with the id encoded as a ProfileDeleteKey in the last
            // argument.
            syncQueue.enqueue("delete", table, "", key)
        }
        return result.map { }
    }

    suspend fun setAppLanguage(id: String, languageCode: String): Result<Unit> {
        val result = runCatching {
            // Filters by id only and queues nothing when the call fails.
            supabase.from(table).update({
                set("language_code", languageCode)
            }) {
                filter { eq("id", id) }
            }
        }
        if (result.isSuccess) {
            _cachedProfiles.value = _cachedProfiles.value.map {
                if (it.id == id) it.copy(languageCode = languageCode) else it
            }
        }
        return result.map { }
    }

    suspend fun update(
        id: String,
        name: String,
        avatarColor: String,
        avatarEmoji: String?,
        isKids: Boolean,
        kidsAge: Int? = null,
        avatarUrl: String? = null,
        languageCode: String = "en",
    ): Result<Unit> {
        val result = runCatching {
            // Writes all seven columns, so a null avatarEmoji, kidsAge or avatarUrl clears that
            // value on the server.
            supabase.from(table).update({
                set("name", name)
                set("avatar_color", avatarColor)
                set("avatar_emoji", avatarEmoji)
                set("is_kids", isKids)
                set("kids_age", kidsAge)
                set("avatar_url", avatarUrl)
                set("language_code", languageCode)
            }) {
                filter { eq("id", id) }
            }
        }
        if (result.isSuccess) {
            _cachedProfiles.value = _cachedProfiles.value.map {
                if (it.id == id) it.copy(
                    name = name,
                    avatarColor = avatarColor,
                    avatarEmoji = avatarEmoji,
                    isKids = isKids,
                    kidsAge = kidsAge,
                    avatarUrl = avatarUrl,
                    languageCode = languageCode,
                ) else it
            }
        } else if (result.exceptionOrNull()!!.isNetworkOrTransient()) {
            // Without a signed-in user, the failure is returned and nothing is queued.
            val uid = authRepo.getCurrentUserId() ?: return result.map { }
            val obj = RemoteWatchProfile(
                id = id,
                userId = uid,
                name = name,
                avatarColor = avatarColor,
                avatarEmoji = avatarEmoji,
                isKids = isKids,
                kidsAge = kidsAge,
                avatarUrl = avatarUrl,
                languageCode = languageCode,
            )
            // Queues the whole row built from the arguments rather than only the changed fields.
            val json = syncJson.encodeToString(RemoteWatchProfile.serializer(), obj)
            syncQueue.enqueue("update", table, json)
        }
        return result.map { }
    }
}
