/*
 * Provides WatchPositionDao objects by resolving a DoevDatabase from the wrapped provider at get
 * time and passing it to the DatabaseModule singleton for the DAO.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.WatchPositionDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideWatchPositionDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideWatchPositionDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideWatchPositionDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideWatchPositionDaoFactory(dbProvider); }
    /**
     * Callers may pass a database directly. A null DAO from the module method fails here with a
     * NullPointerException.
     */
    public static WatchPositionDao provideWatchPositionDao(DoevDatabase db) { WatchPositionDao dao = DatabaseModule.INSTANCE.provideWatchPositionDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public WatchPositionDao get() { return provideWatchPositionDao((DoevDatabase) dbProvider.get()); }
}
