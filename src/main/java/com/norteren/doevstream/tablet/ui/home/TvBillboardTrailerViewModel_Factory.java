/*
 * Dagger provider for TvBillboardTrailerViewModel: create stores providers for a TrailerExtractor,
 * a TmdbService and AppPreferences, and each get() draws one value from each and passes them to
 * newInstance, which constructs a new view model every time.
 */
package com.norteren.doevstream.tablet.ui.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.tablet.trailer.TrailerExtractor;

import dagger.internal.Provider;

public final class TvBillboardTrailerViewModel_Factory implements Provider {
  /**
   * These are raw Provider fields, so only the casts in get check that the supplied values have
   * the expected types.
   */
  private final Provider trailerExtractorProvider;

  private final Provider tmdbServiceProvider;

  private final Provider appPreferencesProvider;

  private TvBillboardTrailerViewModel_Factory(Provider trailerExtractorProvider,
      Provider tmdbServiceProvider, Provider appPreferencesProvider) {
    this.trailerExtractorProvider = trailerExtractorProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public TvBillboardTrailerViewModel get() {
    // Providers are called in argument order, trailer extractor first; a value of the wrong type
    // throws ClassCastException.
    return newInstance((TrailerExtractor) trailerExtractorProvider.get(), (TmdbService) tmdbServiceProvider.get(), (AppPreferences) appPreferencesProvider.get());
  }

  public static TvBillboardTrailerViewModel_Factory create(Provider trailerExtractorProvider,
      Provider tmdbServiceProvider, Provider appPreferencesProvider) {
    return new TvBillboardTrailerViewModel_Factory(trailerExtractorProvider, tmdbServiceProvider, appPreferencesProvider);
  }

  public static TvBillboardTrailerViewModel newInstance(TrailerExtractor trailerExtractor,
      TmdbService tmdbService, AppPreferences appPreferences) {
    return new TvBillboardTrailerViewModel(trailerExtractor, tmdbService, appPreferences);
  }
}
