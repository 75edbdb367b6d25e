/*
 * Builds TvDetailViewModel instances for Dagger from seventeen dependency providers. create
 * captures the providers in a new factory, and each get resolves every provider and passes the
 * results to newInstance, which calls the view model constructor. Unlike the dependency-free
 * factories beside it, this factory is not a shared singleton, because each instance holds its own
 * providers. The static newInstance also lets callers that already hold resolved dependencies
 * build the view model directly, without providers.
 */
package com.norteren.doevstream.tablet.ui;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.profile.ProfileScopedAddons;
import com.norteren.doevstream.core.database.repository.MyListRepository;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.network.ContentRatingRepository;
import com.norteren.doevstream.core.network.api.StremioAddonService;
import com.norteren.doevstream.core.network.api.TmdbService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.MyListSyncRepository;
import com.norteren.doevstream.core.supabase.ResumePositionResolver;
import com.norteren.doevstream.core.supabase.TrailerFailureRepository;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.WatchProfileRepository;
import com.norteren.doevstream.feature.settings.TraktRepository;
import com.norteren.doevstream.tablet.trailer.TrailerExtractor;
import com.norteren.doevstream.tablet.ui.profile.ActiveProfileLanguage;
import com.google.gson.Gson;

import dagger.internal.Provider;

public final class TvDetailViewModel_Factory implements Provider<TvDetailViewModel> {
  /**
   * Each field holds a provider rather than a value, so a dependency is resolved only when get
   * runs, not when the factory is built.
   */
  private final Provider<ProfileScopedAddons> profileScopedAddonsProvider;

  private final Provider<ResumePositionResolver> resumePositionResolverProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<MyListRepository> myListRepositoryProvider;

  private final Provider<StremioAddonService> serviceProvider;

  private final Provider<TmdbService> tmdbServiceProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TraktRepository> traktRepositoryProvider;

  private final Provider<TraktWatchedRepository> traktWatchedRepositoryProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  private final Provider<TrailerExtractor> trailerExtractorProvider;

  private final Provider<MyListSyncRepository> myListSyncRepoProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<ActiveProfileLanguage> activeProfileLanguageProvider;

  private final Provider<TrailerFailureRepository> trailerFailureRepositoryProvider;

  private final Provider<WatchProfileRepository> watchProfileRepositoryProvider;

  private final Provider<ContentRatingRepository> contentRatingRepositoryProvider;

  /**
   * Private so that create is the only way to build a factory; it only stores the providers and
   * resolves none of them.
   */
  private TvDetailViewModel_Factory(Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<ResumePositionResolver> resumePositionResolverProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<MyListRepository> myListRepositoryProvider,
      Provider<StremioAddonService> serviceProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<Gson> gsonProvider, Provider<TraktRepository> traktRepositoryProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<TrailerExtractor> trailerExtractorProvider,
      Provider<MyListSyncRepository> myListSyncRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<ActiveProfileLanguage> activeProfileLanguageProvider,
      Provider<TrailerFailureRepository> trailerFailureRepositoryProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    this.profileScopedAddonsProvider = profileScopedAddonsProvider;
    this.resumePositionResolverProvider = resumePositionResolverProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.myListRepositoryProvider = myListRepositoryProvider;
    this.serviceProvider = serviceProvider;
    this.tmdbServiceProvider = tmdbServiceProvider;
    this.gsonProvider = gsonProvider;
    this.traktRepositoryProvider = traktRepositoryProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
    this.appPreferencesProvider = appPreferencesProvider;
    this.trailerExtractorProvider = trailerExtractorProvider;
    this.myListSyncRepoProvider = myListSyncRepoProvider;
    this.authRepoProvider = authRepoProvider;
    this.activeProfileLanguageProvider = activeProfileLanguageProvider;
    this.trailerFailureRepositoryProvider = trailerFailureRepositoryProvider;
    this.watchProfileRepositoryProvider = watchProfileRepositoryProvider;
    this.contentRatingRepositoryProvider = contentRatingRepositoryProvider;
  }

