/*
 * Writes every field of an AddonEntity into the addons table with INSERT OR REPLACE, so a row that
 * clashes on a unique column is replaced instead of failing.
 */
package com.norteren.doevstream.core.database.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.norteren.doevstream.core.database.entity.AddonEntity

@Suppress("UNCHECKED_CAST")
public class AddonInsertAdapter : EntityInsertAdapter<AddonEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `addons` (`id`,`name`,`description`,`logo`,`manifest_url`,`manifest_json`,`is_enabled`,`sort_order`,`installed_at`,`profile_id`) VALUES (?,?,?,?,?,?,?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: AddonEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    // description and logo are the only nullable fields, and they are bound as SQL NULL when
    // absent.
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
    // isEnabled is stored as an integer. Each bind index must line up with the column list in
    // createQuery position by position.
    statement.bindLong(7, entity.isEnabled.toLong())
    statement.bindLong(8, entity.sortOrder.toLong())
    statement.bindLong(9, entity.installedAt)
    statement.bindText(10, entity.profileId)
  }
}
