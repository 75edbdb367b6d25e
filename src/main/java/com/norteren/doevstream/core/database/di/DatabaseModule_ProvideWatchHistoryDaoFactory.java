/*
 * Hands out WatchHistoryDao objects: each get pulls a DoevDatabase from the stored provider and
 * passes it to DatabaseModule.INSTANCE, so the factory holds no DAO of its own.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.WatchHistoryDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideWatchHistoryDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideWatchHistoryDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideWatchHistoryDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideWatchHistoryDaoFactory(dbProvider); }
    public static WatchHistoryDao provideWatchHistoryDao(DoevDatabase db) { WatchHistoryDao dao = DatabaseModule.INSTANCE.provideWatchHistoryDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    /**
     * The raw Provider returns Object, so the cast throws a ClassCastException if the provider
     * wired at create yields something other than a DoevDatabase.
     */
    @Override public WatchHistoryDao get() { return provideWatchHistoryDao((DoevDatabase) dbProvider.get()); }
}
