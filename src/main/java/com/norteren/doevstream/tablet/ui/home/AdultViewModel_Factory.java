/*
 * Dagger provider for AdultViewModel. Create captures three providers, and every get() resolves a
 * CatalogRepository, AppPreferences and a WatchProfileRepository from them. It passes them to
 * newInstance, which builds a new view model each time. NewInstance can also be called directly
 * with dependencies built by hand, bypassing the providers.
 */
package com.norteren.doevstream.tablet.ui.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.home.CatalogRepository;

import dagger.internal.Provider;

public final class AdultViewModel_Factory implements Provider {
  /**
   * The three providers are raw types, so only the casts in get check the types of their values.
   */
  private final Provider catalogRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private AdultViewModel_Factory(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
  }

  @Override
  public AdultViewModel get() {
    // Arguments are evaluated left to right, so the providers are queried in catalog, preferences,
    // profile order; a wrong type from any of them throws ClassCastException.
    return newInstance((CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get());
  }

  public static AdultViewModel_Factory create(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    return new AdultViewModel_Factory(catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider);
  }

  public static AdultViewModel newInstance(CatalogRepository catalogRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository) {
    return new AdultViewModel(catalogRepository, appPreferences, watchProfileRepository);
  }
}
