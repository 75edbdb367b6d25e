/*
 * Builds ProfileScopedAddons for dependency injection from two wrapped providers, an AddonDao and
 * a CurrentProfileProvider. create() only stores the providers and calls neither of them. get()
 * resolves both and passes them to newInstance, which calls the constructor.
 */
package com.norteren.doevstream.core.database.profile;

import com.norteren.doevstream.core.database.dao.AddonDao;

import dagger.internal.Provider;

public final class ProfileScopedAddons_Factory implements Provider {
  private final Provider addonDaoProvider;

  private final Provider currentProfileProvider;

  private ProfileScopedAddons_Factory(Provider addonDaoProvider,
      Provider currentProfileProvider) {
    this.addonDaoProvider = addonDaoProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public ProfileScopedAddons get() {
    // Java evaluates arguments left to right, so the DAO provider runs before the profile
    // provider. Each call constructs a new ProfileScopedAddons rather than reusing one.
    return newInstance((AddonDao) addonDaoProvider.get(),
        (CurrentProfileProvider) currentProfileProvider.get());
  }

  public static ProfileScopedAddons_Factory create(Provider addonDaoProvider,
      Provider currentProfileProvider) {
    return new ProfileScopedAddons_Factory(addonDaoProvider, currentProfileProvider);
  }

  public static ProfileScopedAddons newInstance(AddonDao addonDao,
      CurrentProfileProvider currentProfileProvider) {
    return new ProfileScopedAddons(addonDao, currentProfileProvider);
  }
}
