/*
 * Reads and writes the current user's rows in the devices table through the Supabase Postgrest
 * client, filtering or stamping each row with the user id from authRepo. Each call runs inside
 * runCatching, so failures come back as a failed Result instead of throwing. When an upsert or
 * delete fails with an error that isNetworkOrTransient accepts, the operation is serialized and
 * handed to syncQueue, and the original failure is still returned.
 */
package com.norteren.doevstream.core.supabase

import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.from
import io.github.jan.supabase.postgrest.query.Order

class DeviceRepository(
    private val supabase: SupabaseClient,
    private val authRepo: AuthRepository,
    private val syncQueue: SyncQueueRepository
) {
    private val table = "devices"

    /** List all devices for the user, most recently seen first. */
    suspend fun list(): Result<List<RemoteDevice>> = runCatching {
        // A missing user id throws inside runCatching, so list returns a failed Result and no
        // query is sent.
        val userId = authRepo.getCurrentUserId() ?: error("Not authenticated")

        supabase
            .from(table)
            .select {
                filter {
                    eq("user_id", userId)
                }
                order("last_seen", Order.DESCENDING)
            }
            .decodeList<RemoteDevice>()
    }

    /** Insert or update the current device's record. */
    suspend fun upsertCurrent(meta: DeviceMetadata): Result<Unit> {
        val result = runCatching {
            val userId = authRepo.getCurrentUserId() ?: error("Not authenticated")

            val payload = RemoteDevice(
                userId = userId,
                deviceId = meta.deviceId,
                deviceName = meta.deviceName,
                platform = meta.platform,
                appVersion = meta.appVersion
            )

            supabase
                .from(table)
                .upsert(listOf(payload)) {
                    // The conflict target is the user_id and device_id pair, so calling this again
                    // for the same device updates its row instead of adding a second one.
                    onConflict = "user_id,device_id"
                }
        }

        // Network or transient failures are queued for a later retry.
        result.exceptionOrNull()?.let { error ->
            if (error.isNetworkOrTransient()) {
                // The user id is read again because the earlier value is scoped to the runCatching
                // block; if no user is signed in by now, nothing is queued.
                val userId = authRepo.getCurrentUserId()
                if (userId != null) {
                    val payload = RemoteDevice(
                        userId = userId, 
                        deviceId = meta.deviceId,
                        deviceName = meta.deviceName,
                        platform = meta.platform,
                        appVersion = meta.appVersion
                    )
                    syncQueue.enqueue("upsert", table, syncJson.encodeToString(RemoteDevice.serializer(), payload))
                }
            }
        }

        // Drops the upsert response so callers see only success or the original exception, even
        // when a retry was queued.
        return result.map { }
    }

    /** Delete a device record by its `deviceId` string. */
    suspend fun delete(deviceId: String): Result<Unit> {
        val result = runCatching {
            val userId = authRepo.getCurrentUserId() ?: error("Not authenticated")

            supabase
                .from(table)
                .delete {
                    filter {
                        eq("user_id", userId)
                        eq("device_id", deviceId)
                    }
                }
        }

        // Network or transient failures are queued for a later retry.
        result.exceptionOrNull()?.let { error ->
            if (error.isNetworkOrTransient()) {
                // The queued payload holds only deviceId; the user id is not part of it.
                syncQueue.enqueue(
                    "delete",
                    table,
                    "",
                    syncJson.encodeToString(DeviceDeleteKey.serializer(), DeviceDeleteKey(deviceId))
                )
            }
        }

        return result.map { }
    }
}
