/*
 * Builds PreferredStreamSourceRepository for dependency injection from a PreferredStreamSourceDao
 * and a CurrentProfileProvider. The two providers are stored by create() and queried only inside
 * get(). newInstance is static and can be called with ready-made arguments to skip the providers
 * entirely.
 */
package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import dagger.internal.Provider;

public final class PreferredStreamSourceRepository_Factory implements Provider {
  private final Provider daoProvider;

  private final Provider currentProfileProvider;

  private PreferredStreamSourceRepository_Factory(
      Provider daoProvider,
      Provider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public PreferredStreamSourceRepository get() {
    // The DAO is resolved before the profile provider because arguments evaluate left to right.
    // Both results are cast from the raw Provider type, and a fresh repository is constructed on
    // every call.
    return newInstance((PreferredStreamSourceDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static PreferredStreamSourceRepository_Factory create(
      Provider daoProvider,
      Provider currentProfileProvider) {
    return new PreferredStreamSourceRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static PreferredStreamSourceRepository newInstance(PreferredStreamSourceDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new PreferredStreamSourceRepository(dao, currentProfileProvider);
  }
}
