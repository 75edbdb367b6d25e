/*
 * Builds WatchPositionRepository for dependency injection. get() resolves a WatchPositionDao and a
 * CurrentProfileProvider from the stored providers and passes them through newInstance to the
 * constructor. create() only captures the providers, so resolution is deferred until get().
 */
package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.WatchPositionDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import dagger.internal.Provider;

public final class WatchPositionRepository_Factory implements Provider {
  private final Provider daoProvider;

  private final Provider currentProfileProvider;

  private WatchPositionRepository_Factory(Provider daoProvider,
      Provider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public WatchPositionRepository get() {
    // Each call re-queries both providers and returns a new WatchPositionRepository. The order is
    // fixed: the DAO first, then the profile provider, as Java evaluates arguments left to right.
    return newInstance((WatchPositionDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static WatchPositionRepository_Factory create(Provider daoProvider,
      Provider currentProfileProvider) {
    return new WatchPositionRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static WatchPositionRepository newInstance(WatchPositionDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new WatchPositionRepository(dao, currentProfileProvider);
  }
}
