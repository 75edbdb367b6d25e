/*
 * Assembles ExternalPlayerViewModel from eight dependencies: watch position and watch history
 * repositories, a resume position resolver, a progress sync repository, a Trakt service, app
 * preferences, an auth repository and a Trakt watched repository. create stores one provider per
 * dependency, get reads each provider once per call in a fixed order, and newInstance forwards the
 * values unchanged to the view model constructor. The only state is the eight final provider
 * fields, set once at construction.
 */
package com.norteren.doevstream.tablet;

import com.norteren.doevstream.core.database.datastore.AppPreferences;
import com.norteren.doevstream.core.database.repository.WatchHistoryRepository;
import com.norteren.doevstream.core.database.repository.WatchPositionRepository;
import com.norteren.doevstream.core.network.api.TraktService;
import com.norteren.doevstream.core.supabase.AuthRepository;
import com.norteren.doevstream.core.supabase.ResumePositionResolver;
import com.norteren.doevstream.core.supabase.TraktWatchedRepository;
import com.norteren.doevstream.core.supabase.WatchProgressSyncRepository;

import dagger.internal.Provider;

public final class ExternalPlayerViewModel_Factory implements Provider<ExternalPlayerViewModel> {
  /**
   * One provider per constructor dependency; none is read until get runs.
   */
  private final Provider<WatchPositionRepository> watchPositionRepositoryProvider;

  private final Provider<ResumePositionResolver> resumePositionResolverProvider;

  private final Provider<WatchHistoryRepository> watchHistoryRepositoryProvider;

  private final Provider<WatchProgressSyncRepository> progressSyncRepoProvider;

  private final Provider<TraktService> traktServiceProvider;

  private final Provider<AppPreferences> prefsProvider;

  private final Provider<AuthRepository> authRepoProvider;

  private final Provider<TraktWatchedRepository> traktWatchedRepositoryProvider;

  /**
   * Private, so callers go through create, which takes the same eight providers in the same order.
   */
  private ExternalPlayerViewModel_Factory(
      Provider<WatchPositionRepository> watchPositionRepositoryProvider,
      Provider<ResumePositionResolver> resumePositionResolverProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<WatchProgressSyncRepository> progressSyncRepoProvider,
      Provider<TraktService> traktServiceProvider, Provider<AppPreferences> prefsProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider) {
    this.watchPositionRepositoryProvider = watchPositionRepositoryProvider;
    this.resumePositionResolverProvider = resumePositionResolverProvider;
    this.watchHistoryRepositoryProvider = watchHistoryRepositoryProvider;
    this.progressSyncRepoProvider = progressSyncRepoProvider;
    this.traktServiceProvider = traktServiceProvider;
    this.prefsProvider = prefsProvider;
    this.authRepoProvider = authRepoProvider;
    this.traktWatchedRepositoryProvider = traktWatchedRepositoryProvider;
  }

  @Override
  public ExternalPlayerViewModel get() {
    // Every provider is asked afresh on each call, so whether two view models share a dependency
    // is decided by that provider, not by this factory. All eight parameter types differ, so an
    // argument out of order fails to compile instead of wiring the wrong dependency.
    return newInstance(watchPositionRepositoryProvider.get(), resumePositionResolverProvider.get(), watchHistoryRepositoryProvider.get(), progressSyncRepoProvider.get(), traktServiceProvider.get(), prefsProvider.get(), authRepoProvider.get(), traktWatchedRepositoryProvider.get());
  }

  /**
   * Stores the providers without reading them, so no dependency is built until get is called.
   */
  public static ExternalPlayerViewModel_Factory create(
      Provider<WatchPositionRepository> watchPositionRepositoryProvider,
      Provider<ResumePositionResolver> resumePositionResolverProvider,
      Provider<WatchHistoryRepository> watchHistoryRepositoryProvider,
      Provider<WatchProgressSyncRepository> progressSyncRepoProvider,
      Provider<TraktService> traktServiceProvider, Provider<AppPreferences> prefsProvider,
      Provider<AuthRepository> authRepoProvider,
      Provider<TraktWatchedRepository> traktWatchedRepositoryProvider) {
    return new ExternalPlayerViewModel_Factory(watchPositionRepositoryProvider, resumePositionResolverProvider, watchHistoryRepositoryProvider, progressSyncRepoProvider, traktServiceProvider, prefsProvider, authRepoProvider, traktWatchedRepositoryProvider);
  }

  /**
   * Lets a caller that already holds all eight dependencies build the view model without
   * providers; each call creates a new instance.
   */
  public static ExternalPlayerViewModel newInstance(WatchPositionRepository watchPositionRepository,
      ResumePositionResolver resumePositionResolver,
      WatchHistoryRepository watchHistoryRepository,
      WatchProgressSyncRepository progressSyncRepo, TraktService traktService,
      AppPreferences prefs, AuthRepository authRepo,
      TraktWatchedRepository traktWatchedRepository) {
    return new ExternalPlayerViewModel(watchPositionRepository, resumePositionResolver, watchHistoryRepository, progressSyncRepo, traktService, prefs, authRepo, traktWatchedRepository);
  }
}
