/*
 * Builds MoviesShowsProviderViewModel from five providers: the TMDB service, app preferences, the
 * watch-profile repository, the catalog repository and the content-rating repository. create()
 * stores them in order, get() resolves and casts each one, and newInstance forwards them to the
 * constructor. Unlike CategoriesViewModel, the catalog repository comes fourth here, after the
 * profile repository.
 */
package com.norteren.doevstream.feature.home;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import dagger.internal.Provider;

public final class MoviesShowsProviderViewModel_Factory implements Provider {
  private final Provider tmdbServiceProvider;

  private final Provider appPreferencesProvider;

  private final Provider watchProfileRepositoryProvider;

  /**
   * Supplies CatalogRepository, a type from this package, which is why it has no import.
   */
  private final Provider catalogRepositoryProvider;

  private final Provider contentRatingRepositoryProvider;

  private MoviesShowsProviderViewModel_Factory(Provider tmdbServiceProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider,
      Provider catalogRepositoryProvider, Provider contentRatingRepositoryProvider) {
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public MoviesShowsProviderViewModel get() {
    // Each call resolves all five providers in order and returns a new view model. A provider of
    // the wrong type throws ClassCastException before construction.
    return newInstance((TmdbService) tmdbServiceProvider.get(), (AppPreferences) appPreferencesProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (CatalogRepository) catalogRepositoryProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get());
  }

  /**
   * Position alone links each provider to its dependency, so a swap compiles and fails only at the
   * first get().
   */
  public static MoviesShowsProviderViewModel_Factory create(Provider tmdbServiceProvider,
      Provider appPreferencesProvider, Provider watchProfileRepositoryProvider,
      Provider catalogRepositoryProvider, Provider contentRatingRepositoryProvider) {
    return new MoviesShowsProviderViewModel_Factory(tmdbServiceProvider, appPreferencesProvider, watchProfileRepositoryProvider, catalogRepositoryProvider, contentRatingRepositoryProvider);
  }

  /**
   * Direct construction path for callers that already hold the five dependencies.
   */
  public static MoviesShowsProviderViewModel newInstance(TmdbService tmdbService,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository,
      CatalogRepository catalogRepository, ContentRatingRepository contentRatingRepository) {
    return new MoviesShowsProviderViewModel(tmdbService, appPreferences, watchProfileRepository, catalogRepository, contentRatingRepository);
  }
}
