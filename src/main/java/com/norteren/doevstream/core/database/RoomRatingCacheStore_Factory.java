/*
 * Builds a RoomRatingCacheStore from a ContentRatingCacheDao that it fetches from a wrapped
 * provider. create wires the provider once, and each get asks it for a DAO and constructs a new
 * store.
 */
package com.norteren.doevstream.core.database;

import com.norteren.doevstream.core.database.dao.ContentRatingCacheDao;

import dagger.internal.Provider;

public final class RoomRatingCacheStore_Factory implements Provider {
    private final Provider daoProvider;
    private RoomRatingCacheStore_Factory(Provider daoProvider) { this.daoProvider = daoProvider; }
    public static RoomRatingCacheStore_Factory create(Provider daoProvider) { return new RoomRatingCacheStore_Factory(daoProvider); }
    public static RoomRatingCacheStore newInstance(ContentRatingCacheDao dao) { return new RoomRatingCacheStore(dao); }
    @Override public RoomRatingCacheStore get() { return newInstance((ContentRatingCacheDao) daoProvider.get()); }
}
