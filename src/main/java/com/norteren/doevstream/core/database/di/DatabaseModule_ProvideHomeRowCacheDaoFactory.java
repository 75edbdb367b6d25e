/*
 * Provides HomeRowCacheDao objects. Each get call asks the database provider for a DoevDatabase
 * and hands it to DatabaseModule.INSTANCE, with no caching at this layer.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideHomeRowCacheDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideHomeRowCacheDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideHomeRowCacheDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideHomeRowCacheDaoFactory(dbProvider); }
    /**
     * The static form lets callers pass a database directly. A null DAO from the module method
     * triggers a NullPointerException before anything is returned.
     */
    public static HomeRowCacheDao provideHomeRowCacheDao(DoevDatabase db) { HomeRowCacheDao dao = DatabaseModule.INSTANCE.provideHomeRowCacheDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public HomeRowCacheDao get() { return provideHomeRowCacheDao((DoevDatabase) dbProvider.get()); }
}
