package com.norteren.doevstream.core.database

import com.norteren.doevstream.core.database.dao.AddonDao
import com.norteren.doevstream.core.database.dao.AddonDao_Impl
import com.norteren.doevstream.core.database.dao.CatalogCacheDao
import com.norteren.doevstream.core.database.dao.CatalogCacheDao_Impl
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao_Impl
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao_Impl
import com.norteren.doevstream.core.database.dao.MetaCacheDao
import com.norteren.doevstream.core.database.dao.MetaCacheDao_Impl
import com.norteren.doevstream.core.database.dao.MyListDao
import com.norteren.doevstream.core.database.dao.MyListDao_Impl
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao_Impl
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao_Impl
import com.norteren.doevstream.core.database.dao.SearchHistoryDao
import com.norteren.doevstream.core.database.dao.SearchHistoryDao_Impl
import com.norteren.doevstream.core.database.dao.WatchHistoryDao
import com.norteren.doevstream.core.database.dao.WatchHistoryDao_Impl
import com.norteren.doevstream.core.database.dao.WatchPositionDao
import com.norteren.doevstream.core.database.dao.WatchPositionDao_Impl
import kotlin.reflect.KClass
import unnamed.DbConnection
import unnamed.SchemaMigration
import unnamed.SchemaOpenDelegate
import unnamed.SchemaValidationResult
import unnamed.TableColumn
import unnamed.TableInvalidationTracker
import unnamed.TableSchema
import unnamed.execSql
import unnamed.readTableSchema

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class DoevDatabase_Impl : DoevDatabase() {
  /**
   * Each DAO is built on first use and then reused. Kotlin's default lazy is synchronized, so
   * concurrent first calls still share one instance.
   */
  private val _addonDao: Lazy<AddonDao> =
      lazy { AddonDao_Impl(this) }

  private val _watchHistoryDao: Lazy<WatchHistoryDao> =
      lazy { WatchHistoryDao_Impl(this) }

  private val _watchPositionDao: Lazy<WatchPositionDao> =
      lazy { WatchPositionDao_Impl(this) }

  private val _myListDao: Lazy<MyListDao> =
      lazy { MyListDao_Impl(this) }

  private val _catalogCacheDao: Lazy<CatalogCacheDao> =
      lazy { CatalogCacheDao_Impl(this) }

  private val _metaCacheDao: Lazy<MetaCacheDao> =
      lazy { MetaCacheDao_Impl(this) }

  private val _searchHistoryDao: Lazy<SearchHistoryDao> =
      lazy { SearchHistoryDao_Impl(this) }

  private val _homeRowCacheDao: Lazy<HomeRowCacheDao> =
      lazy { HomeRowCacheDao_Impl(this) }

  private val _pendingSyncOpDao: Lazy<PendingSyncOpDao> =
      lazy { PendingSyncOpDao_Impl(this) }

  private val _preferredStreamSourceDao: Lazy<PreferredStreamSourceDao> =
      lazy { PreferredStreamSourceDao_Impl(this) }

  private val _contentRatingCacheDao: Lazy<ContentRatingCacheDao> =
      lazy { ContentRatingCacheDao_Impl(this) }

  public override fun createOpenDelegate(): SchemaOpenDelegate {
    // The first argument, 9, is the schema version. The two strings are identity hashes for the
    // current and the legacy schema. The first must match the value written into room_master_table
    // below, or an existing file will be seen as a different schema. Change these together with
    // every table definition here and in onValidateSchema.
    val _openDelegate: SchemaOpenDelegate = object : SchemaOpenDelegate(9, "69ea658bcf5f118613369eb79597be73", "442c336a63e557884dc881ff913d254a") {
      public override fun createAllTables(connection: DbConnection) {
        // Rows are keyed by (profile_id, id), so the same addon id can exist once per profile.
        // Rows written without a profile land under the empty-string profile, because profile_id
        // is NOT NULL DEFAULT ''.
        execSql("CREATE TABLE IF NOT EXISTS `addons` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `logo` TEXT, `manifest_url` TEXT NOT NULL, `manifest_json` TEXT NOT NULL, `is_enabled` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `installed_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))", connection)
        // source and profile_id both default to '', so an insert that omits them still satisfies
        // NOT NULL. The key (profile_id, id) allows one history row per content id per profile.
        execSql("CREATE TABLE IF NOT EXISTS `watch_history` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `progress_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `season` INTEGER NOT NULL, `episode` INTEGER NOT NULL, `last_watched` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `stream_url` TEXT, `info_hash` TEXT, `episode_thumbnail_url` TEXT, `source` TEXT NOT NULL DEFAULT '', `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `watch_positions` (`content_id` TEXT NOT NULL, `position_ms` INTEGER NOT NULL, `duration_ms` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `content_id`))",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `my_list` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `name` TEXT NOT NULL, `poster` TEXT, `background` TEXT, `genres` TEXT, `year` INTEGER, `added_at` INTEGER NOT NULL, `trakt_synced` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `id`))",
            connection)
        // The cache tables have a single-column key with no profile_id, so cached entries are
        // shared by every profile.
        execSql("CREATE TABLE IF NOT EXISTS `catalog_cache` (`key` TEXT NOT NULL, `json` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`key`))",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `meta_cache` (`id` TEXT NOT NULL, `type` TEXT NOT NULL, `json` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `ttl` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            connection)
        // The key (owner, query) keeps one row per distinct query per owner. Searching the same
        // text again targets the existing row rather than adding a duplicate.
        execSql("CREATE TABLE IF NOT EXISTS `search_history` (`owner` TEXT NOT NULL, `query` TEXT NOT NULL, `searched_at` INTEGER NOT NULL, PRIMARY KEY(`owner`, `query`))",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `home_rows_cache` (`row_key` TEXT NOT NULL, `items_json` TEXT NOT NULL, `saved_at` INTEGER NOT NULL, PRIMARY KEY(`row_key`))",
            connection)
        // AUTOINCREMENT means ids only ever grow and are never reused after a delete, so a larger
        // id always marks a row inserted later. row_key_json and last_error are the only nullable
        // columns.
        execSql("CREATE TABLE IF NOT EXISTS `pending_sync_ops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `op_type` TEXT NOT NULL, `table_name` TEXT NOT NULL, `payload_json` TEXT NOT NULL, `row_key_json` TEXT, `created_at` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `last_error` TEXT, `next_attempt_at` INTEGER NOT NULL)",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `preferred_stream_source` (`content_id` TEXT NOT NULL, `addon_id` TEXT NOT NULL, `addon_name` TEXT NOT NULL, `updated_at` INTEGER NOT NULL, `profile_id` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`profile_id`, `content_id`))",
            connection)
        execSql("CREATE TABLE IF NOT EXISTS `content_rating_cache` (`imdb_id` TEXT NOT NULL, `tmdb_id` INTEGER, `media_type` TEXT, `cert` TEXT NOT NULL, `cached_at` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`imdb_id`))",
            connection)
        // This bookkeeping table sits outside dropAllTables and clearAllTables, so the stored
        // identity hash survives both.
        execSql("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)",
            connection)
        // Row id 42 holds the identity hash of this schema. INSERT OR REPLACE keeps a single row
        // even when creation runs on a file that already has one. The hash must be the same string
        // as the first hash passed to SchemaOpenDelegate above.
        execSql("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '69ea658bcf5f118613369eb79597be73')",
            connection)
      }

      // The drop order does not matter because none of these tables declare foreign keys.
      public override fun dropAllTables(connection: DbConnection) {
        execSql("DROP TABLE IF EXISTS `addons`", connection)
        execSql("DROP TABLE IF EXISTS `watch_history`", connection)
        execSql("DROP TABLE IF EXISTS `watch_positions`", connection)
        execSql("DROP TABLE IF EXISTS `my_list`", connection)
        execSql("DROP TABLE IF EXISTS `catalog_cache`", connection)
        execSql("DROP TABLE IF EXISTS `meta_cache`", connection)
        execSql("DROP TABLE IF EXISTS `search_history`", connection)
        execSql("DROP TABLE IF EXISTS `home_rows_cache`", connection)
        execSql("DROP TABLE IF EXISTS `pending_sync_ops`", connection)
        execSql("DROP TABLE IF EXISTS `preferred_stream_source`", connection)
        execSql("DROP TABLE IF EXISTS `content_rating_cache`", connection)
      }

      public override fun onCreate(connection: DbConnection) {
      }

      public override fun onOpen(connection: DbConnection) {
        // The invalidation tracker is set up on every open, including after creation or migration,
        // so table-change notifications work on this connection.
        this@DoevDatabase_Impl.internalInitInvalidationTracker(connection)
      }

      // Any trigger whose name begins with room_fts_content_sync_ is dropped before migrating, so
      // a migration that renames or drops a table is not blocked or broken by a leftover trigger
      // still pointing at it. Other triggers are left alone.
      public override fun onPreMigrate(connection: DbConnection) {
        // Drop leftover FTS content sync triggers before migrating
        val triggerNames: List<String> = buildList {
          // Trigger names are collected first and dropped only after the cursor is closed, so the
          // sqlite_master query is never read while the same schema is being changed.
          connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
              add(statement.getText(0))
            }
          }
        }
        triggerNames.forEach {
          // The prefix check is case-sensitive and the name goes into the DROP unquoted. Only
          // names taken from sqlite_master with this exact prefix are ever dropped.
          if (it.startsWith("room_fts_content_sync_")) {
            execSql("DROP TRIGGER IF EXISTS $it", connection)
          }
        }
      }

      public override fun onPostMigrate(connection: DbConnection) {
      }

      // Tables are checked one by one in a fixed order, and the first table that differs ends
      // validation with a message showing the expected and found schema. A later mismatch is only
      // reported once every earlier table matches. Returning (null, true) means all eleven tables
      // matched.
      public override fun onValidateSchema(connection: DbConnection): SchemaValidationResult {
        val _columnsAddons: MutableMap<String, TableColumn> = LinkedHashMap()
        // The first TableColumn argument is the column's position in the primary key, with 0
        // meaning not part of it. Here id is 2 and profile_id is 1, matching PRIMARY
        // KEY(`profile_id`, `id`) in createAllTables. The last argument is the NOT NULL flag.
        _columnsAddons.put("id", TableColumn(2, 1, "id", "TEXT", null, true))
        _columnsAddons.put("name", TableColumn(0, 1, "name", "TEXT", null, true))
        _columnsAddons.put("description", TableColumn(0, 1, "description", "TEXT", null, false))
        _columnsAddons.put("logo", TableColumn(0, 1, "logo", "TEXT", null, false))
        _columnsAddons.put("manifest_url", TableColumn(0, 1, "manifest_url", "TEXT", null, true))
        _columnsAddons.put("manifest_json", TableColumn(0, 1, "manifest_json", "TEXT", null, true))
        _columnsAddons.put("is_enabled", TableColumn(0, 1, "is_enabled", "INTEGER", null, true))
        _columnsAddons.put("sort_order", TableColumn(0, 1, "sort_order", "INTEGER", null, true))
        _columnsAddons.put("installed_at", TableColumn(0, 1, "installed_at", "INTEGER", null, true))
        // The default is stored as the SQL text "''", exactly as written in the CREATE statement,
        // so the declared DEFAULT '' and this value must be changed together.
        _columnsAddons.put("profile_id", TableColumn(1, 1, "profile_id", "TEXT", "''", true))
        val _foreignKeysAddons: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesAddons: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoAddons: TableSchema = TableSchema("addons", _columnsAddons, _foreignKeysAddons, _indicesAddons)
        val _existingAddons: TableSchema = readTableSchema("addons", connection)
        // The comparison covers the columns, foreign keys and indices. Adding an index or a
        // foreign key to a table without also adding it to these sets makes validation fail.
        if (!_infoAddons.equals(_existingAddons)) {
          return SchemaValidationResult("addons(com.norteren.doevstream.core.database.entity.AddonEntity).\n Expected:\n" +
              _infoAddons + "\n Found:\n" + _existingAddons, false)
        }
        val _columnsWatchHistory: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsWatchHistory.put("id", TableColumn(2, 1, "id", "TEXT", null, true))
        _columnsWatchHistory.put("type", TableColumn(0, 1, "type", "TEXT", null, true))
        _columnsWatchHistory.put("name", TableColumn(0, 1, "name", "TEXT", null, true))
        _columnsWatchHistory.put("poster", TableColumn(0, 1, "poster", "TEXT", null, false))
        _columnsWatchHistory.put("background", TableColumn(0, 1, "background", "TEXT", null, false))
        _columnsWatchHistory.put("progress_ms", TableColumn(0, 1, "progress_ms", "INTEGER", null, true))
        _columnsWatchHistory.put("duration_ms", TableColumn(0, 1, "duration_ms", "INTEGER", null, true))
        _columnsWatchHistory.put("season", TableColumn(0, 1, "season", "INTEGER", null, true))
        _columnsWatchHistory.put("episode", TableColumn(0, 1, "episode", "INTEGER", null, true))
        _columnsWatchHistory.put("last_watched", TableColumn(0, 1, "last_watched", "INTEGER", null, true))
        _columnsWatchHistory.put("trakt_synced", TableColumn(0, 1, "trakt_synced", "INTEGER", null, true))
        _columnsWatchHistory.put("stream_url", TableColumn(0, 1, "stream_url", "TEXT", null, false))
        _columnsWatchHistory.put("info_hash", TableColumn(0, 1, "info_hash", "TEXT", null, false))
        _columnsWatchHistory.put("episode_thumbnail_url", TableColumn(0, 1, "episode_thumbnail_url", "TEXT", null, false))
        _columnsWatchHistory.put("source", TableColumn(0, 1, "source", "TEXT", "''", true))
        _columnsWatchHistory.put("profile_id", TableColumn(1, 1, "profile_id", "TEXT", "''", true))
        val _foreignKeysWatchHistory: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesWatchHistory: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoWatchHistory: TableSchema = TableSchema("watch_history", _columnsWatchHistory, _foreignKeysWatchHistory, _indicesWatchHistory)
        val _existingWatchHistory: TableSchema = readTableSchema("watch_history", connection)
        if (!_infoWatchHistory.equals(_existingWatchHistory)) {
          return SchemaValidationResult("watch_history(com.norteren.doevstream.core.database.entity.WatchHistoryEntity).\n Expected:\n" +
              _infoWatchHistory + "\n Found:\n" + _existingWatchHistory, false)
        }
        val _columnsWatchPositions: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsWatchPositions.put("content_id", TableColumn(2, 1, "content_id", "TEXT", null, true))
        _columnsWatchPositions.put("position_ms", TableColumn(0, 1, "position_ms", "INTEGER", null, true))
        _columnsWatchPositions.put("duration_ms", TableColumn(0, 1, "duration_ms", "INTEGER", null, true))
        _columnsWatchPositions.put("updated_at", TableColumn(0, 1, "updated_at", "INTEGER", null, true))
        _columnsWatchPositions.put("profile_id", TableColumn(1, 1, "profile_id", "TEXT", "''", true))
        val _foreignKeysWatchPositions: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesWatchPositions: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoWatchPositions: TableSchema = TableSchema("watch_positions", _columnsWatchPositions, _foreignKeysWatchPositions, _indicesWatchPositions)
        val _existingWatchPositions: TableSchema = readTableSchema("watch_positions", connection)
        if (!_infoWatchPositions.equals(_existingWatchPositions)) {
          return SchemaValidationResult("watch_positions(com.norteren.doevstream.core.database.entity.WatchPositionEntity).\n Expected:\n" +
              _infoWatchPositions + "\n Found:\n" + _existingWatchPositions, false)
        }
        val _columnsMyList: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsMyList.put("id", TableColumn(2, 1, "id", "TEXT", null, true))
        _columnsMyList.put("type", TableColumn(0, 1, "type", "TEXT", null, true))
        _columnsMyList.put("name", TableColumn(0, 1, "name", "TEXT", null, true))
        _columnsMyList.put("poster", TableColumn(0, 1, "poster", "TEXT", null, false))
        _columnsMyList.put("background", TableColumn(0, 1, "background", "TEXT", null, false))
        _columnsMyList.put("genres", TableColumn(0, 1, "genres", "TEXT", null, false))
        _columnsMyList.put("year", TableColumn(0, 1, "year", "INTEGER", null, false))
        _columnsMyList.put("added_at", TableColumn(0, 1, "added_at", "INTEGER", null, true))
        _columnsMyList.put("trakt_synced", TableColumn(0, 1, "trakt_synced", "INTEGER", null, true))
        _columnsMyList.put("profile_id", TableColumn(1, 1, "profile_id", "TEXT", "''", true))
        val _foreignKeysMyList: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesMyList: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoMyList: TableSchema = TableSchema("my_list", _columnsMyList, _foreignKeysMyList, _indicesMyList)
        val _existingMyList: TableSchema = readTableSchema("my_list", connection)
        if (!_infoMyList.equals(_existingMyList)) {
          return SchemaValidationResult("my_list(com.norteren.doevstream.core.database.entity.MyListEntity).\n Expected:\n" +
              _infoMyList + "\n Found:\n" + _existingMyList, false)
        }
        val _columnsCatalogCache: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsCatalogCache.put("key", TableColumn(1, 1, "key", "TEXT", null, true))
        _columnsCatalogCache.put("json", TableColumn(0, 1, "json", "TEXT", null, true))
        _columnsCatalogCache.put("cached_at", TableColumn(0, 1, "cached_at", "INTEGER", null, true))
        _columnsCatalogCache.put("ttl", TableColumn(0, 1, "ttl", "INTEGER", null, true))
        val _foreignKeysCatalogCache: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesCatalogCache: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoCatalogCache: TableSchema = TableSchema("catalog_cache", _columnsCatalogCache, _foreignKeysCatalogCache, _indicesCatalogCache)
        val _existingCatalogCache: TableSchema = readTableSchema("catalog_cache", connection)
        if (!_infoCatalogCache.equals(_existingCatalogCache)) {
          return SchemaValidationResult("catalog_cache(com.norteren.doevstream.core.database.entity.CatalogCacheEntity).\n Expected:\n" +
              _infoCatalogCache + "\n Found:\n" + _existingCatalogCache, false)
        }
        val _columnsMetaCache: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsMetaCache.put("id", TableColumn(1, 1, "id", "TEXT", null, true))
        _columnsMetaCache.put("type", TableColumn(0, 1, "type", "TEXT", null, true))
        _columnsMetaCache.put("json", TableColumn(0, 1, "json", "TEXT", null, true))
        _columnsMetaCache.put("cached_at", TableColumn(0, 1, "cached_at", "INTEGER", null, true))
        _columnsMetaCache.put("ttl", TableColumn(0, 1, "ttl", "INTEGER", null, true))
        val _foreignKeysMetaCache: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesMetaCache: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoMetaCache: TableSchema = TableSchema("meta_cache", _columnsMetaCache, _foreignKeysMetaCache, _indicesMetaCache)
        val _existingMetaCache: TableSchema = readTableSchema("meta_cache", connection)
        if (!_infoMetaCache.equals(_existingMetaCache)) {
          return SchemaValidationResult("meta_cache(com.norteren.doevstream.core.database.entity.MetaCacheEntity).\n Expected:\n" +
              _infoMetaCache + "\n Found:\n" + _existingMetaCache, false)
        }
        val _columnsSearchHistory: MutableMap<String, TableColumn> = LinkedHashMap()
        // owner is key position 1 and query is position 2, matching the order in PRIMARY
        // KEY(`owner`, `query`).
        _columnsSearchHistory.put("owner", TableColumn(1, 1, "owner", "TEXT", null, true))
        _columnsSearchHistory.put("query", TableColumn(2, 1, "query", "TEXT", null, true))
        _columnsSearchHistory.put("searched_at", TableColumn(0, 1, "searched_at", "INTEGER", null, true))
        val _foreignKeysSearchHistory: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesSearchHistory: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoSearchHistory: TableSchema = TableSchema("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory)
        val _existingSearchHistory: TableSchema = readTableSchema("search_history", connection)
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return SchemaValidationResult("search_history(com.norteren.doevstream.core.database.entity.SearchHistoryEntity).\n Expected:\n" +
              _infoSearchHistory + "\n Found:\n" + _existingSearchHistory, false)
        }
        val _columnsHomeRowsCache: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsHomeRowsCache.put("row_key", TableColumn(1, 1, "row_key", "TEXT", null, true))
        _columnsHomeRowsCache.put("items_json", TableColumn(0, 1, "items_json", "TEXT", null, true))
        _columnsHomeRowsCache.put("saved_at", TableColumn(0, 1, "saved_at", "INTEGER", null, true))
        val _foreignKeysHomeRowsCache: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesHomeRowsCache: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoHomeRowsCache: TableSchema = TableSchema("home_rows_cache", _columnsHomeRowsCache, _foreignKeysHomeRowsCache, _indicesHomeRowsCache)
        val _existingHomeRowsCache: TableSchema = readTableSchema("home_rows_cache", connection)
        if (!_infoHomeRowsCache.equals(_existingHomeRowsCache)) {
          return SchemaValidationResult("home_rows_cache(com.norteren.doevstream.core.database.entity.HomeRowCacheEntity).\n Expected:\n" +
              _infoHomeRowsCache + "\n Found:\n" + _existingHomeRowsCache, false)
        }
        val _columnsPendingSyncOps: MutableMap<String, TableColumn> = LinkedHashMap()
        // id is listed as INTEGER key position 1. AUTOINCREMENT does not appear in the column
        // info, so only the type, the key position and the nullability are compared.
        _columnsPendingSyncOps.put("id", TableColumn(1, 1, "id", "INTEGER", null, true))
        _columnsPendingSyncOps.put("op_type", TableColumn(0, 1, "op_type", "TEXT", null, true))
        _columnsPendingSyncOps.put("table_name", TableColumn(0, 1, "table_name", "TEXT", null, true))
        _columnsPendingSyncOps.put("payload_json", TableColumn(0, 1, "payload_json", "TEXT", null, true))
        _columnsPendingSyncOps.put("row_key_json", TableColumn(0, 1, "row_key_json", "TEXT", null, false))
        _columnsPendingSyncOps.put("created_at", TableColumn(0, 1, "created_at", "INTEGER", null, true))
        _columnsPendingSyncOps.put("attempts", TableColumn(0, 1, "attempts", "INTEGER", null, true))
        _columnsPendingSyncOps.put("last_error", TableColumn(0, 1, "last_error", "TEXT", null, false))
        _columnsPendingSyncOps.put("next_attempt_at", TableColumn(0, 1, "next_attempt_at", "INTEGER", null, true))
        val _foreignKeysPendingSyncOps: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesPendingSyncOps: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoPendingSyncOps: TableSchema = TableSchema("pending_sync_ops", _columnsPendingSyncOps, _foreignKeysPendingSyncOps, _indicesPendingSyncOps)
        val _existingPendingSyncOps: TableSchema = readTableSchema("pending_sync_ops", connection)
        if (!_infoPendingSyncOps.equals(_existingPendingSyncOps)) {
          return SchemaValidationResult("pending_sync_ops(com.norteren.doevstream.core.database.entity.PendingSyncOpEntity).\n Expected:\n" +
              _infoPendingSyncOps + "\n Found:\n" + _existingPendingSyncOps, false)
        }
        val _columnsPreferredStreamSource: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsPreferredStreamSource.put("content_id", TableColumn(2, 1, "content_id", "TEXT", null, true))
        _columnsPreferredStreamSource.put("addon_id", TableColumn(0, 1, "addon_id", "TEXT", null, true))
        _columnsPreferredStreamSource.put("addon_name", TableColumn(0, 1, "addon_name", "TEXT", null, true))
        _columnsPreferredStreamSource.put("updated_at", TableColumn(0, 1, "updated_at", "INTEGER", null, true))
        _columnsPreferredStreamSource.put("profile_id", TableColumn(1, 1, "profile_id", "TEXT", "''", true))
        val _foreignKeysPreferredStreamSource: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesPreferredStreamSource: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoPreferredStreamSource: TableSchema = TableSchema("preferred_stream_source", _columnsPreferredStreamSource, _foreignKeysPreferredStreamSource, _indicesPreferredStreamSource)
        val _existingPreferredStreamSource: TableSchema = readTableSchema("preferred_stream_source", connection)
        if (!_infoPreferredStreamSource.equals(_existingPreferredStreamSource)) {
          return SchemaValidationResult("preferred_stream_source(com.norteren.doevstream.core.database.entity.PreferredStreamSourceEntity).\n Expected:\n" +
              _infoPreferredStreamSource + "\n Found:\n" + _existingPreferredStreamSource, false)
        }
        val _columnsContentRatingCache: MutableMap<String, TableColumn> = LinkedHashMap()
        _columnsContentRatingCache.put("imdb_id", TableColumn(1, 1, "imdb_id", "TEXT", null, true))
        _columnsContentRatingCache.put("tmdb_id", TableColumn(0, 1, "tmdb_id", "INTEGER", null, false))
        _columnsContentRatingCache.put("media_type", TableColumn(0, 1, "media_type", "TEXT", null, false))
        _columnsContentRatingCache.put("cert", TableColumn(0, 1, "cert", "TEXT", null, true))
        _columnsContentRatingCache.put("cached_at", TableColumn(0, 1, "cached_at", "INTEGER", null, true))
        _columnsContentRatingCache.put("version", TableColumn(0, 1, "version", "INTEGER", null, true))
        val _foreignKeysContentRatingCache: MutableSet<TableSchema.ForeignKey> = mutableSetOf()
        val _indicesContentRatingCache: MutableSet<TableSchema.Index> = mutableSetOf()
        val _infoContentRatingCache: TableSchema = TableSchema("content_rating_cache", _columnsContentRatingCache, _foreignKeysContentRatingCache, _indicesContentRatingCache)
        val _existingContentRatingCache: TableSchema = readTableSchema("content_rating_cache", connection)
        if (!_infoContentRatingCache.equals(_existingContentRatingCache)) {
          return SchemaValidationResult("content_rating_cache(com.norteren.doevstream.core.database.entity.ContentRatingCacheEntity).\n Expected:\n" +
              _infoContentRatingCache + "\n Found:\n" + _existingContentRatingCache, false)
        }
        return SchemaValidationResult(null, true)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): TableInvalidationTracker {
    // No shadow tables and no views are declared, so invalidation is tracked only for the eleven
    // tables listed by name.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // This table list must match the tables created in createAllTables. A table missing from it
    // never triggers change notifications.
    return TableInvalidationTracker(this, _shadowTablesMap, _viewTables, "addons", "watch_history", "watch_positions", "my_list", "catalog_cache", "meta_cache", "search_history", "home_rows_cache", "pending_sync_ops", "preferred_stream_source", "content_rating_cache")
  }

  public override fun clearAllTables() {
    // The same eleven tables are cleared. room_master_table is not in the list, so the stored
    // identity hash stays.
    super.performClear(false, "addons", "watch_history", "watch_positions", "my_list", "catalog_cache", "meta_cache", "search_history", "home_rows_cache", "pending_sync_ops", "preferred_stream_source", "content_rating_cache")
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<*>,
      Any>): List<SchemaMigration> {
    // This list is always empty, so every schema change has to be handled by migrations supplied
    // elsewhere.
    val autoMigrations: MutableList<SchemaMigration> = mutableListOf()
    return autoMigrations
  }

  /**
   * Each DAO reports the converter classes it needs, keyed by its interface, so a missing
   * converter can be detected per DAO.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val __typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    __typeConvertersMap.put(AddonDao::class, AddonDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(WatchHistoryDao::class, WatchHistoryDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(WatchPositionDao::class, WatchPositionDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(MyListDao::class, MyListDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(CatalogCacheDao::class, CatalogCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(MetaCacheDao::class, MetaCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(SearchHistoryDao::class, SearchHistoryDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(HomeRowCacheDao::class, HomeRowCacheDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(PendingSyncOpDao::class, PendingSyncOpDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(PreferredStreamSourceDao::class, PreferredStreamSourceDao_Impl.getRequiredConverters())
    __typeConvertersMap.put(ContentRatingCacheDao::class, ContentRatingCacheDao_Impl.getRequiredConverters())
    return __typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<*>> {
    val __autoMigrationSpecsSet: MutableSet<KClass<*>> = mutableSetOf()
    return __autoMigrationSpecsSet
  }

  public override fun addonDao(): AddonDao = _addonDao.value

  public override fun watchHistoryDao(): WatchHistoryDao = _watchHistoryDao.value

  public override fun watchPositionDao(): WatchPositionDao = _watchPositionDao.value

  public override fun myListDao(): MyListDao = _myListDao.value

  public override fun catalogCacheDao(): CatalogCacheDao = _catalogCacheDao.value

  public override fun metaCacheDao(): MetaCacheDao = _metaCacheDao.value

  public override fun searchHistoryDao(): SearchHistoryDao = _searchHistoryDao.value

  public override fun homeRowCacheDao(): HomeRowCacheDao = _homeRowCacheDao.value

  public override fun pendingSyncOpDao(): PendingSyncOpDao = _pendingSyncOpDao.value

  public override fun preferredStreamSourceDao(): PreferredStreamSourceDao =
      _preferredStreamSourceDao.value

  public override fun contentRatingCacheDao(): ContentRatingCacheDao =
      _contentRatingCacheDao.value
}