  @Override
  public TvDetailViewModel get() {
    // Every call asks all seventeen providers for a value, in the order the view model constructor
    // expects, and builds a new view model, so two calls give two separate instances. Whether the
    // injected dependencies are shared or new depends on each provider. An exception from any
    // provider's get ends the call before the view model is built.
    return newInstance(profileScopedAddonsProvider.get(), resumePositionResolverProvider.get(), watchHistoryRepositoryProvider.get(), myListRepositoryProvider.get(), serviceProvider.get(), tmdbServiceProvider.get(), gsonProvider.get(), traktRepositoryProvider.get(), traktWatchedRepositoryProvider.get(), appPreferencesProvider.get(), trailerExtractorProvider.get(), myListSyncRepoProvider.get(), authRepoProvider.get(), activeProfileLanguageProvider.get(), trailerFailureRepositoryProvider.get(), watchProfileRepositoryProvider.get(), contentRatingRepositoryProvider.get());
  }

  /**
   * Each call returns a new factory over the given providers; the providers are only stored here,
   * not checked or called.
   */
  public static TvDetailViewModel_Factory create(
      Provider<ProfileScopedAddons> profileScopedAddonsProvider,
      Provider<ResumePositionResolver> resumePositionResolverProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<MyListRepository> myListRepositoryProvider,
      Provider<StremioAddonService> serviceProvider, Provider<TmdbService> tmdbServiceProvider,
      Provider<Gson> gsonProvider, Provider<TraktRepository> traktRepositoryProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<TrailerExtractor> trailerExtractorProvider,
      Provider<MyListSyncRepository> myListSyncRepoProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<ActiveProfileLanguage> activeProfileLanguageProvider,
      Provider<TrailerFailureRepository> trailerFailureRepositoryProvider,
      Provider<WatchProfileRepository> watchProfileRepositoryProvider,
      Provider<ContentRatingRepository> contentRatingRepositoryProvider) {
    // Arguments keep the same positional order as the constructor's parameters.
    return new TvDetailViewModel_Factory(profileScopedAddonsProvider, resumePositionResolverProvider, watchHistoryRepositoryProvider, myListRepositoryProvider, serviceProvider, tmdbServiceProvider, gsonProvider, traktRepositoryProvider, traktWatchedRepositoryProvider, appPreferencesProvider, trailerExtractorProvider, myListSyncRepoProvider, authRepoProvider, activeProfileLanguageProvider, trailerFailureRepositoryProvider, watchProfileRepositoryProvider, contentRatingRepositoryProvider);
  }

  /**
   * Maps its arguments one to one, in the same order, onto the view model constructor and adds no
   * logic of its own, so get and direct callers build the view model in the same way.
   */
  public static TvDetailViewModel newInstance(ProfileScopedAddons profileScopedAddons,
      ResumePositionResolver resumePositionResolver,
      WatchHistoryRepository watchHistoryRepository, MyListRepository myListRepository,
      StremioAddonService service, TmdbService tmdbService, Gson gson,
      TraktRepository traktRepository2, TraktWatchedRepository traktWatchedRepository,
      AppPreferences appPreferences, TrailerExtractor trailerExtractor,
      MyListSyncRepository myListSyncRepo, AuthRepository authRepo,
      ActiveProfileLanguage activeProfileLanguage, TrailerFailureRepository trailerFailureRepository,
      WatchProfileRepository watchProfileRepository, ContentRatingRepository contentRatingRepository) {
    return new TvDetailViewModel(profileScopedAddons, resumePositionResolver, watchHistoryRepository, myListRepository, service, tmdbService, gson, traktRepository2, traktWatchedRepository, appPreferences, trailerExtractor, myListSyncRepo, authRepo, activeProfileLanguage, trailerFailureRepository, watchProfileRepository, contentRatingRepository);
  }
}
