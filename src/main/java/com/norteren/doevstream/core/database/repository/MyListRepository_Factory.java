/*
 * Builds MyListRepository for dependency injection by pairing a MyListDao with a
 * CurrentProfileProvider, both taken from wrapped providers. create() only stores the providers.
 * get() resolves them on each call and passes them through newInstance to the constructor.
 */
package com.norteren.doevstream.core.database.repository;

import com.norteren.doevstream.core.database.dao.MyListDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;

import dagger.internal.Provider;

public final class MyListRepository_Factory implements Provider {
  private final Provider daoProvider;

  private final Provider currentProfileProvider;

  private MyListRepository_Factory(Provider daoProvider,
      Provider currentProfileProvider) {
    this.daoProvider = daoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public MyListRepository get() {
    // The casts on the raw Provider results throw ClassCastException if the providers were swapped
    // or are mistyped. Each get() yields a separate repository instance.
    return newInstance((MyListDao) daoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static MyListRepository_Factory create(Provider daoProvider,
      Provider currentProfileProvider) {
    return new MyListRepository_Factory(daoProvider, currentProfileProvider);
  }

  public static MyListRepository newInstance(MyListDao dao,
      CurrentProfileProvider currentProfileProvider) {
    return new MyListRepository(dao, currentProfileProvider);
  }
}
