/*
 * Supplies PreferredStreamSourceDao objects. Each get fetches a DoevDatabase from the wrapped
 * provider, asks the DatabaseModule singleton for the DAO and checks that the result is not null
 * before returning it.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvidePreferredStreamSourceDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvidePreferredStreamSourceDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvidePreferredStreamSourceDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvidePreferredStreamSourceDaoFactory(dbProvider); }
    /**
     * Static entry point that works without a factory instance. A null from the module method
     * raises a NullPointerException instead of being returned.
     */
    public static PreferredStreamSourceDao providePreferredStreamSourceDao(DoevDatabase db) { PreferredStreamSourceDao dao = DatabaseModule.INSTANCE.providePreferredStreamSourceDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public PreferredStreamSourceDao get() { return providePreferredStreamSourceDao((DoevDatabase) dbProvider.get()); }
}
