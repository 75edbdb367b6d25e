/*
 * Hands out CatalogCacheDao objects: get fetches the DoevDatabase from the stored provider, then
 * passes it to DatabaseModule.INSTANCE, which does the actual DAO lookup.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.CatalogCacheDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideCatalogCacheDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideCatalogCacheDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideCatalogCacheDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideCatalogCacheDaoFactory(dbProvider); }
    /**
     * Can be called without a factory instance. The non-null check means a module method that
     * returns null throws here instead of injecting null.
     */
    public static CatalogCacheDao provideCatalogCacheDao(DoevDatabase db) { CatalogCacheDao dao = DatabaseModule.INSTANCE.provideCatalogCacheDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public CatalogCacheDao get() { return provideCatalogCacheDao((DoevDatabase) dbProvider.get()); }
}
