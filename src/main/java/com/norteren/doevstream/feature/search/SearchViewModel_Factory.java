/*
 * Builds SearchViewModel instances from ten dependency providers. create captures the providers.
 * Each get call asks every one of them for a value, casts the values to their types and hands them
 * to newInstance, which calls the view model constructor. Providers are called on every get, so
 * whether view models share a dependency is decided by each provider. newInstance also accepts
 * ready-made values directly.
 */
package com.norteren.doevstream.feature.search;

import com.norteren.doevstream.core.database.dao.SearchHistoryDao;
import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.network.ContentLocalizationRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.google.gson.Gson;

import dagger.internal.Provider;

public final class SearchViewModel_Factory implements Provider {
  /**
   * Each field holds the provider for one SearchViewModel constructor argument, in newInstance's
   * order. All ten are raw Provider types.
   */
  private final Provider serviceProvider;

  private final Provider profileScopedAddonsProvider;

  private final Provider searchHistoryDaoProvider;

  private final Provider gsonProvider;

  private final Provider appPreferencesProvider;

  private final Provider contentLocalizationRepositoryProvider;

  private final Provider watchProfileRepositoryProvider;

  private final Provider tmdbServiceProvider;

  private final Provider contentRatingRepositoryProvider;

  private final Provider authRepositoryProvider;

  /**
   * The constructor is private, so instances come only from create. Providers are stored
   * unchecked, so a null one fails only when get calls it.
   */
  private SearchViewModel_Factory(Provider serviceProvider,
      Provider profileScopedAddonsProvider,
      Provider searchHistoryDaoProvider, Provider gsonProvider,
      Provider appPreferencesProvider,
      Provider contentLocalizationRepositoryProvider,
      Provider watchProfileRepositoryProvider,
      Provider tmdbServiceProvider,
      Provider contentRatingRepositoryProvider,
      Provider authRepositoryProvider) {
    this.serviceProvider = serviceProvider;
    this.profileScopedAddonsProvider = profileScopedAddonsProvider;
    this.searchHistoryDaoProvider = searchHistoryDaoProvider;
    this.gsonProvider = gsonProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.contentLocalizationRepositoryProvider = contentLocalizationRepositoryProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    // Each call builds a new SearchViewModel. Each raw provider's Object result is cast to its
    // parameter type, and a wrong type throws ClassCastException here. Arguments are evaluated
    // left to right, so a failing provider stops the later ones from being called.
    return newInstance((StremioAddonService) serviceProvider.get(), (ProfileScopedAddons) profileScopedAddonsProvider.get(), (SearchHistoryDao) searchHistoryDaoProvider.get(), (Gson) gsonProvider.get(), (AppPreferences) appPreferencesProvider.get(), (ContentLocalizationRepository) contentLocalizationRepositoryProvider.get(), (WatchProfileRepository) watchProfileRepositoryProvider.get(), (TmdbService) tmdbServiceProvider.get(), (ContentRatingRepository) contentRatingRepositoryProvider.get(), (AuthRepository) authRepositoryProvider.get());
  }

  /**
   * The parameters all share one raw type, so swapping two of them compiles and fails only at get.
   * Keep the order matching the constructor's.
   */
  public static SearchViewModel_Factory create(Provider serviceProvider,
      Provider profileScopedAddonsProvider,
      Provider searchHistoryDaoProvider, Provider gsonProvider,
      Provider appPreferencesProvider,
      Provider contentLocalizationRepositoryProvider,
      Provider watchProfileRepositoryProvider,
      Provider tmdbServiceProvider,
      Provider contentRatingRepositoryProvider,
      Provider authRepositoryProvider) {
    // This only wraps the providers. None of them is called until get runs.
    return new SearchViewModel_Factory(serviceProvider, profileScopedAddonsProvider, searchHistoryDaoProvider, gsonProvider, appPreferencesProvider, contentLocalizationRepositoryProvider, watchProfileRepositoryProvider, tmdbServiceProvider, contentRatingRepositoryProvider, authRepositoryProvider);
  }

  /**
   * Typed counterpart of get, for callers that already hold the dependencies and need no
   * providers.
   */
  public static SearchViewModel newInstance(StremioAddonService service,
      ProfileScopedAddons profileScopedAddons, SearchHistoryDao searchHistoryDao, Gson gson,
      AppPreferences appPreferences,
      ContentLocalizationRepository contentLocalizationRepository,
      WatchProfileRepository watchProfileRepository, TmdbService tmdbService,
      ContentRatingRepository contentRatingRepository, AuthRepository authRepository) {
    // Arguments pass through unchanged and in parameter order.
    return new SearchViewModel(service, profileScopedAddons, searchHistoryDao, gson, appPreferences, contentLocalizationRepository, watchProfileRepository, tmdbService, contentRatingRepository, authRepository);
  }
}
