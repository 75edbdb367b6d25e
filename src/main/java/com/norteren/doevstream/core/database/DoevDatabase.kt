/*
 * Declares the app's Room database over eleven entity tables and hands out one DAO per table, and
 * Room generates the concrete class behind these abstract accessors. The companion object holds a
 * chain of schema migrations, each moving the on-disk schema exactly one version forward, from 1
 * up to the declared version 9. Room applies them in sequence when they are supplied to the
 * database builder, so each step can assume the schema that the previous step left behind.
 */
package com.norteren.doevstream.core.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.dao.CatalogCacheDao
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao
import com.norteren.doevstream.core.database.dao.MetaCacheDao
import com.norteren.doevstream.core.database.dao.MyListDao
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao
import com.norteren.doevstream.core.database.dao.SearchHistoryDao
import com.norteren.doevstream.core.database.dao.WatchHistoryDao
import com.norteren.doevstream.core.database.dao.WatchPositionDao
import com.norteren.doevstream.core.database.entity.AddonEntity
import com.norteren.doevstream.core.database.entity.CatalogCacheEntity
import com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity
import com.norteren.doevstream.core.database.entity.HomeRowCacheEntity
import com.norteren.doevstream.core.database.entity.MetaCacheEntity
import com.norteren.doevstream.core.database.entity.MyListEntity
import com.norteren.doevstream.core.database.entity.PendingSyncOpEntity
import com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity
import com.norteren.doevstream.core.database.entity.SearchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchHistoryEntity
import com.norteren.doevstream.core.database.entity.WatchPositionEntity

/**
 * The version must equal the end version of the newest migration. Raising it without adding a
 * matching Migration(9, 10) means Room cannot find an upgrade path when an existing database is
 * opened, unless a destructive fallback is configured on the builder.
 */
@Database(
    entities = [
        WatchHistoryEntity::class,
        WatchPositionEntity::class,
        MyListEntity::class,
        AddonEntity::class,
        CatalogCacheEntity::class,
        MetaCacheEntity::class,
        HomeRowCacheEntity::class,
        PreferredStreamSourceEntity::class,
        ContentRatingCacheEntity::class,
        SearchHistoryEntity::class,
        PendingSyncOpEntity::class,
    ],
    version = 9,
    exportSchema = true,
)
/**
 * Room validates the tables against the entity classes after migrating, so each CREATE statement
 * below must match the entity's columns, types, nullability, defaults and primary key exactly.
 */
abstract class DoevDatabase : RoomDatabase() {
    abstract fun watchHistoryDao():    WatchHistoryDao
    abstract fun watchPositionDao():   WatchPositionDao
    abstract fun myListDao():          MyListDao
    abstract fun addonDao():           AddonDao
    abstract fun catalogCacheDao():    CatalogCacheDao
    abstract fun metaCacheDao():       MetaCacheDao
    abstract fun homeRowCacheDao():    HomeRowCacheDao
    abstract fun preferredStreamSourceDao(): PreferredStreamSourceDao
    abstract fun contentRatingCacheDao(): ContentRatingCacheDao
    abstract fun searchHistoryDao(): SearchHistoryDao

