/*
 * Produces PendingSyncOpDao objects. The DoevDatabase is looked up from the stored provider only
 * when get runs, and DatabaseModule.INSTANCE then derives the DAO from it.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.PendingSyncOpDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePendingSyncOpDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvidePendingSyncOpDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvidePendingSyncOpDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvidePendingSyncOpDaoFactory(dbProvider); }
    public static PendingSyncOpDao providePendingSyncOpDao(DoevDatabase db) { PendingSyncOpDao dao = DatabaseModule.INSTANCE.providePendingSyncOpDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    /**
     * The cast assumes the provider given to create yields a DoevDatabase; any other object raises
     * a ClassCastException here.
     */
    @Override public PendingSyncOpDao get() { return providePendingSyncOpDao((DoevDatabase) dbProvider.get()); }
}
