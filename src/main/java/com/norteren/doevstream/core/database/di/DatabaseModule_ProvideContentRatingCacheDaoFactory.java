/*
 * Resolves a ContentRatingCacheDao for injection in two steps on each get call: the database
 * provider yields a DoevDatabase, and DatabaseModule.INSTANCE derives the DAO from it.
 */
package com.norteren.doevstream.core.database.di;

import com.norteren.doevstream.core.database.DoevDatabase;
import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DatabaseModule_ProvideContentRatingCacheDaoFactory implements Provider {
    private final Provider dbProvider;
    private DatabaseModule_ProvideContentRatingCacheDaoFactory(Provider dbProvider) { this.dbProvider = dbProvider; }
    public static DatabaseModule_ProvideContentRatingCacheDaoFactory create(Provider dbProvider) { return new DatabaseModule_ProvideContentRatingCacheDaoFactory(dbProvider); }
    public static ContentRatingCacheDao provideContentRatingCacheDao(DoevDatabase db) { ContentRatingCacheDao dao = DatabaseModule.INSTANCE.provideContentRatingCacheDao(db); Preconditions.checkNotNullFromProvides(dao); return dao; }
    /**
     * The raw Provider returns Object, so this cast fails with a ClassCastException if the wired
     * provider yields anything other than a DoevDatabase.
     */
    @Override public ContentRatingCacheDao get() { return provideContentRatingCacheDao((DoevDatabase) dbProvider.get()); }
}
