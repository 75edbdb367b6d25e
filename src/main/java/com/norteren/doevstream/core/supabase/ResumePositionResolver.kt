/*
 * Picks the position to resume playback from for a position id. It reads the local saved row
 * first, then, if asked and a profile and signed-in user exist, fetches that item's remote
 * progress with a 3-second limit. Remote progress replaces the local row only when it is
 * unfinished, positive and clearly newer; it is then stored locally and returned.
 */
package com.norteren.doevstream.core.supabase

import com.norteren.doevstream.core.database.entity.WatchPositionEntity
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider
import com.norteren.doevstream.core.database.repository.WatchPositionRepository
import com.norteren.doevstream.core.network.SafeLog
import java.time.Instant
import java.time.OffsetDateTime
import kotlinx.coroutines.withTimeoutOrNull

class ResumePositionResolver(
    private val watchPositionRepository: WatchPositionRepository,
    private val progressSyncRepo: WatchProgressSyncRepository,
    private val currentProfile: CurrentProfileProvider,
    private val authRepo: AuthRepository,
) {
    private companion object {
        const val REMOTE_TIMEOUT_MS = 3_000L
        // Margen para el caso "mismo dispositivo": una fila remota que no sea más
        // nueva que la local más este margen no reemplaza a la local.
        const val SAME_DEVICE_MARGIN_MS = 30_000L
    }

    // Separa "contenido:temporada:episodio"; sin temporada/episodio numéricos devuelve el id tal cual.
    private fun parse(positionId: String): Triple<String, Int?, Int?> {
        // Season and episode are taken from the last two segments, so "a:b:2:5" gives ("a:b", 2,
        // 5), while "abc:s2:5" stays whole with null season and episode.
        val parts = positionId.split(':')
        if (parts.size >= 3) {
            val s = parts[parts.size - 2].toIntOrNull()
            val e = parts.last().toIntOrNull()
            if (s != null && e != null) return Triple(parts.dropLast(2).joinToString(":"), s, e)
        }
        return Triple(positionId, null, null)
    }

    /**
     * A missing or unparseable timestamp yields 0, so such a remote row loses to any local row
     * whose updatedAt is not negative.
     */
    private fun parseIsoMs(iso: String?): Long = iso?.let {
        runCatching { OffsetDateTime.parse(it).toInstant().toEpochMilli() }.getOrNull()
            ?: runCatching { Instant.parse(it).toEpochMilli() }.getOrNull()
    } ?: 0L

    suspend fun resolve(positionId: String, checkRemote: Boolean = true): WatchPositionEntity? {
        val local = watchPositionRepository.getPosition(positionId)
        if (!checkRemote) return local

        val profileId = currentProfile.currentId() ?: return local
        authRepo.getCurrentUserId() ?: return local

        val (cid, season, episode) = parse(positionId)
        // A timeout or failed fetch both give null, which falls back to the local row.
        val remote = withTimeoutOrNull(REMOTE_TIMEOUT_MS) {
            progressSyncRepo.fetchOne(profileId, cid, season, episode).getOrNull()
        }
        if (remote == null || remote.finished || remote.positionMs <= 0) return local

        val remoteUpdatedAt = parseIsoMs(remote.updatedAt)
        // Solo gana el remoto si es claramente más nuevo que la posición local.
        val usedSavedNearResume = local != null && remoteUpdatedAt <= local.updatedAt + SAME_DEVICE_MARGIN_MS
        // With local updatedAt 100000, remote 125000 keeps local and remote 131000 wins; with no
        // local row, remote always wins.
        return if (usedSavedNearResume) local else {
            val entity = WatchPositionEntity(positionId, remote.positionMs, remote.durationMs, remoteUpdatedAt)
            // Persisting lets later reads without the remote check return this position.
            watchPositionRepository.savePosition(entity)
            SafeLog.d("ResumeSync", "resume $positionId <- remote pos=${remote.positionMs} (local=${local?.positionMs})")
            entity
        }
    }
}
