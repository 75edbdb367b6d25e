/*
 * Supplies AddonDao objects by pulling a DoevDatabase from a wrapped provider and asking the
 * DatabaseModule singleton for the DAO on each get call.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.AddonDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideAddonDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideAddonDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideAddonDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideAddonDaoFactory(dbProvider); }
    /**
     * If the module method returns null, this fails at once with a NullPointerException rather
     * than later where the DAO is injected.
     */
    public static AddonDao provideAddonDao(DoevDatabase db) { AddonDao dao = DatabaseModule.INSTANCE.provideAddonDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    @Override public AddonDao get() { return provideAddonDao((DoevDatabase) dbProvider.get()); }
}
