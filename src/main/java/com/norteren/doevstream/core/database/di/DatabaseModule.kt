/*
 * Supplies one app-wide Room database and hands out each DAO from it for injection.
 * provideDatabase builds the database with the chained migrations and forces it open right away,
 * so a bad file fails here instead of at the first query. On any exception it logs the failure,
 * deletes the file and builds once more with the same migrations. The DAO providers are unscoped,
 * and each one just asks the shared database for its DAO.
 */
package com.norteren.doevstream.core.database.di

import android.content.Context
import androidx.room.Room
import com.norteren.doevstream.core.database.DoevDatabase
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
import com.norteren.doevstream.core.network.SafeLog
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Scoped to SingletonComponent, so every DAO below comes from this one database instance.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): DoevDatabase =
        try {
            // Migrations must form an unbroken chain up to the current schema version. For
            // example, a file at version 3 is stepped through 3_4, 4_5 and onward in order.
            // Touching writableDatabase after build forces the open and any migration to run
            // inside this try, so their exceptions reach the catch.
            Room.databaseBuilder(context, DoevDatabase::class.java, "doevstream.db")
                .addMigrations(
                    DoevDatabase.MIGRATION_1_2,
                    DoevDatabase.MIGRATION_2_3,
                    DoevDatabase.MIGRATION_3_4,
                    DoevDatabase.MIGRATION_4_5,
                    DoevDatabase.MIGRATION_5_6,
                    DoevDatabase.MIGRATION_6_7,
                    DoevDatabase.MIGRATION_7_8,
                    DoevDatabase.MIGRATION_8_9,
                )
                .build().also { it.openHelper.writableDatabase }
        } catch (e: Exception) {
            // Corrupt or unreadable DB — log, wipe and recreate it.
            SafeLog.e("DatabaseModule", "DB open failed: ${e.message} — wiping and recreating")
            // A failed delete is swallowed so the rebuild below is still attempted.
            try {
                // The name must match the one both builders use, or the wipe would miss the real
                // file.
                context.deleteDatabase("doevstream.db")
            } catch (ignored: Exception) {
            }
            // This second build sits outside any try, so if it also fails the exception leaves the
            // provider and the injection fails. Its migration list repeats the one above, so both
            // must be changed together.
            Room.databaseBuilder(context, DoevDatabase::class.java, "doevstream.db")
                .addMigrations(
                    DoevDatabase.MIGRATION_1_2,
                    DoevDatabase.MIGRATION_2_3,
                    DoevDatabase.MIGRATION_3_4,
                    DoevDatabase.MIGRATION_4_5,
                    DoevDatabase.MIGRATION_5_6,
                    DoevDatabase.MIGRATION_6_7,
                    DoevDatabase.MIGRATION_7_8,
                    DoevDatabase.MIGRATION_8_9,
                )
                .build().also { it.openHelper.writableDatabase }
        }

    /**
     * Unscoped: each injection calls the DAO getter on the singleton database.
     */
    @Provides fun provideSearchHistoryDao(db: DoevDatabase): SearchHistoryDao =
        db.searchHistoryDao()

    @Provides fun provideMyListDao(db: DoevDatabase): MyListDao =
        db.myListDao()

    @Provides fun provideWatchHistoryDao(db: DoevDatabase): WatchHistoryDao =
        db.watchHistoryDao()

    @Provides fun provideWatchPositionDao(db: DoevDatabase): WatchPositionDao =
        db.watchPositionDao()

    @Provides fun provideAddonDao(db: DoevDatabase): AddonDao =
        db.addonDao()

    @Provides fun provideCatalogCacheDao(db: DoevDatabase): CatalogCacheDao =
        db.catalogCacheDao()

    @Provides fun provideMetaCacheDao(db: DoevDatabase): MetaCacheDao =
        db.metaCacheDao()

    @Provides fun providePreferredStreamSourceDao(db: DoevDatabase): PreferredStreamSourceDao =
        db.preferredStreamSourceDao()

    @Provides fun provideHomeRowCacheDao(db: DoevDatabase): HomeRowCacheDao =
        db.homeRowCacheDao()

    @Provides fun providePendingSyncOpDao(db: DoevDatabase): PendingSyncOpDao =
        db.pendingSyncOpDao()

    @Provides fun provideContentRatingCacheDao(db: DoevDatabase): ContentRatingCacheDao =
        db.contentRatingCacheDao()
}
