/*
 * Builds PhoneTrailerSelectionViewModel instances for Dagger: create stores three providers, and
 * each get call pulls a value from each, casts it to the matching constructor parameter type and
 * passes all three through newInstance.
 */
package com.norteren.doevstream.feature.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.trailer.TrailerExtractor;

import dagger.internal.Provider;

public final class PhoneTrailerSelectionViewModel_Factory implements Provider {
  private final Provider trailerExtractorProvider;

  private final Provider tmdbServiceProvider;

  private final Provider appPreferencesProvider;

  /**
   * Private so callers go through create; the providers must arrive in extractor, TmdbService,
   * preferences order to match the casts in get.
   */
  private PhoneTrailerSelectionViewModel_Factory(Provider trailerExtractorProvider,
      Provider tmdbServiceProvider,
      Provider appPreferencesProvider) {
    this.trailerExtractorProvider = trailerExtractorProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public PhoneTrailerSelectionViewModel get() {
    // Every call asks each provider again, so whether view models share dependencies depends on
    // how those providers are scoped; a wrong type fails here with ClassCastException.
    return newInstance((TrailerExtractor) trailerExtractorProvider.get(), (TmdbService) tmdbServiceProvider.get(), (AppPreferences) appPreferencesProvider.get());
  }

  public static PhoneTrailerSelectionViewModel_Factory create(
      Provider trailerExtractorProvider,
      Provider tmdbServiceProvider, Provider appPreferencesProvider) {
    return new PhoneTrailerSelectionViewModel_Factory(trailerExtractorProvider, tmdbServiceProvider, appPreferencesProvider);
  }

  public static PhoneTrailerSelectionViewModel newInstance(TrailerExtractor trailerExtractor,
      TmdbService tmdbService, AppPreferences appPreferences) {
    return new PhoneTrailerSelectionViewModel(trailerExtractor, tmdbService, appPreferences);
  }
}
