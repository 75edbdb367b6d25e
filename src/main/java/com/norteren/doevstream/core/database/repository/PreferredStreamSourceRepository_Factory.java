package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.PreferredStreamSourceDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import unnamed.InstanceProvider;

/**
 * Builds PreferredStreamSourceRepository from its dao and CurrentProfileProvider; create only
 * stores the providers and resolves nothing until get.
 */
public final class PreferredStreamSourceRepository_Factory implements InstanceProvider {
  private final InstanceProvider daoProvider;

  private final InstanceProvider currentProfileProvider;

  private PreferredStreamSourceRepository_Factory(
      InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public PreferredStreamSourceRepository get() {
    // The dao is fetched before the profile provider; both are resolved on every call, so no
    // instance is cached by this factory.
    return newInstance((PreferredStreamSourceDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static PreferredStreamSourceRepository_Factory create(
      InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    return new PreferredStreamSourceRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static PreferredStreamSourceRepository newInstance(PreferredStreamSourceDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new PreferredStreamSourceRepository(dao, currentProfileProvider);
  }
}
