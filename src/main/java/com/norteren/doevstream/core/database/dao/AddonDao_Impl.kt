/*
 * Room DAO implementation for the addons table, with every query limited to one profile_id. Each
 * method hands a block to performSuspending, performInTransactionSuspending or createFlow, which
 * supply the connection. The block prepares one SQL statement, binds its arguments by position
 * starting at 1, steps it, and closes it through use. Every SELECT * row goes through
 * __readAddonEntity, which maps columns by name. swapSortOrder and applyStates run the interface's
 * own default bodies inside one transaction.
 */
package com.norteren.doevstream.core.database.dao

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.norteren.doevstream.core.database.entity.AddonEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Writes run inside a transaction, one-shot reads read-only without one, and the list queries are
 * flows that re-run whenever the addons table changes.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class AddonDao_Impl(
  private val __db: RoomDatabase,
) : AddonDao {
  /**
   * The three adapters are built once with the DAO and reused by every write.
   */
  private val __insertAdapterOfAddonEntity: AddonInsertAdapter = AddonInsertAdapter()

  private val __deleteAdapterOfAddonEntity: AddonDeleteAdapter = AddonDeleteAdapter()

  private val __updateAdapterOfAddonEntity: AddonUpdateAdapter = AddonUpdateAdapter()

  /**
   * The flags mean not read-only and in a transaction; the adapter writes the entity on the
   * connection it is given.
   */
  public override suspend fun insertAddon(addon: AddonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAddonEntity.insert(_connection, addon)
  }

  public override suspend fun updateAddon(addon: AddonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAddonEntity.handle(_connection, addon)
  }

  public override suspend fun deleteAddon(addon: AddonEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAddonEntity.handle(_connection, addon)
  }

  /**
   * Whatever statements the interface's default body issues either all commit or, on failure, all
   * roll back.
   */
  public override suspend fun swapSortOrder(profileId: String, idA: String, idB: String): Unit = performInTransactionSuspending(__db) {
    super.swapSortOrder(profileId, idA, idB)
  }

  public override suspend fun applyStates(profileId: String, states: List<Triple<String, Int, Int>>): Unit = performInTransactionSuspending(__db) {
    super.applyStates(profileId, states)
  }

  /**
   * Emits when collected and again after each change to addons. When the profile has no addons it
   * emits an empty list, never null.
   */
  public override fun getAllAddons(profileId: String): Flow<List<AddonEntity>> {
    val _sql: String = "SELECT * FROM addons WHERE profile_id = ? ORDER BY sort_order ASC"
    // false: a re-run is not wrapped in a transaction. Only changes to the addons table re-run the
    // query.
    return createFlow(__db, false, arrayOf("addons")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _result: MutableList<AddonEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readAddonEntity(_stmt))
        }
        _result
      }
    }
  }

  public override fun getEnabledAddons(profileId: String): Flow<List<AddonEntity>> {
    // Only is_enabled = 1 counts, so a row that setEnabled stored with 2 is left out just like one
    // with 0.
    val _sql: String = "SELECT * FROM addons WHERE profile_id = ? AND is_enabled = 1 ORDER BY sort_order ASC"
    return createFlow(__db, false, arrayOf("addons")) { _connection ->
      _connection.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, profileId)
        val _result: MutableList<AddonEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__readAddonEntity(_stmt))
        }
        _result
      }
    }
  }

  /**
   * Null when no row matches; if several match, the first row stepped is returned.
   */
  public override suspend fun getAddonById(profileId: String, id: String): AddonEntity? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM addons WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      val _result: AddonEntity?
      if (_stmt.step()) {
        _result = __readAddonEntity(_stmt)
      } else {
        _result = null
      }
      _result
    }
  }

  public override suspend fun count(profileId: String): Int = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT COUNT(*) FROM addons WHERE profile_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      val _result: Int
      if (_stmt.step()) {
        // COUNT(*) comes back as a long and is narrowed to Int.
        _result = _stmt.getLong(0).toInt()
      } else {
        _result = 0
      }
      _result
    }
  }

  /**
   * enabled is stored exactly as given, not clamped to 0 or 1.
   */
  public override suspend fun setEnabled(profileId: String, id: String, enabled: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE addons SET is_enabled = ? WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, enabled.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      // A single step runs the UPDATE; with no matching row, nothing changes and no error is
      // raised.
      _stmt.step()
    }
  }

  /**
   * Sets one row's position only; other rows are not renumbered. Rows that share a sort_order come
   * back from the list queries in no fixed order among themselves.
   */
  public override suspend fun updateSortOrder(profileId: String, id: String, order: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE addons SET sort_order = ? WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, order.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 3
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  public override suspend fun deleteAddonById(profileId: String, id: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM addons WHERE profile_id = ? AND id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _argIndex = 2
      _stmt.bindText(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes every addon of this profile; other profiles' rows are untouched.
   */
  public override suspend fun clearAll(profileId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM addons WHERE profile_id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, profileId)
      _stmt.step()
    }
  }

  /**
   * Reads the current row of a SELECT * FROM addons statement.
   */
  private fun __readAddonEntity(_stmt: SQLiteStatement): AddonEntity {
    // Indices are looked up by name for each row, so the mapping holds whatever column order
    // SELECT * yields.
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
    val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
    val _columnIndexOfLogo: Int = getColumnIndexOrThrow(_stmt, "logo")
    val _columnIndexOfManifestUrl: Int = getColumnIndexOrThrow(_stmt, "manifest_url")
    val _columnIndexOfManifestJson: Int = getColumnIndexOrThrow(_stmt, "manifest_json")
    val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "is_enabled")
    val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sort_order")
    val _columnIndexOfInstalledAt: Int = getColumnIndexOrThrow(_stmt, "installed_at")
    val _columnIndexOfProfileId: Int = getColumnIndexOrThrow(_stmt, "profile_id")
    // description and logo are the only columns checked for NULL; the other text columns go
    // straight to getText.
    val _tmpDescription: String? = if (_stmt.isNull(_columnIndexOfDescription)) null else _stmt.getText(_columnIndexOfDescription)
    val _tmpLogo: String? = if (_stmt.isNull(_columnIndexOfLogo)) null else _stmt.getText(_columnIndexOfLogo)
    // Arguments are positional and must follow AddonEntity's constructor order; is_enabled and
    // sort_order narrow to Int, while installed_at stays Long.
    return AddonEntity(
      _stmt.getText(_columnIndexOfId),
      _stmt.getText(_columnIndexOfName),
      _tmpDescription,
      _tmpLogo,
      _stmt.getText(_columnIndexOfManifestUrl),
      _stmt.getText(_columnIndexOfManifestJson),
      _stmt.getLong(_columnIndexOfIsEnabled).toInt(),
      _stmt.getLong(_columnIndexOfSortOrder).toInt(),
      _stmt.getLong(_columnIndexOfInstalledAt),
      _stmt.getText(_columnIndexOfProfileId),
    )
  }

  public companion object {
    /**
     * Empty, because every column maps to a String, Int or Long without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
