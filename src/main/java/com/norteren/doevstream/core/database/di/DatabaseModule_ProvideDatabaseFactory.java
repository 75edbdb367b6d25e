/*
 * Produces the DoevDatabase that the DAO factories in this package take through their database
 * providers. It gets a Context from its own provider and hands construction to
 * DatabaseModule.INSTANCE.
 */
package com.norteren.doevstream.core.database.di;

import android.content.Context;

import com.norteren.doevstream.core.database.DoevDatabase;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideDatabaseFactory implements Provider {
    private final Provider contextProvider;
    private DatabaseModule_ProvideDatabaseFactory(Provider contextProvider) { this.contextProvider = contextProvider; }
    public static DatabaseModule_ProvideDatabaseFactory create(Provider contextProvider) { return new DatabaseModule_ProvideDatabaseFactory(contextProvider); }
    /**
     * Throws a NullPointerException if the module returns null, so no null database leaves this
     * method.
     */
    public static DoevDatabase provideDatabase(Context context) { DoevDatabase database = DatabaseModule.INSTANCE.provideDatabase(context); Preconditions.checkNotNullFromProvides(database); return database; }
    @Override public DoevDatabase get() { return provideDatabase((Context) contextProvider.get()); }
}
