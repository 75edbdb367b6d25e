/*
 * Rewrites every column of the addons row matched by the entity's profile_id and id, with UPDATE
 * OR ABORT failing the statement on a constraint clash instead of replacing rows.
 */
package com.norteren.doevstream.core.database.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter
import com.norteren.doevstream.core.database.entity.AddonEntity

@Suppress("UNCHECKED_CAST")
public class AddonUpdateAdapter : EntityDeleteOrUpdateAdapter<AddonEntity>() {
  /**
   * profile_id and id appear both in SET and in WHERE, so the key columns are rewritten with the
   * same values they were matched on.
   */
  protected override fun createQuery(): String =
      "UPDATE OR ABORT `addons` SET `id` = ?,`name` = ?,`description` = ?,`logo` = ?,`manifest_url` = ?,`manifest_json` = ?,`is_enabled` = ?,`sort_order` = ?,`installed_at` = ?,`profile_id` = ? WHERE `profile_id` = ? AND `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: AddonEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    val _tmpDescription: String? = entity.description
    if (_tmpDescription == null) {
      statement.bindNull(3)
    } else {
      statement.bindText(3, _tmpDescription)
    }
    val _tmpLogo: String? = entity.logo
    if (_tmpLogo == null) {
      statement.bindNull(4)
    } else {
      statement.bindText(4, _tmpLogo)
    }
    statement.bindText(5, entity.manifestUrl)
    statement.bindText(6, entity.manifestJson)
    statement.bindLong(7, entity.isEnabled.toLong())
    statement.bindLong(8, entity.sortOrder.toLong())
    statement.bindLong(9, entity.installedAt)
    statement.bindText(10, entity.profileId)
    // Placeholders 11 and 12 fill the WHERE clause from the same entity. An entity with no
    // matching row updates nothing and raises no error.
    statement.bindText(11, entity.profileId)
    statement.bindText(12, entity.id)
  }
}
