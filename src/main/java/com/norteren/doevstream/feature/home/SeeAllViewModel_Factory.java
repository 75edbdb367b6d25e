/*
 * Builds SeeAllViewModel instances for Dagger from five providers: create captures them, get reads
 * one value from each in constructor order, casts it and hands all five to newInstance, which
 * calls the constructor directly. CatalogRepository is used without an import, so it resolves
 * within this package.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class SeeAllViewModel_Factory implements Provider {
  private final Provider appContextProvider;

  private final Provider catalogRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private final Provider contentRatingRepositoryProvider;

  /**
   * Private, so create is the only way in; argument order must match the order get reads the
   * fields in.
   */
  private SeeAllViewModel_Factory(Provider appContextProvider,
      Provider catalogRepositoryProvider,
      Provider appPreferencesProvider,
      Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public SeeAllViewModel get() {
    // Provider values are read in parameter order; a provider returning the wrong type fails here
    // with a ClassCastException rather than at create.
    return newInstance((Context) appContextProvider.get(), (CatalogRepository) catalogRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get());
  }

  public static SeeAllViewModel_Factory create(Provider appContextProvider,
      Provider catalogRepositoryProvider,
      Provider appPreferencesProvider,
      Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    return new SeeAllViewModel_Factory(appContextProvider, catalogRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider, contentRatingRepositoryProvider);
  }

  /**
   * Static so callers already holding concrete dependencies can build the view model without
   * wrapping them in providers.
   */
  public static SeeAllViewModel newInstance(Context appContext,
      CatalogRepository catalogRepository, AppPreferences appPreferences,
      WatchProfileRepository watchProfileRepository,
      ContentRatingRepository contentRatingRepository) {
    return new SeeAllViewModel(appContext, catalogRepository, appPreferences, watchProfileRepository, contentRatingRepository);
  }
}
