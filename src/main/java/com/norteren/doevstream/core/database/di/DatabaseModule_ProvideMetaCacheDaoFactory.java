/*
 * Supplies MetaCacheDao instances by resolving a DoevDatabase from the wrapped provider at get
 * time and passing DAO creation to the DatabaseModule singleton.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.MetaCacheDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideMetaCacheDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideMetaCacheDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideMetaCacheDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideMetaCacheDaoFactory(dbProvider); }
    public static MetaCacheDao provideMetaCacheDao(DoevDatabase db) { MetaCacheDao dao = DatabaseModule.INSTANCE.provideMetaCacheDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    /**
     * Whether repeated calls share one database depends on the provider passed to create; this
     * factory keeps no result of its own.
     */
    @Override public MetaCacheDao get() { return provideMetaCacheDao((DoevDatabase) dbProvider.get()); }
}
