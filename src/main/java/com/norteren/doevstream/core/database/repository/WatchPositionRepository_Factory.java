package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.WatchPositionDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import unnamed.InstanceProvider;

/**
 * Builds WatchPositionRepository from WatchPositionDao and CurrentProfileProvider; create performs
 * no lookups, so wiring errors appear only at get.
 */
public final class WatchPositionRepository_Factory implements InstanceProvider {
  private final InstanceProvider daoProvider;

  private final InstanceProvider currentProfileProvider;

  private WatchPositionRepository_Factory(InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public WatchPositionRepository get() {
    // Resolves the dao first, then the profile provider, and returns a fresh repository each time
    // without caching it.
    return newInstance((WatchPositionDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static WatchPositionRepository_Factory create(InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    return new WatchPositionRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static WatchPositionRepository newInstance(WatchPositionDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new WatchPositionRepository(dao, currentProfileProvider);
  }
}
