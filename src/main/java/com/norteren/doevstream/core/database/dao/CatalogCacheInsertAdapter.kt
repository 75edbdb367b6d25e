/*
 * Binds the four fields of a CatalogCacheEntity into an INSERT OR REPLACE on catalog_cache, so a
 * row clashing on a unique column is replaced.
 */
package com.norteren.doevstream.core.database.dao

import androidx.sqlite.SQLiteStatement
import androidx.room.EntityInsertAdapter
import com.norteren.doevstream.core.database.entity.CatalogCacheEntity

@Suppress("UNCHECKED_CAST")
public class CatalogCacheInsertAdapter : EntityInsertAdapter<CatalogCacheEntity>() {
  protected override fun createQuery(): String =
      "INSERT OR REPLACE INTO `catalog_cache` (`key`,`json`,`cached_at`,`ttl`) VALUES (?,?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CatalogCacheEntity) {
    statement.bindText(1, entity.key)
    statement.bindText(2, entity.json)
    // cachedAt and ttl must share the unit of the now argument, because the cache queries add them
    // together and compare the sum against now.
    statement.bindLong(3, entity.cachedAt)
    statement.bindLong(4, entity.ttl)
  }
}
