/*
 * Builds CatalogRepository from seven providers: the four DAOs for addons and cached catalog,
 * home-row and meta data, the addon network service, Gson and the current-profile source. create()
 * stores the providers, get() resolves each one and passes the values to newInstance, which calls
 * the constructor. The provider order in create, in the constructor and in newInstance must match
 * the repository constructor's parameter order, because position is the only thing linking each
 * provider to its dependency.
 */
package com.norteren.doevstream.feature.home;

import com.norteren.doevstream.core.database.dao.AddonDao;
import com.norteren.doevstream.core.database.dao.CatalogCacheDao;
import com.norteren.doevstream.core.database.dao.HomeRowCacheDao;
import com.norteren.doevstream.core.database.dao.MetaCacheDao;
import com.norteren.doevstream.core.database.profile.CurrentProfileProvider;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.google.gson.Gson;

import dagger.internal.Provider;

public final class CatalogRepository_Factory implements Provider {
  /**
   * The raw providers return Object. The casts in get() are where a mis-wired provider fails, with
   * a ClassCastException.
   */
  private final Provider addonDaoProvider;

  private final Provider cacheDaoProvider;

  private final Provider homeRowCacheDaoProvider;

  private final Provider metaCacheDaoProvider;

  private final Provider serviceProvider;

  private final Provider gsonProvider;

  private final Provider currentProfileProvider;

  private CatalogRepository_Factory(Provider addonDaoProvider,
      Provider cacheDaoProvider, Provider homeRowCacheDaoProvider,
      Provider metaCacheDaoProvider, Provider serviceProvider, Provider gsonProvider,
      Provider currentProfileProvider) {
    this.addonDaoProvider = addonDaoProvider;
    this.cacheDaoProvider = cacheDaoProvider;
    this.homeRowCacheDaoProvider = homeRowCacheDaoProvider;
    this.metaCacheDaoProvider = metaCacheDaoProvider;
    this.serviceProvider = serviceProvider;
    this.gsonProvider = gsonProvider;
    this.currentProfileProvider = currentProfileProvider;
  }

  @Override
  public CatalogRepository get() {
    // Calls every provider once per get(), in constructor order, and returns a new repository each
    // time. Whether the dependencies are shared depends on the providers themselves.
    return newInstance((AddonDao) addonDaoProvider.get(), (CatalogCacheDao) cacheDaoProvider.get(), (HomeRowCacheDao) homeRowCacheDaoProvider.get(), (MetaCacheDao) metaCacheDaoProvider.get(), (StremioAddonService) serviceProvider.get(), (Gson) gsonProvider.get(), (CurrentProfileProvider) currentProfileProvider.get());
  }

  /**
   * Every parameter has the same raw Provider type, so swapping two of them still compiles and
   * only fails at the cast in get().
   */
  public static CatalogRepository_Factory create(Provider addonDaoProvider,
      Provider cacheDaoProvider, Provider homeRowCacheDaoProvider,
      Provider metaCacheDaoProvider, Provider serviceProvider, Provider gsonProvider,
      Provider currentProfileProvider) {
    return new CatalogRepository_Factory(addonDaoProvider, cacheDaoProvider, homeRowCacheDaoProvider, metaCacheDaoProvider, serviceProvider, gsonProvider, currentProfileProvider);
  }

  /**
   * Builds the repository directly from already resolved dependencies, without going through any
   * provider.
   */
  public static CatalogRepository newInstance(AddonDao addonDao, CatalogCacheDao cacheDao,
      HomeRowCacheDao homeRowCacheDao, MetaCacheDao metaCacheDao, StremioAddonService service,
      Gson gson, CurrentProfileProvider currentProfileProvider) {
    return new CatalogRepository(addonDao, cacheDao, homeRowCacheDao, metaCacheDao, service, gson, currentProfileProvider);
  }
}
