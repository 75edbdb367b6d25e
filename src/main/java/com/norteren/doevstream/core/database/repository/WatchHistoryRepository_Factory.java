/*
 * Builds WatchHistoryRepository for dependency injection. get() resolves a WatchHistoryDao and a
 * CurrentProfileProvider from the stored providers and passes them through newInstance to the
 * constructor. create() merely wraps the providers, so nothing is resolved until get() runs.
 */
package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.WatchHistoryDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import dagger.internal.Provider;

public final class WatchHistoryRepository_Factory implements Provider {
  private final Provider daoProvider;

  private final Provider currentProfileProvider;

  private WatchHistoryRepository_Factory(Provider daoProvider,
      Provider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public WatchHistoryRepository get() {
    // This does no caching: each invocation queries both providers again and returns a new
    // WatchHistoryRepository. A mistyped provider surfaces here as a ClassCastException.
    return newInstance((WatchHistoryDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static WatchHistoryRepository_Factory create(Provider daoProvider,
      Provider currentProfileProvider) {
    return new WatchHistoryRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static WatchHistoryRepository newInstance(WatchHistoryDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new WatchHistoryRepository(dao, currentProfileProvider);
  }
}