    /**
     * The pending_sync_ops table behind this DAO was created in the 3 to 4 migration.
     */
    abstract fun pendingSyncOpDao(): PendingSyncOpDao
    /**
     * The migrations are plain objects and do nothing on their own until they are handed to the
     * database builder.
     */
    companion object {
        /**
         * IF NOT EXISTS lets this step run without error on a database that already has either
         * table.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // New tables.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS watch_positions (
                        content_id TEXT NOT NULL PRIMARY KEY,
                        position_ms INTEGER NOT NULL,
                        duration_ms INTEGER NOT NULL,
                        updated_at INTEGER NOT NULL
                    )
                """.trimIndent())
                // Keyed by row_key alone, so each key holds at most one cached JSON row.
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS home_rows_cache (
                        row_key TEXT NOT NULL PRIMARY KEY,
                        items_json TEXT NOT NULL,
                        saved_at INTEGER NOT NULL
                    )
                """.trimIndent())
                // Only add columns if they don't already exist.
                val existing = db.query("PRAGMA table_info(`watch_history`)")
                    .use { cur ->
                        buildList {
                            while (cur.moveToNext()) {
                                // getColumnIndex returns -1 when the cursor has no such column, so
                                // the guard skips such rows.
                                val i = cur.getColumnIndex("name")
                                if (i >= 0) add(cur.getString(i))
                            }
                        }
                    }
                if ("stream_url" !in existing) {
                    db.execSQL("ALTER TABLE watch_history ADD COLUMN stream_url TEXT")
                }
                if ("info_hash" !in existing) {
                    db.execSQL("ALTER TABLE watch_history ADD COLUMN info_hash TEXT")
                }
            }
        }

        val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The column is nullable with no default, so every existing row reads NULL. Unlike
                // the 1 to 2 step, there is no existence check.
                db.execSQL(
                    "ALTER TABLE watch_history ADD COLUMN episode_thumbnail_url TEXT",
                )
            }
        }

        // v3 → v4 — pending-sync queue.
        val MIGRATION_3_4 = object : Migration(3, 4) {
            // AUTOINCREMENT keeps ids from being reused after deletes. attempts and
            // next_attempt_at are NOT NULL with no default, so every insert must supply them,
            // while row_key_json and last_error may be NULL.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("""
                    CREATE TABLE IF NOT EXISTS pending_sync_ops (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        op_type TEXT NOT NULL,
                        table_name TEXT NOT NULL,
                        payload_json TEXT NOT NULL,
                        row_key_json TEXT,
                        created_at INTEGER NOT NULL,
                        attempts INTEGER NOT NULL,
                        last_error TEXT,
                        next_attempt_at INTEGER NOT NULL
                    )
                """.trimIndent())
            }
        }

        // v4 → v5 — add source column to watch_history.
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite only allows adding a NOT NULL column when a non-null default is given, so
                // every existing row gets an empty source.
                db.execSQL(
                    "ALTER TABLE watch_history ADD COLUMN source TEXT NOT NULL DEFAULT ''",
                )
            }
        }

        // v5 -> v6 - add profile_id scoping.
        val MIGRATION_5_6 = object : Migration(5, 6) {
            // Drops and recreates four tables instead of altering them, because SQLite cannot
            // change a primary key in place. All rows held at version 5 in watch_history,
            // watch_positions, my_list and addons are lost.
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `watch_history`")
                // This keeps every column added by the earlier steps and adds profile_id with an
                // empty default, keyed by (profile_id, id), so the same title can appear once per
                // profile.
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_history` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `progress_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `last_watched` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `stream_url` TEXT, `info_hash` TEXT, `episode_thumbnail_url` TEXT, `source` TEXT NOT NULL DEFAULT '', `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
                db.execSQL("DROP TABLE IF EXISTS `watch_positions`")
                // Keyed by (profile_id, content_id), so each profile keeps at most one position
                // per content id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `watch_positions` (`content_id` TEXT NOT NULL, `position_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `content_id`))")
                db.execSQL("DROP TABLE IF EXISTS `my_list`")
                // my_list also gets profile_id as the leading key column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `my_list` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `genres` TEXT, `year` INTEGER, `added_at` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
                db.execSQL("DROP TABLE IF EXISTS `addons`")
                // Addons are scoped per profile too, so each profile keeps its own installed set.
                db.execSQL("CREATE TABLE IF NOT EXISTS `addons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `logo` TEXT, `manifest_url` TEXT NOT NULL, `manifest_json` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `installed_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))")
            }
        }

        val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Holds at most one preferred addon per profile and content id.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `preferred_stream_source` (
                        `content_id` TEXT NOT NULL,
                        `addon_id` TEXT NOT NULL,
                        `addon_name` TEXT NOT NULL,
                        `updated_at` INTEGER NOT NULL,
                        `profile_id` TEXT NOT NULL DEFAULT '',
                        PRIMARY KEY(`profile_id`, `content_id`)
                    )
                    """.trimIndent(),
                )
            }
        }

        val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Keyed by imdb_id alone, with no profile column, so cached ratings are shared
                // across profiles. RoomRatingCacheStore passes version 1 to the DAO for this
                // table.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `content_rating_cache` (
                        `imdb_id` TEXT NOT NULL,
                        `tmdb_id` INTEGER,
                        `media_type` TEXT,
                        `cert` TEXT NOT NULL,
                        `cached_at` INTEGER NOT NULL,
                        `version` INTEGER NOT NULL,
                        PRIMARY KEY(`imdb_id`)
                    )
                    """.trimIndent(),
                )
            }
        }

        val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Drop and rebuild with an (owner, query) primary key.
                db.execSQL("DROP TABLE IF EXISTS `search_history`")
                // Dropping the table discards all search history from version 8. The (owner,
                // query) key allows only one row for each query per owner.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS `search_history` (
                        `owner` TEXT NOT NULL,
                        `query` TEXT NOT NULL,
                        `searched_at` INTEGER NOT NULL,
                        PRIMARY KEY(`owner`, `query`)
                    )
                    """.trimIndent(),
                )
            }
        }

    }
}
