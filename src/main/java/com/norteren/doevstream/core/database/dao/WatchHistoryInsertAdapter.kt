/*
 * Writes WatchHistoryEntity rows with INSERT OR REPLACE, binding sixteen columns by position in
 * the order createQuery lists them. Nullable text fields bind SQL NULL when absent. The other
 * fields bind directly, with the season, episode and traktSynced values widened to Long.
 */
package com.norteren.doevstream.core.database.dao

import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement

public class WatchHistoryInsertAdapter : EntityInsertAdapter<WatchHistoryEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `watch_history` (`id`,`type`,`name`,`poster`,`background`,`progress_ms`,`duration_ms`,`season`,`episode`,`last_watched`,`trakt_synced`,`stream_url`,`info_hash`,`episode_thumbnail_url`,`source`,`profile_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: WatchHistoryEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.type)
    statement.bindText(3, entity.name)
    // poster, background, streamUrl, infoHash and episodeThumbnailUrl are the only fields bound
    // through a null-or-text branch.
    val _tmpPoster: String? = entity.poster
    if (_tmpPoster == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpPoster)
    }
    val _tmpBackground: String? = entity.background
    if (_tmpBackground == null) {
      statement.bindNull(5)
    } else {
      statement.bindText(5, _tmpBackground)
    }
    statement.bindLong(6, entity.progressMs)
    statement.bindLong(7, entity.durationMs)
    statement.bindLong(8, entity.season.toLong())
    statement.bindLong(9, entity.episode.toLong())
    statement.bindLong(10, entity.lastWatched)
    // traktSynced is stored as an integer, matching the 0 that updateProgress writes and
    // getUnsynced filters on.
    statement.bindLong(11, entity.traktSynced.toLong())
    val _tmpStreamUrl: String? = entity.streamUrl
    if (_tmpStreamUrl == null) {
      statement.bindNull(12)
    } else {
      statement.bindText(12, _tmpStreamUrl)
    }
    val _tmpInfoHash: String? = entity.infoHash
    if (_tmpInfoHash == null) {
      statement.bindNull(13)
    } else {
      statement.bindText(13, _tmpInfoHash)
    }
    val _tmpEpisodeThumbnailUrl: String? = entity.episodeThumbnailUrl
    if (_tmpEpisodeThumbnailUrl == null) {
      statement.bindNull(14)
    } else {
      statement.bindText(14, _tmpEpisodeThumbnailUrl)
    }
    // The last two placeholders are source and profile_id. Reordering the column list in
    // createQuery without moving these indices would put values in the wrong columns.
    statement.bindText(15, entity.source)
    statement.bindText(16, entity.profileId)
  }
}
