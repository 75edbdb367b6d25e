/*
 * Builds ShowsViewModel instances for Dagger from five providers: create captures them, get reads
 * one value from each in constructor order, casts it and forwards them to newInstance, which calls
 * the constructor directly. SeriesRepository lives in this package, so it needs no import.
 */
package com.norteren.doevstream.feature.home;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class ShowsViewModel_Factory implements Provider {
  private final Provider appContextProvider;

  private final Provider seriesRepositoryProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  private final Provider contentRatingRepositoryProvider;

  /**
   * Private so instances come only from create; argument order must match the order get passes
   * values to newInstance.
   */
  private ShowsViewModel_Factory(Provider appContextProvider,
      Provider seriesRepositoryProvider,
      Provider appPreferencesProvider,
      Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.seriesRepositoryProvider = seriesRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public ShowsViewModel get() {
    // Each get reads every provider again; a provider yielding an object of the wrong type fails
    // here with ClassCastException, not at create.
    return newInstance((Context) appContextProvider.get(), (SeriesRepository) seriesRepositoryProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get());
  }

  public static ShowsViewModel_Factory create(Provider appContextProvider,
      Provider seriesRepositoryProvider,
      Provider appPreferencesProvider,
      Provider watchProfileRepositoryProvider,
      Provider contentRatingRepositoryProvider) {
    return new ShowsViewModel_Factory(appContextProvider, seriesRepositoryProvider, appPreferencesProvider, watchProfileRepositoryProvider, contentRatingRepositoryProvider);
  }

  /**
   * Static entry point for callers that already hold the five dependencies and need no providers.
   */
  public static ShowsViewModel newInstance(Context appContext, SeriesRepository seriesRepository,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository,
      ContentRatingRepository contentRatingRepository) {
    return new ShowsViewModel(appContext, seriesRepository, appPreferences, watchProfileRepository, contentRatingRepository);
  }
}
