/*
 * Builds EpisodeDetailViewModel instances from eight providers, one of which supplies an
 * OkHttpClient alongside the context, addon service, history, preference, profile and rating
 * sources. create() wraps the providers in a factory. Each get() resolves all eight in field order
 * and passes the values to newInstance(), which calls the view model constructor. Between calls
 * the factory keeps nothing but the final provider references.
 */
package com.norteren.doevstream.feature.detail;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;

import okhttp3.OkHttpClient;
import dagger.internal.Provider;

/**
 * As a Provider, the factory lets the container obtain a view model through get() alone.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class EpisodeDetailViewModel_Factory implements Provider<EpisodeDetailViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<StremioAddonService> serviceProvider;

  private final Provider<ProfileScopedAddons> profileScopedAddonsProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  // Only the provider is stored, and the client is taken from it on each get(), so this factory
  // itself never holds an OkHttpClient between calls.
  private final Provider<OkHttpClient> okClientProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<WatchProfileRepository> watchProfileRepositoryProvider;

  private final Provider<ContentRatingRepository> contentRatingRepositoryProvider;

  // Private, so instances come only from create(). Each field is assigned once here and never
  // changed.
  private EpisodeDetailViewModel_Factory(Provider<Context> appContextProvider,
      Provider<StremioAddonService> serviceProvider,
      Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<OkHttpClient> okClientProvider, Provider<AppPreferences> appPreferencesProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.serviceProvider = serviceProvider;
    this.profileScopedAddonsProvider = profileScopedAddonsProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.okClientProvider = okClientProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public EpisodeDetailViewModel get() {
    // The arguments run left to right, so the providers are asked in declaration order. If one
    // throws, the remaining providers are not called and no view model is made.
    return newInstance(appContextProvider.get(), serviceProvider.get(), profileScopedAddonsProvider.get(), watchHistoryRepositoryProvider.get(), okClientProvider.get(), appPreferencesProvider.get(), watchProfileRepositoryProvider.get(), contentRatingRepositoryProvider.get());
  }

  // Hands the providers to the private constructor as given, with no null checks. A null provider
  // therefore fails only when get() calls it.
  public static EpisodeDetailViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<StremioAddonService> serviceProvider,
      Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<OkHttpClient> okClientProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    return new EpisodeDetailViewModel_Factory(appContextProvider, serviceProvider, profileScopedAddonsProvider, watchHistoryRepositoryProvider, okClientProvider, appPreferencesProvider, watchProfileRepositoryProvider, contentRatingRepositoryProvider);
  }

  // All eight parameters have distinct types, so a reordered call fails to compile instead of
  // mixing values up.
  public static EpisodeDetailViewModel newInstance(Context appContext,
      StremioAddonService service, ProfileScopedAddons profileScopedAddons,
      WatchHistoryRepository watchHistoryRepository, OkHttpClient okClient,
      AppPreferences appPreferences, WatchProfileRepository watchProfileRepository,
      ContentRatingRepository contentRatingRepository) {
    // Passes every argument straight to the constructor without checks or defaults.
    return new EpisodeDetailViewModel(appContext, service, profileScopedAddons, watchHistoryRepository, okClient, appPreferences, watchProfileRepository, contentRatingRepository);
  }
}
