/*
 * Deletes one addons row matched on profile_id and id, binding only those two fields, so the
 * entity's other values play no part in the match.
 */
package com.norteren.doevstream.core.database.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityDeleteOrUpdateAdapter
import com.norteren.doevstream.core.database.entity.AddonEntity

@Suppress("UNCHECKED_CAST")
public class AddonDeleteAdapter : EntityDeleteOrUpdateAdapter<AddonEntity>() {
  protected override fun createQuery(): String =
      "DELETE FROM `addons` WHERE `profile_id` = ? AND `id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: AddonEntity) {
    statement.bindText(1, entity.profileId)
    statement.bindText(2, entity.id)
  }
}
