/*
 * Builds CategoriesViewModel from four providers: the catalog repository, app preferences, the
 * watch-profile repository and the content-rating repository. create() keeps the providers in
 * order, get() resolves and casts each one, and newInstance passes the values to the constructor.
 * Positions in create, the constructor and newInstance must match, since every provider has the
 * same raw type.
 */
package com.norteren.doevstream.feature.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class CategoriesViewModel_Factory implements Provider {
  /**
   * Supplies CatalogRepository, a type from this package, which is why it needs no import.
   */
  private final Provider catalogRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private final Provider contentRatingRepositoryProvider;

  private CategoriesViewModel_Factory(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public CategoriesViewModel get() {
    // Each call resolves all four providers left to right and builds a fresh view model. A
    // provider of the wrong type throws ClassCastException here, before construction.
    return newInstance((CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get());
  }

  /**
   * Argument order decides wiring. A swap compiles and only fails at the first get().
   */
  public static CategoriesViewModel_Factory create(Provider catalogRepositoryProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    return new CategoriesViewModel_Factory(catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider, contentRatingRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold the four dependencies.
   */
  public static CategoriesViewModel newInstance(CatalogRepository catalogRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository,
      ContentRatingRepository contentRatingRepository) {
    return new CategoriesViewModel(catalogRepository, appPreferences, watchProfileRepository, contentRatingRepository);
  }
}
