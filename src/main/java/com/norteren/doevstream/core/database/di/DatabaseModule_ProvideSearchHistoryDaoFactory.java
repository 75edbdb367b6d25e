/*
 * Provides SearchHistoryDao objects. get resolves the database through the provider given to
 * create and hands it to DatabaseModule.INSTANCE, keeping no state beyond that provider.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.SearchHistoryDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideSearchHistoryDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideSearchHistoryDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideSearchHistoryDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideSearchHistoryDaoFactory(dbProvider); }
    /**
     * The non-null check turns a null result from the module into an immediate
     * NullPointerException at this point.
     */
    public static SearchHistoryDao provideSearchHistoryDao(DoevDatabase db) { SearchHistoryDao dao = DatabaseModule.INSTANCE.provideSearchHistoryDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public SearchHistoryDao get() { return provideSearchHistoryDao((DoevDatabase) dbProvider.get()); }
}
