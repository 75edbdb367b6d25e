package com.norteren.doevstream.tablet.ui.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.tablet.trailer.TrailerExtractor;

import unnamed.vb5;

/**
 * Builds a TvBillboardTrailerViewModel from a trailer extractor, a TMDB service and preferences,
 * all resolved on every get call.
 */
public final class TvBillboardTrailerViewModel_Factory implements vb5 {
  private final vb5 trailerExtractorProvider;

  private final vb5 tmdbServiceProvider;

  private final vb5 appPreferencesProvider;

  private TvBillboardTrailerViewModel_Factory(vb5 trailerExtractorProvider,
      vb5 tmdbServiceProvider, vb5 appPreferencesProvider) {
    this.trailerExtractorProvider = trailerExtractorProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public TvBillboardTrailerViewModel get() {
    // Cast order must follow the constructor: extractor, service, then preferences; untyped
    // providers in the wrong order fail only here.
    return newInstance((TrailerExtractor) trailerExtractorProvider.get(), (TmdbService) tmdbServiceProvider.get(), (AppPreferences) appPreferencesProvider.get());
  }

  public static TvBillboardTrailerViewModel_Factory create(vb5 trailerExtractorProvider,
      vb5 tmdbServiceProvider, vb5 appPreferencesProvider) {
    return new TvBillboardTrailerViewModel_Factory(trailerExtractorProvider, tmdbServiceProvider, appPreferencesProvider);
  }

  /**
   * Direct construction path taking resolved dependencies in constructor order.
   */
  public static TvBillboardTrailerViewModel newInstance(TrailerExtractor trailerExtractor,
      TmdbService tmdbService, AppPreferences appPreferences) {
    return new TvBillboardTrailerViewModel(trailerExtractor, tmdbService, appPreferences);
  }
}
