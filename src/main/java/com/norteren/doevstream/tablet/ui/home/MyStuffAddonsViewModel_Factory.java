/*
 * Dagger provider for MyStuffAddonsViewModel. Create keeps providers for a CatalogRepository,
 * AppPreferences and a WatchProfileRepository. Each get() resolves all three and passes them to
 * newInstance, which constructs a new view model on every call. The dependency set and order match
 * those of AdultViewModel_Factory.
 */
package com.norteren.doevstream.tablet.ui.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.home.CatalogRepository;

import dagger.internal.Provider;

public final class MyStuffAddonsViewModel_Factory implements Provider {
  /**
   * Typed only as raw Provider; the casts in get check the matching value types.
   */
  private final Provider catalogRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private MyStuffAddonsViewModel_Factory(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
  }

  @Override
  public MyStuffAddonsViewModel get() {
    // Arguments are evaluated left to right, so the catalog provider is queried first and the
    // profile provider last; a mismatched type throws ClassCastException.
    return newInstance((CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get());
  }

  public static MyStuffAddonsViewModel_Factory create(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider) {
    return new MyStuffAddonsViewModel_Factory(catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider);
  }

  public static MyStuffAddonsViewModel newInstance(CatalogRepository catalogRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository) {
    return new MyStuffAddonsViewModel(catalogRepository, appPreferences, watchProfileRepository);
  }
}
