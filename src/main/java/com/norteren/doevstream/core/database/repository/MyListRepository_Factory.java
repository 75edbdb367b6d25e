package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.MyListDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import unnamed.InstanceProvider;

/**
 * Builds MyListRepository from a MyListDao and the CurrentProfileProvider; a new repository is
 * made on every get.
 */
public final class MyListRepository_Factory implements InstanceProvider {
  private final InstanceProvider daoProvider;

  private final InstanceProvider currentProfileProvider;

  private MyListRepository_Factory(InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public MyListRepository get() {
    // Casts are unchecked at construction time, so a provider bound to the wrong type fails here,
    // on first get, not in create.
    return newInstance((MyListDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static MyListRepository_Factory create(InstanceProvider daoProvider,
      InstanceProvider currentProfileProvider) {
    return new MyListRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static MyListRepository newInstance(MyListDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new MyListRepository(dao, currentProfileProvider);
  }
}
