/*
 * Builds DetailViewModel instances from fifteen dependency providers. create() stores the
 * providers in a new factory, and each get() call asks every provider for a value and hands the
 * fifteen results, in a fixed order, to newInstance(), which calls the view model constructor.
 * newInstance() can also be called on its own with concrete values, skipping the providers
 * entirely. Between calls the factory keeps only its final provider references, so one factory can
 * serve any number of get() calls.
 */
package com.norteren.doevstream.feature.detail;

import android.content.Context;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.database.repository.MyListRepository;
import com.norteren.doevstream.core.network.ContentLocalizationRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.MyListSyncRepository;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.settings.TraktRepository;
import com.google.gson.Gson;

import dagger.internal.Provider;

/**
 * Implementing Dagger's Provider lets the container ask this object for a view model through get()
 * without knowing the fifteen constructor arguments.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DetailViewModel_Factory implements Provider<DetailViewModel> {
  // Every field holds a source, not a value, so nothing is fetched until get() runs.
  private final Provider<Context> appContextProvider;

  private final Provider<StremioAddonService> serviceProvider;

  private final Provider<ProfileScopedAddons> profileScopedAddonsProvider;

  private final Provider<MyListRepository> myListRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  // youtubeApiKeyProvider and tmdbApiKeyProvider share the type Provider of String, so only their
  // position tells them apart. A swap in any argument list below would still compile but would
  // give the view model the wrong key.
  private final Provider<String> youtubeApiKeyProvider;

  private final Provider<String> tmdbApiKeyProvider;

  private final Provider<MyListSyncRepository> myListSyncRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<ContentLocalizationRepository> contentLocalizationRepositoryProvider;

  private final Provider<WatchProfileRepository> watchProfileRepositoryProvider;

  private final Provider<TraktWatchedRepository> traktWatchedRepositoryProvider;

  private final Provider<TraktRepository> traktRepositoryProvider;

  private final Provider<ContentRatingRepository> contentRatingRepositoryProvider;

  // Private, so create() is the only way to get a factory. The fields are final and set once here,
  // never reassigned.
  private DetailViewModel_Factory(Provider<Context> appContextProvider,
      Provider<StremioAddonService> serviceProvider,
      Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<MyListRepository> myListRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<String> youtubeApiKeyProvider, Provider<String> tmdbApiKeyProvider,
      Provider<MyListSyncRepository> myListSyncRepoProvider, Provider<AuthRepository> authRepoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentLocalizationRepository> contentLocalizationRepositoryProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider,
      Provider<TraktRepository> traktRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    this.appContextProvider = appContextProvider;
    this.serviceProvider = serviceProvider;
    this.profileScopedAddonsProvider = profileScopedAddonsProvider;
    this.myListRepositoryProvider = myListRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.youtubeApiKeyProvider = youtubeApiKeyProvider;
    this.tmdbApiKeyProvider = tmdbApiKeyProvider;
    this.myListSyncRepoProvider = myListSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.contentLocalizationRepositoryProvider = contentLocalizationRepositoryProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
    this.traktRepositoryProvider = traktRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public DetailViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order on
    // every call, and each view model gets whatever each provider returns at that moment. If one
    // provider throws, the later ones are not called and no view model is built.
    return newInstance(appContextProvider.get(), serviceProvider.get(), profileScopedAddonsProvider.get(), myListRepositoryProvider.get(), gsonProvider.get(), youtubeApiKeyProvider.get(), tmdbApiKeyProvider.get(), myListSyncRepoProvider.get(), authRepoProvider.get(), appPreferencesProvider.get(), contentLocalizationRepositoryProvider.get(), watchProfileRepositoryProvider.get(), traktWatchedRepositoryProvider.get(), traktRepositoryProvider.get(), contentRatingRepositoryProvider.get());
  }

  // This static entry point is used in place of the private constructor. It passes the providers
  // through unchanged without null checks, so a null provider only fails later, when get() reaches
  // it.
  public static DetailViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<StremioAddonService> serviceProvider,
      Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<MyListRepository> myListRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<String> youtubeApiKeyProvider, Provider<String> tmdbApiKeyProvider,
      Provider<MyListSyncRepository> myListSyncRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<ContentLocalizationRepository> contentLocalizationRepositoryProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider,
      Provider<TraktRepository> traktRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    return new DetailViewModel_Factory(appContextProvider, serviceProvider, profileScopedAddonsProvider, myListRepositoryProvider, gsonProvider, youtubeApiKeyProvider, tmdbApiKeyProvider, myListSyncRepoProvider, authRepoProvider, appPreferencesProvider, contentLocalizationRepositoryProvider, watchProfileRepositoryProvider, traktWatchedRepositoryProvider, traktRepositoryProvider, contentRatingRepositoryProvider);
  }

  // Takes resolved values rather than providers, so a caller that already holds the dependencies
  // can build a DetailViewModel directly. youtubeApiKey must come before tmdbApiKey, because the
  // compiler cannot catch a swap of the two Strings.
  public static DetailViewModel newInstance(Context appContext, StremioAddonService service,
      ProfileScopedAddons profileScopedAddons, MyListRepository myListRepository, Gson gson,
      String youtubeApiKey, String tmdbApiKey, MyListSyncRepository myListSyncRepo,
      AuthRepository authRepo, AppPreferences appPreferences,
      ContentLocalizationRepository contentLocalizationRepository,
      WatchProfileRepository watchProfileRepository,
      TraktWatchedRepository traktWatchedRepository, TraktRepository traktRepository,
      ContentRatingRepository contentRatingRepository) {
    // Forwards the arguments in the order they arrived. Nothing is validated or defaulted, so a
    // null from any provider reaches the constructor as is.
    return new DetailViewModel(appContext, service, profileScopedAddons, myListRepository, gson, youtubeApiKey, tmdbApiKey, myListSyncRepo, authRepo, appPreferences, contentLocalizationRepository, watchProfileRepository, traktWatchedRepository, traktRepository, contentRatingRepository);
  }
}
