/*
 * Provides MyListDao objects for injection: create stores a database provider, and get resolves
 * the database and then calls DatabaseModule.INSTANCE to obtain the DAO.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.MyListDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideMyListDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideMyListDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideMyListDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideMyListDaoFactory(dbProvider); }
    /**
     * Rejects a null DAO from the module with a NullPointerException, so callers can rely on a
     * non-null return.
     */
    public static MyListDao provideMyListDao(DoevDatabase db) { MyListDao dao = DatabaseModule.INSTANCE.provideMyListDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public MyListDao get() { return provideMyListDao((DoevDatabase) dbProvider.get()); }
}
